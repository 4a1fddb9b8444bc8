/*
 * Hosts a React Native panel inside an activity. onCreate loads the icon font, sets the system bar
 * colour, and picks a presenter from the device, group and virtual-device parameters in the
 * activity's intent. It then decides whether to start React at all: a re-created activity whose
 * saved state asks for a local info restore, while in-memory info is not validated, is routed to
 * home instead. mLoadInfoFromMemory then gates onResume, onPause and onDestroy, so the parent
 * lifecycle only runs when the parent's onCreate ran. loadApp builds the root view once and starts
 * it with launch options from the presenter plus any "extraInfo" bundle from the intent.
 */
package com.tuya.smart.panel.reactnative.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.views.text.ReactFontManager;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.tuya.smart.panel.base.action.MeshServiceManager;
import com.tuya.smart.panel.base.presenter.TYRCTPanelPresenter;
import com.tuya.smart.panel.base.presenter.TYRCTSmartGroupPanelPresenter;
import com.tuya.smart.panel.base.presenter.TYRCTSmartPanelPresenter;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.config.PanelConfig;
import com.tuya.smart.panel.reactnative.utils.ConstructLocalInfoHelper;
import com.tuya.smart.utils.CommonUtil;

import javax.annotation.Nullable;

public class BasePanelReactDelegate  extends ReactActivityDelegate {

    /**
     * Saved-state key. When it is true and memory info is not validated, onCreate skips starting
     * React.
     */
    public static final String RESTORE_LOCAL_INFO_FLAG = "restore";
    private static final String FONT_FAMILY_NAME = "iconfont";
    //everytime use, ensure it's not null
    ReactRootView mReactRootView;
    /**
     * Null when the panel type matches no case in genPresenter. Launch options are then an empty
     * bundle and onDestroy skips it.
     */
    private TYRCTPanelPresenter mPresenter;
    protected ReactNativeHost mNativeHost;
    protected final Activity mActivity;
    /**
     * Set once in onCreate. When false, no React lifecycle call is forwarded to the parent.
     */
    protected boolean mLoadInfoFromMemory;

    public BasePanelReactDelegate(Activity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initFonts();
        CommonUtil.initSystemBarColorForRN(mActivity, Color.parseColor("#000000"));
        mPresenter = genPresenter(
                new PanelConfig.Builder()
                        .setDeviceID(PanelActivityParameterUtil.getPanelDeviceID(mActivity))
                        .setGroupID(PanelActivityParameterUtil.getGroupId(mActivity))
                        .setIsVDevice(PanelActivityParameterUtil.isVDevice(mActivity))
                        .build()
        );
        // A fresh launch with null state gives true. A restore with the flag true and memory not
        // validated gives false, so no React root is ever created.
        mLoadInfoFromMemory = (null == savedInstanceState)
                || ConstructLocalInfoHelper.getInstance().isMemoryValidated()
                || !savedInstanceState.getBoolean(RESTORE_LOCAL_INFO_FLAG, false);
        if (mLoadInfoFromMemory) {
            super.onCreate(savedInstanceState);
        } else {
            // React is not started in this branch. Only the route to home runs, and the later
            // lifecycle overrides stay idle.
            UrlRouter.execute(new UrlBuilder(mActivity, "home"));
        }
    }

    @Override
    protected void loadApp(String appKey) {
        // Only one root view may exist per delegate. onDestroy resets the field, so loadApp can
        // run again only after teardown.
        if (mReactRootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        mReactRootView = createRootView();
        mReactRootView.startReactApplication(
                getReactNativeHost().getReactInstanceManager(),
                appKey,
                getLaunchOptions());
        // The root view becomes the activity's whole content, replacing any layout set earlier.
        mActivity.setContentView(mReactRootView);
    }

    @Override
    public void onResume() {
        if (mLoadInfoFromMemory) {
            super.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mLoadInfoFromMemory) {
            super.onPause();
        }
    }

    @Override
    protected Bundle getLaunchOptions() {
        if (mPresenter != null){
            Bundle bundle = mPresenter.getLaunchOptions();
            // An "extraInfo" bundle from the intent is passed to JS under the same key, inside the
            // presenter's options.
            if (mActivity.getIntent() != null) {
                Bundle extraInfo = mActivity.getIntent().getBundleExtra("extraInfo");
                if (extraInfo != null) {
                    bundle.putBundle("extraInfo",extraInfo);
                }
            }
            return bundle;
        }
        // With no presenter, JS starts with empty launch options.
        return new Bundle();
    }

    private void initFonts() {
        AbsIconFontService iconFontService = ((AbsIconFontService) MicroContext.getServiceManager().findServiceByInterface(AbsIconFontService.class.getName()));
        if (null != iconFontService){
            Typeface typeface = iconFontService.loadIconFont();
            // Registers the font for the "iconfont" family in normal style, so JS text styled with
            // that family draws with it. Without the service, that family is never registered.
            ReactFontManager.getInstance().setTypeface(FONT_FAMILY_NAME, Typeface.NORMAL, typeface);
        }
    }

    @Override
    public void onDestroy() {
        if (mLoadInfoFromMemory) {
            if (mReactRootView != null) {
                // The React app is unmounted from the root view before the instance manager is
                // told the host is gone.
                mReactRootView.unmountReactApplication();
                mReactRootView = null;
            }
            if (null != mPresenter) {
                mPresenter.onDestroy();
            }
            // onHostDestroy detaches this activity from the instance manager. clear() then drops
            // the instance, so the next panel builds a new one.
            if (getReactNativeHost().hasInstance()) {
                getReactNativeHost().getReactInstanceManager().onHostDestroy(mActivity);
            }
            if (getReactNativeHost().hasInstance()) {
                getReactNativeHost().clear();
            }
        }
    }

    private TYRCTPanelPresenter genPresenter(PanelConfig config) {
        TYRCTPanelPresenter result = null;
        // Types 1 and 2 get the mesh presenter and type 4 the smart device presenter. Type 3 gets
        // the group presenter with a null device ID, and any other type leaves the presenter null.
        switch (config.getPanelType()) {
            case 1:
            case 2:
                result = MeshServiceManager.getTYRCTMeshPanelPresenter(mActivity, config.getDeviceID());
                break;
            case 4:
                result = new TYRCTSmartPanelPresenter(mActivity, config.getDeviceID());
                break;
            case 3:
                result = new TYRCTSmartGroupPanelPresenter(mActivity, null);
                break;
            default:
                break;
        }
        return result;
    }

    protected ReactRootView getReactRootView() {
        return mReactRootView;
    }

}
