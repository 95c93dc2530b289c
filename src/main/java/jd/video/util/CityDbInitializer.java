package jd.video.util;

import android.content.Context;

/** The old user centre's name for DBManager: initDatabase() installs the city database. */
public class CityDbInitializer extends DBManager {

    public CityDbInitializer(Context context) {
        super(context);
    }

    public void initDatabase() {
        copyDatabase();
    }
}
