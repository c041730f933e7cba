/*
 * Takes a single location fix: builds a new client with GPS on and optional address lookup,
 * registers a listener and starts it. The listener stops the client on its first callback and then
 * reports the location, while a null result is dropped and the caller hears nothing.
 */
package com.yu.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位
 */
public class ToolLocation {

    /**
     * 请求一次定位
     *
     * @param isNeedAddress 是否需要地址（城市、详细地址）
     */
    public static void requestLocation(Context context, final InterfaceBDLocation listener, boolean isNeedAddress) {
        // A fresh client per call, so each request runs its own client.
        final LocationClient client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(isNeedAddress);
        option.setOpenGps(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopped before reporting so no further fixes are requested; listener must not be
                // null.
                client.stop();
                if (location != null) {
                    listener.onLocationSuccess(location);
                }
            }
        });
        client.start();
    }

    public interface InterfaceBDLocation {
        void onLocationSuccess(BDLocation location);
    }
}
