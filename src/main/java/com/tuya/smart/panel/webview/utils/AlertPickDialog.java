/*
 * Builds and shows a single-choice dialog that cannot be cancelled, and keeps the highlighted row
 * in a one-element array shared by the item listener and the confirm listener. Keys identify the
 * choices and values label them. Missing values fall back to the keys, and missing button texts
 * fall back to the platform's OK and Cancel. Each button press ends in exactly one callback.
 */
package com.tuya.smart.panel.webview.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tuyasmart.stencil.bean.AlertPickBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker a web panel asks for: one choice out of the page's list, handed back by its key.
 */
public final class AlertPickDialog {

    public interface AlertPickCallBack {
        void confirm(String selectedKey);

        void cancel();
    }

    private AlertPickDialog() {
    }

    public static AlertDialog showAlertPickDialog(Activity activity, AlertPickBean bean, final AlertPickCallBack callBack) {
        // A null key list becomes empty, so confirm then always ends in cancel, whatever rows are
        // shown.
        final List<String> keys = bean.getRangeKeys() == null ? new ArrayList<String>() : bean.getRangeKeys();
        List<String> values = bean.getRangeValues() == null ? keys : bean.getRangeValues();
        // indexOf gives -1 when the selected key is absent or null, which shows no row checked;
        // e.g. keys [a, b] with selected b gives 1.
        final int[] checked = {keys.indexOf(bean.getSelected())};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(bean.getTitle())
                .setSingleChoiceItems(values.toArray(new String[0]), checked[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checked[0] = which;
                    }
                })
                .setPositiveButton(bean.getConfirmText() == null ? activity.getString(android.R.string.ok) : bean.getConfirmText(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The range check covers both no pick (-1) and a values list
                                // longer than the keys, where the chosen row has no key.
                                if (checked[0] >= 0 && checked[0] < keys.size()) {
                                    callBack.confirm(keys.get(checked[0]));
                                } else {
                                    callBack.cancel();
                                }
                            }
                        })
                .setNegativeButton(bean.getCancelText() == null ? activity.getString(android.R.string.cancel) : bean.getCancelText(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callBack.cancel();
                            }
                        })
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }
}
