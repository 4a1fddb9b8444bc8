/*
 * Shows a help page in a TuyaWebView. The title falls back to the default help string when "Title"
 * is empty. ConfigDeviceWebViewPresenter is built with this activity as its view and reaches the
 * page only through getWebView.
 */
package com.tuya.smart.deviceconfig.result.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.view.IConfigDeviceWebViewView;
import com.tuya.smart.deviceconfig.result.presenter.ConfigDeviceWebViewPresenter;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

/**
 * A pairing help page ("Uri", optional "Title") whose JS bridge "TYSmartConfig" can open the AP,
 * EZ and QR flows.
 */
public class ConfigDeviceWebViewActivity extends BaseActivity implements IConfigDeviceWebViewView {
    private TuyaWebView mWebView;
    private ConfigDeviceWebViewPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_web_view);
        initToolbar();
        String title = getIntent().getStringExtra("Title");
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.ty_ez_help) : title);
        setDisplayHomeAsUpEnabled();
        mWebView = findViewById(R.id.config_web_view);
        // Built after mWebView is assigned, so getWebView returns the real view from the start.
        mPresenter = new ConfigDeviceWebViewPresenter(this, this);
        String url = getIntent().getStringExtra("Uri");
        // With no "Uri" extra the web view stays blank, and only the title and toolbar show.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public TuyaWebView getWebView() {
        return mWebView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after super.onDestroy has run.
        mPresenter.onDestroy();
    }
}
