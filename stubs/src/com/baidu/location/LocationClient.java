// Stands in for the Baidu location SDK's LocationClient (com.baidu.location, not served by any registry):
// a location service stand-in. start() answers once with the device's last known location (Android's
// LocationManager, GPS or network) and, where the Geocoder knows it, its address; with no location it
// answers nothing, as the SDK does without a fix.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public boolean isStarted() {
        return started;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location found = null;
        if (manager != null) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null && (found == null || last.getTime() > found.getTime())) {
                        found = last;
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    // no permission or no such provider
                }
            }
        }
        if (found == null) {
            return;
        }
        final BDLocation location = new BDLocation();
        location.setLatitude(found.getLatitude());
        location.setLongitude(found.getLongitude());
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(found.getLatitude(), found.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                location.setCountry(address.getCountryName());
                location.setProvince(address.getAdminArea());
                location.setCity(address.getLocality());
                location.setAddrStr(address.getAddressLine(0));
            }
        } catch (Exception e) {
            // no geocoder: coordinates only
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
