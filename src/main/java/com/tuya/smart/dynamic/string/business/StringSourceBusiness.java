package com.tuya.smart.dynamic.string.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.dynamic.string.AppInfoHelper;
import com.tuya.smart.dynamic.string.LanguageTransformer;

/**
 * Asks the cloud for the string patch of the current language and app version.
 */
public class StringSourceBusiness extends Business {
  private static final String API_STRING_PATCH = "tuya.m.app.string.patch.get";

  public interface StringPatchCallback {
    /** Gets the patch on offer, or null when there is none or the request failed. */
    void onResult(StringPatchBean result);
  }

  /**
   * Sent without a session, so patches come before login too. The language bucket of the last
   * patch goes along, so the cloud can tell what the app already has.
   */
  public void getStringPatch(final StringPatchCallback callback) {
    ApiParams params = new ApiParams(API_STRING_PATCH, "1.0");
    params.setSessionRequire(false);
    params.putPostData("lang", LanguageTransformer.getTransformLanguage());
    params.putPostData("appVersion", AppInfoHelper.getInstance().getAppVersion());
    params.putPostData("languageBucket", AppInfoHelper.getInstance().getLanguageBucket());
    asyncRequest(params, StringPatchBean.class, new ResultListener<StringPatchBean>() {
      @Override
      public void onFailure(BusinessResponse businessResponse, StringPatchBean result, String apiName) {
        callback.onResult(null);
      }

      @Override
      public void onSuccess(BusinessResponse businessResponse, StringPatchBean result, String apiName) {
        callback.onResult(result);
      }
    });
  }
}
