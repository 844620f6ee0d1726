/*
 * Gets the device's network location and hands it on. It uses the last known fix if there is one,
 * otherwise it asks for a single update. The instance method posts each fix as a
 * WeatherLocationEvent on MyBus. The static method gives the same behaviour to any
 * LocationListener, such as the map fragment.
 */
package com.mivolia.sbg.morningnews.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.mivolia.sbg.morningnews.bean.MyBus;
import com.mivolia.sbg.morningnews.weather.WeatherLocationEvent;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class WeatherLocationClient implements LocationListener {

    @RootContext
    Context mContext;

    @Bean
    MyBus mBus;

    public void requestLocation() {
        requestLocation(mContext, this);
    }

    public static boolean requestLocation(Context context, LocationListener listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A cached fix is delivered synchronously on the caller's thread, before the method
        // returns.
        Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            // With a null looper, the callback comes on the calling thread's looper.
            manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, null);
        } else {
            listener.onLocationChanged(location);
        }
        // True means a fix is still on its way.
        return location == null;
    }

    @Override
    public void onLocationChanged(Location location) {
        mBus.post(new WeatherLocationEvent(location));
    }
}
