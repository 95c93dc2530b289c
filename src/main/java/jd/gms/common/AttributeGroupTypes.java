/*
 * A single group kind, PROP, mapped to code 1, which getValue returns.
 */
package jd.gms.common;

public enum AttributeGroupTypes {

    PROP(1);

    private int value;

    private AttributeGroupTypes(int value){
        this.value = value;
    }

    public int getValue(){
        return this.value;
    }

}
