package jd.video.util;

import android.content.Context;

/** The old user centre's name for DBHelper. */
public class CityDbHelper extends DBHelper {

    /**
     * Adds nothing. All behaviour is DBHelper's, built with the same context.
     */
    public CityDbHelper(Context context) {
        super(context);
    }
}
