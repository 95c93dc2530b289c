/*
 * Shows a timed sale panel with a session name, an hour/minute/second countdown, three product
 * slots and a reflection of the content area. onMiaoShaEntry parses a JSON response, shows the
 * first tab's name and starts a countdown from that tab's remaining time. A non-zero code instead
 * asks the handler to refresh. Each countdown tick updates the digits, and every eighth tick
 * advances the product carousel by three. Each finished image load fills its slot's texts and
 * rebuilds the reflection. When the countdown ends, it zeroes the digits and posts the same
 * refresh message. stopMiaoShaModule cancels the countdown.
 */
package jd.video.liveplay.small;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.devkit.imageloader.JDDisplayImageOptions;
import com.jd.lib.devkit.imageloader.JDImageLoadingListener;
import com.jd.lib.devkit.imageloader.assist.JDFailReason;

import java.util.List;
import java.util.regex.PatternSyntaxException;

import jd.tv.shopping.R;
import jd.video.basecomponent.TvImageUtil;
import jd.video.log.VLog;
import jd.video.miaosha.countdown.JDMiaoShaUtil;
import jd.video.miaosha.countdown.MyCountdownTimer;
import jd.video.miaosha.data.MiaoShaList;
import jd.video.ui.HandlerMsgType;
import jd.video.util.Constants;
import jd.video.util.HandlerMsgTypeUtil;
import jd.video.util.ImgLoaderDisplayOptions;
import jd.video.util.MirrorImgView;

import org.json.JSONObject;

public class MiaoShaModule extends RelativeLayout {
    private final Context mContext;
    private final Handler mHandler;
    private final MiaoShaList mMiaoShaList;
    private final RelativeLayout mContentRes;//秒杀内容区域的布局，用于生成倒影
    private final TextView mSessionText;//session： 场次
    private final TextView mCountdownTextH, mCountdownTextM, mCountdownTextS;//倒计时
    private final ImageView[] mProductImgs;//商品图片
    private final TextView[] mProductJdPrices, mProductMarketPrices, mProductTags;//three textview:京东价，市场价，标志
    private final ImageView mReflectImg;//倒影图片
    private final JDDisplayImageOptions options;//图片加载配置
    private final int mirrorHeight = Constants.COORDINATION_150;//倒影图片的高度

    /**
     * Replaced by initCountDown and set to null by stopMiaoShaModule.
     */
    private JDMiaoShaUtil jdMiaoShaUtil;
    private List<MiaoShaList.MiaoShaTabs.MiaoShaTab> miaoShaTabs;//tab页签的数据
    private List<MiaoShaList.MiaoShaProducts.MiaoShaProduct> miaoShaProductList;//商品id+图片+jd价+市场价+标签
    /**
     * Counts changed callbacks within one carousel cycle, running from 0 to 7.
     */
    private int secondNum = 0;
    private final int SECONDS_EVERY_CYCLE = 8;//秒杀模块滚动的周期
    private int productIndex = 0;//秒杀商品滚动的下标

    public MiaoShaModule(Context context, Handler mHandler) {
        super(context);
        // Inflates into this view, so the findViewById calls below resolve against the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.miaosha_cycle_module, this);
        mContext = context;
        this.mHandler = mHandler;
        options = ImgLoaderDisplayOptions.getInstance().getImgRGB565WithFadingOptions();
        mMiaoShaList = new MiaoShaList();
        mContentRes = (RelativeLayout) findViewById(R.id.content_res);
        mSessionText = (TextView) findViewById(R.id.session_text);
        mCountdownTextH = (TextView) findViewById(R.id.countdown_text_h);
        mCountdownTextM = (TextView) findViewById(R.id.countdown_text_m);
        mCountdownTextS = (TextView) findViewById(R.id.countdown_text_s);
        // Index i of each slot array refers to the same on-screen slot, the product_*_i views.
        mProductImgs = new ImageView[3];
        mProductTags = new TextView[3];
        mProductJdPrices = new TextView[3];
        mProductMarketPrices = new TextView[3];
        mProductImgs[0] = (ImageView) findViewById(R.id.product_img_0);
        mProductTags[0] = (TextView) findViewById(R.id.product_tag_0);
        mProductJdPrices[0] = (TextView) findViewById(R.id.product_jd_price_0);
        mProductMarketPrices[0] = (TextView) findViewById(R.id.product_market_price_0);
        mProductImgs[1] = (ImageView) findViewById(R.id.product_img_1);
        mProductTags[1] = (TextView) findViewById(R.id.product_tag_1);
        mProductJdPrices[1] = (TextView) findViewById(R.id.product_jd_price_1);
        mProductMarketPrices[1] = (TextView) findViewById(R.id.product_market_price_1);
        mProductImgs[2] = (ImageView) findViewById(R.id.product_img_2);
        mProductTags[2] = (TextView) findViewById(R.id.product_tag_2);
        mProductJdPrices[2] = (TextView) findViewById(R.id.product_jd_price_2);
        mProductMarketPrices[2] = (TextView) findViewById(R.id.product_market_price_2);
        mReflectImg = (ImageView) findViewById(R.id.reflect_img);
    }

