// Stand-in for the mesh module's view manager handed out by BlueMeshService: the mesh scan header a page shows.
package com.tuya.smart.mesh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IBlueMeshViewManager {
    /** The header's view, or null when the phone or the app has no mesh support. */
    View getView(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot);

    void onDestroy();
}
