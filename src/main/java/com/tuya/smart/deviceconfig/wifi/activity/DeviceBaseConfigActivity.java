/*
 * Lays out three choices for how the device's indicator light behaves: quick blink, slow blink,
 * and a block row that opens help. Subclasses supply the actions through startConfig and
 * gotoConfigHelp. onCreate runs initToolbar, initView, then initData, so the view fields are set
 * before initData loads animated images into them. Subclasses that call super.onCreate can then
 * read mDeviceTypeBean and hide rows with the hide methods. The page finishes when a
 * PageCloseEventModel arrives on the event bus and unregisters in onDestroy.
 */
package com.tuya.smart.deviceconfig.wifi.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import kotlin.Pair;

/**
 * Base page for choosing the device indicator light state before configuration
 */
public abstract class DeviceBaseConfigActivity extends BaseActivity implements PageCloseEvent {

    private static final String TAG = "DeviceBaseConfigActivity";
    protected RelativeLayout quickLayout;
    protected SimpleDraweeView quickImageView;
    protected TextView quickTextView;
    protected ImageView quickNextView;

    protected RelativeLayout slowLayout;
    protected SimpleDraweeView slowImageView;
    protected TextView slowTextView;
    protected ImageView slowNextView;

    protected TextView blockTextView;
    protected ImageView blockNextView;

    protected RelativeLayout blockLayout;
    /**
     * Read from ConfigConstant in initData. It stays null when none is set, so subclasses must
     * check it before use.
     */
    protected DeviceTypeBean mDeviceTypeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_base_config);
        initToolbar();
        initView();
        initData();
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    protected void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }


    private void initData() {
        mDeviceTypeBean = ConfigConstant.getDeviceTypeBean();

        // With no device type bean, both animations are skipped and the image views keep whatever
        // the layout gives them.
        if (mDeviceTypeBean == null) {
            return;
        }


        Uri quickUri;
        Uri slowUri;
        // Categories containing "dj" get the light-specific animations and all others get the
        // general ones; a null category takes the general branch.
        if (mDeviceTypeBean.getCategory() != null
                && mDeviceTypeBean.getCategory().contains("dj")) {
            // Images are addressed as res: URIs whose path is the drawable resource id written as
            // a decimal string, a form Fresco resolves to a local resource.
            quickUri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(R.drawable.light_zm_quick))
                    .build();
            slowUri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(R.drawable.light_zm_slow))
                    .build();
        } else {
            quickUri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(R.drawable.general_zm_quick))
                    .build();
            slowUri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(R.drawable.general_zm_slow))
                    .build();
        }

        AbstractDraweeController quickController =
                Fresco.newDraweeControllerBuilder()
                        .setUri(quickUri)
                        .setAutoPlayAnimations(true)
                        .build();
        quickImageView.setController(quickController);

        AbstractDraweeController slowController =
                Fresco.newDraweeControllerBuilder()
                        .setUri(slowUri)
                        .setAutoPlayAnimations(true)
                        .build();

        slowImageView.setController(slowController);


    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        hideTitleBarLine();
        setDisplayHomeAsUpEnabled();
    }

    protected void initView() {
        quickLayout = findViewById(R.id.config_status_quick);
        quickImageView = findViewById(R.id.status_quick_light_imageview);
        quickTextView = findViewById(R.id.status_quick_light_textview);
        quickNextView = findViewById(R.id.status_quick_light_next);

        slowLayout = findViewById(R.id.config_status_slow);
        slowImageView = findViewById(R.id.status_slow_light_imageview);
        slowTextView = findViewById(R.id.status_slow_light_textview);
        slowNextView = findViewById(R.id.status_slow_light_next);

        blockTextView = findViewById(R.id.status_block_light_textview);
        blockNextView = findViewById(R.id.status_block_light_next);

        blockLayout = findViewById(R.id.config_status_block);


        // Only the block row gets a listener here; the quick and slow rows are wired by
        // subclasses. Tapping this row opens help and logs has_click_help = true.
        blockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoConfigHelp();
                ConfigBusinessLogUpdate.getNewConfigBuryInstance().trackUpdateBusinessLog(new Pair<String, Object>("has_click_help", true));
            }
        });

    }


    /**
     * Hides the row and each of its children; subclasses call this when the device lacks the
     * matching link mode.
     */
    protected void hideQuickView() {
        quickLayout.setVisibility(View.GONE);
        quickImageView.setVisibility(View.GONE);
        quickTextView.setVisibility(View.GONE);
        quickNextView.setVisibility(View.GONE);

    }

    protected void hideSlowView() {
        slowLayout.setVisibility(View.GONE);
        slowImageView.setVisibility(View.GONE);
        slowTextView.setVisibility(View.GONE);
        slowNextView.setVisibility(View.GONE);

    }

    protected void hideBlockView() {
        blockLayout.setVisibility(View.GONE);
        blockTextView.setVisibility(View.GONE);
        blockNextView.setVisibility(View.GONE);
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        finish();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    /**
     * Subclasses begin configuration in the chosen mode.
     */
    public abstract void startConfig(ConfigModeEnum mode);

    public abstract void gotoConfigHelp();
}
