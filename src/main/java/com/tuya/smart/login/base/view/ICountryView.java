package com.tuya.smart.login.base.view;

import com.tuya.smart.login.base.bean.CountryData;

import java.util.List;

/**
 * The country picker, as CountryPresenter drives it.
 */
public interface ICountryView {
    void updateView(List<CountryData> countries);

    void finishActivity();
}
