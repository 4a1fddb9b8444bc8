// Stand-in for the platform's dialog factory: a plain androidx alert dialog builder.
package com.tuya.smart.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class UIFactory {
    public static AlertDialog.Builder buildAlertDialog(Context context) {
        return new AlertDialog.Builder(context);
    }
}
