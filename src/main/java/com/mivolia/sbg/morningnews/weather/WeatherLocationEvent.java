/*
 * Carries a device location fix posted on MyBus by WeatherLocationClient.
 */
package com.mivolia.sbg.morningnews.weather;

import android.location.Location;

public class WeatherLocationEvent {

    public final Location location;

    public WeatherLocationEvent(Location location) {
        this.location = location;
    }
}
