package com.weltetia.sdk.platform.base;

/**
 * Base for classes whose names and fields must survive obfuscation (beans read by reflection).
 */
public class UnProguard {
}
