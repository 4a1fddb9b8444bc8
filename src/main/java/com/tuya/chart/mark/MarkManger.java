/*
 * Maps a marker type code to a new MarkView built from the marker layout; only MARK_TYPE_ONE,
 * value 1, is known, and any other code returns null.
 */
package com.tuya.chart.mark;

import android.content.Context;

import com.tuya.chart.R;

public class MarkManger {
    public static final int MARK_TYPE_ONE = 0x00000001;

    public static final MarkView getType(Context context, int type) {
        MarkView markView = null;
        switch (type) {

            case MARK_TYPE_ONE:
                markView = new MarkView(context, R.layout.marker_view);
                break;

            default:
                break;
        }
        return markView;
    }

}
