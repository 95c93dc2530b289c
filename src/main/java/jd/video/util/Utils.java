/*
 * Static Android helpers: a network availability check, a custom-layout toast that suppresses
 * quick repeats, stream closing that swallows errors, soft-keyboard control, rounded solid-colour
 * backgrounds and selecting all children of a group. The toast throttle relies on the static start
 * and mtext, which every showToast call shares.
 */
package jd.video.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.io.OutputStream;

import jd.tv.shopping.R;
import jd.video.log.VLog;

public class Utils {
	private static final String TAG = "Utils";
	/**
	 * Time in milliseconds when a toast was last actually shown. It is updated only when one is
	 * shown.
	 */
	private static long start = 0  ;
	/**
	 * Text of the last toast shown, compared with the next request's text.
	 */
	private static String mtext = "";
    public static boolean hasNetwork(Context context) {
    	 ConnectivityManager con=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo netInfo = con.getActiveNetworkInfo();
         // True only when an active network exists and reports itself available.
         return !(netInfo == null || !netInfo.isAvailable());
    }
    
    /**
     * 显示吐司
     */
    public static void showToast(Context context,String text ,int image){
    	Long end   = System.currentTimeMillis();
    	VLog.i(TAG, "start="+start);
    	VLog.i(TAG, "end="+end);
    	// Only the same text is suppressed, and only within 1000 ms of the last toast shown. For
    	// example, the same text at t=0 and t=800 shows once, while a request at t=1200 shows
    	// again. Different text always shows.
    	if (end - start < 1000&&text.equals(mtext)) {
    	 return;
    	}
    	start = end;
    	View view = LayoutInflater.from(context).inflate(R.layout.tv_toast, null);
        TextView  tvToast = (TextView)view.findViewById(R.id.tv_smtv_toast);
		ImageView ivToast = (ImageView) view.findViewById(R.id.iv_smtv_toast);
		tvToast.setText(text);
		ivToast.setBackgroundResource(image);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
		mtext = text;
    }
	
	/**
	 * Any exception, including the NullPointerException from a null stream, is printed and not
	 * rethrown.
	 */
	public static void closeInputStreamSilently(InputStream is){
		try{
			is.close();
	    }catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void closeOutputStreamSilently(OutputStream os){
		try{
			os.close();
	    }catch(Exception e){
			e.printStackTrace();
		}
	}

    public static void toggleSoftInput(Context context){
        Object obj = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (obj != null && obj instanceof InputMethodManager) {
            InputMethodManager imm = (InputMethodManager) obj;
            // Toggles the keyboard: it shows it if hidden and hides it if shown.
            imm.toggleSoftInput(0, 0);
        }
    }

    public static void showSoftInput(View view) {
        Context context = view.getContext();
        Object obj = context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (obj != null && obj instanceof InputMethodManager) {
            InputMethodManager imm = (InputMethodManager) obj;
            // Acts only when the view is the input method's current target. Otherwise the call
            // does nothing.
            if (imm.isActive(view)) {
                imm.showSoftInput(view, 0);
            }
        }
    }

    public static void hideSoftInput(View view) {
        Context context = view.getContext();
        Object obj = context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (obj != null && obj instanceof InputMethodManager) {
            InputMethodManager imm = (InputMethodManager) obj;
            if (imm.isActive(view)) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void setCommonCornerBackgroundColor(View view, int color) {
        // The radius comes from the common_radius dimension resource, so it follows the screen
        // density.
        float commonCornerRadius = view.getResources().getDimension(R.dimen.common_radius);
        setCornerBackgroundColor(view, color, commonCornerRadius);
    }

    public static void setCornerBackgroundColor(View view, int color, float radius) {
        // RoundRectShape takes 8 values, an x and y radius for each of the four corners, so every
        // corner gets the same radius.
        float[] corner = new float[8];
        for(int i = 0; i<corner.length; i++) {
            corner[i] = radius;
        }
        Shape shape = new RoundRectShape(corner, null,null);
        Drawable toolbarBackground = new ShapeDrawable(shape);
        // SRC_IN keeps the shape's coverage and replaces its colour, which fills the rounded
        // rectangle with the given colour.
        toolbarBackground.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        // setBackground only exists from API 16, so older versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(toolbarBackground);
        } else {
            view.setBackgroundDrawable(toolbarBackground);
        }
    }

    public static void setViewGroupChildrenSelected(ViewGroup viewGroup, boolean selected) {
        if (viewGroup == null) {
            return;
        }
        // Only direct children are changed. A null group is ignored.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setSelected(selected);
        }
    }
}
