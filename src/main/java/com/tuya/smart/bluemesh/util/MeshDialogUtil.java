/*
 * Declares one static helper taking a context, title, RecyclerView adapter and click listener; its
 * body is empty, so a call has no effect.
 */
package com.tuya.smart.bluemesh.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

public class MeshDialogUtil {
    public static void customerListDialogTitleCenter(Context context, final String title,
                                                     RecyclerView.Adapter adapter, final DialogInterface.OnClickListener listener) {
    }
}
