/*
 * Extends ForecastFragment by filling in its dependencies, view fields, click handlers and saved
 * state around the base lifecycle. onCreate makes this fragment's own view notifier current, then
 * init_ sets the preferences, the weather client, the location client and the bus, and restores
 * isToday before the base onCreate runs. If the base onCreateView returns null, the
 * fragment_forecast layout is inflated instead. onViewCreated then triggers onViewChanged, which
 * looks up every view, attaches the arrow and location click handlers and finally calls initViews.
 * The three bus handlers carry @Subscribe on this class and simply forward each event to the base.
 */
package com.mivolia.sbg.morningnews.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivolia.sbg.morningnews.R;
import com.mivolia.sbg.morningnews.bean.MyBus_;
import com.mivolia.sbg.morningnews.location.WeatherLocationClient_;
import com.mivolia.sbg.morningnews.preferences.Prefs_;
import com.mivolia.sbg.morningnews.rest.WeatherClient_;
import com.mivolia.sbg.morningnews.view.DailyForecastScrollView;
import com.mivolia.sbg.morningnews.weather.CurrentConditionsEvent;
import com.mivolia.sbg.morningnews.weather.WeatherEvent;
import com.mivolia.sbg.morningnews.weather.WeatherLocationEvent;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForecastFragment_
    extends ForecastFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance only; it is made current during onCreate so the listener
     * registration in init_ attaches to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, which is put back
        // afterwards so later registrations elsewhere are not sent to this fragment. init_ runs
        // before super.onCreate, so the base already sees its dependencies and the restored
        // isToday.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored the root view, so any lookup made earlier
        // finds nothing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base layout wins when it returns a view; the fallback is inflated without attaching
        // it, because the fragment manager adds the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_forecast, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() is used directly, so this must only run while the fragment is attached, as
        // it is during onCreate.
        mPrefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mWeatherClient = WeatherClient_.getInstance_(getActivity());
        mWeatherLocationClient = WeatherLocationClient_.getInstance_(getActivity());
        mBus = MyBus_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base onViewCreated and calls onViewChanged on this fragment, which
        // registered itself in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ForecastFragment_.FragmentBuilder_ builder() {
        return new ForecastFragment_.FragmentBuilder_();
    }

    /**
     * Ids that are missing from the layout leave their fields null; the click listeners below are
     * attached only when their view exists.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mLeftArrow = ((ImageView) hasViews.findViewById(R.id.daily_left_arrow));
        mTimeTextView = ((TextView) hasViews.findViewById(R.id.weather_time_textview));
        mDailyForecastScrollView = ((DailyForecastScrollView) hasViews.findViewById(R.id.daily_forecast_scrollview));
        mFeelsLikeLabel = ((TextView) hasViews.findViewById(R.id.weather_feels_like_label));
        mSkyConditionsTextView = ((TextView) hasViews.findViewById(R.id.weather_summary_textview));
        mSeekLabelContainer = ((ViewGroup) hasViews.findViewById(R.id.weather_seek_label_container));
        mTempTextView = ((TextView) hasViews.findViewById(R.id.weather_temperature_textview));
        mPrecipTextView = ((TextView) hasViews.findViewById(R.id.weather_precipitation_value));
        mHourlyUnavailableTextView = ((TextView) hasViews.findViewById(R.id.weather_hourly_unavailable_textview));
        mHumidityTextView = ((TextView) hasViews.findViewById(R.id.weather_humidity_value));
        mIconImageView = ((ImageView) hasViews.findViewById(R.id.weather_icon_imageview));
        mFeelsLikeTextView = ((TextView) hasViews.findViewById(R.id.weather_feels_like_value));
        mWindTextView = ((TextView) hasViews.findViewById(R.id.weather_wind_value));
        mRightArrow = ((ImageView) hasViews.findViewById(R.id.daily_right_arrow));
        mSeekBar = ((SeekBar) hasViews.findViewById(R.id.weather_hourly_seekbar));
        mLocationTextView = ((TextView) hasViews.findViewById(R.id.weather_location_textview));
        mDailyForecastContainer = ((ViewGroup) hasViews.findViewById(R.id.daily_forecast_container));
        View view_daily_right_arrow = hasViews.findViewById(R.id.daily_right_arrow);
        if (view_daily_right_arrow!= null) {
            view_daily_right_arrow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ForecastFragment_.this.onRightClicked();
                }

            }
            );
        }
        View view_daily_left_arrow = hasViews.findViewById(R.id.daily_left_arrow);
        if (view_daily_left_arrow!= null) {
            view_daily_left_arrow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ForecastFragment_.this.onLeftClicked();
                }

            }
            );
        }
        View view_weather_location_container = hasViews.findViewById(R.id.weather_location_container);
        if (view_weather_location_container!= null) {
            view_weather_location_container.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ForecastFragment_.this.onLocationClicked();
                }

            }
            );
        }
        // Comes last so that initViews sees every view field already assigned and every handler in
        // place.
        initViews();
    }

    @Subscribe
    @Override
    public void onCurrentConditionsUpdated(final CurrentConditionsEvent e) {
        // Forwards the event unchanged; the base decides what the fragment does with it.
        super.onCurrentConditionsUpdated(e);
    }

    @Subscribe
    @Override
    public void onWeatherUpdated(final WeatherEvent e) {
        super.onWeatherUpdated(e);
    }

    @Subscribe
    @Override
    public void onWeatherLocationChanged(final WeatherLocationEvent e) {
        super.onWeatherLocationChanged(e);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only isToday is kept across re-creation, under the key "isToday" that
        // restoreSavedInstanceState_ reads.
        outState.putBoolean("isToday", isToday);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a first creation the bundle is null and isToday keeps its initial value.
        if (savedInstanceState != null) {
            isToday = savedInstanceState.getBoolean("isToday");
        }
    }

    /**
     * Has no argument setters, so every fragment it builds gets an empty arguments bundle.
     */
    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        public ForecastFragment build() {
            // The subclass is created so the lifecycle overrides above run, but the caller only
            // sees the base type.
            ForecastFragment_ fragment_ = new ForecastFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
