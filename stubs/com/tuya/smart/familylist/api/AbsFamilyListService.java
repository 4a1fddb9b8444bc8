// Stand-in for the family-list module's service (com.tuya.smart.familylist.api): the project picker.
package com.tuya.smart.familylist.api;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsFamilyListService extends MicroService {

    /** Shows the user's projects over the activity; picking one makes it the current project. */
    public abstract void show(Context context, Activity activity);

    @Override
    public abstract void onDestroy();
}
