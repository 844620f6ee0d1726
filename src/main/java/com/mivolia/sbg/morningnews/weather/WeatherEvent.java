/*
 * Carries the hourly and daily arrays of a forecast response, each holding JSON objects, to the
 * forecast panel.
 */
package com.mivolia.sbg.morningnews.weather;

import org.json.JSONArray;

public class WeatherEvent {

    public final JSONArray hourly;
    public final JSONArray daily;

    public WeatherEvent(JSONArray hourly, JSONArray daily) {
        this.hourly = hourly;
        this.daily = daily;
    }
}
