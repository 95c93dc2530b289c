// Stand-in for the player engine's on-screen controller (outside SDK, not in any registry): keeps
// its enabled and shown state; the app disables and hides it.
package tv.jdlive.media.example.widget.media;

import android.content.Context;

public class AndroidMediaController implements IMediaController {
    private final Context mContext;
    private boolean mEnabled = true;
    private boolean mShowing;

    public AndroidMediaController(Context context) {
        mContext = context;
    }

    @Override
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        if (!enabled) {
            mShowing = false;
        }
    }

    @Override
    public void hide() {
        mShowing = false;
    }
}
