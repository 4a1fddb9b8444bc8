package com.tuya.smart.login.base.activity;

/**
 * The country picker opened from the template login (LoginPresenter.selectCountryTemplate): the
 * same list and search as CountryListActivity.
 */
public class CountryActivity extends CountryListActivity {
}
