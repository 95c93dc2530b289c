package jd.video.search.searchresult.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import jd.video.aac.TvBeanViewModel;
import jd.video.search.searchbar.SearchInterface;
import jd.video.search.searchresult.model.SearchProductListBean;

public class SearchResultListViewModel extends TvBeanViewModel {

    private MutableLiveData<SearchProductListBean> mSearchProducts = new MutableLiveData<>();


    public SearchResultListViewModel(String publicKey) {
        super(publicKey);
    }

    /**
     * Each call adds a new observer bound to the current activity, so results from every request
     * made are forwarded into mSearchProducts until that activity is destroyed.
     */
    public void requestSearchProducts(String strKey, int nowSortRule, boolean isDatikuang) {
        String url = SearchInterface.requestSearchListWithKeyword(strKey, nowSortRule,isDatikuang);
        addGetBeanLiveData(url, "data", SearchProductListBean.class)
                .observe(getThisActivity(), new Observer<SearchProductListBean>() {
                    @Override
                    public void onChanged(SearchProductListBean searchProductListBean) {
                        mSearchProducts.setValue(searchProductListBean);
                    }
                });
    }

    /**
     * Exposed as read-only LiveData so only this view model can post search results.
     */
    public LiveData<SearchProductListBean> getSearchProducts() {
        return mSearchProducts;
    }
}
