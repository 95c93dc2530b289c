/*
 * Gives the settlement screen live data by bean class: addresses come from the user info, while
 * payment types and coupons come from the settlement requests. The payment request reads the
 * address id stored by setAddressId, so that call must come first.
 */
package jd.video.settlement.repository;

import androidx.lifecycle.MutableLiveData;

import jd.video.aac.TvRepository;
import jd.video.data.AddressList;
import jd.video.property.UserInfo;
import jd.video.settlement.http.OrderSettlementInterface;
import jd.video.settlement.model.OrderCouponListBean;
import jd.video.settlement.model.OrderPaymentBean;

public class SettlementRepository extends TvRepository {
    private static final String TAG = TvRepository.class.getSimpleName();
    private String mAddressId;

    public SettlementRepository(String TAG) {
        super(TAG);
    }

    /**
     * Casts the raw result to the caller's type; a class other than the three checked returns
     * null.
     */
    public <T> MutableLiveData<T> getLiveData(Class<T> tClass) {
        if (tClass == AddressList.class) {
            return (MutableLiveData) getBaseLiveData(UserInfo.getInstance().getAddress());
        } else if (tClass == OrderPaymentBean.class) {
            return (MutableLiveData) addGetBeanListBean(OrderSettlementInterface.getPaymentList(mAddressId), "data", tClass);
        } else if (tClass == OrderCouponListBean.class) {
            return (MutableLiveData) addGetBeanListBean(OrderSettlementInterface.getCouponList(), "data", tClass);
        }
        return null;
    }

    public void setAddressId(String addressId) {
        mAddressId = addressId;
    }
}
