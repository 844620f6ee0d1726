/*
 * Stored settings: the weather URL pattern, which defaults to the weather_url string, and whether
 * the map legend is shown, which defaults to true. Classes reach them through Prefs_.
 */
package com.mivolia.sbg.morningnews.preferences;

import com.mivolia.sbg.morningnews.R;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultRes;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref
public interface Prefs {

    /**
     * A String.format pattern that WeatherClient fills with the latitude, then the longitude.
     */
    @DefaultRes(R.string.weather_url)
    String weatherUrl();

    @DefaultBoolean(true)
    boolean legendShown();
}
