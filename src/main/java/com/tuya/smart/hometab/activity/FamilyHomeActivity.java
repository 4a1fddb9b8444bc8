/*
 * Builds the tab bar from AppShellConfig, which is read from home_tab_config.json. Tabs switch by
 * hiding the fragment on screen and then showing or adding the chosen one. mCurrent holds the
 * index on screen and starts at -1, so the first showTab has nothing to hide. After the first tab
 * is shown, onCreate hands the intent to HomeRouter and, when no user is logged in, asks the login
 * service for the login page.
 */
package com.tuya.smart.hometab.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.hometab.route.HomeRouter;
import com.tuya.smart.utils.ActivityStackUtil;

/**
 * The home: the tab shell built from the tab config, on the tab that the intent names.
 */
public class FamilyHomeActivity extends AppCompatActivity {

    public static final String TAB_CONFIG_PATH = "home_tab_config.json";

    private AppShellConfig mShellConfig;
    private int mCurrent = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appshell_activity_multi_page);
        // Only a string extra equal to "true" finishes the other activities.
        if ("true".equals(getIntent().getStringExtra("killOther"))) {
            ActivityStackUtil.finishOtherActivity();
        }
        mShellConfig = new AppShellConfig(this, TAB_CONFIG_PATH);
        LinearLayout tabBar = findViewById(R.id.appshell_tab_bar);
        // Each tab view gets an equal share of the bar's width (width 0, weight 1), and its click
        // captures its own index for showTab.
        for (int i = 0; i < mShellConfig.mFragmentTabView.size(); i++) {
            final int index = i;
            View tabView = mShellConfig.mFragmentTabView.get(i);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
            tabBar.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // An absent or unknown tab name falls back to index 0.
        showTab(tabIndex(getIntent().getStringExtra("tab")));

        HomeRouter router = HomeRouter.parser(getIntent());
        if (router != null) {
            router.route(this);
        }
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            AbsLoginEventService loginEventService = MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
            if (loginEventService != null) {
                loginEventService.goLogin(this, null);
            }
        }
    }

    /**
     * Returns the matching config's own index field, not its position in the list: a config named
     * "x" with index 2 gives 2 even if it is listed first.
     */
    private int tabIndex(String tab) {
        if (!TextUtils.isEmpty(tab)) {
            for (TabConfig config : mShellConfig.mTabConfigs) {
                if (tab.equals(config.name)) {
                    return config.index;
                }
            }
        }
        return 0;
    }

    private void showTab(int index) {
        // Tapping the tab already shown does nothing, and an index past the end of the fragment
        // list is ignored.
        if (index == mCurrent || index >= mShellConfig.mTabFragments.size()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrent >= 0) {
            transaction.hide(mShellConfig.mTabFragments.get(mCurrent));
        }
        Fragment fragment = mShellConfig.mTabFragments.get(index);
        // A fragment is added the first time it is shown and only hidden after that, so each tab
        // keeps its views and state across switches.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.appshell_content, fragment);
        }
        // commitAllowingStateLoss lets a switch that arrives after the state has been saved go
        // through instead of throwing.
        transaction.commitAllowingStateLoss();
        // Marks exactly the chosen tab view as selected and clears all the others.
        for (int i = 0; i < mShellConfig.mFragmentTabView.size(); i++) {
            mShellConfig.mFragmentTabView.get(i).setSelected(i == index);
        }
        mCurrent = index;
    }
}
