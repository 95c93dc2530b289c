/*
 * Serializable holder pairing an integer index with a type string.
 */
package com.jd.smartservicetwo.devicecard;

import java.io.Serializable;

public class CateIndex implements Serializable {
    public int index;
    public String type;
}
