// Stand-in for the LeCloud player SDK's player interface (outside SDK, not in any registry).
package com.letv.universal.iplay;

import android.os.Bundle;
import android.view.Surface;

import com.letv.controller.PlayContext;

public interface ISplayer {
    void setPlayContext(PlayContext playContext);

    int getPlayerId();

    void setParameter(int playerId, Bundle bundle);

    void init();

    void setOnPlayStateListener(OnPlayStateListener listener);

    void setDisplay(Surface surface);

    void setDataSource(String path);

    void seekTo(long msec);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    long getBufferPercentage();

    int getVideoWidth();

    int getVideoHeight();
}
