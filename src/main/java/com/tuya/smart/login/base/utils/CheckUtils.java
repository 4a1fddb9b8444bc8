/*
 * Validates phone input and reports whether a given activity is in front. checkPhone returns an
 * empty Result on success, or one carrying WHAT_PHONENUMBER_ERROR and a localized message found by
 * resource name at run time. isPhone tests a string against one shared precompiled pattern, and
 * isForeground asks the ActivityManager for the top task only.
 */
package com.tuya.smart.login.base.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.TuyaSmartNetWork;

import java.util.List;
import java.util.regex.Pattern;

public final class CheckUtils {

    private CheckUtils() {
    }

    /**
     * Matches an optional leading minus sign followed by one or more digits, so "0123" and "-5"
     * match but "12a" and "" do not.
     */
    static Pattern pattern = Pattern.compile("^-?[0-9]\\d*$");


    public static Result checkPhone(String code, String phone) {
        if (TextUtils.isEmpty(phone)) {
            int phoneError = TuyaSmartNetWork.getAppContext().getResources().getIdentifier("phone_number_is_not_correct", "string",
                    TuyaSmartNetWork.getAppContext().getPackageName());
            return new Result("WHAT_PHONENUMBER_ERROR", TuyaSmartNetWork.getAppContext().getString(phoneError));
        }
        // code must not be null because equals is called on it. Only code "86" adds a length rule:
        // phone "12345" (5 chars) fails, while any other code passes once phone is non-empty.
        if (code.equals("86")) {
            if (phone.length() < 11) {
                int phoneError = TuyaSmartNetWork.getAppContext().getResources().getIdentifier("phone_number_is_not_correct", "string",
                        TuyaSmartNetWork.getAppContext().getPackageName());
                return new Result("WHAT_PHONENUMBER_ERROR", TuyaSmartNetWork.getAppContext().getString(phoneError));
            }
        }
        return new Result();
    }

    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for one task returns at most the topmost task, so only its top activity is
        // compared.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }

        return false;
    }

    public static boolean isPhone(String string) {
        return pattern.matcher(string).matches();
    }
}
