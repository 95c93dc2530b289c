package com.weltetia.sdk.jdupgrade.inner.ui;

import com.weltetia.sdk.jdupgrade.inner.controller.UpgradeController;

/**
 * State of the SDK's upgrade window: whether one is up and the controller it follows.
 */
public class UpgradeWindow {
    /**
     * Volatile so a write from one thread is seen by readers on other threads.
     */
    public static volatile boolean active;
    public static volatile UpgradeController controller;
}
