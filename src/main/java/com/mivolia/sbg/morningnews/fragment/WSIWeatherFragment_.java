/*
 * Extends WSIWeatherFragment with the same set-up pattern for a map screen. onCreate makes this
 * fragment's notifier current and lets init_ set the preferences, read the map and member ids from
 * string resources, turn on the options menu and restore three state fields. If the base
 * onCreateView returns null, the fragment_wsi_map layout is inflated instead. onViewCreated then
 * binds the map view and the legend image, attaches the location button handler and calls
 * initViews. The options menu is built from two menu resources, and a selected item is passed to
 * the base first and then matched against six item ids.
 */
package com.mivolia.sbg.morningnews.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.model.CameraPosition;
import com.mivolia.sbg.morningnews.R;
import com.mivolia.sbg.morningnews.preferences.Prefs_;
import com.wsi.android.framework.map.WSIMapView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WSIWeatherFragment_
    extends WSIWeatherFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps the notifier in for init_ and puts the previous one back afterwards; init_ also
        // runs before the base onCreate, so the ids and restored fields are ready for it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_wsi_map, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        mPrefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The resources are read through the activity, which is attached by the time onCreate
        // runs.
        Resources resources_ = getActivity().getResources();
        mMapId = resources_.getString(R.string.wsi_map_id);
        mMemberId = resources_.getString(R.string.wsi_member_id);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called.
        setHasOptionsMenu(true);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged once the base has finished its own view set-up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WSIWeatherFragment_.FragmentBuilder_ builder() {
        return new WSIWeatherFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mMapView = ((WSIMapView) hasViews.findViewById(R.id.wsi_map_view));
        mLegendImageView = ((ImageView) hasViews.findViewById(R.id.wsi_legend_imageview));
        // A layout without this button simply gets no location click handler.
        View view_wsi_location_button = hasViews.findViewById(R.id.wsi_location_button);
        if (view_wsi_location_button!= null) {
            view_wsi_location_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WSIWeatherFragment_.this.onLocationClicked();
                }

            }
            );
        }
        // Runs after both view fields and the click handler are set.
        initViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The fragment_map items are added first and the menu_weather_map items second; the base
        // can still add to or change the menu afterwards.
        menuInflater.inflate(R.menu.fragment_map, menu);
        menuInflater.inflate(R.menu.menu_weather_map, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // If the base handles the item, none of the handlers below run. An id that matches nothing
        // returns false so the host can go on dispatching it.
        boolean superRetVal = super.onOptionsItemSelected(item);
        if (superRetVal) {
            return superRetVal;
        }
        int itemId_ = item.getItemId();
        if (itemId_ == R.id.menu_map_looping) {
            onLoopingSelected();
            return true;
        }
        if (itemId_ == R.id.menu_map_toggle_legend) {
            onToggleLegendSelected();
            return true;
        }
        if (itemId_ == R.id.menu_map_type) {
            onMapTypeSelected();
            return true;
        }
        if (itemId_ == R.id.menu_layers) {
            onLayersClicked();
            return true;
        }
        if (itemId_ == R.id.menu_alerts) {
            onAlertsClicked();
            return true;
        }
        if (itemId_ == R.id.menu_overlays) {
            onOverlaysClicked();
            return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The three fields are stored under their own names, the same keys that
        // restoreSavedInstanceState_ reads back; a null camera position is stored and comes back
        // as null.
        outState.putBoolean("mNewLocationRequested", mNewLocationRequested);
        outState.putParcelable("mSavedCameraPosition", mSavedCameraPosition);
        outState.putBoolean("mDefaultVisibleAreaSet", mDefaultVisibleAreaSet);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a first creation there is no bundle, so the three fields keep their initial values.
        if (savedInstanceState != null) {
            mNewLocationRequested = savedInstanceState.getBoolean("mNewLocationRequested");
            mSavedCameraPosition = savedInstanceState.getParcelable("mSavedCameraPosition");
            mDefaultVisibleAreaSet = savedInstanceState.getBoolean("mDefaultVisibleAreaSet");
        }
    }

    /**
     * Like the forecast builder, it only ever passes an empty arguments bundle to the fragment it
     * creates.
     */
    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        public WSIWeatherFragment build() {
            WSIWeatherFragment_ fragment_ = new WSIWeatherFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
