package com.weltetia.sdk.platform.floor.entity;

import com.weltetia.sdk.platform.base.BaseEntity;

/**
 * One floor's template: which floor to build and the data it shows.
 */
public class BaseTemplateEntity extends BaseEntity {
}
