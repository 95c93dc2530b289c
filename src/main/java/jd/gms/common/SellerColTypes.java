/*
 * Seller column type codes 0 through 7, declared as public static final ints; the class holds only
 * constants and needs no instance.
 */
package jd.gms.common;

public class SellerColTypes {

    // sop
    public static final int VENDER_COL_TYPE_SOP = 0;
    // Fbp 本地
    public static final int VENDER_COL_TYPE_FBP = 1;
    // Lbp 全球
    public static final int VENDER_COL_TYPE_LBP = 2;
    // 其他
    public static final int VENDER_COL_TYPE_OTHER = 3;
    // 联合版权
    public static final int VENDER_COL_TYPE_LBV = 4;
    // sopl：虚库sop商品
    public static final int VENDER_COL_TYPE_SOPL = 5;
    // VC：虚库商品
    public static final int VENDER_COL_TYPE_VC = 6;
    // 手机卡充值商品
    public static final int VENDER_COL_TYPE_MOBILE_CARD = 7;

}
