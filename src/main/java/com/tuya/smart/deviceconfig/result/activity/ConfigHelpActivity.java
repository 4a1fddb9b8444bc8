/*
 * Loads the FAQ page given as "Uri" and offers EZ and AP buttons that start pairing again through
 * ConfigHelpPresenter. The title falls back to the default help string. The presenter lives as
 * long as the activity and is released in onDestroy.
 */
package com.tuya.smart.deviceconfig.result.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.result.presenter.ConfigHelpPresenter;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

/**
 * Pairing help: the FAQ page ("Uri") and the step help of the EZ and AP ways.
 */
public class ConfigHelpActivity extends BaseActivity {
    private ConfigHelpPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_help);
        initToolbar();
        String title = getIntent().getStringExtra("Title");
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.ty_ez_help) : title);
        setDisplayHomeAsUpEnabled();
        // The presenter is created before the button listeners that call it are set.
        mPresenter = new ConfigHelpPresenter(this);
        TuyaWebView webView = findViewById(R.id.config_help_web);
        String url = getIntent().getStringExtra("Uri");
        // With no "Uri" extra the web view stays empty, but both buttons still work.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        findViewById(R.id.config_help_ez).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting EZ pairing is left entirely to the presenter.
                mPresenter.startEZConfig();
            }
        });
        findViewById(R.id.config_help_ap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting AP pairing is left entirely to the presenter.
                mPresenter.startAPConfig();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after super.onDestroy has run.
        mPresenter.onDestroy();
    }
}
