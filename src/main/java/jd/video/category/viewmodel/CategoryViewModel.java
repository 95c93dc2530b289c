/*
 * Exposes the top-level category list as LiveData, built from the category-list URL and parsed
 * into CategoryBean.
 */
package jd.video.category.viewmodel;

import androidx.lifecycle.LiveData;

import jd.video.aac.TvBeanViewModel;
import jd.video.category.CategoryInterface;
import jd.video.category.data.CategoryBean;

public class CategoryViewModel extends TvBeanViewModel {

    public CategoryViewModel(String managerKey) {
        super(managerKey);
    }

    /**
     * Keeps no reference to the returned LiveData, so callers hold and observe it themselves.
     */
    public LiveData getCategoryList() {
        return addGetBeanLiveData(CategoryInterface.getCategoryList(),"" , CategoryBean.class);
    }
}
