// Stand-in for the router's request: target, extras and request code.
package com.tuya.smart.api.router;

import android.content.Context;
import android.os.Bundle;

public class UrlBuilder {
    public final Context context;
    public final String target;
    public final Bundle params = new Bundle();
    public int requestCode = -1;

    public UrlBuilder(Context context, String target) {
        this.context = context;
        this.target = target;
    }

    public UrlBuilder putString(String key, String value) {
        params.putString(key, value);
        return this;
    }

    public UrlBuilder putInt(String key, int value) {
        params.putInt(key, value);
        return this;
    }

    public UrlBuilder putLong(String key, long value) {
        params.putLong(key, value);
        return this;
    }

    public UrlBuilder putBoolean(String key, boolean value) {
        params.putBoolean(key, value);
        return this;
    }

    public UrlBuilder putExtras(Bundle extras) {
        if (extras != null) {
            params.putAll(extras);
        }
        return this;
    }

    public UrlBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
