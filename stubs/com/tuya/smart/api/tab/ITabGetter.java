// Stand-in for the micro-service framework's tab provider: a tab's indicator view and fragment.
package com.tuya.smart.api.tab;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public interface ITabGetter {
    View getIndicatorView(Context context);

    Fragment getFragment();
}
