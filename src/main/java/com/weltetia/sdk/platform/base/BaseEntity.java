package com.weltetia.sdk.platform.base;

/**
 * Base of the floor framework's data objects.
 */
public class BaseEntity extends UnProguard {
}
