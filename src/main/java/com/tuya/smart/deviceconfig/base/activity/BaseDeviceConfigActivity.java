/*
 * Base screen for a device-configuration flow: a subclass supplies the presenter, which drives the
 * screen through the view interface, while the activity owns the layout, the toolbar and a set of
 * fragments tracked by tag. onCreate binds the views before it builds the presenter, and the
 * presenter's first data request comes after the toolbar and menu are set up. A back press first
 * asks every tracked, attached fragment whether it may leave. Picking another link mode opens a
 * chooser; when it returns result code ACTIVITY_BACK, the switch is recorded and this screen
 * closes, as it also does on page-close or config-failure events from the SDK event bus.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.result.eventbus.ConfigFailureEvent;
import com.tuya.smart.deviceconfig.result.eventbus.ConfigFailureEventModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.utils.CommonUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;
import com.tuyasmart.stencil.utils.ActivityUtils;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseDeviceConfigActivity extends BaseActivity implements IDeviceConfigView,
        PageCloseEvent, ConfigFailureEvent {

    private static final String TAG = "DeviceConfigActivity";
    /**
     * Set only when the chooser returns ACTIVITY_BACK; onDestroy then leaves the full-link
     * business log unended.
     */
    private boolean hasSwitchOtherMode;
    protected DeviceConfigPresenter mPresenter;
    protected View mConfigTipView;
    private SimpleDraweeView mIvStatusTip;
    private TextView mTvScrollBottomTip;
    protected LoadingButton mTvNext;
    private TextView mTvHelpTip;
    public static final String INTENT_DATA_PID = "intent_data_pid";
    protected TextView toolBarTextView;
    /**
     * Fragments added through this activity, keyed by their toString(), which is also their
     * fragment-manager tag; clearFragments and canBackPressed find fragments by that key, and a
     * duplicate key replaces the older entry.
     */
    private ConcurrentHashMap<String, BaseFragment> mFragments = new ConcurrentHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_device_config);
        // Views must be bound before the presenter is built, because the click listener and the
        // view callbacks use fields such as mTvNext and mConfigTipView.
        initView();
        initPresenter();

        initToolbar();
        initMenu();

        // Called last, once the views, presenter and menu all exist, so that any view callback it
        // triggers finds them set.
        mPresenter.requestViewData();
        // Paired with unregister in onDestroy; while registered, a page-close or config-failure
        // event finishes this screen.
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Presenter factory, called once from onCreate with this activity as both the context and the
     * view.
     */
    public abstract DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view);

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        hideTitleBarLine();
        ((ViewGroup) mToolBar.getParent()).setBackgroundColor(0);
    }

    @Override
    public void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, 0xffdcdcdc, true);
    }

    @Override
    public void showImageGuide(String url) {
        // A null or empty url leaves the current image unchanged.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The check ignores case. GIF urls go through a controller so the animation plays and the
        // view is resized to the image; any other url is set directly with no resizing.
        if (url.toLowerCase().endsWith(".gif")) {
            BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    // Starts the animation here as well as through setAutoPlayAnimations below.
                    if (anim != null) {
                        anim.start();
                    }
                    if (imageInfo == null) {
                        return;
                    }
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int screenWidth = metrics.widthPixels;

                    ViewGroup.LayoutParams layoutParams = mIvStatusTip.getLayoutParams();
                    layoutParams.width = screenWidth;
                    // Keeps the image's aspect ratio at full screen width: a 1080 px screen and a
                    // 400x300 image give 1080*300/400 = 810 px. Multiplying first stops integer
                    // division from cutting the ratio down to zero.
                    layoutParams.height = screenWidth * imageInfo.getHeight() / imageInfo.getWidth();
                    mIvStatusTip.setLayoutParams(layoutParams);
                    mIvStatusTip.setMaxWidth(screenWidth);
                }
            };

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(url))
                    .setControllerListener(controllerListener)
                    .setAutoPlayAnimations(true)
                    .build();
            // SimpleDraweeView 为 你想要展示 gif 的控件
            mIvStatusTip.setController(controller);
        } else {
            mIvStatusTip.setImageURI(Uri.parse(url));
        }

    }

    protected void initMenu() {
        TextView textView = setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The left title acts as Cancel and calls onBackPressed, so it passes through the same
        // fragment check as the back key.
        textView.setText(getResources().getString(R.string.cancel));
        textView.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        textView.setCompoundDrawables(null, null, null, null);

        // Device type config is read as JSON from this preference key; ConfigOtherModelActivity
        // reads the same key and writes it back.
        DeviceTypeBean deviceTypeBean = JSONObject.parseObject(PreferencesUtil.getString("wrapper_device_type_config_json"), DeviceTypeBean.class);
        if (deviceTypeBean == null) {
            return;
        }
        // 是否有其他配网方式/路由器上的"连接其他方式"
        List<Integer> linkModes = deviceTypeBean.getLinkModes();

        // 只有当其他方式列表一种方式的时，就不展示
        if (linkModes == null || linkModes.size() == 0 || linkModes.size() == 1) {
            // With no other mode to offer, no right-hand button is created and toolBarTextView
            // stays null, which the next-button click checks for.
            return;
        }
        toolBarTextView = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToOtherMode();
            }
        });
        toolBarTextView.setText(getString(R.string.ipc_connect_other_methods));
        toolBarTextView.setTextColor(getResources().getColor(R.color.uispecs_text_color_title_second));
    }

    protected void goToOtherMode() {
        Intent intent = new Intent(this, ConfigOtherModelActivity.class);
        // The request code is ACTIVITY_BACK, but onActivityResult tests the result code, which the
        // chooser sets to the same value.
        ActivityUtils.startActivityForResult(this, intent, ACTIVITY_BACK, 0, false);
    }


    /**
     * Must equal the result code ConfigOtherModelActivity sets before it opens another mode's
     * screen.
     */
    public static final int ACTIVITY_BACK = 1001;

    @Override
    public void setTvTip(String text, String buttonText) {
        mTvNext.setText(text);
    }

    @Override
    public void setScrollBottomTip(String text) {
        mTvScrollBottomTip.setText(text);
    }

    @Override
    public void addFragment(BaseFragment fragment) {
        // Key and tag are both toString(), so later lookups by tag find this same fragment;
        // commitAllowingStateLoss lets the add go through even after state has been saved.
        mFragments.put(fragment.toString(), fragment);
        getSupportFragmentManager().beginTransaction().add(R.id.ll_main, fragment, fragment.toString()).commitAllowingStateLoss();
    }

    @Override
    public void addFragmentWithDefaultAnimation(BaseFragment fragment) {
        // Passing -1 as the container selects the default R.id.ll_main in the overload below.
        addFragment(fragment, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right, -1);
    }

    @Override
    public void clearFragments() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            L.d("DeviceConfigActivity", "fragment size:" + fragments.size());
            // Only tracked fragments that are found and still attached get removed, both from the
            // manager and from the map; the others stay until the clear at the end.
            Iterator<Map.Entry<String, BaseFragment>> it = mFragments.entrySet().iterator();
            while (it.hasNext()) {
                Fragment f = fragmentManager.findFragmentByTag(it.next().getKey());
                if (f != null && !f.isDetached()) {
                    fragmentManager.beginTransaction().remove(f).commitAllowingStateLoss();
                    it.remove();
                }
            }
            // Runs the queued removals at once, so the fragments are gone before this method
            // returns.
            fragmentManager.executePendingTransactions();
        }
        // Empties the map, including entries whose fragment was missing or detached.
        mFragments.clear();
    }

    public void addFragment(BaseFragment fragment, int enter, int exit, int enterPop, int exitPop, int view) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(enter, exit, enterPop, exitPop);
        mFragments.put(fragment.toString(), fragment);
        // -1 means the default R.id.ll_main container; any other value is used as the container
        // view id.
        if (view == -1) {
            fragmentTransaction.add(R.id.ll_main, fragment, fragment.toString()).commitAllowingStateLoss();
        } else {
            fragmentTransaction.add(view, fragment, fragment.toString()).commitAllowingStateLoss();
        }
    }

    private void initView() {
        mConfigTipView = findViewById(R.id.config_tip_content);
        mIvStatusTip = (SimpleDraweeView) findViewById(R.id.status_light_imageview);
        mTvScrollBottomTip = (TextView) findViewById(R.id.tv_config_device_tip);
        mTvNext = (LoadingButton) findViewById(R.id.status_light_option);
        mTvNext.setOnClickListener(mOnClickListener);
        mTvHelpTip = (TextView) findViewById(R.id.tv_config_device_help);
        mTvHelpTip.setOnClickListener(mOnClickListener);
    }

    /**
     * Shared by the next button and the help text; the branch depends on the clicked view's id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.status_light_option) {
                // Hides the other-methods button once configuration starts; it is null when
                // initMenu did not create it.
                if (toolBarTextView != null) {
                    toolBarTextView.setVisibility(View.GONE);
                }
                mPresenter.startConfig();
                mConfigTipView.setVisibility(View.GONE);
            } else if (v.getId() == R.id.tv_config_device_help) {
                mPresenter.gotoHelpActivity(BaseDeviceConfigActivity.this);
                // Logs a help-click event under a fixed event id.
                ConfigBusinessLogUpdate.getInstance().eventUpdateBusinessLog("551194ee14a2c54185b0d579b5550d3c");

                ConfigBusinessLogUpdate configBusinessLogUpdate = ConfigBusinessLogUpdate.getInstanceUiFullLink();
                // Records the help visit only when full-link logging has been started.
                if (configBusinessLogUpdate.isUpdateStart()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("has_check_help", true);
                    configBusinessLogUpdate.trackUpdateBusinessLog(map);
                }
            }
        }
    };

    private void initPresenter() {
        mPresenter = getPresenter(this, this);
    }

    @Override
    public void onBackPressed() {
        // Back goes through cancelConfigFlow so that fragments can stop the screen from closing.
        cancelConfigFlow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false as soon as any attached tracked fragment's onBackDown returns false, and the
     * rest are then not asked; missing or detached fragments are skipped, and an empty map returns
     * true. Fragments are asked in map order, not in the order they were added.
     */
    private boolean canBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            L.d("DeviceConfigActivity", "fragment size:" + fragments.size());
            for (Map.Entry<String, BaseFragment> entry : mFragments.entrySet()) {
                BaseFragment f = (BaseFragment) fragmentManager.findFragmentByTag(entry.getKey());
                if (f != null && !f.isDetached()) {
                    if (!f.onBackDown()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void cancelConfigFlow() {
        if (!canBackPressed()) {
            return;
        }
        L.d("DeviceConfigActivity", "backStackEntryCount: " + getSupportFragmentManager().getBackStackEntryCount());
        // Calls super rather than this class's onBackPressed, which would lead straight back into
        // this method.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The full-link business log is ended here unless the user switched to another mode.
        if (!hasSwitchOtherMode){
            ConfigBusinessLogUpdate configBusinessLogUpdate = ConfigBusinessLogUpdate.getInstanceUiFullLink();
            if (configBusinessLogUpdate.isUpdateStart()) {
                configBusinessLogUpdate.endUpdateBusinessLog((Map<String, Object>) null);
            }
        }
        // The presenter is torn down before the fragments are cleared and the event bus is
        // unregistered.
        mPresenter.onDestroy();
        clearFragments();
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void showButtonLoading(boolean loading) {
        mTvNext.setLoading(loading);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, int animateId, boolean finish) {
        ActivityUtils.startActivityForResult(this, intent, requestCode, animateId, finish);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any finished child whose result code equals ACTIVITY_BACK counts as a switch to another
        // mode, whatever the request code.
        if (ACTIVITY_BACK == resultCode) {
            hasSwitchOtherMode = true;
            finish();
        }
    }

    @Override
    public void hideConfigTipsView() {
        mConfigTipView.setVisibility(View.GONE);
    }

    @Override
    public void finishActivity() {
        ActivityUtils.back(this, 4);
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        // Either event closes the screen whatever the model contains.
        finish();
    }

    @Override
    public void onEvent(ConfigFailureEventModel pageCloseEventModel) {
        finish();
    }
}
