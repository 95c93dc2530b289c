/*
 * Supplies the pages of a banner ViewPager from a list of BannerItemBean set through setData. Each
 * page is built fresh in instantiateItem: an item of type 0 gets an empty full-size
 * RelativeLayout, and any other type gets a full-size TvImageView whose picture is loaded from the
 * item's image URL. The page view itself is the key the pager keeps, which is why isViewFromObject
 * compares by identity and destroyItem casts the key back to a View.
 */
package jd.video.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import jd.video.basecomponent.TvImageUtil;
import jd.video.basecomponent.TvImageView;
import jd.video.home.model.BannerItemBean;

public class BannerImgAdapter extends PagerAdapter {

    private Context mContext;

    private List<BannerItemBean> list;

    /**
     * Only replaces the reference; the pager sees a new page count after notifyDataSetChanged is
     * called.
     */
    public void setData(List<BannerItemBean> list) {
        this.list = list;
    }

    public BannerImgAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return list != null ? list.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BannerItemBean bannerBean = list.get(position);
        if (bannerBean != null) {
            // Type 0 gets a bare container with no content loaded here.
            if (bannerBean.getType() == 0) {
                RelativeLayout view = getVideoContainer();
                container.addView(view);
                return view;
            } else {
                TvImageView view = getImgContainer();
                TvImageUtil.displayImage(bannerBean.getImageUrl(), view);
                container.addView(view);
                return view;
            }
        } else {
            return super.instantiateItem(container, position);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        // Children of a type-0 container are cleared before the container leaves the pager.
        if (view instanceof RelativeLayout) {
            ((RelativeLayout) view).removeAllViews();
        }
        container.removeView(view);
    }

    public TvImageView getImgContainer() {
        TvImageView tvImageView = new TvImageView(mContext);
        // Banner images cannot take focus, by key or by touch.
        tvImageView.setFocusable(false);
        tvImageView.setFocusableInTouchMode(false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tvImageView.setLayoutParams(params);
        return tvImageView;
    }

    public RelativeLayout getVideoContainer() {
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(params);
        return relativeLayout;
    }

}
