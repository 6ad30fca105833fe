/*
 * A process-wide singleton that starts and stops passenger location through LocationHelper and
 * turns each location fix into a MyLocationData value posted to a LiveData. The first call to
 * refreshPersonLocation creates a listener bound to the LiveData passed in. Later calls reuse that
 * listener, so a different LiveData passed later never receives updates. The listener drops
 * invalid and failed fixes, and for coarse fixes it reuses a recent accurate one.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.order;

import androidx.lifecycle.MutableLiveData;

import com.baidu.adt.hmi.taxihailingandroid.utils.LocationHelper;
import com.baidu.adt.hmi.taxihailingandroid.utils.MapUtil;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;

public class OrderListRepository {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile OrderListRepository instance;

    private MyLocationListener listener;

    private OrderListRepository() {
    }

    public static OrderListRepository getInstance() {
        if (instance == null) {
            synchronized (OrderListRepository.class) {
                if (instance == null) {
                    instance = new OrderListRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 开启乘客定位
     */
    public void refreshPersonLocation(MutableLiveData<MyLocationData> locationData, boolean needGps) {
        // The listener is created only once, on the first call.
        if (listener == null) {
            listener = new MyLocationListener(locationData);
        }

        LocationHelper.getInstance().startLocation(listener, needGps);
    }

    /**
     * 关闭乘客定位
     */
    public void stopPersonLocation() {
        LocationHelper.getInstance().stopLocation();
    }

    public static class MyLocationListener extends BDAbstractLocationListener {
        private BDLocation cacheLocation;
        private long cacheTime;

        private MutableLiveData<MyLocationData> locationData;

        private MyLocationListener(MutableLiveData<MyLocationData> locationData) {
            this.locationData = locationData;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes and coordinates rejected by MapUtil.checkLatLng are dropped before any
            // caching.
            if (location == null || !MapUtil.checkLatLng(location.getLatitude(), location.getLongitude())) {
                return;
            }

            // 忽略定位失败类型的结果
            if (location.getLocType() == 62
                    || location.getLocType() == 63
                    || location.getLocType() == 66
                    || location.getLocType() == 67
                    || location.getLocType() == 162
                    || location.getLocType() == 167
                    || location.getLocType() == 505) {
                return;
            }

            BDLocation actLocation = location;
            // 精度大于200时，两分钟内沿用缓存的位置
            if (location.getRadius() > 200) {
                if (cacheTime != 0 && System.currentTimeMillis() - cacheTime < 2 * 60 * 1000) {
                    actLocation = cacheLocation;
                }
            } else {
                // Only fixes with a radius of 200 or less refresh the cache and its timestamp.
                cacheLocation = location;
                cacheTime = System.currentTimeMillis();
            }
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(actLocation.getRadius())
                    .direction(actLocation.getDirection())
                    .latitude(actLocation.getLatitude())
                    .longitude(actLocation.getLongitude()).build();
            // postValue allows this callback to run off the main thread.
            this.locationData.postValue(locationData);

        }
    }
}
