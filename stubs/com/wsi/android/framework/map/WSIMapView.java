// Stand-in for the WSI map SDK's view (not served): keeps what the app sets on it.
package com.wsi.android.framework.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;

public class WSIMapView extends View {

    public String mapId, memberId;
    public CameraPosition cameraPosition;
    public boolean looping, alertsEnabled;
    public int mapType, layer;
    public boolean[] overlays = {};

    public WSIMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
