/*
 * Base adapter that is also an IPagerTitleView, with empty defaults: no pages, no matching views
 * and a null subtitle. destroyItem casts each page object to View, so pages must be Views.
 */
package com.tuya.smart.uispecs.component.tab;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class TitleTabPagerAdapter extends PagerAdapter implements IPagerTitleView {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return false;
    }

    @Override
    public String getPageSubTitle(int position) {
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
