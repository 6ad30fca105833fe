// Stand-in for the location SDK's LocationClient, a device: reports the position named by the system
// property "device.location" ("lat,lng" in bd09ll, optional ",radius"; default DEFAULT_POSITION) to each
// registered listener on the main looper, with city and description from the nearest place of the place
// list; once per start(), or every scanSpan ms when the option asks for >= 1000 ms.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String POSITION_PROPERTY = "device.location";
    /** Default position: in Beijing, Haidian district. */
    public static final String DEFAULT_POSITION = "40.047416,116.312143,20";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation(option);
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    /** The fix the device reports now. */
    static BDLocation currentLocation(LocationClientOption option) {
        String[] parts = System.getProperty(POSITION_PROPERTY, DEFAULT_POSITION).split(",");
        BDLocation location = new BDLocation();
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setRadius(parts.length > 2 ? Float.parseFloat(parts[2].trim()) : 20f);
        if (option.needDeviceDirect) {
            location.setDirection(0f);
        }
        PlaceList.Place place = PlaceList.nearest(new LatLng(location.getLatitude(), location.getLongitude()));
        if (place != null) {
            location.setCity(place.city);
            location.setLocationDescribe("在" + place.name + "附近");
        }
        return location;
    }
}
