/*
 * Shows the forecast panel and the weather map together in activity_main, each as a fragment in
 * its own container.
 */
package com.mivolia.sbg.morningnews;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.mivolia.sbg.morningnews.fragment.ForecastFragment_;
import com.mivolia.sbg.morningnews.fragment.WSIWeatherFragment_;

public class MainActivity extends SherlockFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Add them only on a fresh start. After recreation the fragment manager brings both
        // fragments back itself, so adding them again would stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.forecast_container, ForecastFragment_.builder().build())
                    .add(R.id.map_container, WSIWeatherFragment_.builder().build())
                    .commit();
        }
    }
}
