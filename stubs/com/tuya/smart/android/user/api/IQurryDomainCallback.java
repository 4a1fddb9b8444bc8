// Stand-in for the user SDK's callback of a domain (help page address) query.
package com.tuya.smart.android.user.api;

public interface IQurryDomainCallback {
    void onSuccess(String domain);

    void onError(String errorCode, String errorMsg);
}
