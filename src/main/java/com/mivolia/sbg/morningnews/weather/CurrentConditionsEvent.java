/*
 * Carries the "current" object of a forecast response to the forecast panel.
 */
package com.mivolia.sbg.morningnews.weather;

import org.json.JSONObject;

public class CurrentConditionsEvent {

    public final JSONObject conditions;

    public CurrentConditionsEvent(JSONObject conditions) {
        this.conditions = conditions;
    }
}
