package jd.video.d;

/** The same loading popup as jd.video.util.LoadingDialog. */
public class LoadingDialog extends jd.video.util.LoadingDialog {

    /**
     * Pass-through: loadingText goes unchanged to jd.video.util.LoadingDialog.
     */
    public LoadingDialog(android.content.Context context, String loadingText) {
        super(context, loadingText);
    }
}
