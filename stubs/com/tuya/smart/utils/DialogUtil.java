// Stand-in for the platform's dialog helper: plain alert dialogs with OK and Cancel.
package com.tuya.smart.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {
    /** A message with an OK button. */
    public static AlertDialog simpleSmartDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    public static AlertDialog simpleSmartDialog(Context context, int messageId, DialogInterface.OnClickListener listener) {
        return simpleSmartDialog(context, context.getString(messageId), listener);
    }

    /** A title and message with OK (BUTTON_POSITIVE) and Cancel (BUTTON_NEGATIVE). */
    public static AlertDialog simpleConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }

    /** A dialog with a title, a message and up to three buttons (null texts are left out). */
    public static androidx.appcompat.app.AlertDialog customDialog(Context context, String title, String message, String positive,
                                                                  String negative, String neutral, DialogInterface.OnClickListener listener) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(title).setMessage(message);
        if (positive != null) {
            builder.setPositiveButton(positive, listener);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, listener);
        }
        if (neutral != null) {
            builder.setNeutralButton(neutral, listener);
        }
        return builder.create();
    }
}
