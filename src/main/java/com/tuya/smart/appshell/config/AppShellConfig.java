/*
 * Builds the tab setup for a shell screen from a list of TabConfig, either loaded by
 * AppShellConfigLoader from a path or passed in directly. parserTabList loads each config's
 * tabGetter class by reflection and instantiates it as an ITabGetter. It asks that getter for an
 * indicator view and a fragment, and collects the results as TabInfoBean. parser then fills the
 * public lists. With exactly one bean, only its fragment is kept. Otherwise, tabs are filtered
 * into mTabViews and three parallel fragment lists, whose entries at the same position belong to
 * the same tab.
 */
package com.tuya.smart.appshell.config;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.model.TabInfoBean;
import com.tuya.smart.framework.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AppShellConfig {

    private static final String TAG = "AppShellConfig";
    public List<TabConfig> mTabConfigs;

    public List<View> mTabViews = new ArrayList<>();
    public List<Fragment> mTabFragments = new ArrayList<>();
    public List<View> mFragmentTabView = new ArrayList<>();
    public List<ITabGetter> mFragmentTabGetter = new ArrayList<>();
    public List<TabInfoBean> mTabInfoBeans;

    public AppShellConfig(Context context, String tabPath) {
        mTabConfigs = AppShellConfigLoader.getTabListInfo(context, tabPath);
        parser(context);
    }

    public AppShellConfig(Context context, List<TabConfig> configList) {
        mTabConfigs = configList;
        parser(context);
    }

    private void parser(Context context) {
        mTabInfoBeans = parserTabList(context, mTabConfigs);
        // With zero beans this falls into the loop branch, which runs no iterations and leaves
        // every list empty.
        if (mTabInfoBeans.size() == 1) {
            LogUtil.w(TAG, "single tab");
            if (mTabInfoBeans.get(0).mTabFragment != null) {
                mTabFragments.add(mTabInfoBeans.get(0).mTabFragment);
            } else {
                LogUtil.e(TAG, "no tab for single config");
                // A single tab without a fragment aborts the constructor.
                throw new RuntimeException("invalid tab config");
            }
        } else {
            int index = 0;
            for (TabInfoBean tabInfoBean : mTabInfoBeans) {
                if (tabInfoBean.mTabView == null) {
                    LogUtil.w(TAG, "no valid BaseTabView: " + tabInfoBean.mConfig.tabGetter);
                } else if (!TextUtils.isEmpty(tabInfoBean.mConfig.url) || tabInfoBean.mTabFragment != null) {
                    mTabViews.add(tabInfoBean.mTabView);
                    if (null != tabInfoBean.mTabFragment) {
                        mTabFragments.add(tabInfoBean.mTabFragment);
                        mFragmentTabView.add(tabInfoBean.mTabView);
                        mFragmentTabGetter.add(tabInfoBean.mTabGetter);
                        tabInfoBean.mConfig.index = index;
                        index++;
                    }
                } else {
                    LogUtil.w(TAG, "no valid url or fragment");
                }
            }
        }
    }

    private List<TabInfoBean> parserTabList(Context context, List<TabConfig> tabConfigList) {
        List<TabInfoBean> tabInfoBeans = new ArrayList<>();
        for (TabConfig config : tabConfigList) {
            TabInfoBean infoBean = new TabInfoBean();
            infoBean.mConfig = config;

            // Configs with a null or empty tabGetter are logged and dropped, so the result can be
            // shorter than the input list.
            if (null != config.tabGetter && !TextUtils.isEmpty(config.tabGetter)) {
                try {
                    // The class needs a no-arg constructor and must implement ITabGetter. Any
                    // exception here, including a failed cast, drops only this config.
                    Class<?> tabClz = AppUtils.getClassLoader().loadClass(config.tabGetter);
                    ITabGetter tabGetter = (ITabGetter) tabClz.newInstance();
                    infoBean.mTabGetter = tabGetter;
                    infoBean.mTabView = infoBean.mTabGetter.getIndicatorView(context);
                    if(null!= infoBean.mTabView)
                        infoBean.mTabView.setTag(R.layout.appshell_activity_multi_page, config);
                    else {
                        LogUtil.d(TAG, "parser tabGetter tabview is null: " + config.tabGetter);
                    }
                    infoBean.mTabFragment = infoBean.mTabGetter.getFragment();
                    // Added even when the view or fragment is null; parser does the filtering.
                    tabInfoBeans.add(infoBean);
                    LogUtil.d(TAG, "parser tabGetter finish: " + config.tabGetter);
                } catch (Exception e) {
                    LogUtil.e(TAG, "parser tab config failed : " + config.tabGetter, e);
                }
            } else {
                LogUtil.e(TAG, "tabGetter is null: " + config.name);
            }

        }
        return tabInfoBeans;
    }

}
