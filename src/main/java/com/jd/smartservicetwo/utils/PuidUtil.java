/*
 * Reports whether a PUID matches one of two fixed identifiers; null yields false.
 */
package com.jd.smartservicetwo.utils;

public class PuidUtil {

    public static boolean isQuickPointPuid(String mPuid) {
        if ("G22AT7".equals(mPuid) || "176348".equals(mPuid)) {
            return true;
        }
        return false;
    }
}
