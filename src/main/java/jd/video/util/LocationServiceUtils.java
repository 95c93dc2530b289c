package jd.video.util;

import android.content.Context;
import android.location.LocationManager;

public class LocationServiceUtils {

    /** Whether GPS or network location is switched on. */
    public static boolean isOpenLocService(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A box without a location service counts as switched off instead of throwing.
        if (manager == null) {
            return false;
        }
        // Either provider is enough; the passive provider is not checked.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
