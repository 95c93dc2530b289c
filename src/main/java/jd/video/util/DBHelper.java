package jd.video.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The city database of the weather panel: table city_table (CITY, WEATHER_ID). DBManager fills
 * the file from the app's assets when they carry one; otherwise the table starts empty and every
 * lookup finds nothing.
 */
public class DBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "city.db";
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS city_table (CITY TEXT, WEATHER_ID TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
