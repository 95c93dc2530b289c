/*
 * Queries another app's content provider for a published share key and returns the first column of
 * the first row. It returns null when the provider is missing, returns no row or throws. The
 * cursor is closed on every path.
 */
package jd.wjlogin_sdk.common.communion;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** Reads the share key another app of the family publishes through its content provider. */
final class ShareKeyProvider {
    static String queryKey(Context context, String uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://" + uri + ".wjlogin.share/key"), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
