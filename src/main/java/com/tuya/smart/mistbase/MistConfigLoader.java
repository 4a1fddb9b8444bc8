/*
 * Keeps one lazily created instance that parses a config JSON asset into a MistConfigBean with
 * fastjson, then looks up named sub pages of its home section. init must run first; until it
 * succeeds, hasMist is false and every page lookup returns null. The four public page getters
 * differ only in the name they pass to the shared lookup.
 */
package com.tuya.smart.mistbase;

import android.content.Context;

import com.alibaba.fastjson.JSONReader;
import com.tuya.smart.mistbase.bean.MistConfigBean;
import com.tuya.smart.mistbase.bean.PageBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class MistConfigLoader {
    private MistConfigBean mBean;
    private static MistConfigLoader sMistConfigLoader;

    private MistConfigLoader() {
    }

    public static MistConfigLoader getInstance() {
        if(null == sMistConfigLoader) {
            sMistConfigLoader = new MistConfigLoader();
        }

        return sMistConfigLoader;
    }

    public void init(Context context, String flieName) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(flieName);
            JSONReader reader = new JSONReader(new InputStreamReader(inputStream));
            mBean = reader.readObject(MistConfigBean.class);
        } catch (IOException e) {
            // A missing or unreadable asset is rethrown unchecked, and any bean loaded by an
            // earlier call stays in place.
            throw new RuntimeException(e);
        } finally {
            // Closed in finally whether parsing succeeded or not; a failure while closing is
            // ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public boolean hasMist() {
       return mBean != null;
    }

    public MistConfigBean getBean() {
        return mBean;
    }

    public PageBean getSubDeviceListPagenBean() {
        return getPageBeanByKey("dev_list");
    }

    public PageBean getSubUsefulToolPagenBean() {
        return getPageBeanByKey("useful_tool");
    }

    public PageBean getSubPersonalCenterPagenBean() {
        return getPageBeanByKey("personal_center");
    }

    public PageBean getSubSceneListPagenBean() {
        return getPageBeanByKey("scene_list");
    }

    private PageBean getPageBeanByKey(String pageName) {
        if (hasMist()) {
            List<PageBean> list = mBean.getHome().getSubPages();
            // Linear scan that returns the first sub page whose name matches exactly; with no
            // match the method falls through to null.
            for (PageBean bean : list) {
                if (bean.getName().equals(pageName)) {
                    return bean;
                }
            }
        } else {
            return null;
        }
        return null;
    }

}
