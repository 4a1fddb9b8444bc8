/*
 * Presents a country list fetched from the cloud, filters it as search text arrives on the SDK
 * event bus, and returns the picked country to the calling activity. The constructor registers the
 * presenter on the event bus and onDestroy unregisters it, so each instance must be destroyed to
 * stop getting events. getData fills countryData and onEvent filters that same list. A search made
 * before getData's callback has run therefore matches nothing. onItemClick casts the context to
 * Activity, so the presenter must be built with one.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.login.base.api.IGetCountryListCallback;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.event.CountrySelectEvent;
import com.tuya.smart.login.base.event.CountrySelectEventModel;
import com.tuya.smart.login.base.model.CountryManager;
import com.tuya.smart.login.base.view.ICountryView;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

public class CountryPresenter extends BasePresenter implements CountrySelectEvent {

    private final Context mContext;
    private final ICountryView mView;
    /**
     * Holds the full, unfiltered result of the last successful getData; every filter pass in
     * onEvent reads from it.
     */
    final List<CountryData> countryData = new ArrayList<>();
    /**
     * Reused across searches: it is cleared and refilled on each event, so the view receives the
     * same list instance every time.
     */
    private List<CountryData> filterList = new ArrayList<>();
    /**
     * Passed to the cloud request in getData.
     */
    private String countryCode;

    public CountryPresenter(Context context, ICountryView iCountryView, String countryCode) {
        this.mContext = context;
        this.mView = iCountryView;
        TuyaSdk.getEventBus().register(this);
        this.countryCode = countryCode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    public void getData() {
        CountryManager countryManager = new CountryManager();
        // Clearing happens before the request, so a failed request leaves countryData empty and
        // later searches match nothing.
        countryData.clear();
        countryManager.getCountryListByCloud(countryCode, new IGetCountryListCallback() {
            @Override
            public void onSuccess(ArrayList<CountryBean> result) {
                for (CountryBean countryBean : result) {
                    // Each bean becomes a CountryData with the getChinese value as name, an empty
                    // flag URL, and the spell value as the pinyin that onEvent can match.
                    countryData.add(new CountryData(countryBean.getChinese(), countryBean.getCode(), "", countryBean.getSpell()));
                }
                mView.updateView(countryData);
            }

            @Override
            public void onError(String errorCode, String error) {
                // On failure only a toast with the error message appears; the view is not updated.
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onEvent(CountrySelectEventModel eventModel) {
        // Matching ignores case because the query and each field are upper-cased: "ca" becomes
        // "CA" and matches "CANADA". Empty text matches every item, since contains("") is true.
        String text = eventModel.getText().toUpperCase();
        boolean isZH = TuyaUtil.isZh(mContext);
        filterList.clear();
        for (CountryData item : countryData) {
            // Pinyin is checked only when TuyaUtil.isZh reports a Chinese locale. The code check
            // sits in an else branch, so each item is added at most once; a query "86" matches an
            // item whose code contains 86 even if its name does not.
            if (item.getCountryName().toUpperCase().contains(text) || (isZH && (item.getPinyin().toUpperCase().contains(text)))) {
                filterList.add(item);
            } else if (item.getCountryCode().toUpperCase().contains(text)) {
                filterList.add(item);
            }
        }

        mView.updateView(filterList);
    }

    /**
     * A null item yields RESULT_CANCELED. The extra keys PHONE_CODE, COUNTRY_NAME and flag_url are
     * the ones LoginPresenter.onActivityResult reads, so both sides must change together.
     */
    public void onItemClick(CountryData data) {
        if (data != null) {
            Intent intent = new Intent();
            intent.putExtra("PHONE_CODE", data.getCountryCode());
            intent.putExtra("COUNTRY_NAME", data.getCountryName());
            intent.putExtra("flag_url", data.getCountryFlagUrl());
            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
        } else {
            ((Activity) mContext).setResult(Activity.RESULT_CANCELED);
        }
        // Runs on both paths, after setResult, so the chosen result is set before the activity
        // closes.
        mView.finishActivity();
    }
}