    /**
     * 停止秒杀模块的倒计时
     */
    public void stopMiaoShaModule() {
        if (null != jdMiaoShaUtil) {
            jdMiaoShaUtil.countdownCancel();
            // Setting the field to null makes repeated calls a no-op.
            jdMiaoShaUtil = null;
        }
    }

    /**
     * 拿到秒杀场次和商品的数据，开始展示界面
     */
    public void onMiaoShaEntry(JSONObject response) {
        // optInt yields 0 when "code" is absent, so such a response is handled as a success.
        int code = response.optInt("code");
        if (code != 0) {
            VLog.e("MiaoShaModule", "onMiaoShaDataResponse error --->>code:" + code);
            if (mHandler != null) {
                VLog.e("MiaoShaModule", "onMiaoShaDataResponse error mHandler != null");
                // The same refresh message is sent when the countdown finishes.
                mHandler.obtainMessage(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.REFRESH_TAB_PRODUCT)).sendToTarget();
            }
        } else {
            if (code == 0) {
                VLog.i("MiaoShaModule", "~~~~~~~finish parse,begin to refresh UI~~~~~~~~~~~");
                mMiaoShaList.toMiaoShaList(response, false);
                miaoShaTabs = mMiaoShaList.getMiaoShaTabs();
                miaoShaProductList = mMiaoShaList.getMiaoShaProducts();
                // Only tab 0 is used for the session name and the countdown; productIndex and
                // secondNum keep their values across calls.
                mSessionText.setText(mMiaoShaList.getTabName(0));//session
                initCountDown(mMiaoShaList.getTabTimeRemain(0));//countdown
            }
        }
    }

    /**
     * 秒杀模块真正轮播的界面刷新
     */
    private void refreshMiaoShaProduct() {
        // Reads productIndex up to productIndex + 2, stopping at the end of the list.
        if (miaoShaProductList != null && miaoShaProductList.size() > 0) {
            //三个商品的图片
            for (int i = 0; i < 3 && productIndex + i < miaoShaProductList.size(); i++) {
                // Slot i shows product productIndex + i; the imgIndex and productPos copies are
                // final so the load callback fills the same slot it requested.
                String imgurl = getCustomGoodUrl(miaoShaProductList.get(productIndex + i).imageurl);
                final int imgIndex = i;
                final int productPos = productIndex + i;
                TvImageUtil.displayImage(imgurl, mProductImgs[i], options, new JDImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, JDFailReason jdFailReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                        mProductImgs[imgIndex].setImageBitmap(loadedImage);
                        //标签
                        String tagText = miaoShaProductList.get(productPos).tagText;
                        if (tagText != null && !tagText.equals("")) {
                            mProductTags[imgIndex].setText(tagText);
                        } else {
                            mProductTags[imgIndex].setText("折扣");
                        }
                        //京东价
                        mProductJdPrices[imgIndex].setText(miaoShaProductList.get(productPos).miaoShaPrice);
                        //市场价
                        mProductMarketPrices[imgIndex].setText(miaoShaProductList.get(productPos).jdPrice);
                        //倒影效果
                        mReflectImg.setImageBitmap(null);
                        // The reflection is rebuilt after every completed load, so it mirrors the
                        // content area as of the most recently finished slot.
                        mReflectImg.setImageBitmap(MirrorImgView.getOnlyReflectedImage(loadBitmapFromView(), mirrorHeight));

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
            //步进值为3
            productIndex += 3;
            // Wraps once the index passes the end of the list, so every group is shown.
            if (productIndex >= miaoShaProductList.size()) {
                productIndex = 0;
            }
        }
    }

    /**
     * 从秒杀模块的布局中生成bitmap图
     */
    public Bitmap loadBitmapFromView() {
        // Renders the content area into a fixed COORDINATION_785 by COORDINATION_220 RGB_565
        // bitmap, or returns null without that view.
        if (mContentRes != null) {
            int w = Constants.COORDINATION_785, h = Constants.COORDINATION_220;
            Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Canvas c = new Canvas(bm);
            mContentRes.draw(c);
            return bm;
        } else {
            return null;
        }
    }

    /**
     * 自定义获得商品的图片
     */
    private String getCustomGoodUrl(String url) {
        String imgurl = "";
        try {
            // A URL containing /s167x167_jfs/ gets /s150x150_jfs/ in its place, and other URLs
            // pass through unchanged. A null URL is logged and yields an empty string.
            imgurl = url.replaceAll("/s167x167_jfs/", "/s150x150_jfs/");
        } catch (PatternSyntaxException e) {
            VLog.e("MiaoShaModule", e.toString());
        } catch (NullPointerException e) {
            VLog.e("MiaoShaModule", e.toString());
        }
        return imgurl;
    }

    /**
     * 初始化JDMiaoShaUtil工具类
     *
     * @param tabTimeRemain 时间差y
     */
    private void initCountDown(long tabTimeRemain) {
        // Cancelling the previous driver keeps two countdowns from updating the same views.
        if (null != jdMiaoShaUtil) {
            jdMiaoShaUtil.countdownCancel();
        }
        jdMiaoShaUtil = new JDMiaoShaUtil();

        long timeRemain;//countdown秒倒计时需要传入的是剩余的时间，millisecond为单位
        long nowTime = System.currentTimeMillis();//当前时间
        long tabGetTime = mMiaoShaList.getMiaoShaTabGetTime();//得到tab页签的时间x
        long timeDiff = nowTime - tabGetTime;//得到x-y的时间差，为正值
        // tabTimeRemain is in seconds and is reduced by the time since the tabs were fetched. For
        // example, 120 s fetched 5000 ms ago gives 115000 ms. A negative value counts by its
        // magnitude, so -120 gives the same result.
        if (tabTimeRemain >= 0) {
            timeRemain = tabTimeRemain * 1000 - timeDiff;
        } else {
            timeRemain = (-tabTimeRemain) * 1000 - timeDiff;
        }

        JDMiaoShaUtil.CountDownListener listener = new JDMiaoShaUtil.CountDownListener() {
            @Override
            public boolean finish(MyCountdownTimer timer, long endRemainTime, final int what) {
                //倒计时结束，显示00:00:00，以及重新请求tab页签的数据需要在此处
                mCountdownTextH.setText("00");
                mCountdownTextM.setText("00");
                mCountdownTextS.setText("00");

                mHandler.obtainMessage(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.REFRESH_TAB_PRODUCT)).sendToTarget();
                return false;
            }

            @Override
            public void changed(MyCountdownTimer timer, long millisUntilFinished, long[] hms, int what) {
                // A null hms skips both the carousel step and the digit update.
                if (hms == null) {
                    return;
                }
                // Trace from 0: the first tick refreshes and moves to 1, the next six ticks climb
                // to 7, and the eighth resets to 0. The ninth tick then refreshes again, so
                // products change every eight ticks.
                if (secondNum % SECONDS_EVERY_CYCLE == 0) {//EVERY_CYCLE
                    secondNum++;
                    refreshMiaoShaProduct();
                } else if (secondNum == SECONDS_EVERY_CYCLE - 1) {
                    secondNum = 0;
                } else {
                    secondNum++;
                }
                //更新每秒界面上的时间变化
                try {
                    String _hh = "" + hms[0];
                    String _mm = "" + hms[1];
                    String _ss = "" + hms[2];
                    // Single-digit values are zero-padded, so 5 shows as "05" and 12 stays "12".
                    mCountdownTextH.setText(_hh.length() <= 1 ? "0" + _hh : _hh);
                    mCountdownTextM.setText(_mm.length() <= 1 ? "0" + _mm : _mm);
                    mCountdownTextS.setText(_ss.length() <= 1 ? "0" + _ss : _ss);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        jdMiaoShaUtil.setCountdown(0, timeRemain, listener);
    }
}
