package com.tuya.smart.uispecs.component.tab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab strip whose tabs show a title with a count beside it (the adapter's subtitle); the titled
 * tab strip serves it.
 */
public class CombinePageTab extends TitlePagerTab {

    public CombinePageTab(Context context) {
        super(context);
    }

    public CombinePageTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinePageTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
