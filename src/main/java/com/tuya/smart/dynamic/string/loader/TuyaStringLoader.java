/*
 * Refreshes dynamic string resources off the main thread. When the app version has changed, the
 * repository's strings are cleared first. The patch lookup result then decides whether a package
 * is downloaded into the repository and its language bucket cached.
 */
package com.tuya.smart.dynamic.string.loader;

import android.text.TextUtils;

import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.dynamic.resource.DynamicResource;
import com.tuya.smart.dynamic.resource.StringRepository;
import com.tuya.smart.dynamic.string.AppInfoHelper;
import com.tuya.smart.dynamic.string.LanguageTransformer;
import com.tuya.smart.dynamic.string.business.StringSourceBusiness;

public class TuyaStringLoader implements DynamicResource.ResourceLoader {
    @Override
    public void loadStringResource(StringRepository reposity) {
        ThreadEnv.io().execute(() -> {
            if (AppInfoHelper.getInstance().checkVersionChange()) {
                reposity.clearString();
            }
            new StringSourceBusiness().getStringPatch(result -> {
                // A missing result or an empty file URL ends the refresh: nothing is downloaded
                // and no bucket is cached.
                if (result == null || TextUtils.isEmpty(result.getFileUrl())) {
                    return;
                }
                StringPackageDownloader.getInstance().downloadPackage(reposity, result.getFileUrl());
                AppInfoHelper.getInstance().cacheLanguageBucket(result.getLanguageBucket());
            });

        });
    }

    @Override
    public String getLanguage() {
        return LanguageTransformer.getTransformLanguage();
    }
}
