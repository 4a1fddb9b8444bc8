/*
 * Shows the settings rows in a RecyclerView and sends each user action to SettingPresenter, which
 * answers through the ISettingView callbacks. The presenter is created after the adapter and its
 * listener are in place, so any updateItems call it makes finds mAdapter ready. onActivityResult
 * and onDestroy are passed on to the presenter.
 */
package com.tuya.com.personal_setting.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.com.personal_setting.R;
import com.tuya.com.personal_setting.adapter.SettingAdapter;
import com.tuya.com.personal_setting.model.ISettingView;
import com.tuya.com.personal_setting.presenter.SettingPresenter;
import com.tuyasmart.stencil.adapter.MenuList2Adapter;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * Settings (route "setting"): switches, language, cache and sign-out.
 */
public class SettingActivity extends BaseActivity implements ISettingView {

    private SettingAdapter mAdapter;
    private SettingPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_setting);
        RecyclerView list = findViewById(R.id.rv_setting);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SettingAdapter(this);
        mAdapter.setOnMenuListener(new MenuList2Adapter.OnMenuListener() {
            @Override
            public void onClick(MenuBean bean) {
                // Any row whose tag contains "logout" signs out directly; every other tapped row
                // goes to onMenuClick. Because this uses contains rather than equals, a tag such
                // as "logout-x" also signs out.
                if (bean.getTag().contains("logout")) {
                    mPresenter.logout();
                } else {
                    mPresenter.onMenuClick(bean);
                }
            }

            @Override
            public void onSwitch(MenuBean bean, boolean checked) {
                // Switch rows report here with their new state instead of through onClick.
                mPresenter.onSwitchChecked(bean, checked);
            }
        });
        list.setAdapter(mAdapter);
        mPresenter = new SettingPresenter(this, this);
    }

    @Override
    public void updateItems(List<MenuBean> items) {
        mAdapter.setData(items);
    }

    @Override
    public void updateBtnStatus(boolean pushOn) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass handles the result first, then the presenter receives the same request
        // code, result code and data.
        mPresenter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown runs.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
