// Stand-in for the player engine's options bean (outside SDK, not in any registry).
package tv.jdlive.media.example.widget.media.control;

public class VideoPlayerOptions {
    /** 1 = hardware decoding, 0 = software. */
    public int MEDIACODEC = 1;
    public boolean ISLIVE = true;
}
