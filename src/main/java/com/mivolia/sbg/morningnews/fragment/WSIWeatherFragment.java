/*
 * Drives a WSIMapView. It passes the view the map and member ids and centres it on a default area
 * or on the device. User actions flip the view's looping, alerts, map type, layer, overlays and
 * legend. The camera is copied out when state is saved, and initViews reuses it once the default
 * area has been applied. While mNewLocationRequested is true, initViews asks for a location again.
 * Legend visibility is kept in Prefs.
 */
package com.mivolia.sbg.morningnews.fragment;

import android.app.AlertDialog;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.mivolia.sbg.morningnews.R;
import com.mivolia.sbg.morningnews.location.WeatherLocationClient;
import com.mivolia.sbg.morningnews.preferences.Prefs_;
import com.wsi.android.framework.map.WSIMapView;

import java.util.Arrays;

public class WSIWeatherFragment extends SherlockFragment implements LocationListener {

    Prefs_ mPrefs;
    String mMapId, mMemberId;
    WSIMapView mMapView;
    ImageView mLegendImageView;
    /**
     * True while a single location update is awaited, meaning no cached fix was available.
     */
    boolean mNewLocationRequested;
    CameraPosition mSavedCameraPosition;
    /**
     * Set by the first initViews, so every later rebuild takes mSavedCameraPosition instead of the
     * default area.
     */
    boolean mDefaultVisibleAreaSet;

    void initViews() {
        mMapView.mapId = mMapId;
        mMapView.memberId = mMemberId;
        showLegend();
        // default_area holds "latitude,longitude,zoom". A second part of -98.6 centres the map at
        // longitude -98.6.
        String[] area = getString(R.string.default_area).split(",");
        mMapView.cameraPosition = mDefaultVisibleAreaSet ? mSavedCameraPosition
                : new CameraPosition(Double.parseDouble(area[0]), Double.parseDouble(area[1]), Float.parseFloat(area[2]));
        mDefaultVisibleAreaSet = true;
        // A request still pending from before the rebuild is made again, with this fragment as the
        // listener.
        if (mNewLocationRequested) {
            onLocationClicked();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The map's camera is copied here so that initViews can put it back after the views are
        // rebuilt.
        mSavedCameraPosition = mMapView.cameraPosition;
        super.onSaveInstanceState(outState);
    }

    void onLocationClicked() {
        // Returns true when no fix was cached. A cached fix has already run onLocationChanged and
        // moved the map before this returns false.
        mNewLocationRequested = WeatherLocationClient.requestLocation(getActivity(), this);
    }

    @Override
    public void onLocationChanged(Location location) {
        mNewLocationRequested = false;
        // Moves only the centre and keeps the current zoom.
        mMapView.cameraPosition = new CameraPosition(location.getLatitude(), location.getLongitude(), mMapView.cameraPosition.zoom);
    }

    void onLoopingSelected() {
        mMapView.looping = !mMapView.looping;
    }

    void onToggleLegendSelected() {
        // Flips the stored flag, which defaults to true, then shows or hides the legend image.
        mPrefs.legendShown().put(!mPrefs.legendShown().get());
        showLegend();
    }

    void onMapTypeSelected() {
        // The tapped row's index becomes mapType, so picking the third entry sets 2.
        new AlertDialog.Builder(getActivity()).setItems(R.array.map_types, (dialog, which) -> mMapView.mapType = which).show();
    }

    void onLayersClicked() {
        new AlertDialog.Builder(getActivity()).setItems(R.array.layers, (dialog, which) -> mMapView.layer = which).show();
    }

    void onAlertsClicked() {
        mMapView.alertsEnabled = !mMapView.alertsEnabled;
    }

    void onOverlaysClicked() {
        // Makes a new array with one flag per overlays entry: an empty array and three entries
        // give three false flags. Each tap assigns this copy to the map, replacing the map's
        // array.
        boolean[] overlays = Arrays.copyOf(mMapView.overlays, getResources().getStringArray(R.array.overlays).length);
        new AlertDialog.Builder(getActivity()).setMultiChoiceItems(R.array.overlays, overlays, (dialog, which, checked) -> {
            overlays[which] = checked;
            mMapView.overlays = overlays;
        }).show();
    }

    private void showLegend() {
        mLegendImageView.setVisibility(mPrefs.legendShown().get() ? View.VISIBLE : View.GONE);
    }
}
