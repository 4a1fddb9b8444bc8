// Stand-in for the Mist engine's template status (com.tuya.android.mist.api.TemplateStatus).
package com.tuya.android.mist.api;

public enum TemplateStatus {
    EXIST,
    FAIL
}
