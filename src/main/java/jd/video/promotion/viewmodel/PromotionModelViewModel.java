/*
 * Holds the promotion screen's state as LiveData and issues its network requests through the
 * TvBeanViewModel helpers. requestApplianceList loads the promotion list and selects the first
 * promotion's products. updateProductList later switches to another loaded promotion, so it must
 * run after that load. Coupon keys are parsed into CouponDetailInfo entries, coupon queries return
 * the request's LiveData directly, and postActiveCouponReq maps the activation reply to its
 * processStatus text.
 */
package jd.video.promotion.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import java.util.ArrayList;
import java.util.List;

import jd.video.aac.BaseLiveData;
import jd.video.aac.TvBeanViewModel;
import jd.video.appliance.ApplianceInterface;
import jd.video.log.VLog;
import jd.video.promotion.model.CouponDetailInfo;
import jd.video.promotion.model.PromotionBean;
import jd.video.promotion.model.PromotionItemBean;
import jd.video.promotion.urlinterface.PromotionInterface;
import jd.video.util.ParameterizedTypeImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionModelViewModel extends TvBeanViewModel {

    private final static String TAG = "PromotionModelViewModel";

    private BaseLiveData<List<CouponDetailInfo>> mCouponDetailInfoList =
            new BaseLiveData<List<CouponDetailInfo>>();

    /**
     * The loaded promotions; updateProductList reads this list by index.
     */
    private BaseLiveData<List<PromotionBean>> mPromotionData =
            new BaseLiveData<List<PromotionBean>>();

    /**
     * Products of the currently selected promotion, fed from mPromotionData.
     */
    private BaseLiveData<List<PromotionItemBean>> mPromotionProductList =
            new BaseLiveData<List<PromotionItemBean>>();

    private BaseLiveData<String> mCouponResponseText =
            new BaseLiveData<String>();

    public PromotionModelViewModel(String keyName) {

        super(keyName);

    }

    public BaseLiveData<List<CouponDetailInfo>> getCouponDetailInfoList() {
        return mCouponDetailInfoList;
    }

    public BaseLiveData<String> getCouponResponseText() {
        return mCouponResponseText;
    }

    public LiveData<List<PromotionItemBean>> getPromotionProductList() {
        return mPromotionProductList;
    }

    public LiveData<List<PromotionBean>> getPromotionList() {
        return mPromotionData;
    }

    // couponKey 形如 id-key,id-key
    public void handleCouponKey( String couponKey ) {
        // Splits on ',' then '-', so "11-aa,22-bb" yields two entries: ids "11" and "22" with keys
        // "aa" and "bb". Every entry must contain '-', otherwise params[1] throws
        // ArrayIndexOutOfBoundsException. An empty or null input publishes null rather than an
        // empty list.
        if( TextUtils.isEmpty( couponKey ) ) {
            mCouponDetailInfoList.setValue( null );
            return;
        }

        ArrayList<CouponDetailInfo> couponDetailInfoList = new ArrayList<CouponDetailInfo>();

        String[] couponKeys = couponKey.split( "," );
        for( int i = 0; i < couponKeys.length; i++ ) {
            CouponDetailInfo couponDetailInfo = new CouponDetailInfo();
            String[ ] params = couponKeys[i].split( "-" );
            couponDetailInfo.CouponId = params[0];
            couponDetailInfo.CouponKey = params[1];
            couponDetailInfoList.add( couponDetailInfo );
        }
        mCouponDetailInfoList.setValue( couponDetailInfoList );
    }

    public BaseLiveData<JSONObject> requestCouponDetailByRule( String couponKey ) {
        if( TextUtils.isEmpty( couponKey ) ) {
            VLog.i( TAG, "can not get coupon detail by rule couponKey is empty" );
            // The LiveData returned here is never given a value, so its observers receive nothing.
            return new BaseLiveData<JSONObject>();
        }

        String url = PromotionInterface.getCouponDetailByRule( couponKey );

        return addGetJsonRequest( url );
    }

    public BaseLiveData<JSONObject> requestCouponStatus( String couponKey ) {
        if( TextUtils.isEmpty( couponKey ) ) {
            // An empty key is only logged; the request is still built and sent.
            VLog.i( TAG, "can not get coupon status while couponKey is empty" );
        }

        String url = PromotionInterface.getCouponStatus( couponKey );

        return addGetJsonRequest( url );

    }

    public void requestApplianceList(int activityId) {

        String url = ApplianceInterface.getRequestApplianceInfo( activityId );

        ParameterizedTypeImpl type = new ParameterizedTypeImpl( PromotionBean.class );

        // The observer is registered with observeForever and never removed. Each result replaces
        // the promotion list. When the first entry is non-null, that entry's products become the
        // current product list; an empty or null result leaves the previous product list in place.
        addGetBeanLiveData( url,
                "data", PromotionBean.class, 1).observeForever(new Observer<List<PromotionBean>>() {
            @Override
            public void onChanged(List<PromotionBean> PromotionBeans) {

                mPromotionData.setValue( PromotionBeans );

                if( mPromotionData.getValue() != null &&
                        !mPromotionData.getValue().isEmpty() &&
                        mPromotionData.getValue().get(0) != null ) {
                    mPromotionProductList.setValue( mPromotionData.getValue().get(0).getPromotionItemSkuList() );
                }
            }
        });

    }


    public void updateProductList(int index) {

        // Only null data is checked; index must lie within the loaded list, or get throws
        // IndexOutOfBoundsException.
        if( mPromotionData.getValue() == null ) {
            VLog.e( TAG, "the origin data mPromotionData is null" );
            return;
        }

        mPromotionProductList.setValue( mPromotionData.getValue().get( index ).getPromotionItemSkuList() );

    }


    /**
     * 激活免费的领取的福利优惠券
     */

    public LiveData<String> postActiveCouponReq(String couponId, String couponKey ) {

        JSONObject jsonObj = PromotionInterface.getActiveCouponJSONObject( couponId, couponKey );
        MutableLiveData<JSONObject> tmpResult = addPostJsonRequest(
                PromotionInterface.getActiveCouponUrl(), jsonObj );

        MutableLiveData baseLiveData = new MutableLiveData <String>();
        // switchMap only runs while the returned LiveData is observed. Each reply's
        // data.processStatus is written to mCouponResponseText and to the returned LiveData.
        // optString gives "" when the field is missing. A reply without a "data" object throws
        // JSONException, which is caught and leaves both values unchanged.
        LiveData<String> result = Transformations.switchMap(tmpResult, input -> {

            try {

                String resString = input.getJSONObject( "data" ).optString( "processStatus" );

                mCouponResponseText.setValue( resString == null ? "" : resString );

                baseLiveData.setValue( resString == null ? "" : resString );
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return baseLiveData;
        });

        return result;

    }

}
