/*
 * Runs a home floor with a main banner, up to four selectable tabs and two recommendation images.
 * showData parses the floor's JSON string into a BannerBean and posts it to the view model. The
 * observer from initView then calls updateView, which tags the tab and image views with their
 * BannerItemBeans, selects the first tab and shows its banner. Focusing a tab swaps the banner to
 * a video or a still image. Clicks read the tagged beans to open a product or promotion page, and
 * the lifecycle callbacks stop, restart and release the player.
 */
package jd.video.home.floors;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jd.smart.commonlib.utils.JDMaInterfaceUtil;
import com.weltetia.sdk.aac.navigator.BaseNavigator;
import com.weltetia.sdk.platform.floor.entity.BaseFloorData;

import java.util.List;

import jd.tv.shopping.R;
import jd.video.basecomponent.TvImageUtil;
import jd.video.basecomponent.TvImageView;
import jd.video.home.FloorTemplate;
import jd.video.home.HomeActivity;
import jd.video.home.model.BannerBean;
import jd.video.home.model.BannerItemBean;
import jd.video.home.view.VideoAdTabView;
import jd.video.home.viewmodel.VideoFloorModel;
import jd.video.jump.OutJumpUtil;
import jd.video.liveplay.PlayerProgressBar;
import jd.video.log.VLog;
import jd.video.util.BasicVideoPlay;
import jd.video.view.FocusProcessLayout;

import tv.jdlive.media.example.widget.media.JdLiveVideoView;
import tv.jdlive.media.player.IMediaPlayer;

public class VideoFloor extends BaseAacFloor<VideoFloorModel, BaseNavigator> {

    /**
     * Number of tab views bound in initView; it also caps how many list entries updateView uses.
     */
    private static final int TAB_COUNT = 4;

    private TvImageView topImage;
    private JdLiveVideoView mVideoView;
    private VideoAdTabView[] adTabViews;
    private FocusProcessLayout adImgLayout1, adImgLayout2;
    private TvImageView tvAdImg1, tvAdImg2;
    private FocusProcessLayout mBannerImgLayout;

    /**
     * Tab currently marked selected; its tag decides what a click on the main banner opens.
     */
    private VideoAdTabView selectTabView;
    /**
     * Index of the last focused tab, used to send focus back to that tab from the banner and from
     * the recommendation images.
     */
    private int selectPosition = 0;

    /**
     * Picks a URL from an item's third-party video list in setMainBanner.
     */
    private final BasicVideoPlay mVideoPlayDecider = new BasicVideoPlay();

    /**
     * Player position saved on pause and sought to on the next start; it is reset to zero whenever
     * a new video item is shown.
     */
    private long mSeekTime = 0;
    /**
     * URL of the current banner video; an empty value means there is no video to play.
     */
    private String mVideoSource = "";
    private PlayerProgressBar mBufferingProgressBar;
    private RelativeLayout videoContent;
    private int mLastProgress = 0;

    public VideoFloor(Context context, BaseFloorData t, String managerKey, ViewGroup viewGroup) {
        super(context, t, managerKey, viewGroup);
    }

    @Override
    public void showData(FloorTemplate liveFloorTemplate) {
        Gson gson = new Gson();
        // Only a non-empty string payload is parsed; anything else hides the whole floor.
        if (liveFloorTemplate.mData instanceof String && !TextUtils.isEmpty((String) liveFloorTemplate.mData)) {
            String jsonStr = ((String) liveFloorTemplate.mData);
            BannerBean bannerBean = gson.fromJson(jsonStr, BannerBean.class);
            // postValue hands the bean to the main thread later, so the views are updated in the
            // observer rather than here.
            getViewModel().getLiveData().postValue(bannerBean);
        } else {
            hideFloor();
        }

    }

    @Override
    protected void onDestroyView() {
    }

    @Override
    protected void onCreatedView() {
        mLayoutId = R.layout.video_floor_layout;
    }

