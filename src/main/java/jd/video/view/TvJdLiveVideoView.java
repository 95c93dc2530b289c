/*
 * Wraps the player view so a host screen can drive playback through onPause, onResume, onStop and
 * onDestroy, and receive events through one JdVideoViewListener. The constructor sets the player
 * options and installs listeners that turn prepare, info, error and completion events into
 * listener calls. A self-rescheduling runnable, posted on start or resume and removed on pause or
 * stop, polls position and duration about once a second and reports them as mm:ss strings. Layout
 * captures the first measured height and the screen width, so onConfigurationChanged can switch
 * the view's height between them.
 */
package jd.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.jd.smart.commonlib.utils.PropertiesUtil;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import jd.video.log.VLog;

import tv.jdlive.media.example.widget.media.JdLiveVideoView;
import tv.jdlive.media.example.widget.media.control.VideoPlayerOptions;
import tv.jdlive.media.player.IMediaPlayer;

/**
 * 竖版视频播放View
 * 外层自动切完整屏、
 * 获取进度更新
 */

public class TvJdLiveVideoView extends JdLiveVideoView{

    /**
     * Both values are set together on the first layout that yields a nonzero height and are not
     * updated afterwards; until then both are 0.
     */
    private int mWidthPixels;  // 窗口宽度消息
    private int mInitHeight;   // 竖屏高度
    private int mRation = 1;   //播放模式

    private boolean isCreateController = true; //是否创建自身的控制器
    /**
     * Single receiver for all player events; every callback checks it for null, so it may be left
     * unset or replaced at any time.
     */
    private JdVideoViewListener mExtraListener;


    public TvJdLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        VideoPlayerOptions options = new VideoPlayerOptions();
        // MEDIACODEC is overridden with 0 only when PropertiesUtil.isLetv() is true; other devices
        // keep the VideoPlayerOptions default.
        if(PropertiesUtil.isLetv()){
            options.MEDIACODEC = 0;
        }
        options.ISLIVE = false;
        // The options are applied before the callbacks are installed, and both happen once per
        // construction.
        setOptions(options);
        initVideoCallback();
    }

    public TvJdLiveVideoView(Context context) {
        this(context, null);
    }
    /**
     * 回调
     */
    private void initVideoCallback() {
        setOnPreparedListener((mp) -> {
            VLog.e("raojian", "onPrepared");
            if (mExtraListener != null) {
                // At prepare time the position is reported as stringForTime(0), i.e. "00:00",
                // together with the total duration, so a total is shown before the first progress
                // tick.
                mExtraListener.onProgressUpdate(stringForTime(0), stringForTime(getDuration()));
            }

        });
        setOnInfoListener((mp, what, extra) -> {
            switch (what) {
                // Only rendering start and buffering start/end reach the listener; the other info
                // codes are only logged.
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        VLog.e("raojian", "MEDIA_INFO_VIDEO_RENDERING_START_视频开始渲染");
                        if (mExtraListener != null) {
                            mExtraListener.onFirstStart();
                        }
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    VLog.e("raojian", "MEDIA_INFO_AUDIO_RENDERING_START_音频开始渲染");
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    VLog.e("raojian", "MEDIA_INFO_BUFFERING_START_开始缓冲");
                    if (mExtraListener != null) {
                        mExtraListener.onLoading();
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    VLog.e("raojian", "MEDIA_INFO_BUFFERING_END_结束缓冲");
                    if (mExtraListener != null) {
                        mExtraListener.onLoadingEnd();
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    VLog.e("raojian", "MEDIA_INFO_NOT_SEEKABLE");
                    break;
            }
            // Returns false for every info code, including the ones passed to the listener.
            return false;
        });
        setOnErrorListener((mp, what, extra) -> {
                VLog.e("raojian", "onError");
                // Returns true for every error after passing it to the listener's onError.
                if (mExtraListener != null) {
                    mExtraListener.onError("what=" + what + ", extra=" + extra, what);
                }
                return true;
        });
        setOnCompletionListener((mp) -> {
            if (mExtraListener != null) {
                mExtraListener.onCompletion();
            }

            VLog.e("raojian", "onCompletion_getCurrentPosition: " + getCurrentPosition() + "_duration:" + getDuration());
        });
    }

    public void setRation(int mRation) {
        this.mRation = mRation;
    }

    public void setCreateControllerEnable(boolean isCreateController) {
        this.isCreateController = isCreateController;
    }

    public void setOnLiveVideoViewListener(JdVideoViewListener l) {
        mExtraListener = l;
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The zero check stops later layouts, including the one caused by onConfigurationChanged,
        // from overwriting the first height; if the first layout gives height 0, the capture is
        // retried on the next layout.
        if (mInitHeight == 0) {
            mInitHeight = getHeight();
            mWidthPixels = getResources().getDisplayMetrics().widthPixels;
        }
    }

    /**
     * 外层传递
     * @param full 是否按照全屏适配
     */
    public void onConfigurationChanged(boolean full) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (full) {
            // Full mode uses the captured screen width as the height, e.g. a 1920-pixel-wide
            // display gives a view 1920 pixels tall; before any layout, both captured values are
            // 0.
            layoutParams.height = mWidthPixels;
        } else {
            layoutParams.height = mInitHeight;
        }
        setLayoutParams(layoutParams);
    }

    public void onPause(){
        pause();
        // The runnable stops rescheduling itself once isPlaying() is false, but removing it here
        // also drops a tick that is already queued.
        removeCallbacks(mShowProgress);
    }
    public void onResume() {
        resume();
        // Restarts polling; the runnable reports once and keeps rescheduling only while
        // isPlaying() returns true.
        post(mShowProgress);
    }
    public void onStop() {
        stopPlayback();
        removeCallbacks(mShowProgress);
    }
    @Override
    public void start() {
        super.start();
        post(mShowProgress);
    }
    public void onDestroy(){
        release(true);
    }

    /**
     * 获取当前进度
     * @return 当前进度毫秒数
     */
    private int setProgress(){
        // Reads the position and duration and pushes both, formatted, to the listener; the raw
        // position is returned so the runnable can align its next tick.
        int curslocation = getCurrentPosition();
        int duration = getDuration();
        if(mExtraListener != null){
            mExtraListener.onProgressUpdate(stringForTime(curslocation), stringForTime(duration));
        }

        return curslocation;
    }
    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            int pos = setProgress();
            if (isPlaying()) {
                // Waits until the next whole second of media time: at pos 2350 ms the delay is
                // 1000 - 350 = 650 ms, so ticks land near 3000, 4000 and so on.
                postDelayed(mShowProgress, 1000 - (pos % 1000));
            }
        }
    };

    private String stringForTime(long timeMs) {
        // 时长按UTC计算，避免时区偏移影响分秒
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(timeMs);
        // Only minutes and seconds are printed, and Calendar.MINUTE wraps at 60, so 65000 ms gives
        // "01:05" while 3725000 ms (1 h 2 min 5 s) gives "02:05".
        return String.format(Locale.getDefault(), "%02d:%02d",
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));
    }
    /**
     * Callbacks come from the player listeners and from the progress runnable posted on this view.
     */
    public interface JdVideoViewListener {
        void onError(String msg, int what);
        void onProgressUpdate(String nowTime, String totalTime);
        void onFirstStart();//视频初次开始渲染
        void onLoading();//开始缓冲
        void onLoadingEnd();//停止等待更多数据也恢复播放
        void onCompletion();//播放结束
    }
}
