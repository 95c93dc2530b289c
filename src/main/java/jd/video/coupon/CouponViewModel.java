/*
 * Pages coupon data for a view model and exposes each page through one LiveData. initCoupons
 * requests page 0, and appendCoupons requests the current page while it does not exceed the total
 * page count. Each accepted reply advances page, stores the reply's total page count and sets that
 * page's items as the new LiveData value.
 */
package jd.video.coupon;

import androidx.lifecycle.LiveData;

import com.weltetia.sdk.aac.data.BaseLiveData;

import java.util.List;

import jd.video.aac.TvBeanViewModel;
import jd.video.data.CouponInfo;

public class CouponViewModel extends TvBeanViewModel {
    private BaseLiveData<List<CouponInfo.CouponItemInfo>> couponListLiveData = new BaseLiveData<>();
    /**
     * Index of the next page to request.
     */
    public int page = 0;
    /**
     * Page size sent with each request.
     */
    private int count = 10;
    private int totalPage = 0;

    public CouponViewModel(String viewReference){
        super(viewReference);
    }

    public LiveData<List<CouponInfo.CouponItemInfo>> getCoupons(){
        return couponListLiveData;
    }

    public void initCoupons(){
        page = 0;
        addGetBeanLiveData(CouponCenterInterface.getCouponCenterUrl(page, count), "data", CouponInfo.class)
                .observe(getThisActivity(), couponInfo -> {
                    // The type check also skips null replies, which leaves page unchanged.
                    if(couponInfo instanceof CouponInfo){
                        page++;
                        totalPage = ((CouponInfo)couponInfo).getTotalPage();
                        couponListLiveData.setValue(((CouponInfo)couponInfo).getData());
                    }
                });
    }

    public void appendCoupons(){
        // Pages 0 through totalPage are fetched. With totalPage 3, requests stop once page reaches
        // 4.
        if(page > totalPage){
            return;
        }
            // Overlapping calls can request the same page twice; only the first reply for that page
            // is shown, so a later one neither repeats it nor advances the page again.
            final int requestedPage = page;
            addGetBeanLiveData(CouponCenterInterface.getCouponCenterUrl(page, count), "data", CouponInfo.class)
                    .observe(getThisActivity(), couponInfo -> {
                        if(couponInfo instanceof CouponInfo && requestedPage == page){
                            page++;
                            totalPage = ((CouponInfo)couponInfo).getTotalPage();
                            couponListLiveData.setValue(((CouponInfo)couponInfo).getData());
                        }
                    });
    }
}
