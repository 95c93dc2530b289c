/*
 * Turns a keyword search into a product-list request and republishes its results through one
 * long-lived LiveData, so a screen observes getSearchProducts once while requests come and go
 * behind it. The URL comes from SearchInterface, and the bean comes from the base class's
 * addGetBeanLiveData under the "data" key.
 */
package jd.video.search.searchresult.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import jd.video.aac.TvBeanViewModel;
import jd.video.search.searchbar.SearchInterface;
import jd.video.search.searchresult.model.SearchProductListBean;

public class SearchResultListViewModel extends TvBeanViewModel {

    /**
     * Stable output stream; only the observer of the most recent request writes to it.
     */
    private MutableLiveData<SearchProductListBean> mSearchProducts = new MutableLiveData<>();

    private LiveData<SearchProductListBean> mCurrentRequest;

    private Observer<SearchProductListBean> mCurrentObserver;


    public SearchResultListViewModel(String publicKey) {
        super(publicKey);
    }

    /**
     * Each call replaces the previous request's observer with one bound to the current activity, so
     * only results from the latest request are forwarded into mSearchProducts until that activity is destroyed.
     */
    public void requestSearchProducts(String strKey, int nowSortRule, boolean isDatikuang) {
        String url = SearchInterface.requestSearchListWithKeyword(strKey, nowSortRule,isDatikuang);
        // Detaching the old observer first keeps a slow earlier response from overwriting newer
        // results.
        if (mCurrentRequest != null && mCurrentObserver != null) {
            mCurrentRequest.removeObserver(mCurrentObserver);
        }
        mCurrentRequest = addGetBeanLiveData(url, "data", SearchProductListBean.class);
        mCurrentObserver = new Observer<SearchProductListBean>() {
                    @Override
                    public void onChanged(SearchProductListBean searchProductListBean) {
                        // LiveData delivers onChanged on the main thread, so setValue is allowed
                        // here.
                        mSearchProducts.setValue(searchProductListBean);
                    }
                };
        mCurrentRequest.observe(getThisActivity(), mCurrentObserver);
    }

    public LiveData<SearchProductListBean> getSearchProducts() {
        return mSearchProducts;
    }
}
