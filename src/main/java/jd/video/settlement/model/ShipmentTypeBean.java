/*
 * Holds an order's shipment choices in three parallel groups with identical fields: selection
 * flag, pay-way permission, selected pay-way id, shipment type and that group's SKUs. Because the
 * groups are separate classes, code written for one group cannot accept another.
 */
package jd.video.settlement.model;

import java.util.List;

/**
 * 配送类型
 */
public class ShipmentTypeBean {

    public JDShipmentTypeVO jdShipmentTypeVO;
    public OtherShipmentTypeVO otherShipmentTypeVO;
    public SopOtherShipmentTypeVO sopOtherShipmentTypeVO;

    public class SopOtherShipmentTypeVO {
        public boolean selectedFlag;
        public boolean canPayWay;
        public int selectedPayWayId;
        public int shipmentType;
        public List<SKU> sku;
    }

    public class OtherShipmentTypeVO {
        public boolean selectedFlag;
        public boolean canPayWay;
        public int selectedPayWayId;
        public int shipmentType;
        public List<SKU> sku;
    }

    /**
     * num is text here, while SupportSkus.num in OrderPaymentBean is an int, so values need
     * parsing when moved between them.
     */
    public class SKU {
        public String name;
        public String num;
        public long skuId;
        public String skuImgUrl;
        public boolean supportInstall;
        public boolean factoryShip;
        public int venderId;
        public boolean bigItem;
        public boolean lspType;
    }

    public class JDShipmentTypeVO {
        public boolean selectedFlag;
        public boolean canPayWay;
        public int selectedPayWayId;
        public int shipmentType;
        public List<SKU> sku;
    }
}
