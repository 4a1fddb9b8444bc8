/*
 * Reads the country saved in global preferences under phoneCode and countryName. Without one, it
 * falls back to the country of the device locale, looked up in the country list cached by the
 * stencil CountryUtils. Lookups by abbreviation go through find, which scans that list
 * case-insensitively on each call. getCountryKey scans the same list by dial code instead.
 * transforToCountryBean turns the cloud's response beans into the list's bean type, returning an
 * empty list for null input.
 */
package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.bean.CountryDataRespBean;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The country the login screens start with, and lookups in the cached country list by ISO
 * abbreviation ("key").
 */
public final class CountryUtils {

    private CountryUtils() {
    }

    /**
     * The country saved at the last sign-in; before any, the device's country as the cached list
     * names it (without a dial code when the list was never fetched).
     */
    public static CountryData getCountryData(Context context) {
        String name = PreferencesGlobalUtil.getString("countryName");
        String code = PreferencesGlobalUtil.getString("phoneCode");
        if (!TextUtils.isEmpty(code)) {
            // A saved dial code is enough. The stored name is used as it is, even if empty, and
            // the flag and spelling stay empty.
            return new CountryData(name, code, "", "");
        }
        String key = getCountryDefault(context);
        return new CountryData(getCountryTitle(key), getCountryNum(key), "", "");
    }

    public static ArrayList<CountryBean> transforToCountryBean(ArrayList<CountryDataRespBean> list) {
        ArrayList<CountryBean> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (CountryDataRespBean item : list) {
            CountryBean bean = new CountryBean();
            bean.setAbbr(item.getAbbr());
            bean.setCode(item.getCode());
            // The response carries a single name, which fills both the Chinese and the English
            // fields.
            bean.setChinese(item.getName());
            bean.setEnglish(item.getName());
            bean.setSpell(item.getSpell());
            result.add(bean);
        }
        return result;
    }

    /** The abbreviation of the country saved at the last sign-in, or null. */
    public static String getCountryKey(Context context) {
        String code = PreferencesGlobalUtil.getString("phoneCode");
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        for (CountryBean bean : countries()) {
            // The first country with a matching dial code wins, so countries that share a dial
            // code resolve to whichever comes first in the list.
            if (code.equals(bean.getCode())) {
                return bean.getAbbr();
            }
        }
        return null;
    }

    public static String getCountryDefault(Context context) {
        // Returns the locale's region code, such as "DE", or an empty string when the locale has
        // none.
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static String getCountryTitle(String key) {
        CountryBean bean = find(key);
        // When the list lacks the key, this falls back to the platform's display name in the
        // default locale; for example, "DE" gives "Germany" on an English device.
        return bean != null ? bean.getEnglish() : new Locale("", key).getDisplayCountry();
    }

    public static String getCountryNum(String key) {
        CountryBean bean = find(key);
        // Empty rather than null when the key is not in the list.
        return bean != null ? bean.getCode() : "";
    }

    private static CountryBean find(String key) {
        for (CountryBean bean : countries()) {
            if (bean.getAbbr() != null && bean.getAbbr().equalsIgnoreCase(key)) {
                return bean;
            }
        }
        return null;
    }

    private static ArrayList<CountryBean> countries() {
        return com.tuyasmart.stencil.utils.CountryUtils.getCountriesData(MicroContext.getApplication());
    }
}
