/*
 * Subclass of CustomPersonalItem that exposes its setters and getters under older underscore
 * names, each forwarding one-to-one to a parent method. The only work of its own is applying
 * typefaces at construction.
 */
package jd.video.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import jd.tv.shopping.R;

/**
 * A tile of the older home and user-centre screens under its older name: CustomPersonalItem
 * (type 0 user, 1 weather and date, 2 picture tile) with the screen's three typefaces.
 */
public class MenuItemView extends CustomPersonalItem {

    /**
     * typeface goes to the user name, rank, logout and city texts; customerTypeface to time and
     * degree; customerCtvTypeface to the date.
     */
    public MenuItemView(Activity activity, DisplayImageOptions options, int type,
                        Typeface typeface, Typeface customerTypeface, Typeface customerCtvTypeface) {
        // The parent builds the tile for this type first, so the findViewById lookups below can
        // see its views.
        super(activity, type);
        setTypeface(R.id.tv_userName, typeface);
        setTypeface(R.id.tv_userRank, typeface);
        setTypeface(R.id.logout, typeface);
        setTypeface(R.id.tv_city, typeface);
        setTypeface(R.id.tv_time, customerTypeface);
        setTypeface(R.id.tv_degree, customerTypeface);
        setTypeface(R.id.tv_data, customerCtvTypeface);
    }

    private void setTypeface(int id, Typeface typeface) {
        TextView text = (TextView) findViewById(id);
        // A view missing from this tile's layout, or a null typeface, leaves that text untouched
        // instead of failing.
        if (text != null && typeface != null) {
            text.setTypeface(typeface);
        }
    }

    public void setCtv_userName(String text) {
        setCtvUserName(text);
    }

    public void setCtv_userRank(String text) {
        setCtvUserRank(text);
    }

    public void setUserImage(String url, int drawableId) {
        setCsvUserHeadImage(url, drawableId);
    }

    /**
     * Same call as setUserImage: both forward the url and fallback drawable to
     * setCsvUserHeadImage.
     */
    public void setPhoto(String url, int drawableId) {
        setCsvUserHeadImage(url, drawableId);
    }

    public void setCtv_city(String text) {
        setCtvCity(text);
    }

    public void setCtv_data(String text) {
        setCtvData(text);
    }

    public void setCtv_time(String text) {
        setCtvTime(text);
    }

    public void setCtv_degree(String text) {
        setCtvDegree(text);
    }

    public void setWeatherImage(String url, int drawableId) {
        setCsvWeathericon(url, drawableId);
    }

    /**
     * The getters return the parent's own views, so callers can change visibility directly, as the
     * weather fetch does with the degree and icon.
     */
    public TextView getCtv_data() {
        return getCtvData();
    }

    public TextView getCtv_time() {
        return getCtvTime();
    }

    public TextView getCtv_degree() {
        return getCtvDegree();
    }

    public ImageView getCsv_weathericon() {
        return getCsvWeathericon();
    }
}
