package jd.video.cache;

/** A shop's name as ShopNameCache keeps it per vendor id. */
public class ShopName {
}
