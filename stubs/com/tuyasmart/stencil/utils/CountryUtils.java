// Stand-in for the stencil's country helper: the cached country list (written from the cloud's answer).
package com.tuyasmart.stencil.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.common.utils.TuyaUtil;

import java.util.ArrayList;

public class CountryUtils {
    /** One cache file per language; the flags tell the newer list format and the debug server apart. */
    public static String transferFileName(Context context, boolean newFormat, boolean debug) {
        return "country_list_" + TuyaUtil.getLang(context) + (newFormat ? "_v3" : "") + (debug ? "_debug" : "") + ".json";
    }

    /** The countries of the cached list, empty before the list was fetched. */
    public static ArrayList<CountryBean> getCountriesData(Context context) {
        ArrayList<CountryBean> countries = new ArrayList<>();
        String json = CountryFileCaches.readFile(context, transferFileName(context, true, false));
        if (json == null) {
            return countries;
        }
        JSONArray array = JSON.parseArray(json);
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            CountryBean bean = new CountryBean();
            bean.setAbbr(item.getString("abbr"));
            bean.setCode(item.getString("code"));
            bean.setChinese(item.getString("name"));
            bean.setEnglish(item.getString("name"));
            bean.setSpell(item.getString("spell"));
            countries.add(bean);
        }
        return countries;
    }
}
