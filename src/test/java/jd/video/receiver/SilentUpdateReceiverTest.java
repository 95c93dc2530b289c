/*
 * Hands SilentUpdateReceiver the prepared-APK intent directly, with an activity as context. It
 * checks that the latest Robolectric dialog shows the info extra in customViewTxtInfo, and that a
 * second identical broadcast to the same receiver leaves that same dialog as the latest, so no new
 * one is made.
 */
package jd.video.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jd.tv.shopping.R;
import jd.video.net.SilentUpdateManager;

/** The prepared-APK broadcast shows the upgrade dialog with the release note, once per receiver. */
@RunWith(RobolectricTestRunner.class)
public class SilentUpdateReceiverTest {

    @Test
    public void preparedApkShowsUpgradeDialogOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SilentUpdateReceiver receiver = new SilentUpdateReceiver();
        Intent intent = new Intent(SilentUpdateManager.NOTIFY_UPGRADE_APK_PREPARED_INTENT)
                .putExtra(SilentUpdateManager.NOTIFY_APK_PATH_EXTRA, "/data/upgrade/42.apk")
                .putExtra(SilentUpdateManager.NOTIFY_APK_INFO_EXTRA, "修复若干问题");
        // onReceive is called directly, so no registration or broadcast queue is involved.
        receiver.onReceive(activity, intent);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView info = dialog.findViewById(R.id.customViewTxtInfo);
        assertEquals("修复若干问题", info.getText().toString());

        receiver.onReceive(activity, intent);
        // assertSame compares object identity, so the second call must create no dialog at all,
        // not even an equal one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
