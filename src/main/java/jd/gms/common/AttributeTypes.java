/*
 * Maps eight attribute kinds to codes 1 through 8 in declaration order; getValue returns that
 * code, which is one more than ordinal().
 */
package jd.gms.common;

public enum AttributeTypes {
    KEY(1), // 关键字
    SALES(2), // 销售属性
    PROP(3), // 属性
    EXPAND(4), // 拓展属性
    SPU(5),
    PRODUCT(6), // 产品名称
    SPECIAL(7), // 特殊属性
    CAT(8) // 展现类别，用作用品检索
    ;

    private int value;

    private AttributeTypes(int value){
        this.value = value;
    }

    public int getValue(){
        return this.value;
    }
}
