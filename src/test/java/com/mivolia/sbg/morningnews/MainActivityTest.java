/*
 * Runs MainActivity under Robolectric against a local HTTP server that answers from JSON files in
 * stubs/places. It checks the forecast panel and the map through what is visible. setUp clears the
 * singleton beans, runs background work inline and points the weather URL at the server, so each
 * test starts fresh and runs synchronously. Helpers fake a device location, click views, menu
 * items and dialog rows, and flatten the forecast's visible views into one string for comparison.
 */
package com.mivolia.sbg.morningnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivolia.sbg.morningnews.bean.MyBus_;
import com.mivolia.sbg.morningnews.location.WeatherLocationClient_;
import com.mivolia.sbg.morningnews.preferences.Prefs_;
import com.mivolia.sbg.morningnews.rest.WeatherClient_;
import com.sun.net.httpserver.HttpServer;
import com.wsi.android.framework.map.WSIMapView;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;

import weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    HttpServer server;
    ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Nulls each singleton's instance_ by reflection so that beans tied to an earlier test's
        // context are built again.
        for (Class<?> bean : new Class<?>[] {MyBus_.class, WeatherClient_.class, WeatherLocationClient_.class}) {
            Field instance = bean.getDeclaredField("instance_");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Makes @Background methods run on the calling thread, so a weather request finishes
        // before its caller returns.
        BackgroundExecutor.setExecutor(Runnable::run);
        server = WeatherServer.start(new File("stubs/places"));
        // The server took a free port. The two %s receive the latitude and the longitude.
        new Prefs_(RuntimeEnvironment.getApplication()).weatherUrl().put("http://127.0.0.1:" + server.getAddress().getPort() + "/?lat=%s&lon=%s");
    }

    static void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Robolectric's LocationManager takes this as the latest fix and notifies listeners.
        // Idling the main looper then runs any pending callbacks and posted work.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void start() {
        // setup() takes the activity through create, start and resume, so both fragments have
        // already asked for a location.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    View view(int id) {
        return controller.get().findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
        // Also runs work posted to the main looper, such as DailyForecastScrollView's scroll.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the menu item, then each given row of the latest dialog in turn.
     */
    void menu(int item, int... dialogItem) {
        shadowOf(controller.get()).clickMenuItem(item);
        for (int i : dialogItem) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        }
    }

    /**
     * Flattens visible views depth-first. Text adds " text", an image adds " " plus its drawable's
     * resource name, and any other leaf adds its max. A hidden view adds nothing, and neither do
     * its children.
     */
    static String shown(View view) {
        String shown = "";
        if (view.getVisibility() != View.VISIBLE) {
            return shown;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown += shown(((ViewGroup) view).getChildAt(i));
            }
            return shown;
        }
        if (view instanceof TextView) {
            return " " + ((TextView) view).getText();
        }
        if (view instanceof ImageView) {
            return " " + view.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
        }
        // Any other visible leaf must be a SeekBar, or the cast throws. A max of 1 adds " 1".
        return " " + ((SeekBar) view).getMax();
    }

    String forecast() {
        return shown(view(R.id.forecast_container));
    }

    WSIMapView map() {
        return (WSIMapView) view(R.id.wsi_map_view);
    }

    @Test
    public void startShowsTheForecastOfTheDevicesPlaceWhichTheSeekBarAndArrowsMoveThrough() {
        moveTo(40.71, -74.01);
        start();
        // Each day is formatted as the day name, then hi / lo.
        String days = " Wed\n49° / 38° Thu\n45° / 33° Fri\n43° / 30°";
        // The place shows as coordinates. " 1" is the seek bar max for two hourly entries, and on
        // today only the right arrow shows.
        assertEquals(" 40.71, -74.01 7:40 AM 41° cloudy Cloudy Feels like 35° Humidity 70% NW 12 mph Precipitation 10% 1 8 AM 9 AM"
                + days + " arrow_right", forecast());
        // A key press counts as a user move, so the panel switches to the 9 AM entry.
        view(R.id.weather_hourly_seekbar).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(0, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(forecast().startsWith(" 40.71, -74.01 9 AM 44° rain Light rain Feels like 39°"));
        click(R.id.daily_right_arrow);
        assertTrue(view(R.id.daily_forecast_scrollview).getScrollX() > 0);
        // After recreation, the 9 AM hour and the later-days view must both remain, so the left
        // arrow now shows before the day row.
        controller.recreate();
        assertTrue(forecast().endsWith(" 9 AM arrow_left" + days));
        click(R.id.daily_left_arrow);
        assertEquals(0, view(R.id.daily_forecast_scrollview).getScrollX());
    }

    @Test
    public void tappingTheLocationShowsTheNewPlaceAndAFailedRequestLeavesIt() {
        moveTo(40.71, -74.01);
        start();
        // The new fix only becomes the last known one. The click makes the fragment read it.
        moveTo(39.74, -104.99);
        click(R.id.weather_location_container);
        // This place has no feelsLike and no hourly entries, so those rows hide, the unavailable
        // text shows, and only two days are listed.
        String denver = " 39.74, -104.99 5:40 AM 28° sunny Sunny Humidity 30% S 5 mph Precipitation 0% No hourly forecast"
                + " Wed\n45° / 20° Thu\n40° / 22° arrow_right";
        assertEquals(denver, forecast());
        // With the server stopped, the next request fails and the panel must stay as it was.
        server.stop(0);
        click(R.id.weather_location_container);
        assertEquals(denver, forecast());
    }

    @Test
    public void mapStartsOnTheDefaultAreaAndItsMenuLocationButtonAndRotationKeepTheirState() {
        start();
        // -98.6 is the default area's longitude.
        assertEquals("morningnews-map morningnews -98.6", map().mapId + " " + map().memberId + " " + map().cameraPosition.longitude);
        menu(R.id.menu_map_looping);
        menu(R.id.menu_alerts);
        // Picks the third map type and the second layer, then ticks the second overlay.
        menu(R.id.menu_map_type, 2);
        menu(R.id.menu_layers, 1);
        menu(R.id.menu_overlays, 1);
        menu(R.id.menu_map_toggle_legend);
        WSIMapView map = map();
        assertTrue(map.looping && map.alertsEnabled && map.mapType == 2 && map.layer == 1 && !map.overlays[0] && map.overlays[1]);
        // No fix is cached yet, so the request stays pending through the recreation that follows.
        click(R.id.wsi_location_button);
        controller.recreate();
        // The legend toggle was saved in Prefs, so the legend stays hidden after recreation.
        assertEquals(View.GONE, view(R.id.wsi_legend_imageview).getVisibility());
        moveTo(39.74, -104.99);
        controller.recreate();
        // The pending request received the fix, and the moved camera survived another recreation.
        assertEquals(-104.99, map().cameraPosition.longitude, 0);
    }
}