    @Override
    protected void initView() {
        topImage = findViewById(R.id.top_img);
        mVideoView = findViewById(R.id.video_view);
        adTabViews = new VideoAdTabView[TAB_COUNT];
        adTabViews[0] = findViewById(R.id.vat1);
        adTabViews[1] = findViewById(R.id.vat2);
        adTabViews[2] = findViewById(R.id.vat3);
        adTabViews[3] = findViewById(R.id.vat4);
        adImgLayout1 = findViewById(R.id.ad_img1_layout);
        adImgLayout2 = findViewById(R.id.ad_img2_layout);
        tvAdImg1 = findViewById(R.id.ad_img1);
        tvAdImg2 = findViewById(R.id.ad_img2);
        mBannerImgLayout = findViewById(R.id.banner_img_layout);
        mBannerImgLayout.requestFocus();
        mBufferingProgressBar = findViewById(R.id.progressBar);
        videoContent = findViewById(R.id.rl_video_content);
        initEvent();
        // Banner data is observed only when the context is HomeActivity, tied to its lifecycle; in
        // any other context updateView never runs and the floor stays empty.
        if (mContext instanceof HomeActivity) {
            getViewModel().getLiveData().observe((HomeActivity) mContext, new Observer<BannerBean>() {
                @Override
                public void onChanged(BannerBean bannerBean) {
                    updateView(bannerBean);
                }
            });
        }
    }

