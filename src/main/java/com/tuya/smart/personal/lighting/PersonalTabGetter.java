/*
 * Supplies the "Me" tab's indicator, which is a centred text label, and the personal centre
 * fragment shown under it.
 */
package com.tuya.smart.personal.lighting;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.personal.R;

/**
 * The home's "Me" tab: the personal centre.
 */
public class PersonalTabGetter implements ITabGetter {

    @Override
    public View getIndicatorView(Context context) {
        TextView indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        indicator.setText(R.string.personal_tab_me);
        return indicator;
    }

    @Override
    public Fragment getFragment() {
        return new PersonalCenterFragment();
    }
}
