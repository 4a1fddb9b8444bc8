/*
 * Shows the countries as a flat list of text rows, one per CountryData, each labelled with its
 * name and dial code, for example "Germany +49". The presenter is built with the country code from
 * the intent and loads the data. Each time it hands back a list, updateView rebuilds the rows from
 * scratch. Taps and the back key both go to the presenter, and the screen closes only through
 * finishActivity.
 */
package com.tuya.smart.login.base.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.event.LoginEventSender;
import com.tuya.smart.login.base.presenter.CountryPresenter;
import com.tuya.smart.login.base.view.ICountryView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

/**
 * The country picker (route "country_list"): the cloud's countries, searched by name or dial code;
 * a pick goes back to the screen that asked.
 */
public class CountryListActivity extends BaseActivity implements ICountryView {

    private LinearLayout mList;
    private CountryPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_country_list);
        mList = findViewById(R.id.ll_country_list);
        EditText search = findViewById(R.id.et_search);
        // Callers may pass the code under either key. "countryCode" wins when both are present,
        // and the value may stay null.
        String countryCode = getIntent().getStringExtra("countryCode");
        if (countryCode == null) {
            countryCode = getIntent().getStringExtra("country_code");
        }
        mPresenter = new CountryPresenter(this, this, countryCode);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The list is not filtered here. The trimmed query goes out as an event, and the
                // rows change only when updateView runs again.
                LoginEventSender.sendSelectCountry(s.toString().trim());
            }
        });
        mPresenter.getData();
    }

    @Override
    public void updateView(List<CountryData> countries) {
        // Old rows are dropped first, so an empty list leaves an empty screen.
        mList.removeAllViews();
        for (final CountryData data : countries) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.login_item_country, mList, false);
            row.setText(data.getCountryName() + " +" + data.getCountryCode());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onItemClick(data);
                }
            });
            mList.addView(row);
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so the screen stays open until finishActivity runs; the
        // presenter receives null instead of a country.
        mPresenter.onItemClick(null);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
