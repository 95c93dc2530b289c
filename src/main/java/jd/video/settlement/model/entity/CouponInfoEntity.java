/*
 * Holds coupon rows for the settlement screen and maps a numeric coupon type to its display label.
 */
package jd.video.settlement.model.entity;

public class CouponInfoEntity extends SettlementEntity<CouponInfoEntity.CouponInfoData> {

    public static class CouponInfoData {
        public String couponType;
        public String period;
        public String discount;
    }

    /**
     * Types 0, 1 and 2 map to their labels through the constants below; any other value, such as
     * 3, returns null.
     */
    public static String getCouponType(int type) {
        String result = null;
        switch (type) {
            case JINGJUAN:
                result = "京劵";
                break;
            case DONGJUAN:
                result = "东劵";
                break;
            case YSJUAN:
                result = "运输劵";
                break;
            default:
                break;
        }
        return result;
    }

    private static final int JINGJUAN = 0;
    private static final int DONGJUAN = 1;
    private static final int YSJUAN = 2;

}
