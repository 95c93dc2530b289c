/*
 * Wraps VideoView so it can mute and unmute the MediaPlayer it receives once prepared, and so it
 * handles playback errors itself. mute and unmute do nothing until onPrepared has run.
 */
package jd.video.liveplay.small;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    private MediaPlayer mediaPlayer;

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnPreparedListener(this);
        this.setOnCompletionListener(this);
        this.setOnErrorListener(this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer = mp;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    public void mute() {
        this.setVolume(0);
    }

    public void unmute() {
        this.setVolume(100);
    }

    /**
     * Maps 0 to 100 onto a logarithmic gain: 100 gives 1, 0 gives 0, and 50 gives 1 - log 50 / log
     * 100, about 0.15.
     */
    private void setVolume(int volume) {
        double x = 0;
        if (100 - volume > 0) {
            x = Math.log(100 - volume);
        }
        float scaledVolume = (float) (1 - (x / Math.log(100)));
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(scaledVolume, scaledVolume);
        }
    }
}
