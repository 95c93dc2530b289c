package com.weltetia.sdk.platform.floor.entity;

import com.weltetia.sdk.platform.base.BaseEntity;

/**
 * Data shared by the floors of one page, handed to each floor when it is built.
 */
public class BaseFloorData extends BaseEntity {
}
