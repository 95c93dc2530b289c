/*
 * An Android TV screen that lists the signed-in user's favorite goods in a grid, with a moving
 * selector frame and a "current / total" row counter. Each onResume rebuilds the layout and either
 * sends the favorites request or opens the login screen; a successful login result sends the
 * request instead. Every HTTP response arrives in onHttpResponse and is routed by its request tag.
 * The favorites response creates the adapter and requests names and images for the first 100
 * items. The adapter's getView asks for further name/image batches and for prices in batches of 8,
 * and those responses are written back into the shared mFavoriteListData.list before the grid is
 * refreshed.
 */
package jd.video.miaosha;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.lib.devkit.imageloader.JDDisplayImageOptions;
import com.jd.lib.devkit.imageloader.JDImageLoadingListener;
import com.jd.lib.devkit.imageloader.assist.JDFailReason;
import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.smart.commonlib.activity.LoginActivity;
import com.jd.smart.commonlib.utils.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jd.tv.shopping.R;
import jd.video.basecomponent.RootActivity;
import jd.video.basecomponent.TvImageUtil;
import jd.video.log.VLog;
import jd.video.miaosha.data.FavoriteData;
import jd.video.property.GoodsInfo;
import jd.video.ui.HandlerMsgType;
import jd.video.util.Constants;
import jd.video.util.HandlerMsgTypeUtil;
import jd.video.util.ImgLoaderDisplayOptions;
import jd.video.util.StringUtils;
import jd.video.view.NoDataView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All setup runs in onResume rather than onCreate, so the view tree, listeners and request state
 * are rebuilt each time the activity comes to the foreground.
 */
public class FavoriteListActivity extends RootActivity {
    private static final String TAG = FavoriteListActivity.class
            .getSimpleName();

    /**
     * onHttpResponse compares tags against string literals with these same values, so renaming a
     * constant also means changing those literals.
     */
    private static final String FAVORITE_LIST_TAG = "FAVORITE_LIST_TAG";
    private static final String FAVORITE_NAME_IMAGE_TAG = "FAVORITE_NAME_IMAGE_TAG";


    /**
     * Start point of the selector's TranslateAnimation; onResume resets it to (COORDINATION_190,
     * 0), and every selection overwrites it with the selected cell's position.
     */
    private float previousX;
    private float previousY;


    private Context mContext;

    private GridView mGridView;
    private ImageView mSelectorImageView;
    private TextView mPagNumber;
    private NoDataView mEmptyImage;

    /**
     * Holds the latest parsed name/image response; getNameAndImageUrl returns this field.
     */
    private GoodsNameAndUrl mGoodsNameAndImageUrl;
    private final GoodsInfo mGoodInfo = new GoodsInfo();

    private final int GOODS_IMAGE_WIDTH = Constants.COORDINATION_260;
    private final int GOODS_IMAGE_HEIGHT = Constants.COORDINATION_260;

