// Stand-in for the cloud's lighting product APIs (not rebuilt): the base and extension info of the products of the
// devices the app holds, for the product ids asked.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.CloudStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.ProductBean;

public class ProductCloud {
    private static final String[] EXT_KEYS = {"schemaInfo", "shortcut", "standardSchema", "standard"};

    public static void register(CloudStandIn cloud) {
        cloud.register("tuya.m.cl.product.base.list", p -> list(p, false));
        cloud.register("tuya.m.cl.product.ext.list", p -> list(p, true));
    }

    private static Object list(ApiParams p, boolean ext) {
        JSONArray answer = new JSONArray();
        JSONObject conditions = JSON.parseObject(JSON.toJSONString(p.getPostData().get("offsetKey")));
        JSONArray ids = conditions == null ? null : conditions.getJSONArray("productIds");
        if (ids == null) {
            return answer;
        }
        for (Object id : ids) {
            ProductBean product = TuyaHomeSdk.getDataInstance().getProductBean(String.valueOf(id));
            if (product == null) {
                continue;
            }
            JSONObject whole = JSON.parseObject(JSON.toJSONString(product));
            JSONObject one = new JSONObject();
            if (ext) {
                one.put("id", product.getId());
                one.put("schemaInfo", whole.get("schemaInfo"));
                one.put("shortcut", whole.get("shortcut"));
                one.put("sSchema", whole.get("standardSchema"));
                one.put("standard", product.isStandard());
            } else {
                one.putAll(whole);
                for (String key : EXT_KEYS) {
                    one.remove(key);
                }
            }
            answer.add(one);
        }
        return answer;
    }
}
