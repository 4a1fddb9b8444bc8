/*
 * Holds the context and key that DataBaseHelper.getInstance requires; call loadLibs first.
 */
package com.tuya.smart.encrypteddb;

import android.content.Context;

public class EncryptedDb {
    static Context mContext;
    static String mDbKey;

    public static void loadLibs(Context context, String key) {
        mContext = context;
        mDbKey = key;
    }
}
