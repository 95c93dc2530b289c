/*
 * Lists delivery addresses for settlement, each row holding its id, default flag, recipient name,
 * address and phone.
 */
package jd.video.settlement.model.entity;

/**
 * 送货信息
 */
public class DeliveryInfoEntity extends SettlementEntity<DeliveryInfoEntity.DeliveryInfoData> {
    public static class DeliveryInfoData {
        public String addressId;
        public boolean defaultFlag;
        public String nickname;
        public String address;
        public String phoneNumber;
    }
}
