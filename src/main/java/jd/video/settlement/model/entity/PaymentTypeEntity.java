/*
 * Supplies the payment-type list for settlement with its title and two fixed entries, without any
 * network call.
 */
package jd.video.settlement.model.entity;

import com.jd.smart.commonlib.init.JDSmartSDK;

import jd.tv.shopping.R;

public class PaymentTypeEntity extends SettlementEntity<PaymentTypeEntity.PaymentTypeData> {
    //item数据类
    public static class PaymentTypeData {
        public int paymentType;
        public String paymentTypeStr;
        public int resourceId;
    }

    {
        title = JDSmartSDK.getInstance().getContext().getString(R.string.title_settlement_payment_type);
        //这里直接添加两种支付方式，无需网络获取
        PaymentTypeData type1 = new PaymentTypeData();
        type1.paymentType = 4;
        type1.paymentTypeStr = JDSmartSDK.getInstance().getContext().getString(R.string.payment_type_online);
        type1.resourceId = R.drawable.ic_pay_online;
        PaymentTypeData type2 = new PaymentTypeData();
        type2.paymentType = 1;
        type2.paymentTypeStr = JDSmartSDK.getInstance().getContext().getString(R.string.payment_type_cash);
        type2.resourceId = R.drawable.ic_pay_cash;
        data.add(type1);
        data.add(type2);
    }
}
