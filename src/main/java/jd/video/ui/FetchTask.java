/*
 * Runnable that chains a local SQLite lookup and a blocking HTTP request, then posts the result to
 * the page's UI thread. weatherToken is the city name matched against the CITY column. A null
 * download result ends the run with nothing shown.
 */
package jd.video.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import org.json.JSONObject;

import jd.video.log.Logger;
import jd.video.util.CityDbHelper;
import jd.video.util.CityDbInitializer;

/** HomePage's weather fetch (on its own thread): the city's weather id, then its temperature and icon on the date tile. */
final class FetchTask implements Runnable {
    private final HomePage page;
    private final String weatherToken;

    FetchTask(HomePage page, String weatherToken) {
        this.page = page;
        this.weatherToken = weatherToken;
    }

    @Override
    public void run() {
        // Blocking call, so run() must be on a background thread; this is why the view updates
        // below are posted.
        String result = page.requestString("http://weather.51wnl.com/weatherinfo/GetMoreWeather?cityCode="
                + weatherId() + "&weatherType=0");
        if (result == null) {
            return;
        }
        try {
            // Only the first forecast entry is read: temp1 as text, and img1 joined into the icon
            // file name, so img1 "1" gives ".../d01.png".
            final JSONObject weatherInfo = new JSONObject(result).getJSONObject("weatherinfo");
            final String degree = weatherInfo.getString("temp1");
            final String uri = "http://i.tq121.com.cn/i/mobile/images/d0" + weatherInfo.getString("img1") + ".png";
            // Views may only be touched on the UI thread, so the values are captured as finals and
            // applied in a posted Runnable.
            page.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    page.dateTimeItem.setCtv_degree(degree);
                    page.dateTimeItem.setWeatherImage(uri, 0);
                    page.dateTimeItem.getCtv_degree().setVisibility(View.VISIBLE);
                    page.dateTimeItem.getCsv_weathericon().setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            // Bad JSON or a missing key lands here; it is logged and the tile keeps its current
            // state.
            Logger.e(HomePage.TAG, "weather: " + e);
        }
    }

    /** The WEATHER_ID of the city, or null when the city is not in the table. */
    private String weatherId() {
        // The city database is prepared before every lookup, on this background thread.
        new CityDbInitializer(page.getApplicationContext()).initDatabase();
        CityDbHelper helper = new CityDbHelper(page.getApplicationContext());
        String id = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // The name is bound as a parameter; if a city name repeats, only the first row is
            // used.
            Cursor cursor = db.rawQuery("select WEATHER_ID from city_table where CITY =?;", new String[]{weatherToken});
            if (cursor.moveToFirst()) {
                id = cursor.getString(0);
            }
            cursor.close();
            helper.close();
        } catch (Exception e) {
            Logger.e(HomePage.TAG, "weather id: " + e);
        }
        return id;
    }
}
