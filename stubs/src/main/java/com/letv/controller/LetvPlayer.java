// Stand-in for the LeCloud SDK's player (outside SDK with native decoders, not in any registry).
// It plays from a clock instead of decoding and reports through OnPlayStateListener.videoState:
// prepareAsync() → 252 (prepare video view), 4001 (action info, activity live only), 4000
// (definitions), 5 (buffering start), 4 (prepared); start() → 0 (video size), 6 (buffering end /
// first render); the position then follows the uptime clock (plus any seek) and a VOD reports 1
// (completion) at its duration. playMode 4100 = VOD of "path" (60 s unless the path carries
// "duration=<ms>"), 4101 live, 4102 activity live of "actionId" (live: no end). A VOD path that
// starts with "error:" reports 100 (source error) instead of preparing.
package com.letv.controller;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;

public class LetvPlayer implements ISplayer {
    private static final long DEFAULT_DURATION_MS = 60000;
    private static final long PREPARE_DELAY_MS = 100;
    private static final long TICK_MS = 200;
    private static int sNextId = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mPlayerId;
    private PlayContext mPlayContext;
    private OnPlayStateListener mListener;
    private int mPlayMode = 4100;
    private String mActionId;
    private String mPath;
    private long mDuration;
    private long mSeek;
    private long mStartedAt = -1;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mReleased;
    private int mViewWidth;
    private int mViewHeight;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) {
                return;
            }
            if (mDuration > 0 && getCurrentPosition() >= mDuration) {
                mSeek = mDuration;
                mPlaying = false;
                mStartedAt = -1;
                notifyState(1, new Bundle());
                return;
            }
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    public LetvPlayer() {
        synchronized (LetvPlayer.class) {
            mPlayerId = sNextId++;
        }
    }

    @Override
    public void setPlayContext(PlayContext playContext) {
        mPlayContext = playContext;
    }

    @Override
    public int getPlayerId() {
        return mPlayerId;
    }

    @Override
    public void setParameter(int playerId, Bundle bundle) {
        if (bundle != null) {
            mPlayMode = bundle.getInt("playMode", 4100);
            mActionId = bundle.getString("actionId");
            if (bundle.getString("path") != null) {
                mPath = bundle.getString("path");
            }
        }
    }

    @Override
    public void init() {
        mReleased = false;
        if (mPlayMode == 4102 && mPlayContext != null) {
            mPlayContext.setActionId(mActionId);
        }
    }

    @Override
    public void setOnPlayStateListener(OnPlayStateListener listener) {
        mListener = listener;
    }

    /**
     * The surface is ignored in this stub and nothing is drawn on it, unlike the LeCloud player,
     * which renders the decoded video into it.
     */
    @Override
    public void setDisplay(Surface surface) {
    }

    @Override
    public void setDataSource(String path) {
        if (path != null && path.length() > 0) {
            mPath = path;
        }
        mDuration = mPlayMode == 4100 ? durationOf(mPath) : 0;
    }

    private static long durationOf(String path) {
        if (path != null) {
            try {
                String d = Uri.parse(path).getQueryParameter("duration");
                if (d != null) {
                    return Long.parseLong(d);
                }
            } catch (RuntimeException ignored) {
            }
        }
        return DEFAULT_DURATION_MS;
    }

    @Override
    public void seekTo(long msec) {
        mSeek = Math.max(0, msec);
        if (mPlaying) {
            mStartedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void prepareAsync() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mReleased) {
                    return;
                }
                if (mPlayMode == 4100 && (mPath == null || mPath.startsWith("error:"))) {
                    notifyState(100, new Bundle());
                    return;
                }
                notifyState(252, new Bundle());
                if (mPlayMode == 4102) {
                    notifyState(4001, new Bundle());
                }
                notifyState(4000, new Bundle());
                notifyState(5, new Bundle());
                mPrepared = true;
                notifyState(4, new Bundle());
            }
        }, PREPARE_DELAY_MS);
    }

    @Override
    public void start() {
        if (!mPrepared || mPlaying || mReleased) {
            return;
        }
        mPlaying = true;
        mStartedAt = SystemClock.uptimeMillis();
        notifyState(0, new Bundle());
        notifyState(6, new Bundle());
        mHandler.postDelayed(mTick, TICK_MS);
    }

    @Override
    public void pause() {
        if (mPlaying) {
            mSeek = getCurrentPosition();
            mPlaying = false;
            mStartedAt = -1;
            mHandler.removeCallbacks(mTick);
        }
    }

    @Override
    public void stop() {
        pause();
        mPrepared = false;
    }

    @Override
    public void reset() {
        stop();
        mSeek = 0;
        mPath = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void release() {
        reset();
        mReleased = true;
        mListener = null;
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public long getCurrentPosition() {
        if (!mPlaying) {
            return mSeek;
        }
        long pos = mSeek + SystemClock.uptimeMillis() - mStartedAt;
        return mDuration > 0 ? Math.min(pos, mDuration) : pos;
    }

    @Override
    public long getDuration() {
        return mPrepared ? mDuration : 0;
    }

    @Override
    public long getBufferPercentage() {
        return mPrepared ? 100 : 0;
    }

    /**
     * Always 1280 by 720 in this stub, whatever the source, unlike the LeCloud player, which
     * reports the decoded video's size.
     */
    @Override
    public int getVideoWidth() {
        return 1280;
    }

    @Override
    public int getVideoHeight() {
        return 720;
    }

    /** The size of the view the picture is fitted into. */
    public void setViewSize(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
    }

    private void notifyState(int state, Bundle bundle) {
        if (mListener != null) {
            mListener.videoState(state, bundle);
        }
    }
}
