/*
 * Maps the two master kinds to int codes; ordinal and code differ.
 */
package jd.gms.common;

public enum WareMasterTypes {
    BUYER(2),//订货主档(采购参考)
    SALER(1);//商品主档(销售参考)
    private int value;
    WareMasterTypes(int v){value = v;}
    public int getValue(){return value;}
}
