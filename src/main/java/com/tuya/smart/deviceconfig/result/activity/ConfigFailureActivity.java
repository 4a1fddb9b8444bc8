/*
 * Shows how many EZ attempts have failed and offers four actions. Step help and more help go
 * through DeviceConfigFailurePresenter, which is given this activity as its IConfigFailureView and
 * so can call back gotoStepHelp and gotoMoreHelp. Retry posts a Wi-Fi page event and closes this
 * screen. Feedback opens a multi-choice dialog. FeedbackPresenter then sends the answers and
 * reports back through onFeedbackSuccess or onFeedbackFailure. mConfigWay is read once in onCreate
 * and steers retry, step help and feedback.
 */
package com.tuya.smart.deviceconfig.result.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuya.smart.deviceconfig.result.presenter.DeviceConfigFailurePresenter;
import com.tuya.smart.deviceconfig.result.presenter.FeedbackPresenter;
import com.tuya.smart.deviceconfig.result.view.IConfigFailureView;
import com.tuya.smart.deviceconfig.result.view.IFeedbackView;
import com.tuya.smart.deviceconfig.viewutil.ConfigDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Pairing failed ("CONFIG_WAY" 1 EZ, 0 AP): step help, retry, more help and feedback.
 */
public class ConfigFailureActivity extends BaseActivity implements IConfigFailureView, IFeedbackView {
    private DeviceConfigFailurePresenter mPresenter;
    private FeedbackPresenter mFeedbackPresenter;
    /**
     * The value 0 means AP. Retry treats every other value as EZ.
     */
    private int mConfigWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_failure);
        initToolbar();
        setTitle(getString(R.string.ty_ez_status_failed));
        setDisplayHomeAsUpEnabled();
        // A missing extra defaults to 1, so the screen behaves as the EZ failure screen.
        mConfigWay = getIntent().getIntExtra("CONFIG_WAY", 1);
        mPresenter = new DeviceConfigFailurePresenter(this);
        mFeedbackPresenter = new FeedbackPresenter(this);
        TextView count = findViewById(R.id.config_failure_count);
        // The failure count from the presenter is formatted into the config_failure_count string.
        count.setText(getString(R.string.config_failure_count, mPresenter.getEZConfigFailureCounts()));
        findViewById(R.id.config_failure_step_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter receives mConfigWay, so the step help it opens can differ between
                // AP and EZ.
                mPresenter.retryConfigByStep(mConfigWay);
            }
        });
        findViewById(R.id.config_failure_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the pairing page under this one starts again at its Wi-Fi step
                TuyaConfigEventSender.sendWifiChoosePage(mConfigWay == 0 ? TuyaConfigTypeEnum.AP : TuyaConfigTypeEnum.EZ);
                // Calling finish right after posting the event removes this screen, which leaves
                // the page that got the event on top.
                finish();
            }
        });
        findViewById(R.id.config_failure_more_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more-help text is passed as an empty string. gotoMoreHelp does not use it.
                mPresenter.getMoreHelp(getString(R.string.ty_ez_help), "");
            }
        });
        findViewById(R.id.config_failure_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeedbackDialog();
            }
        });
    }

    private void showFeedbackDialog() {
        // The same options array sizes the checked flags below. This keeps index i of checkItems
        // paired with options[i] when feedback is sent.
        final String[] options = getResources().getStringArray(R.array.config_feedback_options);
        // new boolean[options.length] opens the dialog with every option unchecked.
        ConfigDialogUtils.showMultiChooseDialog(this, getString(R.string.config_feedback_title), options,
                new boolean[options.length], true, getString(R.string.config_feedback_hint),
                new ConfigDialogUtils.CommitClickListener() {
                    @Override
                    public void onCommitClick(boolean[] checkItems, String intputString, Dialog mDialog) {
                        // The telephone argument is always empty here. mConfigWay is passed as the
                        // mode, so an AP failure (0) and an EZ failure (1) are reported apart.
                        mFeedbackPresenter.feedback(mConfigWay, "", options, checkItems, intputString);
                        // The dialog reference is null-checked before it is dismissed.
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }

                    // Cancelling sends nothing and needs no cleanup.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void gotoStepHelp(String url) {
        // Opens the URL through the shared static helper of DeviceConfigPresenter instead of
        // starting an activity here.
        DeviceConfigPresenter.gotoHelpActivity(this, url, false);
    }

    @Override
    public void gotoMoreHelp(String title, String text) {
        // Only the title and the two help URLs are forwarded. The text argument is ignored.
        Intent intent = new Intent(this, ConfigHelpActivity.class);
        intent.putExtra("Title", title);
        // The AP and EZ help URLs are copied from this screen's own intent. If one is absent, a
        // null extra is passed on.
        intent.putExtra(DeviceConfigPresenter.AP_HELP_URL, getIntent().getStringExtra(DeviceConfigPresenter.AP_HELP_URL));
        intent.putExtra(DeviceConfigPresenter.EZ_HELP_URL, getIntent().getStringExtra(DeviceConfigPresenter.EZ_HELP_URL));
        startActivity(intent);
    }

    @Override
    public void onFeedbackSuccess() {
        // Shows a toast with the config_feedback_sent text.
        ToastUtil.showToast(this, getString(R.string.config_feedback_sent));
    }

    @Override
    public void onFeedbackFailure() {
        // Shows a toast with the generic fail text.
        ToastUtil.showToast(this, getString(R.string.fail));
    }
}
