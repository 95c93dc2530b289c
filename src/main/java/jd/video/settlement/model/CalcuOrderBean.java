/*
 * Holds the result of an order price calculation. Fact price and total coupon discount are kept as
 * text, freight is split into general, sopFreightMap and remote-region parts, and cart price
 * totals sit alongside. All members are public fields with no logic.
 */
package jd.video.settlement.model;

import java.util.List;

/**
 * 计算订单结果
 */
public class CalcuOrderBean {

    public String factPrice;
    public String totalOrderCouponDiscount;
    public OrderFreightVO orderFreight;
    public CartPriceVO cartPrice;

    /**
     * Inner, not static, so creating one with new needs an existing CalcuOrderBean, as in bean.new
     * OrderFreightVO().
     */
    public class OrderFreightVO {
        public GeneralFreightVO generalFreight;
        public List<SopFreightVO> sopFreightMap;
        public List<RemoteRegionFreightVO> remoteRegionFreightList;
    }

    public class RemoteRegionFreightVO {
        public String freight;
        public long skuid;
        public int num;
    }

    public class SopFreightVO {
        public String shopName;
        public String freight;
        public int verderId;
        public int sopFreightType;
    }

    public class GeneralFreightVO {
        public String freight;
        public int verderId;
        public String freightPrompt;
    }

    public class CartPriceVO {
        public String totalVenderPrimitivePrice;
        public String totalVenderPromotionDiscount;
        public String totalVenderCashBack;
    }
}