    private void setMVVListener() {
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // Once the player is prepared the buffering bar is hidden. After that it tracks
                // the buffering percent and hides again when the percent reaches 100.
                mBufferingProgressBar.setVisibility(View.GONE);
                iMediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                        mBufferingProgressBar.setProgress(percent);
                        if (100 == percent) {
                            mBufferingProgressBar.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
            }
        });
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Errors are only logged, together with the failing source URL.
                VLog.e("videoFloor", "what=" + what + "The video source is error:" + mVideoSource);
                return true;
            }
        });
    }

    private void initEvent() {

        // D-pad right from the banner, on key down only, jumps to the selected tab rather than to
        // the next view in the layout; other keys get default handling.
        mBannerImgLayout.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT&&event.getAction()==KeyEvent.ACTION_DOWN) {
                    adTabViews[selectPosition].requestFocus();
                    return true;
                }
                return false;
            }
        });

        adImgLayout1.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Left from either recommendation image also returns to the selected tab, so
                // horizontal moves land on the tab whose banner is showing.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT&&event.getAction()==KeyEvent.ACTION_DOWN) {
                    adTabViews[selectPosition].requestFocus();
                    return true;
                }
                return false;
            }
        });
        adImgLayout2.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT&&event.getAction()==KeyEvent.ACTION_DOWN) {
                    adTabViews[selectPosition].requestFocus();
                    return true;
                }
                return false;
            }
        });

        for (int i = 0; i < adTabViews.length; i++) {
            final int finalI = i;
            // finalI captures the loop index for the listener. Gaining focus makes that tab the
            // selected one and shows its tagged item in the banner. A tab with no tag passes null,
            // which setMainBanner ignores, but the tab is still selected.
            adTabViews[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && v instanceof VideoAdTabView) {
                        selectPosition = finalI;
                        BannerItemBean itemBean = (BannerItemBean) v.getTag();
                        setMainBanner(itemBean);
                        setSelectTabView((VideoAdTabView) v);
                    }
                }
            });
        }

        adImgLayout1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Object obj = view.getTag();
                if (obj instanceof BannerItemBean) {
                    BannerItemBean itemBean = (BannerItemBean) view.getTag();
                    JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_FirstPage_1579505125430|11",JDMaInterfaceUtil.getInstance().getBaseJSMAHashMap());
                    // The activity id takes precedence: a non-null id other than "0" opens the
                    // promotion. Otherwise a non-null sku other than "0" opens the product. With
                    // neither, nothing opens, although the click has already been logged.
                    if (itemBean.getActivityId() != null && !"0".equals(itemBean.getActivityId())) {
                        // Activity
                        OutJumpUtil.linkJumpPromotion(mContext, itemBean.getActivityId());
                    } else if (itemBean.getSku() != null && !"0".equals(itemBean.getSku())) {
                        // Product
                        OutJumpUtil.linkJumpProductDetail(mContext, itemBean.getSku());
                    }
                }
            }
        });
        adImgLayout2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Object obj = view.getTag();
                if (obj instanceof BannerItemBean) {
                    BannerItemBean itemBean = (BannerItemBean) view.getTag();
                    JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_FirstPage_1579505125430|12",JDMaInterfaceUtil.getInstance().getBaseJSMAHashMap());
                    if (itemBean.getActivityId() != null && !"0".equals(itemBean.getActivityId())) {
                        // Activity
                        OutJumpUtil.linkJumpPromotion(mContext, itemBean.getActivityId());
                    } else if (itemBean.getSku() != null && !"0".equals(itemBean.getSku())) {
                        // Product
                        OutJumpUtil.linkJumpProductDetail(mContext, itemBean.getSku());
                    }
                }
            }
        });
        mBannerImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A banner click follows the selected tab's item. Its event id suffix is position
                // plus 7, so tabs 0 to 3 log 7 to 10. Types 0 and 2 open the product by sku, every
                // other type opens the promotion by activity id, and an empty value opens nothing.
                if (selectTabView != null && selectTabView.getTag() instanceof BannerItemBean) {
                    BannerItemBean itemBean = (BannerItemBean) selectTabView.getTag();
                    JDMaInterfaceUtil.getInstance().sendClickData("tv_jdAPP_FirstPage_1579505125430|" + (itemBean.position+7),JDMaInterfaceUtil.getInstance().getBaseJSMAHashMap());
                    if ((itemBean.getType() == 0 || itemBean.getType() == 2)) {
                        // Product
                        if (!TextUtils.isEmpty(itemBean.getSku())) {
                            OutJumpUtil.linkJumpProductDetail(mContext, itemBean.getSku());
                        }
                    } else {
                        // Activity
                        if (!(TextUtils.isEmpty(itemBean.getActivityId()))) {
                            OutJumpUtil.linkJumpPromotion(mContext, itemBean.getActivityId());
                        }
                    }
                }
            }
        });
        // Player callbacks are attached once, during initView.
        setMVVListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved only while the video is playing and its duration is known. For
        // example, at 30000 of 120000 the stored progress is 30000*100/120000 = 25. A floor that
        // was not playing keeps its earlier seek time.
        if (mVideoView.isPlaying()) {
            if (mVideoView.getDuration() != 0) {
                mSeekTime = mVideoView.getCurrentPosition();
                mLastProgress = (mVideoView.getCurrentPosition() * 100) / mVideoView.getDuration();
            }
            // The player is stopped and released while the floor is paused; onResume sets the path
            // again through startPlayVideo.
            mVideoView.stopPlayback();
            mVideoView.release(true);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // When scrolling settles, and on every scroll step below, the video view is laid out and
        // drawn again so it follows the floor's new position.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (mVideoView != null) {
                mVideoView.requestLayout();
                mVideoView.invalidate();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        Log.i("VideoFloor", "onScrolled: dx=" + dx + ";dy=" + dy);
        if (mVideoView != null) {
            mVideoView.requestLayout();
            mVideoView.invalidate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.requestLayout();
            mVideoView.invalidate();
        }
        // startPlayVideo checks that the video container is visible, so a floor that is showing an
        // image stays on the image.
        if (mVideoSource != null) {
            startPlayVideo();
        }
    }

    private void setMainBanner(BannerItemBean itemBean) {
        if (itemBean == null) {
            return;
        }
        // Type 0 is a video item. The third-party URL is tried first, then the default URL, and
        // the still image is shown only if both are empty. Every other type shows the image.
        if (itemBean.getType() == 0) {
            // video
            mSeekTime = 0;
            mVideoSource = mVideoPlayDecider.getVideoUrlWithThirdVideos(itemBean.getThirdVideos());
            if (TextUtils.isEmpty(mVideoSource)) {
                mVideoSource = itemBean.getVideoDefalut();
            }
            if (TextUtils.isEmpty(mVideoSource)) {
                setTopImage(itemBean.getImageUrl());
            } else {
                topImage.setVisibility(GONE);
                videoContent.setVisibility(VISIBLE);
                startPlayVideo();
            }
        } else {
            // activity or product
            setTopImage(itemBean.getImageUrl());
        }
    }

    private void setTopImage(String imgUrl) {
        // Any running video is stopped and released before the image replaces the video container.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
        }
        videoContent.setVisibility(GONE);
        topImage.setVisibility(VISIBLE);
        TvImageUtil.displayImage(imgUrl, topImage);
    }

    private void startPlayVideo() {
        // Plays only while the video container is visible. The path is set again on each call, and
        // a positive saved time is cast to int and sought to before starting, so playback
        // continues from where onPause stopped.
        if (videoContent.getVisibility() == VISIBLE && mVideoSource != null) {
            mVideoView.stopPlayback();
            mVideoView.setVideoPath(mVideoSource);
            if (mSeekTime > 0) {
                mVideoView.seekTo((int) mSeekTime);
            }
            mVideoView.setAlpha(1.0f);
            mVideoView.setVisibility(VISIBLE);
            mVideoView.start();
       }
    }

    /**
     * update title, subTitle and imageUrl
     *
     * @param list
     */
    private void updateView(BannerBean list) {
        if (list == null) {
            return;
        }
        List<BannerItemBean> tabList = list.getList();
        if (tabList != null && !tabList.isEmpty()) {
            // Only the first TAB_COUNT entries are used. With 6 items all four tabs are filled;
            // with 2 items only tabs 0 and 1 are filled and the others keep any earlier tags. Each
            // item's position is set to its index, which the banner click uses for its event id.
            int count = Math.min(TAB_COUNT, tabList.size());
            for (int i = 0; i < count; i++) {
                BannerItemBean itemBean = tabList.get(i);
                if (itemBean != null) {
                    itemBean.position = i;
                    adTabViews[i].setTag(itemBean);
                    adTabViews[i].setTvTitle(itemBean.getTitle());
                    adTabViews[i].setTvSubTitle(itemBean.getSubTitle());
                }
            }
            // The first tab is selected and shown even if its item is null; in that case
            // setMainBanner returns early.
            setSelectTabView(adTabViews[0]);
            setMainBanner(tabList.get(0));
        }
        List<BannerItemBean> recommend = list.getRecommend();
        // The first two recommend entries fill the two images. Extra entries are ignored, and a
        // null entry leaves its image unchanged.
        if (recommend != null) {
            if (recommend.size() > 0) {
                BannerItemBean adItemBean1 = recommend.get(0);
                if (adItemBean1 != null) {
                    adImgLayout1.setTag(adItemBean1);
                    TvImageUtil.displayImage(adItemBean1.getImageUrl(), tvAdImg1);
                }
            }
            if (recommend.size() > 1) {
                BannerItemBean adItemBean2 = recommend.get(1);
                if (adItemBean2 != null) {
                    adImgLayout2.setTag(adItemBean2);
                    TvImageUtil.displayImage(adItemBean2.getImageUrl(), tvAdImg2);
                }
            }
        }
    }

    private void setSelectTabView(VideoAdTabView tabView) {
        // Only one tab keeps the selected state: the previous tab is cleared before the new one is
        // set, and tabView must be non-null.
        if (selectTabView != null) {
            selectTabView.setSelected(false);
        }
        selectTabView = tabView;
        selectTabView.setSelected(true);
    }

    @Override
    protected BaseNavigator createNavigator() {
        // No navigator is created; this floor's clicks open pages through OutJumpUtil with the
        // context.
        return null;
    }

    @Override
    public Class getViewModelClass() {
        return VideoFloorModel.class;
    }

}
