/*
 * Shows a device's web page under its own title bar in place of the base activity's toolbar, and
 * gives itself as the ISmartDeviceView to a SmartDevicePresenter. The view methods change the
 * title, the left button, the right menu, the bar colour and the full-screen state, and handle an
 * unbound device. The page URL and the first title come from intent extras. Button taps reach the
 * page through CallBackContext.fireEvent with an empty payload. onDestroy releases the presenter
 * before the web view.
 */
package com.tuya.smart.panel.webview.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.webview.presenter.SmartDevicePresenter;
import com.tuya.smart.panel.webview.view.ISmartDeviceView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.GWDetailMenuBean;
import com.tuyasmart.stencil.component.webview.BrowserHybridWebView;
import com.tuyasmart.stencil.component.webview.jsbridge.CallBackContext;

import java.util.ArrayList;

/**
 * The web (H5) device panel, route "panel_h5": the device's page from its UI package ("Uri"),
 * with the page's title bar. Buttons the page puts on the bar send their action back to it as an
 * event.
 */
public class SmartDevicePanelActivity extends BaseActivity implements ISmartDeviceView {

    private BrowserHybridWebView mWebView;
    private View mTopBar;
    private Button mLeftButton;
    private TextView mTitle;
    private LinearLayout mRightMenu;
    private SmartDevicePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_smart_device);
        // The base toolbar is hidden because the layout's own top bar replaces it; the null check
        // covers a base activity that set no toolbar.
        if (mToolBar != null) {
            mToolBar.setVisibility(View.GONE);
        }
        mWebView = findViewById(R.id.panel_web_view);
        mTopBar = findViewById(R.id.panel_top_bar);
        mLeftButton = findViewById(R.id.panel_left_button);
        mTitle = findViewById(R.id.panel_title);
        mRightMenu = findViewById(R.id.panel_right_menu);
        mTitle.setText(getIntent().getStringExtra("Title"));
        // Created only after every view field is found, so any view method it reaches sees
        // non-null fields.
        mPresenter = new SmartDevicePresenter(this, this);
        findViewById(R.id.panel_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoMoreActivity(SmartDevicePanelActivity.this);
            }
        });
        String uri = getIntent().getStringExtra("Uri");
        // With no Uri extra the web view stays blank, but the title still shows.
        if (!TextUtils.isEmpty(uri)) {
            mWebView.loadUrl(uri);
        }
    }

    @Override
    public BrowserHybridWebView getWebView() {
        return mWebView;
    }

    @Override
    public String getDeviceTitle() {
        // Returns whatever the bar currently shows: the intent title, or the value from a later
        // updateTitle.
        return mTitle.getText().toString();
    }

    @Override
    public void updateTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void updateLeftButton(String text, boolean isShow, final String action) {
        mLeftButton.setText(text);
        mLeftButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // Each call replaces the previous listener, so a tap fires only the most recent action.
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallBackContext.fireEvent(mWebView, action, "");
            }
        });
    }

    @Override
    public void setRightMenuList(ArrayList<GWDetailMenuBean> menuList) {
        // Cleared first so that repeated calls replace the menu instead of adding to it; a null
        // list leaves the menu empty.
        mRightMenu.removeAllViews();
        if (menuList == null) {
            return;
        }
        for (final GWDetailMenuBean menu : menuList) {
            Button button = new Button(this);
            button.setText(menu.getText());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallBackContext.fireEvent(mWebView, menu.getAction(), "");
                }
            });
            mRightMenu.addView(button);
        }
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        mTopBar.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
    }

    @Override
    public void colorChange(int color) {
        mTopBar.setBackgroundColor(color);
        // Light bars get dark text, dark bars light text.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        // For example, pure yellow (255,255,0) gives 0.886 and black text, and pure blue gives
        // 0.114 and white text.
        mTitle.setTextColor(luminance > 0.5 ? Color.BLACK : Color.WHITE);
    }

    @Override
    public void deviceExit() {
        // The activity finishes only when the dialog's button is pressed, not as soon as the
        // unbind is reported.
        PanelUtils.removeDeviceDialog(this, R.string.device_has_unbinded, (dialog, which) -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released before the web view is destroyed.
        mPresenter.onDestroy();
        mWebView.destroy();
    }
}
