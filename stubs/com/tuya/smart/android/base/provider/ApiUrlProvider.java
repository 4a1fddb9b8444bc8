// Stand-in for the platform's API address provider.
package com.tuya.smart.android.base.provider;

public interface ApiUrlProvider {
    String getApiUrl();
}
