// Stand-in for the network layer's request base class. The cloud is not rebuilt: each request
// goes to the in-memory CloudStandIn, and the answer comes back on the main thread.
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class Business {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private volatile boolean destroyed;
    /** Where the answers are delivered: the main thread unless the caller gives a handler. */
    private final Handler mHandler;

    public Business() {
        mHandler = MAIN;
    }

    public Business(Handler handler) {
        mHandler = handler == null ? MAIN : handler;
    }

    public interface ResultListener<T> {
        void onFailure(BusinessResponse businessResponse, T result, String apiName);

        void onSuccess(BusinessResponse businessResponse, T result, String apiName);
    }

    public <T> void asyncRequest(ApiParams params, final Class<T> clazz, ResultListener<T> listener) {
        request(params, listener, new Converter<T>() {
            @Override
            public T convert(Object result) {
                if (result == null) {
                    return null;
                }
                if (clazz.isInstance(result)) {
                    return clazz.cast(result);
                }
                return JSON.parseObject(JSON.toJSONString(result), clazz);
            }
        });
    }

    public void asyncRequestBoolean(ApiParams params, ResultListener<Boolean> listener) {
        asyncRequest(params, Boolean.class, listener);
    }

    public <T> void asyncArrayList(ApiParams params, final Class<T> clazz, ResultListener<ArrayList<T>> listener) {
        request(params, listener, new Converter<ArrayList<T>>() {
            @Override
            public ArrayList<T> convert(Object result) {
                return result == null ? new ArrayList<T>() : new ArrayList<>(JSON.parseArray(JSON.toJSONString(result), clazz));
            }
        });
    }

    public <K, V> void asyncHashMap(ApiParams params, final Class<V> clazz, ResultListener<java.util.Map<K, V>> listener) {
        request(params, listener, new Converter<java.util.Map<K, V>>() {
            @Override
            @SuppressWarnings("unchecked")
            public java.util.Map<K, V> convert(Object result) {
                HashMap<K, V> map = new HashMap<>();
                if (result != null) {
                    JSONObject json = JSON.parseObject(JSON.toJSONString(result));
                    for (String key : json.keySet()) {
                        map.put((K) key, json.getObject(key, clazz));
                    }
                }
                return map;
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
    }

    private interface Converter<T> {
        T convert(Object result);
    }

    private <T> void request(final ApiParams params, final ResultListener<T> listener, final Converter<T> converter) {
        final BusinessResponse response = CloudStandIn.getInstance().handle(params);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (response.isSuccess()) {
                    listener.onSuccess(response, converter.convert(response.getResult()), params.getApiName());
                } else {
                    listener.onFailure(response, null, params.getApiName());
                }
            }
        });
    }

    public void asyncRequest(ApiParams params, ResultListener<Object> listener) {
        asyncRequest(params, Object.class, listener);
    }
}
