/*
 * Lists the payment types offered for an order. Each entry carries a main and a sub payment, each
 * with an id and the SKUs it covers, and SupportSkus exposes its numeric skuId as text through
 * SkuIdHelper.
 */
package jd.video.settlement.model;

import java.util.List;

import jd.video.util.SkuIdHelper;

/**
 *
 * 支持的支付方式
 */
public class OrderPaymentBean {

    public List<PaymentTypeVOList> paymentTypeVOList;

    public class PaymentTypeVOList {
        public MainPaymentVO mainPaymentVO;
        public SubPaymentVO subPaymentVO;

        public class SubPaymentVO {
            public int paymentId;
            public List<SupportSkus> supportSkus;
        }

        public class MainPaymentVO {
            public int paymentId;
            public List<SupportSkus> supportSkus;
        }
    }

    public class SupportSkus implements SkuIdHelper {
        public String name;
        public int num;
        public long skuId;
        public String skuImgUrl;
        public boolean supportInstall;
        public boolean factoryShip;
        public int venderId;
        public boolean bigItem;
        public boolean lspType;

        @Override
        public String getSkuId() {
            // String.valueOf turns skuId 587124848 into "587124848", and a zero skuId gives "0".
            return String.valueOf(skuId);
        }
    }
}
