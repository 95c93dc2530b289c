// Stand-in for the player engine's media controller interface (outside SDK, not in any registry).
package tv.jdlive.media.example.widget.media;

public interface IMediaController {
    void setEnabled(boolean enabled);

    void hide();
}
