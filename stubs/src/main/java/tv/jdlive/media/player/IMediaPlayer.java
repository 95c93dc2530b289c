// Stand-in for the live/VOD player engine's media-player interface (outside SDK with native decoders,
// not in any registry): the listener types, info codes and calls the app uses.
package tv.jdlive.media.player;

public interface IMediaPlayer {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;
    int MEDIA_INFO_NOT_SEEKABLE = 801;
    int MEDIA_INFO_AUDIO_RENDERING_START = 10002;

    void start();

    long getCurrentPosition();

    long getDuration();

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnInfoListener(OnInfoListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }
}
