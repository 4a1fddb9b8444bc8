/*
 * Reads the whole asset into memory, decodes it as UTF-8 and parses it with fastjson. Any failure
 * is logged and yields an empty list, so callers never receive null.
 */
package com.tuya.smart.appshell.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.api.logger.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the tab list, a JSON array of TabConfig, from an asset.
 */
public class AppShellConfigLoader {

    private static final String TAG = "AppShellConfigLoader";

    public static List<TabConfig> getTabListInfo(Context context, String tabPath) {
        // try-with-resources closes the stream on failure as well as on success.
        try (InputStream in = context.getAssets().open(tabPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            List<TabConfig> list = JSON.parseArray(out.toString("UTF-8"), TabConfig.class);
            // A null parse result becomes an empty list, the same as on failure.
            return list == null ? new ArrayList<TabConfig>() : list;
        } catch (Exception e) {
            // A missing asset, a read error and malformed JSON all end here.
            LogUtil.e(TAG, "read tab config failed: " + tabPath, e);
            return new ArrayList<>();
        }
    }
}
