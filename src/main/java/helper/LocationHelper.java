/*
 * At construction it asks every location provider for its last known fix and keeps the newest by
 * timestamp; the getters return its coordinates as text, or "0" when no fix was found or there is
 * no location service.
 */
package helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class LocationHelper {

    /**
     * 各 provider 中最新的已知位置，没有时为 null
     */
    private Location location;

    public LocationHelper(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        // A provider that throws, for example without permission, is skipped and the rest are
        // still asked.
        for (String provider : manager.getAllProviders()) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                // The time must be strictly greater, so on a tie the provider asked first is kept.
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            } catch (RuntimeException e) {
                // 无权限或 provider 不可用
            }
        }
    }

    public String getLongitude() {
        return location == null ? "0" : String.valueOf(location.getLongitude());
    }

    public String getLatitude() {
        return location == null ? "0" : String.valueOf(location.getLatitude());
    }
}
