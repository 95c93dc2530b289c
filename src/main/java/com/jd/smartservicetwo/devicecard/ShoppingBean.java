/*
 * Serializable model of one shopping item: image, title, list position, and extras holding the
 * product id and price as text.
 */
package com.jd.smartservicetwo.devicecard;

import java.io.Serializable;

public class ShoppingBean  implements Serializable {
    public String imageUrl;
    public String title;
    public int position;
    public Extras extras;

    public static class Extras implements Serializable{
        public String productId;
        public String price;
    }
}
