/*
 * Lays out product tiles in a four-column grid inside a scroll view. It keeps the highlighted
 * tile, the scroll offset and the "page / total" label in step with hover, click and outside
 * navigation calls. The host activity must implement Callbacks, which receives clicks, selection
 * changes and the end of each tile refresh. The expected order is onCreateView, initProductItem to
 * build the first tiles, updateFragmentView with data, then addProductItem to create the rest and
 * enable input. Text and images are filled lazily: the first two rows at once, then rows near the
 * selection as it moves.
 */
package jd.video.miaosha;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jd.lib.devkit.imageloader.JDDisplayImageOptions;
import com.jd.smart.commonlib.init.JDSmartSDK;

import java.util.ArrayList;
import java.util.List;

import jd.tv.shopping.R;
import jd.video.log.VLog;
import jd.video.miaosha.data.MiaoShaList;

/**
 * 描述: 滚动视图
 */
public class ScrollFragment extends Fragment implements Animation.AnimationListener {
    private static final String TAG = ScrollFragment.class.getSimpleName();
    private int pageNum = 0;
    /**
     * Index of the highlighted tile, or -1 when none; the hover handler and the navigation methods
     * keep it current.
     */
    private int selProduct = -1;
    /**
     * Stays false until addProductItem passes its creation step, so click and hover handling is
     * blocked while tiles are still being built.
     */
    private boolean isProductInitFinished = false;
    /**
     * Read once when the class loads, so the SDK context must already be set up before this class
     * is touched; every static dimension constant below depends on it.
     */
    private static Resources resources = JDSmartSDK.getInstance().getContext().getResources();
    private Callbacks mCallbacks;
    private Context mContext;
    private List<MiaoShaList.MiaoShaProducts.MiaoShaProduct> miaoShaProductList;
    /**
     * Static, so the row count set by updateFragmentView is shared by every instance; it is the
     * total shown in the page label and counts rows of four tiles.
     */
    private static int totalPageNum = 0;
    /**
     * Upper bound on tiles in the grid; initProductItem sets it to PRODUCT_TOTAL_NUM when given
     * zero.
     */
    private int totalItemNum;
    private TextView pageTextView;
    private ArrayList<ProductItem> productList;
    private static final int productMargin = (int) resources.getDimension(R.dimen.sm_0);
    private static final int productWidth = (int) resources.getDimension(R.dimen.sm_359);
    private static final int productHeight = (int) resources.getDimension(R.dimen.sm_501);
    private static final int imgWidth = (int) resources.getDimension(R.dimen.sm_316);
    private JDDisplayImageOptions options;
    private int initProductNumFirstTime;
    /**
     * Start index of the row refreshImage last preloaded, either the row after or the row before
     * the selection.
     */
    private volatile int mPreIndex = 0;
    /**
     * Selection seen by the previous refreshImage call, used to skip reloading the same row and to
     * guess the scroll direction.
     */
    private volatile int mLastRefreshSel = -1;
    public static final int PRODUCT_TOTAL_NUM = 100;
    private ScrollView scrollView;
    private RelativeLayout miaoshaRes;
    //向下滚动3种情况行数改变高度
    public static final int step_398 = (int) ScrollFragment.resources.getDimension(R.dimen.sm_398);     //第一次滚动向下滚动高度
    public static final int step_501 = (int) ScrollFragment.resources.getDimension(R.dimen.sm_501);    //滚动到正中间的行高度
    public static final int step_395 = (int) ScrollFragment.resources.getDimension(R.dimen.sm_395);   //滚动到最后一行的高度,与前面两个高度不同
    //向上滚动3种情况行数改变高度
    public static final int step_n501 = (int) ScrollFragment.resources.getDimension(R.dimen.sm_501) * -1;
    public static final int step_n395 = (int) ScrollFragment.resources.getDimension(R.dimen.sm_395) * -1;

    public interface Callbacks {
        void onClickProductItem(int i);

        void setSelProduct(int selProduct);

