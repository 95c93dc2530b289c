/*
 * Turns a category, SKU, sort rule and flag into a detail-list request, then republishes each
 * result through one long-lived LiveData. The area part of the query comes from the user's default
 * address, or from a fixed fallback when there is none. Each new request detaches the observer of
 * the previous one, so callers observe getCategoryResult() once and keep receiving the newest
 * page.
 */
package jd.video.category.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import jd.video.aac.TvBeanViewModel;
import jd.video.category.CategoryInterface;
import jd.video.category.data.CategoryDetailBean;
import jd.video.data.AddressItem;
import jd.video.property.UserInfo;

public class CategoryResultViewModel extends TvBeanViewModel {
    /**
     * Created once and never replaced, so observers attached through getCategoryResult() stay
     * attached across requests.
     */
    private MutableLiveData<CategoryDetailBean> categoryResultLiveData = new MutableLiveData<>();
    /**
     * The latest request and its forwarding observer are kept as a pair so the next call can
     * detach them.
     */
    private LiveData<CategoryDetailBean> currentRequest;
    private Observer<CategoryDetailBean> currentObserver;

    public CategoryResultViewModel(String managerKey) {
        super(managerKey);
    }

    public LiveData<CategoryDetailBean> getCategoryResult() {
        return categoryResultLiveData;
    }

    public void requestCategoryResult(String catalog, String skuid, final int nowSortRule, boolean isJd) {
        AddressItem addrDefItem = UserInfo.getInstance().getDefaultAddress();
        String mProvinceId ;
        String mCityId ;
        String mTownId ;
        if(addrDefItem!=null){
            mProvinceId = addrDefItem.getProvinceId();
            mCityId = addrDefItem.getCityId();
            mTownId = addrDefItem.getTownId();
        }else{
            // With no default address, a fixed province, city and town id triple is used instead.
            mProvinceId = "1";
            mCityId = "2810";
            mTownId = "0";
        }
        // Joined as "province,city,town"; with no address this gives "1,2810,0".
        String areaids = mProvinceId + ","+mCityId + ","+mTownId;

        String url = CategoryInterface.getCategoryListDetail(catalog, skuid, areaids, nowSortRule, isJd);
        // The bean is read from the "data" field of the response and forwarded into
        // categoryResultLiveData; the previous request's observer is removed first, so only the
        // latest request's result is shown.
        if (currentRequest != null && currentObserver != null) {
            currentRequest.removeObserver(currentObserver);
        }
        currentRequest = addGetBeanLiveData(url, "data", CategoryDetailBean.class);
        currentObserver = new Observer<CategoryDetailBean>() {
                    @Override
                    public void onChanged(CategoryDetailBean o) {
                        categoryResultLiveData.setValue(o);
                    }
                };
        // Observed with the activity as lifecycle owner, so forwarding stops once that activity is
        // destroyed.
        currentRequest.observe(getThisActivity(), currentObserver);
    }

}
