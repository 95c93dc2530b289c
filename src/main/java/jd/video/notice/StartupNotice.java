package jd.video.notice;

import android.content.Context;
import android.os.Handler;

import jd.tv.shopping.R;
import jd.video.util.ConfirmDialog;

/** The notice the old home screen shows once per start: how to use the remote, with one button. */
public class StartupNotice {
    private final Context context;

    private StartupNotice(Context context) {
        this.context = context;
    }

    public static StartupNotice create(Context context, Handler handler) {
        return new StartupNotice(context);
    }

    public void show() {
        // Only the first button is labelled. The title and the second button text are left empty.
        new ConfirmDialog(context, "", context.getString(R.string.help_info), "知道了", "", true, false);
    }
}
