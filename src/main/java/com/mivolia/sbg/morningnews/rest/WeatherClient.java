/*
 * Fetches the forecast for a location on a background thread and posts its parts on MyBus from the
 * UI thread. The response must be one JSON object with "current", "hourly" and "daily".
 */
package com.mivolia.sbg.morningnews.rest;

import android.location.Location;

import com.mivolia.sbg.morningnews.bean.MyBus;
import com.mivolia.sbg.morningnews.preferences.Prefs_;
import com.mivolia.sbg.morningnews.weather.CurrentConditionsEvent;
import com.mivolia.sbg.morningnews.weather.WeatherEvent;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONObject;

import java.net.URL;
import java.util.Scanner;

@EBean(scope = EBean.Scope.Singleton)
public class WeatherClient {

    @Pref
    Prefs_ mPrefs;

    @Bean
    MyBus mBus;

    @Background
    public void requestWeather(Location location) {
        // Any failure (network, bad JSON, a missing key) is swallowed and nothing is posted, so
        // the screen keeps what it showed.
        try {
            // For example, "?lat=%s&lon=%s" with 40.71 and -74.01 gives "?lat=40.71&lon=-74.01".
            String url = String.format(mPrefs.weatherUrl().get(), location.getLatitude(), location.getLongitude());
            // The \\A delimiter makes next() return the whole stream as a single token.
            JSONObject weather = new JSONObject(new Scanner(new URL(url).openStream()).useDelimiter("\\A").next());
            // Both events are built before anything is posted, so a missing key means neither is
            // sent.
            post(new CurrentConditionsEvent(weather.getJSONObject("current")),
                    new WeatherEvent(weather.getJSONArray("hourly"), weather.getJSONArray("daily")));
        } catch (Exception failed) {
        }
    }

    @UiThread
    void post(Object... events) {
        for (Object event : events) {
            mBus.post(event);
        }
    }
}
