package com.weltetia.jdma.common.utils;

/** Process-wide switches and counters of the analytics SDK. */
public class Settings {
    public static final int NET_WIFI = 1;
    public static final int NET_OTHER = 2;
    public static volatile boolean zipEnabled;
    public static volatile boolean skipScheduling;
    /**
     * Wi-Fi until NetworkUtil sees a connection, so the shorter Wi-Fi limits apply at first.
     */
    public static volatile int netType = NET_WIFI;
    /** Sends running, sends waiting for a slot, and sends being retried. */
    public static volatile int sendingCount;
    public static volatile int waitingCount;
    public static volatile int retryingCount;
}
