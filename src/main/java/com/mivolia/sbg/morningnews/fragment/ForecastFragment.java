/*
 * Shows the weather for the device's place: the current conditions, an hourly seek bar and a
 * scrollable row of days. On resume it registers on MyBus and asks WeatherLocationClient for a
 * location. Its handlers take the WeatherLocationEvent, CurrentConditionsEvent and WeatherEvent
 * that the clients post. A location names the place and calls WeatherClient.requestWeather, and
 * that call's events fill the views. The hourly array is kept so the seek bar can show any hour.
 * isToday, applied by showDays, picks which end of the day row and which arrow is shown.
 */
package com.mivolia.sbg.morningnews.fragment;

import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.mivolia.sbg.morningnews.R;
import com.mivolia.sbg.morningnews.bean.MyBus;
import com.mivolia.sbg.morningnews.location.WeatherLocationClient;
import com.mivolia.sbg.morningnews.preferences.Prefs_;
import com.mivolia.sbg.morningnews.rest.WeatherClient;
import com.mivolia.sbg.morningnews.view.DailyForecastScrollView;
import com.mivolia.sbg.morningnews.weather.CurrentConditionsEvent;
import com.mivolia.sbg.morningnews.weather.WeatherEvent;
import com.mivolia.sbg.morningnews.weather.WeatherLocationEvent;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForecastFragment extends SherlockFragment implements SeekBar.OnSeekBarChangeListener {

    ImageView mLeftArrow, mRightArrow, mIconImageView;
    TextView mTimeTextView, mTempTextView, mSkyConditionsTextView, mFeelsLikeLabel, mFeelsLikeTextView, mHumidityTextView,
            mWindTextView, mPrecipTextView, mHourlyUnavailableTextView, mLocationTextView;
    SeekBar mSeekBar;
    ViewGroup mSeekLabelContainer, mDailyForecastContainer;
    DailyForecastScrollView mDailyForecastScrollView;

    Prefs_ mPrefs;
    WeatherClient mWeatherClient;
    WeatherLocationClient mWeatherLocationClient;
    MyBus mBus;

    /**
     * Which end of the day row is shown: true for the start, false for the later days. The arrows
     * flip it.
     */
    boolean isToday = true;

    /**
     * Hourly entries from the last WeatherEvent. It is null until one arrives, and the seek bar
     * reads it by index.
     */
    private JSONArray mHourly;

    /**
     * Needs the view fields already set. Hooks up the seek bar, then matches the arrows and scroll
     * to the current isToday.
     */
    void initViews() {
        mSeekBar.setOnSeekBarChangeListener(this);
        showDays();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register before requesting. When a fix is cached, requestLocation posts its event before
        // returning, and that event would reach nobody if registration came second.
        mBus.register(this);
        mWeatherLocationClient.requestLocation();
    }

    @Override
    public void onPause() {
        // Unregistering stops events from reaching this fragment's views while it is paused.
        mBus.unregister(this);
        super.onPause();
    }

    void onLocationClicked() {
        mWeatherLocationClient.requestLocation();
    }

    void onLeftClicked() {
        isToday = true;
        showDays();
    }

    void onRightClicked() {
        isToday = false;
        showDays();
    }

    public void onWeatherLocationChanged(WeatherLocationEvent e) {
        double latitude = e.location.getLatitude(), longitude = e.location.getLongitude();
        String place = null;
        // The Geocoder can throw, return an empty list (get(0) then fails) or give no locality.
        // Each case leaves place null, so the raw coordinates show instead, for example "40.71,
        // -74.01".
        try {
            place = new Geocoder(getActivity()).getFromLocation(latitude, longitude, 1).get(0).getLocality();
        } catch (Exception noPlace) {
        }
        mLocationTextView.setText(place != null ? place : latitude + ", " + longitude);
        // The forecast is fetched for the same location whether or not a place name was found.
        mWeatherClient.requestWeather(e.location);
    }

    public void onCurrentConditionsUpdated(CurrentConditionsEvent e) {
        showConditions(e.conditions);
    }

    public void onWeatherUpdated(WeatherEvent e) {
        mHourly = e.hourly;
        // One label per hour, in array order, so label i lines up with seek position i.
        int hours = mHourly.length();
        mSeekLabelContainer.removeAllViews();
        for (int i = 0; i < hours; i++) {
            addText(mSeekLabelContainer, mHourly.optJSONObject(i).optString("time"));
        }
        // Max is the last index, so three hours give 0..2. With an empty array the bar is hidden
        // and the unavailable text is shown instead.
        mSeekBar.setMax(hours - 1);
        // Resetting to 0 does not call showConditions, because onProgressChanged only reacts to
        // user moves. The panel keeps what the CurrentConditionsEvent showed.
        mSeekBar.setProgress(0);
        mSeekBar.setVisibility(hours > 0 ? View.VISIBLE : View.GONE);
        mHourlyUnavailableTextView.setVisibility(hours > 0 ? View.GONE : View.VISIBLE);
        mDailyForecastContainer.removeAllViews();
        for (int i = 0; i < e.daily.length(); i++) {
            JSONObject day = e.daily.optJSONObject(i);
            // Each day becomes text like "Wed\n49° / 38°", with its icon drawable above it. An
            // icon id of 0 means no drawable.
            addText(mDailyForecastContainer, day.optString("day") + "\n" + day.optString("hi") + "° / " + day.optString("lo") + "°")
                    .setCompoundDrawablesWithIntrinsicBounds(0, icon(day), 0, 0);
        }
        // Applies isToday again now that the day row holds new children.
        showDays();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user moves, by drag or key, change the panel. progress indexes mHourly directly, so
        // progress 1 shows the second hour. This needs a WeatherEvent to have arrived first.
        if (fromUser) {
            showConditions(mHourly.optJSONObject(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Fills the panel from either the current-conditions object or one hourly entry. Both use the
     * keys time, temp, summary, icon, feelsLike, humidity, wind and precip.
     */
    private void showConditions(JSONObject conditions) {
        mTimeTextView.setText(conditions.optString("time"));
        mTempTextView.setText(getString(R.string.temperature, conditions.optString("temp")));
        mSkyConditionsTextView.setText(conditions.optString("summary"));
        mIconImageView.setImageResource(icon(conditions));
        // A missing or JSON-null feelsLike hides both the label and the value. The value text is
        // still set, but it is not seen.
        int feelsLike = conditions.isNull("feelsLike") ? View.GONE : View.VISIBLE;
        mFeelsLikeLabel.setVisibility(feelsLike);
        mFeelsLikeTextView.setVisibility(feelsLike);
        mFeelsLikeTextView.setText(getString(R.string.temperature, conditions.optString("feelsLike")));
        mHumidityTextView.setText(getString(R.string.humidity, conditions.optString("humidity")));
        mWindTextView.setText(conditions.optString("wind"));
        mPrecipTextView.setText(getString(R.string.precipitation, conditions.optString("precip")));
    }

    private int icon(JSONObject weather) {
        // Looks up the icon name as a drawable in the app's own package. getIdentifier returns 0
        // for an unknown name.
        return getResources().getIdentifier(weather.optString("icon"), "drawable", getActivity().getPackageName());
    }

    /**
     * Returns the new view so the caller can add a drawable to it.
     */
    private TextView addText(ViewGroup parent, String text) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        parent.addView(view);
        return view;
    }

    private void showDays() {
        // On today only the right arrow shows; on the later days only the left one. INVISIBLE
        // keeps their space, so the layout does not shift.
        mLeftArrow.setVisibility(isToday ? View.INVISIBLE : View.VISIBLE);
        mRightArrow.setVisibility(isToday ? View.VISIBLE : View.INVISIBLE);
        mDailyForecastScrollView.showToday(isToday);
    }
}