        void onRefreshFinished();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.scrollview_fragment, container, false);
        scrollView = (ScrollView) view.findViewById(R.id.miaoshaScrollView);
        miaoshaRes = (RelativeLayout) view.findViewById(R.id.miaoshaScrollRelative);
        pageTextView = (TextView) view.findViewById(R.id.pageTextView);
        return view;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement Callbacks.
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // productList is still null when initProductItem never ran, so there is nothing to
        // recycle.
        if (productList != null) {
            for (int i = 0; i < productList.size(); i++) {
                ProductItem product = productList.get(i);
                product.recycleProductItem();
            }
        }
    }

    /**
     * Must run after onCreateView, since tiles are added to miaoshaRes. Example: totalNum 0 and
     * num 12 give totalItemNum 100 and 12 tiles in rows 0 to 2.
     */
    public void initProductItem(int totalNum, int num) {
        options = new JDDisplayImageOptions().showImageOnLoading(R.drawable.product_placehold_image)
                .showImageOnFail(R.drawable.product_placehold_image)
                .cacheOnDisk(true)
                .isScale(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        productList = new ArrayList<>();
        totalItemNum = (totalNum == 0) ? PRODUCT_TOTAL_NUM : totalNum;
        initProductNumFirstTime = (num <= totalItemNum) ? num : totalItemNum;
        for (int i = 0; i < initProductNumFirstTime; i++) {
            ProductItem product = new ProductItem(getActivity(), options);
            //设置宽高
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(productWidth,
                    productHeight);
            //设置位置
            int row = i / 4;//第几行
            int col = i % 4;//第几列
            // Tile i sits at column i%4 and row i/4; for i=6 that is column 2, row 1, with left
            // 2*(productWidth+productMargin) and top productHeight+productMargin.
            params.setMargins((productWidth + productMargin) * col, (productHeight + productMargin) * row, 0, 0);
            //参照View设置
            product.setId(i);
            setMouseEventListener(product);
            productList.add(product);
            //加到布局中
            miaoshaRes.addView(product, i, params);
        }
    }

    /**
     * Shares the fragment lock with updateFragmentView and refreshImage, so tile creation does not
     * interleave with a data update.
     */
    public synchronized void addProductItem(int num, boolean isBrand) {
        if (productList != null) {
            if (miaoShaProductList != null) {
                int productListSize = productList.size();
                // When the grid is already full, only the completion callback fires;
                // isProductInitFinished is left as it was.
                if (productListSize >= totalItemNum) {
                    mCallbacks.onRefreshFinished();
                    return;
                }

                int endNum, startProductNum, hideStartNum;
                // Brand mode creates every missing tile up to totalItemNum and hides none.
                // Otherwise num more tiles are added, and those from min(data size, 100) up to
                // totalItemNum are made transparent. Example: 8 tiles, num 12 and 15 data items
                // create tiles 8 to 19 and hide 15 to 19.
                if (isBrand) {
                    hideStartNum = totalItemNum;
                    endNum = totalItemNum;
                } else {
                    hideStartNum = (miaoShaProductList.size() <= 100) ? miaoShaProductList.size() : 100;
                    endNum = productListSize + num;
                }
                startProductNum = productListSize;

                for (int i = startProductNum; i < endNum; i++) {
                    ProductItem product = new ProductItem(getActivity(), options);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(productWidth, productHeight);
                    product.setId(i);
                    setMouseEventListener(product);
                    //设置位置
                    int row = i / 4;//第几行
                    int col = i % 4;//第几列
                    params.setMargins((productWidth + productMargin) * col, (productHeight + productMargin) * row, 0, 0);
                    miaoshaRes.addView(product, i, params);
                    productList.add(product);
                }
                for (int i = hideStartNum; i < totalItemNum; i++) {
                    if (i < productList.size())
                        productList.get(i).setAlpha(0.0f);
                }
            }
        }
        // Also reached when productList or the data list is null, so input is enabled and the
        // callback fires even if no tile was created.
        isProductInitFinished = true;
        mCallbacks.onRefreshFinished();
    }

    /**
     * 商品数据鼠标事件
     */
    private void setMouseEventListener(ProductItem product) {
        product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果商品初始化完成，可以响应点击和浮动事件
                if (isProductInitFinished) {
                    VLog.i(TAG, "product==Click");
                    int index = v.getId();
                    if (miaoShaProductList != null) {
                        int miaoShaListSize = miaoShaProductList.size();
                        // Tiles beyond the data list are ignored, so transparent spare tiles do
                        // nothing on click.
                        if (index < miaoShaListSize) {
                            mCallbacks.onClickProductItem(index);
                        }
                    }
                }
            }
        });
        product.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                if (isProductInitFinished) {
                    int what = event.getAction();
                    int index;
                    index = v.getId();
                    if (miaoShaProductList != null) {
                        int miaoShaListSize = miaoShaProductList.size();
                        if (index >= miaoShaListSize) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                    // 9 and 10 are the values of MotionEvent.ACTION_HOVER_ENTER and
                    // ACTION_HOVER_EXIT.
                    if (what == 9) //HOVER_ENTER
                    {
                        VLog.i(TAG, "product==Enter" + what + "index:" + index);
                        // The old highlight is cleared before the selection moves, so only one
                        // tile shows its top layer.
                        if (selProduct != -1) {
                            itemLooseFocus(selProduct);
                        }
                        selProduct = index;
                        mCallbacks.setSelProduct(selProduct);
                        //自动滚动到选中行
                        scrollView.scrollTo(0, getScrollOffsetWithIndex(selProduct));
                        itemHasFocus(selProduct);
                        // The label counts rows from 1: index 9 gives row 3.
                        pageNum = selProduct / 4 + 1;
                        pageTextView.setText(pageNum + " / " + totalPageNum);
                        refreshTextInfo(selProduct);
                        refreshImage(selProduct);
                    } else if (what == 10)//HOVER_EXIT
                    {
                        VLog.i(TAG, "product==exit" + what + "index:" + index);
                        itemLooseFocus(index);
                    }
                }
                // Always returns false, so hover events are never consumed here.
                return false;
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Moves the highlight without scrolling, updating the label or loading content; clearing comes
     * first, so an unchanged index ends up highlighted.
     */
    public void focusItemChanged(int focusPosition, int mLastFocusIndex) {
        itemLooseFocus(mLastFocusIndex);
        itemHasFocus(focusPosition);
        selProduct = focusPosition;
    }

    private void itemLooseFocus(int mIndexItem) {
        // Negative or out-of-range indexes do nothing, which lets -1 stand for no selection.
        if (mIndexItem > -1) {
            if (productList != null) {
                if (productList.size() > mIndexItem) {
                    ProductItem pItem = productList.get(mIndexItem);
                    pItem.setTopLayerGone();
                }
            }

        }
    }

    private void itemHasFocus(int mIndexItem) {
        if (mIndexItem > -1) {
            if (productList != null) {
                if (productList.size() > mIndexItem) {
                    ProductItem pItem = productList.get(mIndexItem);
                    pItem.setTopLayerVisible();
                }
            }
        }
    }

    //跳转到目标index所在行，curIndex为需要设为隐藏的index
    public void scrollToPosition(int index, int curIndex) {
        itemLooseFocus(curIndex);
        selProduct = index;
        scrollView.scrollTo(scrollView.getScrollX(), getScrollOffsetWithIndex(selProduct));
        itemHasFocus(selProduct);
        pageNum = selProduct / 4 + 1;
        pageTextView.setText(pageNum + " / " + totalPageNum);
        refreshTextInfo(selProduct);
        refreshImage(selProduct);
    }

    /**
     * type 0 is the first move off the top row, 1 a middle row, 2 the move into the last row.
     * pageNum rises for any type, unknown ones included, with no bound against totalPageNum.
     */
    public void ScrollDownOneLine(int type) {
        if (scrollView != null) {
            switch (type) {
                case 0:
                    scrollView.scrollBy(0, step_398);
                    break;
                case 1:
                    scrollView.scrollBy(0, step_501);
                    break;
                case 2:
                    scrollView.scrollBy(0, step_395);
                    break;
                default:
                    break;
            }
            pageNum++;
            pageTextView.setText(pageNum + " / " + totalPageNum);
        }
    }

    /**
     * type 0 jumps straight to the top; the other types scroll back by a fixed step. The label
     * only counts down while pageNum is above zero.
     */
    public void ScrollUpOneLine(int type) {
        if (scrollView != null) {
            switch (type) {
                case 0:
                    scrollView.scrollTo(0, 0);
                    break;
                case 1:
                    scrollView.scrollBy(0, step_n501);
                    break;
                case 2:
                    scrollView.scrollBy(0, step_n395);
                    break;
                default:
                    break;
            }
            if (pageNum > 0) {
                pageNum--;
                pageTextView.setText(pageNum + " / " + totalPageNum);
            }
        }
    }


    /**
     * 该方法用于单品更新
     */
    public synchronized void updateFragmentView(List<MiaoShaList.MiaoShaProducts.MiaoShaProduct> aList, boolean isOnCreate) {
        // Stored even when null; click and hover are then ignored.
        miaoShaProductList = aList;
        if (aList != null) {
            int productNum;
            // On first load only the tiles created by initProductItem are filled; later updates
            // cover up to PRODUCT_TOTAL_NUM items.
            if (isOnCreate) {
                productNum = initProductNumFirstTime;
            } else {
                productNum = (aList.size() <= PRODUCT_TOTAL_NUM) ? aList.size() : PRODUCT_TOTAL_NUM;
            }
            int index = 0;
            for (index = 0; index < productNum; index++) {
                // productList must already exist, so initProductItem has to run before any
                // non-null list arrives here.
                if ((aList.size() > index) && (productList.size() > index)) {
                    ProductItem pItem = productList.get(index);
                    // Only the first eight tiles (two rows) get text and an image now. The rest
                    // are made visible and filled later by refreshTextInfo and refreshImage.
                    if (index < 8) {
                        String name = aList.get(index).wname;
                        String judge = String.valueOf(aList.get(index).soldRate);
                        String cutPrice = aList.get(index).miaoShaPrice;
                        String originPrice = aList.get(index).jdPrice;
                        String tag = aList.get(index).tagText;
                        String skuId = aList.get(index).wareId;
                        pItem.setProductInfo(name, judge, cutPrice, originPrice, tag, skuId);
                        pItem.setProductImg(skuId, imgWidth);
                    }
                    pItem.setAlpha(1.0f);
                }
            }
            // index equals productNum here, so tiles from there to totalItemNum are hidden, which
            // removes stale tiles when the list shrinks.
            if (!isOnCreate) {
                for (int i = index; i < totalItemNum; i++) {
                    if (i < productList.size())
                        productList.get(i).setAlpha(0.0f);
                }
            }

            // Ceiling of the capped count over four: 37 items give (37+3)/4 = 10 rows.
            totalPageNum = (((aList.size() <= PRODUCT_TOTAL_NUM) ? aList.size() : PRODUCT_TOTAL_NUM) + 3) / 4;
            pageNum = 1;
            pageTextView.setText(pageNum + " / " + totalPageNum);
            miaoshaRes.setAlpha(1.0f);
        }

    }

    /**
     * 刷新图片
     */
    public synchronized void refreshImage(int mSelIndex) {
        // First index of the selected row: selection 6 gives 4.
        int startIndex = (mSelIndex / 4) * 4;//展示的图片起始位置

        // Repeating the last selection skips reloading its row, but the preload below still runs.
        if (mSelIndex != mLastRefreshSel)
            for (int i = startIndex; i < startIndex + 4; i++) {
                if (miaoShaProductList != null) {
                    if (miaoShaProductList.size() > i && productList.size() > i) {
                        // Both the data list size and the view list size are checked here.
                        ProductItem product = productList.get(i);
                        String skuId = miaoShaProductList.get(i).wareId;
                        product.setProductImg(skuId, imgWidth);
                    }
                }
            }
        // Direction is guessed from the previous selection. After 6, selecting 9 gives start 8 and
        // preloads 12 to 15. After 6, selecting 2 gives start 0 and row -4, so nothing loads and
        // mPreIndex resets to 0.
        if (mLastRefreshSel <= startIndex) {
            // 按下
            mPreIndex = startIndex + 4;
        } else {//按上
            mPreIndex = startIndex - 4;
        }
        if (mPreIndex >= 0) {
            for (int i = mPreIndex; i < mPreIndex + 4; i++) {
                if (miaoShaProductList != null) {
                    if (miaoShaProductList.size() > i && productList.size() > i) {
                        ProductItem product = productList.get(i);
                        String skuId = miaoShaProductList.get(i).wareId;
                        product.setProductImg(skuId, imgWidth);
                    }
                }
            }
        } else {
            mPreIndex = 0;
        }
        mLastRefreshSel = mSelIndex;
    }

    /**
     * 刷新文字
     */
    public void refreshTextInfo(int mSelIndex) {
        // Fills text two rows ahead: selection 5 is row 1, so indexes 12 to 15 are filled.
        // Together with the two rows set by updateFragmentView, this keeps text ahead of downward
        // moves. miaoShaProductList is read without a null check, so data must be set first.
        int startIndex = (mSelIndex / 4 + 2) * 4;

        for (int i = startIndex; i < startIndex + 4; i++) {
            if (miaoShaProductList.size() > i) {
                if (productList.size() > i) {
                    ProductItem product = productList.get(i);
                    String name = miaoShaProductList.get(i).wname;
                    String judge = String.valueOf(miaoShaProductList.get(i).soldRate);
                    String cutPrice = miaoShaProductList.get(i).miaoShaPrice;
                    String originPrice = miaoShaProductList.get(i).jdPrice;
                    String tag = miaoShaProductList.get(i).tagText;
                    String skuId = miaoShaProductList.get(i).wareId;
                    product.setProductInfo(name, judge, cutPrice, originPrice, tag, skuId);
                }
            }
        }
    }
    /*隐藏全部商品view*/

    public void outToUpView() {
        VLog.w(TAG, "Start outToUpView 000");
        // The container stays transparent until updateFragmentView sets its alpha back to 1.
        miaoshaRes.setAlpha(0.0f);
        clearFragmentViewInfo();
        scrollView.scrollTo(0, 0);
    }
    /*从底部进入的动画展示全部商品view*/

    public void inFromBottomView() {
        Animation mInanim = AnimationUtils.loadAnimation(mContext, R.anim.in_from_bottom);
        miaoshaRes.startAnimation(mInanim);
    }

    public void clearFragmentViewInfo() {
        int listSize;
        // Clears at most totalItemNum tiles, even if more were created.
        if (totalItemNum < productList.size()) {
            listSize = totalItemNum;
        } else {
            listSize = productList.size();
        }
        for (int i = 0; i < listSize; i++) {
            ProductItem product = productList.get(i);
            product.clearProductInfo();
        }
    }

    public void ScrollToFront() {
        scrollView.scrollTo(0, 0);
    }

    /*************************** 接口实现 ***************************/
    @Override
    public void onAnimationEnd(Animation animation) {
        // When an animation this fragment listens to ends, it resets the scroll and plays the
        // in-from-bottom animation on the container.
        scrollView.scrollTo(0, 0);
        inFromBottomView();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /*************************** 计算方法 ***************************/
    private int getScrollOffsetWithIndex(int mIndex) {
        // Offset is step_398, then step_501 for each middle row, then step_395 for the last row,
        // the same steps ScrollDownOneLine uses. With 20 items (5 rows): index 2 gives 0, index 9
        // gives step_398 + step_501, and index 17 gives step_398 + step_395 + 2*step_501.
        int size = miaoShaProductList.size();
        int yOffset;
        // Both sides are 1-based row counts: (mIndex+4)/4 is the row holding mIndex, and
        // (size+3)/4 is the number of rows.
        if ((mIndex + 1 + 3) / 4 == (size + 3) / 4) {
            yOffset = step_398 + step_395 + (mIndex / 4 - 2) * step_501;//滚到到底部
        } else if (mIndex > 3) {
            yOffset = step_398 + (mIndex / 4 - 1) * step_501;
        } else {
            yOffset = 0;
        }
        return yOffset;
    }

}
