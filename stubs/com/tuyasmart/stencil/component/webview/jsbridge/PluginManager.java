// Stand-in for the JS bridge's plugin registry. The page's call "name.action(params)" reaches
// the plugin through call(); params given at registration follow the web view (index 0).
package com.tuyasmart.stencil.component.webview.jsbridge;

import android.content.Context;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {
    private static final Map<String, ApiPlugin> PLUGINS = new HashMap<>();

    public static synchronized void registerPluginwithParam(String name, Class<? extends ApiPlugin> clazz, TuyaWebView webView, Object... params) {
        try {
            ApiPlugin plugin = clazz.newInstance();
            Object[] all = new Object[params.length + 1];
            all[0] = webView;
            System.arraycopy(params, 0, all, 1, params.length);
            Context context = webView != null ? webView.getContext() : null;
            plugin.initialize(context, webView, all);
            PLUGINS.put(name, plugin);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create plugin " + clazz.getName(), e);
        }
    }

    public static synchronized void unregisterPlugin(String name) {
        PLUGINS.remove(name);
    }

    public static boolean call(String name, String action, String params, CallBackContext callBackContext) {
        ApiPlugin plugin;
        synchronized (PluginManager.class) {
            plugin = PLUGINS.get(name);
        }
        return plugin != null && plugin.execute(action, params, callBackContext);
    }

    /** Registration whose parameters already hold the web view at index 0. */
    public static synchronized void registerPluginwithParam(String name, Class<? extends ApiPlugin> clazz, Object[] params) {
        try {
            ApiPlugin plugin = clazz.newInstance();
            TuyaWebView webView = params.length > 0 && params[0] instanceof TuyaWebView ? (TuyaWebView) params[0] : null;
            plugin.initialize(webView != null ? webView.getContext() : null, webView, params);
            PLUGINS.put(name, plugin);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create plugin " + clazz.getName(), e);
        }
    }
}
