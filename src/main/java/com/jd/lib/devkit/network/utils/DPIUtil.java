package com.jd.lib.devkit.network.utils;

/**
 * The screen density that screens store for dp conversions.
 */
public class DPIUtil {

    /**
     * 1 until setDensity is called.
     */
    private static float density = 1f;

    public static void setDensity(float density) {
        DPIUtil.density = density;
    }
}
