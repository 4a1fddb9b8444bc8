/*
 * Fetches the country list from the cloud through LoginBusiness.queryCountryList, hands the
 * converted list or the error to an optional callback, and on success writes the raw response to a
 * cache file. The callback is called first. The file write is then queued on a fixed thread pool,
 * so the callback does not wait for disk I/O. On failure nothing is written.
 */
package com.tuya.smart.login.base.model;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.login.base.api.IGetCountryListCallback;
import com.tuya.smart.login.base.bean.CountryDataRespBean;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuyasmart.stencil.component.webview.thread.FixedThreadPool;
import com.tuyasmart.stencil.utils.CountryFileCaches;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Get Country List from cloud.
 */
public class CountryManager {
    /**
     * getCountryListByCloud without local cache.
     */
    public void getCountryListByCloud(final String lastUpdateTime, final IGetCountryListCallback callback) {
        LoginBusiness business = new LoginBusiness();
        business.queryCountryList(lastUpdateTime, new Business.ResultListener<ArrayList<CountryDataRespBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<CountryDataRespBean> countryDataRespBeans, String apiName) {
                // The callback may be null; with a null callback a successful result is still
                // cached below.
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, final ArrayList<CountryDataRespBean> countryDataRespBeans, String apiName) {
                if (callback != null) {
                    callback.onSuccess(CountryUtils.transforToCountryBean(countryDataRespBeans));
                }
                // cache country response to file.
                FixedThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        L.i("CountryManager", "run");
                        // Serializes the raw response beans, not the converted list given to the
                        // callback, so the file keeps the server's shape.
                        Object objJson = JSONArray.toJSON(countryDataRespBeans);
                        try {
                            CountryFileCaches.writeFile(MicroContext.getApplication(), com.tuyasmart.stencil.utils.CountryUtils.transferFileName(MicroContext.getApplication(), true, false), objJson.toString());
                        } catch (IOException e) {
                            // A failed write is only logged; the callback has already been
                            // notified, so callers see success even if caching fails.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


}