    private Handler mHandler;
    private FavoriteData mFavoriteListData;
    private gridViewAdapter mGridAdapter;
    /**
     * True until the first grid selection, which places the selector directly instead of animating
     * it; onResume does not set it back to true.
     */
    private boolean firstFlag = true;
    /**
     * Side length put into image URLs so that square thumbnails of this size are requested.
     */
    private final int IMG_WIDTH = Constants.COORDINATION_300;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        previousX = Constants.COORDINATION_190;
        previousY = 0;
        // setContentView replaces the whole view tree, so findViewByid has to run after it, or the
        // view fields would point at the old views.
        setContentView(R.layout.activity_favorite_list);
        mContext = this;
        // Shared skuId buffer for name/image requests; the adapter clears and refills it for each
        // later batch.
        mTempSkuidArray = new ArrayList<String>();
        findViewByid();
        initHandler();
        // The counter starts on the first row; the key listener and handleMessage move it from
        // here.
        mCurrentPage = 1;
        if (!UserUtil.hasLogin()) {// 没有登录先去登陆
            VLog.e(getTag(), "UserInfo NO_PIN");
            showLoginActivity();
        } else {
            getFavoriteList();
        }
    }

    private int LOGIN_REQ_CODE = 0;

    private void showLoginActivity() {

        openActivityForResult(LoginActivity.class, null, LOGIN_REQ_CODE);
    }

    /**
     * Only the login request code is handled: RESULT_OK loads the favorites, and RESULT_CANCELED
     * closes this screen, because the list cannot be shown without a login. Any other result is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LOGIN_REQ_CODE && resultCode == RESULT_OK) {
            getFavoriteList();
        } else if (requestCode == LOGIN_REQ_CODE && resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    private void findViewByid() {
        mGridView = (GridView) findViewById(R.id.favorite_gridview);
        mSelectorImageView = (ImageView) findViewById(R.id.favorite_item_selector);
        mPagNumber = (TextView) findViewById(R.id.page_num_favorite);
        mEmptyImage = (NoDataView) findViewById(R.id.favorite_empty_image);
    }

    private void initHandler() {
        this.mHandler = getUIMainHandler();
    }

    /**
     * Clamps mCurrentPage back into 1..mTotalPage, then shows it. The key listener can leave the
     * value out of range when it consumes a key at the top or bottom row. For example, with
     * mTotalPage 3, pressing down on the last row sets it to 4, and the next FAVORITE_HIDE_PAGENUM
     * message shows "3 / 3".
     */
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        HandlerMsgType typeMsg = HandlerMsgTypeUtil.getMsgTypeByValue(msg.what);
        if (typeMsg == HandlerMsgType.INVALID_MSG_TYPE) {
            return;
        }
        if (typeMsg == HandlerMsgType.FAVORITE_HIDE_PAGENUM) {
            if (mCurrentPage == 0) {
                mCurrentPage = 1;
            } else if (mCurrentPage == mTotalPage + 1) {
                mCurrentPage = mTotalPage;
            }
            mPagNumber.setText(mCurrentPage + " / " + mTotalPage);
        }
    }

    private void getFavoriteList() {

        addGetRequest(SecondKillInterface.getFavoriteListUrl(), FAVORITE_LIST_TAG);
    }

    /**
     * The tag "PRODUCT_PRICE,<position>" carries the list index of the first skuId. For example, a
     * batch starting at item 16 is tagged "PRODUCT_PRICE,16", so the response can be written back
     * to items 16 onward.
     */
    private void requestPriceWithRandomSkuIds(List<String> skuIds, int position) {
        String reqTag = "PRODUCT_PRICE";
        addGetRequest(
                GoodsInfo.getGoodsPriceRequestUrlWithRandomSkuIds(skuIds),
                reqTag + ","+position);
    }

    /**
     * All name/image batches share one fixed tag, so their responses are matched to list items by
     * skuId, not by position.
     */
    private void requestNameAndImageWithUrl(List<String> skuIds) {
        addGetRequest(GoodsInfo.getNameAndImgUrlWithRandomSkuIds(skuIds), FAVORITE_NAME_IMAGE_TAG);
    }

    @Override
    public void onHttpResponse(HttpRequest httpRequest,
                               HttpResponse httpResponse) {
        super.onHttpResponse(httpRequest, httpResponse);
        String tag = httpRequest.getRequestTag();
        String reqTag="";
        int position=0;
        // Only tags with a comma are split; any other tag leaves reqTag empty and position 0, and
        // is matched by its whole value below.
        if(tag.contains(",")){
            String[] s=tag.split(",");
            reqTag=s[0];
            position=Integer.valueOf(s[1]);
        }
        if ("FAVORITE_LIST_TAG".equals(tag)) {
            onFavorite(httpResponse.getString());
        }else if ("PRODUCT_PRICE".equals(reqTag) && mGridAdapter!=null) {
            GoodsInfo mGoodsInfo = new GoodsInfo();
            List<GoodsInfo.ProductPrice> prices = mGoodsInfo.parseGoodsPriceResponseWithRandomSkuIds(httpResponse.getJSONObject());
            for (int i = 0; i < prices.size(); i++) {
                    if (mFavoriteListData.list.get(position+i).productId.equals(String.valueOf((prices.get(i).getRequestSkuId())))) {
                        if (prices.get(i).getJDgoodsPrice() > 0) {
                            mFavoriteListData.list.get(position+i).jdPrice = prices.get(i).getJDgoodsPrice();
                        } else {
                            mFavoriteListData.list.get(position+i).jdPrice = -1;
                        }
                        if (prices.get(i).getMarketPrice() > 0) {
                            mFavoriteListData.list.get(position+i).markPrice = prices.get(i).getMarketPrice();
                        } else {
                            mFavoriteListData.list.get(position+i).markPrice = -1;
                        }

                    }
            }
            // Redraws the visible cells so the new prices appear.
            mGridAdapter.notifyDataSetChanged();
        }else if ("FAVORITE_NAME_IMAGE_TAG".equals(tag)) {
            GoodsNameAndUrl tempGoodsNameUrl=getNameAndImageUrl(httpResponse.getString());
            if (tempGoodsNameUrl == null) {
                return;
            }
            // Maps each productId to its list index. If a productId appears twice, the later index
            // wins, so only that entry gets the name and image.
            HashMap<String, String> map = new HashMap<String, String>(16);
            for (int pos = 0; pos < mFavoriteListData.getList().size(); pos++) {
                map.put(mFavoriteListData.getList().get(pos).productId, String.valueOf(pos));
            }
            for (int i = 0; i < tempGoodsNameUrl.getDatalist().size(); i++) {
                String skuid = ((GoodsNameAndUrl.data) tempGoodsNameUrl.getDatalist().get(i)).skuId;
                // Returned entries with a blank skuId, or with a skuId that is not in the list,
                // are skipped.
                if (StringUtils.isNotBlank(skuid) && map.get(skuid) != null) {
                    mFavoriteListData.list.get(Integer.valueOf(map.get(((GoodsNameAndUrl.data) tempGoodsNameUrl.getDatalist().get(i)).skuId))).productImageUrl = ((GoodsNameAndUrl.data) tempGoodsNameUrl.getDatalist().get(i)).imagePath;
                    mFavoriteListData.list.get(Integer.valueOf(map.get(((GoodsNameAndUrl.data) tempGoodsNameUrl.getDatalist().get(i)).skuId))).productName=((GoodsNameAndUrl.data) tempGoodsNameUrl.getDatalist().get(i)).name;
                }
            }
            // Both arguments are the same list here, so the main effect is the refresh that
            // follows.
            mGridAdapter.changeData(mFavoriteListData.list);
            mGridAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onHttpError(HttpRequest httpRequest, HttpError httpError) {
        super.onHttpError(httpRequest, httpError);

    }

    /**
     * Gson builds FavoriteData from the nested "data" → "data" object. org.json's getJSONObject
     * throws JSONException when a key is missing, so a response without these keys ends in the
     * catch below and the grid stays unset.
     */
    private void onFavorite(String msg) {
        if (msg != null) {
            JSONObject response = null;
            try {

                Gson gson = new Gson();
                response = new JSONObject(msg);
                if (response.getJSONObject("data") != null && response.getJSONObject("data").getJSONObject("data") != null) {
                    mFavoriteListData = gson.fromJson(response.getJSONObject("data").getJSONObject("data").toString(), FavoriteData.class);
                    mGridAdapter = new gridViewAdapter(mContext,
                            mFavoriteListData.list);

                    // A non-empty list hides the empty-state view and shows the counter and the
                    // selector frame; otherwise the reverse happens.
                    if (mFavoriteListData.list != null&&mFavoriteListData.list.size() > 0) {
                        mEmptyImage.setVisibility(View.INVISIBLE);
                        mPagNumber.setVisibility(View.VISIBLE);
                        mSelectorImageView.setVisibility(View.VISIBLE);

                    } else {
                        mEmptyImage.setVisibility(View.VISIBLE);
                        mPagNumber.setVisibility(View.INVISIBLE);
                        mSelectorImageView.setVisibility(View.INVISIBLE);
                        // A null list stops here. An empty list continues: no skuIds are added,
                        // the name/image request is still sent, and mTotalPage becomes (0 - 1) / 4
                        // + 1 = 1, because Java integer division truncates toward zero.
                        if (mFavoriteListData.list == null) {
                            return;
                        }
                    }

                    // names and images are requested for at most the first 100 items
                    int size=mFavoriteListData.list.size()<100?mFavoriteListData.list.size():100;

                    for (int i = 0; i < size; i++) {
                        mTempSkuidArray.add(mFavoriteListData.list.get(i).productId);
                    }
                    requestNameAndImageWithUrl(mTempSkuidArray);
                    mGridView.setAdapter(mGridAdapter);

                    mGridView.requestFocus();
                    mGridView.setOnKeyListener(mKeyListener);
                    // Counts rows of 4 cells with ceiling division, e.g. 9 items give (9 - 1) / 4
                    // + 1 = 3 rows.
                    mTotalPage = (mGridView.getCount() - 1) / 4 + 1;
                    // A short delay lets the adapter settle before the first "1 / N" is shown.
                    mHandler.sendEmptyMessageDelayed(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.FAVORITE_HIDE_PAGENUM), 50);
                    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            // The clicked position indexes the same list the adapter shows, so the
                            // skuid matches the cell.
                            String skuid = mFavoriteListData.list.get(position).productId;
                            Bundle data = new Bundle();
                            data.putString("skuid", skuid);
                            data.putInt("customtype", 18);
                            openActivity(SecondKillGoods.class, data);
                        }

                    });
                    mGridView
                            .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                                    // On the first selection, the frame is sized to the cell plus
                                    // COORDINATION_40 by COORDINATION_45 and moved straight onto
                                    // it, without animation.
                                    if (firstFlag) {
                                        android.widget.RelativeLayout.LayoutParams laypp = (android.widget.RelativeLayout.LayoutParams) mSelectorImageView
                                                .getLayoutParams();
                                        if (view != null) {
                                            laypp.width = view.getWidth()
                                                    + Constants.COORDINATION_40;
                                            laypp.height = view.getHeight()
                                                    + Constants.COORDINATION_45;
                                            mSelectorImageView.setLayoutParams(laypp);
                                            mSelectorImageView.setX(view.getX());
                                            mSelectorImageView.setY(view.getY());
                                        }
                                    } else {
                                        // The frame is moved to (0, 0), so the animation's from/to
                                        // values act as absolute coordinates. It slides from the
                                        // last cell to this one over 300 ms, and fillAfter keeps
                                        // it drawn at the end point.
                                        mSelectorImageView.setX(0);
                                        mSelectorImageView.setY(0);
                                        if (view != null) {
                                            Animation ani = new TranslateAnimation(previousX, view.getX(), previousY, view.getY());
                                            ani.setDuration(300);
                                            ani.setInterpolator(new AccelerateInterpolator());
                                            ani.setFillAfter(true);
                                            mSelectorImageView.startAnimation(ani);

                                        }
                                    }
                                    firstFlag = false;
                                    // Saved as the start point of the next animation; a null view
                                    // keeps the previous point.
                                    if (view != null) {
                                        previousX = view.getX();
                                        previousY = view.getY();
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }

    }
    /**
     * Parses the whole response into GoodsNameAndUrl. If the response has no "data" array,
     * getJSONArray throws and the method returns null, which the caller treats as "nothing to
     * apply".
     */
    private GoodsNameAndUrl getNameAndImageUrl(String msg){

        try {
            Gson gson=new Gson();
            JSONObject response = null;
            response=new JSONObject(msg);
            if(response.getJSONArray("data")!=null){
                mGoodsNameAndImageUrl=gson.fromJson(response.toString(),GoodsNameAndUrl.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return mGoodsNameAndImageUrl;
    }



    /**
     * Binds each FavoriteData.list entry to a cell and triggers the lazy name/image and price
     * requests. It reads and writes the activity's mFavoriteListData and mTempSkuidArray directly.
     */
    class gridViewAdapter extends BaseAdapter {

        private final JDDisplayImageOptions imgLoadOptionsLoading;
        private final Context context;
        private ArrayList<FavoriteData.list> mList;
        private FavoriteData.list tempList;
        private String tempImgUrl;
        /**
         * Every holder ever created, kept so a finished image download can be applied to each cell
         * still showing that URI, even after its view has been recycled.
         */
        ArrayList<ViewHolder> holderList = new ArrayList<ViewHolder>();
        private final boolean scrollState = false;

        public gridViewAdapter(Context context, ArrayList<FavoriteData.list> temList) {
            this.context = context;
            this.mList = temList;
            imgLoadOptionsLoading = ImgLoaderDisplayOptions.getInstance()
                    .getSearchProductOptionsLoading();
        }

        /**
         * The list is replaced only when the current one is non-empty.
         */
        public void changeData(ArrayList<FavoriteData.list> changeList){
            if (null != mList && mList.size()>0) {
                mList = changeList;
            }
        }
        public int getCount() {
            return mList.size();
        }

        public Object getItem(int position) {
            // The position is wrapped by the list size before the lookup.
            return mList.get(position % mList.size());
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holderView = null;
            if (convertView == null) {
                holderView = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.favorite_list_item, null);
                holderView.productImage = (ImageView) convertView.findViewById(R.id.favorite_product_img);
                holderView.productName = (TextView) convertView.findViewById(R.id.favorite_product_name);
                holderView.productJdprice = (TextView) convertView.findViewById(R.id.favorite_jd_price);
                // This struck-through view shows the market price (see the price branch below);
                // the other view shows jdPrice.
                holderView.productJdprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holderView.productMiaoShaPrice = (TextView) convertView.findViewById(R.id.favorite_miaosha_price);
                // A fresh holder starts with no URI, so a finished download cannot match it until
                // an image is requested for it.
                holderView.uri = "";
                holderList.add(holderView);
                convertView.setTag(holderView);
            } else {

                holderView = (ViewHolder) convertView.getTag();

            }
            // When the parent already has exactly 12 children, binding is skipped and the recycled
            // view is returned unchanged.
            if (parent.getChildCount() != 12) {
                if (mList.size() > position && mList.get(position) != null) {
                    tempList = mList.get(position);
                    if (tempList.productName != null) {
                        holderView.productName.setText(tempList.productName);
                    }
                    if (tempList.productImageUrl != null) {
                        // Inserts the size into the path, e.g. with IMG_WIDTH = W, ".../jfs/a.jpg"
                        // becomes ".../sWxW_jfs/a.jpg".
                        tempImgUrl = tempList.productImageUrl.replaceAll("/jfs/", "/s" + IMG_WIDTH + "x" + IMG_WIDTH + "_jfs/");
                        // The holder's uri is set to the requested URL in the same call, so
                        // onLoadingComplete can find every holder waiting for it.
                        TvImageUtil.displayImage(holderView.uri = tempImgUrl, holderView.productImage, imgLoadOptionsLoading, new JDImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, JDFailReason jdFailReason) {

                            }

                            @Override
                            public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {


                                // The loaded bitmap is set on every holder whose uri equals the
                                // finished one, not only the view passed to the listener.
                                if (holderList != null) {
                                    for (ViewHolder item : holderList) {
                                        if (item.uri != null && item.uri.equals(imageUri)) {
                                            item.productImage.setImageBitmap(loadedImage);

                                        }
                                    }
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                    } else {
                        //Connect the net
                        holderView.productImage.setImageResource(R.drawable.search_product_loading_bg);
                        // Cells at position 100 or later with no image request the next batch of
                        // up to 100 skuIds, starting at that position. For example, with 250
                        // items, position 100 requests items 100–199 and position 200 requests
                        // items 200–249. Until the response fills in the URL, each rebind of such
                        // a cell sends the request again.
                        if (position / 100 >= 1) {
                            int size;
                            if (mFavoriteListData.list.size() - position >= 100) {
                                size = position + 100;
                            } else {
                                size = mFavoriteListData.list.size();
                            }

                            mTempSkuidArray.clear();
                            for (int i = position; i < size; i++) {
                                mTempSkuidArray.add(mFavoriteListData.list.get(i).productId);
                            }
                            requestNameAndImageWithUrl(mTempSkuidArray);
                        }
                    }


                // jdPrice > 0 shows real prices, -1 means the price response had none, and 0 means
                // no price has been fetched yet, so this cell may trigger a price request.
                if (tempList.jdPrice > 0) {
                    holderView.productJdprice.setText(String.valueOf(tempList.markPrice));
                    holderView.productMiaoShaPrice.setText(String.valueOf(tempList.jdPrice));

                } else if (tempList.jdPrice == -1) {//The response is no price
                    holderView.productJdprice.setText(mContext.getApplicationContext().getString(R.string.noprice));
                    holderView.productMiaoShaPrice.setText(mContext.getApplicationContext().getString(R.string.noprice));
                } else if (tempList.jdPrice == 0) { // List interface not return price

                    // With a single item, its price is requested alone, with start index 0.
                    if (mList.size() == 1) {// 1 products on the page
                        List<String> skuIds = new ArrayList();
                        skuIds.add(0, String.valueOf(mList.get(0).productId));
                        requestPriceWithRandomSkuIds(skuIds, 0);
                    } else if ((position >= 8 && position % 8 == 0) || (position == 1)) {
                        // prices are requested in batches of 8 items
                        List<String> skuIds = new ArrayList<String>();
                        // Position 1 requests items 0–7, including item 0, which never starts a
                        // batch itself. Positions 8, 16, … request up to 8 items from that
                        // position, e.g. position 16 with 20 items requests 16–19. Items in
                        // between get their prices only when their batch's start cell is bound.
                        if(position==1){
                            for (int i = 0;i<8&&i<mList.size(); i++){
                                skuIds.add(i, String.valueOf(mList.get(i).productId));
                            }
                            requestPriceWithRandomSkuIds(skuIds, 0);
                        }else {
                            for (int i = 0; i < 8&&position+i<mList.size(); i++) {
                                skuIds.add(i, String.valueOf(mList.get(position+i).productId));
                            }
                            requestPriceWithRandomSkuIds(skuIds, position);
                        }
                    }
                } else {
                    // Any other negative jdPrice leaves both price views blank.
                    holderView.productJdprice.setText("");
                    holderView.productMiaoShaPrice.setText("");
                }

            }

            }
            return convertView;
        }



        class ViewHolder {
            public ImageView productImage;
            public TextView productName;
            public TextView productJdprice;
            public TextView productMiaoShaPrice;
            public String uri;
        }
    }

    private ArrayList<String> mTempSkuidArray;
    /**
     * The row the counter shows, 1-based; mTotalPage is the row count set in onFavorite.
     */
    private int mCurrentPage = 1;
    private int mTotalPage = 0;

    /**
     * Keeps the row counter in step with D-pad moves, using rows of 4 cells. It returns false on
     * normal moves, so the GridView still moves the selection itself.
     */
    View.OnKeyListener mKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (v.getId() == R.id.favorite_gridview
                    && event.getAction() == KeyEvent.ACTION_DOWN) {

                if (mGridView == null) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // The selection is read before the grid moves it, so the new row is the
                    // current row plus one. For example, cell 5 (row 2) moving down gives 5 / 4 +
                    // 2 = 3.
                    mCurrentPage = mGridView.getSelectedItemPosition() / 4 + 2;
                    // At the last row the key is consumed, so the selection does not move.
                    // mCurrentPage stays at mTotalPage + 1 until handleMessage clamps it.
                    if (mCurrentPage == mTotalPage + 1) {
                        return true;
                    }

                    // Removing pending messages before posting means fast key repeats update the
                    // counter only once, 100 ms after the last press.
                    mHandler.removeMessages(HandlerMsgTypeUtil
                            .getMsgValueByType(HandlerMsgType.FAVORITE_HIDE_PAGENUM));
                    mHandler.sendEmptyMessageDelayed(
                            HandlerMsgTypeUtil
                                    .getMsgValueByType(HandlerMsgType.FAVORITE_HIDE_PAGENUM),
                            100);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Moving up gives the previous row, e.g. cell 5 gives 1. On the first row this
                    // is 0, and the key is consumed.
                    mCurrentPage = mGridView.getSelectedItemPosition() / 4;
                    if (mCurrentPage == 0) {
                        return true;
                    }
                    mHandler.removeMessages(HandlerMsgTypeUtil
                            .getMsgValueByType(HandlerMsgType.FAVORITE_HIDE_PAGENUM));
                    mHandler.sendEmptyMessageDelayed(
                            HandlerMsgTypeUtil
                                    .getMsgValueByType(HandlerMsgType.FAVORITE_HIDE_PAGENUM),
                            100);
                }

            }
            return false;
        }
    };

}
