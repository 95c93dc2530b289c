/*
 * Holds an order's usable and not-usable coupon lists, the server message, a success value, and
 * the order price breakdown including freight. Its one method, convertTimeFormat, turns a coupon
 * time string into a dotted date for display.
 */
package jd.video.settlement.model;

import java.util.List;

/**
 * 可用优惠券列表
 */
public class OrderCouponListBean {
    public List<CouponItem> couponList;
    public List<CouponItem> notCanUsedCouponList;
    public String message;
    public String success;
    public OrderPrice orderPrice;

    /**
     * 转换时间格式
     *
     * @param time 格式：2018-05-25 00:00:00
     * @return 格式：2018.05.25
     */
    public static String convertTimeFormat(String time) {
        // Keeps the first ten characters, then replaces each - or / with a dot, so "2018-05-25
        // 00:00:00" becomes "2018-05-25" and then "2018.05.25". A null input, or one shorter than
        // ten characters, throws.
        return time.substring(0, 10).replaceAll("-", ".").replaceAll("/", ".");
    }

    public class CouponItem {
        public String couponLimitInfo;
        public String beginTime;
        public String quota;
        public String couponPlatform;
        public String couponStyle;
        public String id;
        public String venderId;
        public String couponLimitType;
        public String discount;
        public String endTime;
        public String pin;
        public String key;
        public String limitDesc;
        public int couponType;
        public boolean selected;
        public boolean readonly;
    }

    public class OrderPrice {
        public String orderPrimitivePrice;
        public String orderPromotionDiscount;
        public String orderCashBack;
        public String couponDiscount;
        public String orderTotalFee;
        public FreightVO freightVO;
        public String factPrice;
    }

    public class FreightVO {
        public SopFreightVO sopFreightVO;
        public String generalFreight;
        public RemoteRegionFreightVO remoteSkuFreight;
        public String generalFreightPrompt;
    }

    /**
     * Has the same fields as CalcuOrderBean.SopFreightVO but is a separate type, so a value cannot
     * be passed from one to the other without copying fields.
     */
    public class SopFreightVO {
        public String shopName;
        public String freight;
        public int verderId;
        public int sopFreightType;
    }

    public class RemoteRegionFreightVO {
        public String freight;
        public long skuid;
        public int num;
    }
}
