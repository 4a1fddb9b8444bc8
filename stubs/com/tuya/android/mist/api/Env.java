// Stand-in for the Mist engine's environment (com.tuya.android.mist.api.Env): where templates and resources belong.
package com.tuya.android.mist.api;

public class Env {
    public String packageName;
    public String bundleName;
}
