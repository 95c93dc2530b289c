// Stand-in for the live/VOD player engine's video view (outside SDK with native decoders, not in
// any registry). It plays from a clock instead of decoding: opening a path reports buffering start
// and then "prepared"; playing advances the position with the uptime clock (plus any seek), reports
// buffering end and first render, and reports completion when the position reaches the duration.
// The duration is 60 s unless the path carries a "duration=<ms>" parameter. A path that is empty,
// starts with "error:", or names a local file that does not exist gives onError(1, 0).
package tv.jdlive.media.example.widget.media;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;

import tv.jdlive.media.example.widget.media.control.VideoPlayerOptions;
import tv.jdlive.media.player.IMediaPlayer;

public class JdLiveVideoView extends FrameLayout {
    private static final int DEFAULT_DURATION_MS = 60000;
    private static final int PREPARE_DELAY_MS = 100;
    private static final int TICK_MS = 100;

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Player mPlayer = new Player();

    private String mPath;
    private int mState = STATE_IDLE;
    private boolean mTargetPlaying;
    private int mDuration;
    private int mSeekWhenPrepared;
    /** Position when the clock was last (re)based, and the uptime at that moment. */
    private int mBasePosition;
    private long mBaseUptime;
    private boolean mRenderReported;

    private VideoPlayerOptions mOptions;
    private IMediaController mMediaController;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;

    public JdLiveVideoView(Context context) {
        super(context);
    }

    public JdLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOptions(VideoPlayerOptions options) {
        mOptions = options;
    }

    public void setMediaController(IMediaController controller) {
        mMediaController = controller;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) { mOnPreparedListener = l; }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) { mOnCompletionListener = l; }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) { mOnErrorListener = l; }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) { mOnInfoListener = l; }

    public void setVideoPath(String path) {
        mPath = path;
        mSeekWhenPrepared = 0;
        openVideo();
    }

    private void openVideo() {
        release(false);
        if (mPath == null) {
            return;
        }
        mState = STATE_PREPARING;
        mRenderReported = false;
        info(IMediaPlayer.MEDIA_INFO_BUFFERING_START);
        mHandler.postDelayed(mPrepare, PREPARE_DELAY_MS);
    }

    private final Runnable mPrepare = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_PREPARING) {
                return;
            }
            if (!playable(mPath)) {
                mState = STATE_ERROR;
                mTargetPlaying = false;
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(mPlayer, 1, 0);
                }
                return;
            }
            mDuration = durationOf(mPath);
            mState = STATE_PREPARED;
            mBasePosition = Math.min(mSeekWhenPrepared, mDuration);
            mSeekWhenPrepared = 0;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mPlayer);
            }
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(mPlayer, 50);
                mOnBufferingUpdateListener.onBufferingUpdate(mPlayer, 100);
            }
            info(IMediaPlayer.MEDIA_INFO_BUFFERING_END);
            if (mTargetPlaying && mState == STATE_PREPARED) {
                start();
            }
        }
    };

    private static boolean playable(String path) {
        if (path.length() == 0 || path.startsWith("error:")) {
            return false;
        }
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            String file = scheme == null ? path : uri.getPath();
            return file != null && new File(file).isFile();
        }
        return true;
    }

    private static int durationOf(String path) {
        int at = path.indexOf("duration=");
        if (at >= 0) {
            int end = at + "duration=".length();
            int stop = end;
            while (stop < path.length() && Character.isDigit(path.charAt(stop))) {
                stop++;
            }
            if (stop > end) {
                return Integer.parseInt(path.substring(end, stop));
            }
        }
        return DEFAULT_DURATION_MS;
    }

    private void info(int what) {
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(mPlayer, what, 0);
        }
    }

    private boolean inPlaybackState() {
        return mState == STATE_PREPARED || mState == STATE_PLAYING || mState == STATE_PAUSED
                || mState == STATE_COMPLETED;
    }

    public void start() {
        if (inPlaybackState() && mState != STATE_PLAYING) {
            if (mState == STATE_COMPLETED) {
                mBasePosition = 0;
            }
            mBaseUptime = SystemClock.uptimeMillis();
            mState = STATE_PLAYING;
            if (!mRenderReported) {
                mRenderReported = true;
                info(IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START);
            }
            scheduleTick();
        }
        mTargetPlaying = true;
    }

    public void pause() {
        if (mState == STATE_PLAYING) {
            mBasePosition = getCurrentPosition();
            mState = STATE_PAUSED;
            mHandler.removeCallbacks(mTick);
        }
        mTargetPlaying = false;
    }

    public void resume() {
        if (mState == STATE_PAUSED) {
            start();
        }
    }

    public void seekTo(int msec) {
        if (inPlaybackState()) {
            mBasePosition = Math.max(0, Math.min(msec, mDuration));
            mBaseUptime = SystemClock.uptimeMillis();
            if (mState == STATE_COMPLETED) {
                mState = STATE_PAUSED;
            }
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING && getCurrentPosition() < mDuration;
    }

    public int getDuration() {
        return inPlaybackState() ? mDuration : 0;
    }

    public int getCurrentPosition() {
        if (!inPlaybackState()) {
            return 0;
        }
        if (mState != STATE_PLAYING) {
            return mBasePosition;
        }
        long pos = mBasePosition + (SystemClock.uptimeMillis() - mBaseUptime);
        return (int) Math.min(pos, mDuration);
    }

    private void scheduleTick() {
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, TICK_MS);
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_PLAYING) {
                return;
            }
            if (getCurrentPosition() >= mDuration) {
                mBasePosition = mDuration;
                mState = STATE_COMPLETED;
                mTargetPlaying = false;
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mPlayer);
                }
                return;
            }
            scheduleTick();
        }
    };

    public void stopPlayback() {
        release(true);
    }

    public void release(boolean clearTargetState) {
        mHandler.removeCallbacks(mPrepare);
        mHandler.removeCallbacks(mTick);
        mState = STATE_IDLE;
        mDuration = 0;
        mBasePosition = 0;
        if (clearTargetState) {
            mTargetPlaying = false;
        }
    }

    /** The engine's player object handed to the callbacks; it drives this view. */
    private class Player implements IMediaPlayer {
        @Override
        public void start() {
            JdLiveVideoView.this.start();
        }

        @Override
        public long getCurrentPosition() {
            return JdLiveVideoView.this.getCurrentPosition();
        }

        @Override
        public long getDuration() {
            return JdLiveVideoView.this.getDuration();
        }

        @Override
        public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
            mOnBufferingUpdateListener = listener;
        }

        @Override
        public void setOnInfoListener(OnInfoListener listener) {
            mOnInfoListener = listener;
        }
    }
}
