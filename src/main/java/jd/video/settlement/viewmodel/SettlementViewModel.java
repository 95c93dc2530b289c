/*
 * Supplies the settlement screen's sections as LiveData of SettlementEntity subtypes, chosen by
 * the runtime type of the entity requested. The delivery and coupon sections map the repository's
 * AddressList and OrderCouponListBean streams through switchMap. Each item is copied into the
 * entity's data list, and a section title is set from string resources. The payment section is
 * handed to TvRepository unchanged. onDestroy releases the repository, so lookups belong before
 * that call.
 */
package jd.video.settlement.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.jd.smart.commonlib.init.JDSmartSDK;
import com.weltetia.sdk.aac.data.BaseLiveData;
import com.weltetia.sdk.aac.model.BaseViewModel;

import jd.tv.shopping.R;
import jd.video.aac.TvRepository;
import jd.video.data.AddressItem;
import jd.video.data.AddressList;
import jd.video.settlement.model.OrderCouponListBean;
import jd.video.settlement.model.entity.CouponInfoEntity;
import jd.video.settlement.model.entity.DeliveryInfoEntity;
import jd.video.settlement.model.entity.PaymentTypeEntity;
import jd.video.settlement.model.entity.SettlementEntity;
import jd.video.settlement.repository.SettlementRepository;

public class SettlementViewModel extends BaseViewModel {

    private SettlementRepository mRepository;

    public SettlementViewModel(String managerKey) {
        super(managerKey);
        mRepository = new SettlementRepository(managerKey);
    }

    /**
     * Every emission reuses the same entity, so new address entries are appended after those
     * already in its data list. A null emission returns a LiveData that never receives a value.
     */
    private <T extends SettlementEntity> LiveData<T> getDeliveryInfo(T entity){
        MutableLiveData<AddressList> beanLiveData = mRepository.getLiveData(AddressList.class);
        return Transformations.switchMap(beanLiveData, input -> {
            BaseLiveData<T> result = new BaseLiveData<T>();
            entity.title = JDSmartSDK.getInstance().getContext().getString(R.string.title_settlement_delivery);
            if (input == null) {
                return result;
            }

            for (AddressItem addressItem : input.getData()){

                DeliveryInfoEntity.DeliveryInfoData data = new DeliveryInfoEntity.DeliveryInfoData();
                data.nickname = addressItem.getName();
                data.phoneNumber = addressItem.getMobile();
                data.address = addressItem.getFullAddress();
                // Boolean.parseBoolean yields true only for the text "true", in any letter case;
                // anything else, including null, gives false.
                data.defaultFlag = Boolean.parseBoolean(addressItem.getAddressDefault());
                data.addressId = addressItem.getId();

                entity.data.add(data);
            }
            result.setValue(entity);

            return result;
        });
    }

    private <T extends SettlementEntity> LiveData<T> getPaymentTypeInfo(T entity){

        // No repository data is mapped here; the bare entity goes to TvRepository as it is.
        return TvRepository.getBaseLiveData(entity);
    }

    private <T extends SettlementEntity> LiveData<T> getCouponInfo(T entity){
        MutableLiveData<OrderCouponListBean> beanLiveData = mRepository.getLiveData(OrderCouponListBean.class);
        return Transformations.switchMap(beanLiveData, input -> {
            BaseLiveData<T> baseLiveData = new BaseLiveData<T>();
            entity.title = JDSmartSDK.getInstance().getContext().getString(R.string.title_settlement_coupon);
            // Unlike the delivery section, a null emission still publishes the entity, carrying
            // only its title.
            if (input != null){
                for (OrderCouponListBean.CouponItem couponItem : input.couponList){
                    CouponInfoEntity.CouponInfoData data = new CouponInfoEntity.CouponInfoData();
                    data.couponType = CouponInfoEntity.getCouponType(couponItem.couponType);
                    // A discount of 20 becomes "¥20", and the period joins the begin and end times
                    // with a hyphen.
                    data.discount = String.format("%s%s", "¥", couponItem.discount);
                    data.period = String.format("%s-%s", couponItem.beginTime, couponItem.endTime);
                    entity.data.add(data);
                }
            }
            baseLiveData.setValue(entity);
            return baseLiveData;
        });
    }

    /**
     * Creates the entity through its public no-argument constructor and dispatches it; if
     * reflection fails, the stack trace is printed and null is returned.
     */
    public <T extends SettlementEntity> LiveData<T> getLiveData(Class<T> clazz){
        T result = null;
        try {
            result = clazz.newInstance();
            return getLiveData(result);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Any subtype other than the three checked here gets null, so callers must handle a missing
     * LiveData.
     */
    public <T extends SettlementEntity> LiveData<T> getLiveData(T entity){
        if (entity instanceof DeliveryInfoEntity){
            return getDeliveryInfo(entity);
        }else if (entity instanceof PaymentTypeEntity){
            return getPaymentTypeInfo(entity);
        }else if (entity instanceof CouponInfoEntity){
            return getCouponInfo(entity);
        }

        return null;
    }

    @Override
    public void onDestroy() {
        mRepository.onDestroy();
        mRepository = null;
    }

}
