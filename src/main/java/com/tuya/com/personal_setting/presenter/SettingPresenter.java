/*
 * Drives the personal settings screen. The constructor shows a full-page loader and asks
 * SettingModel for the push switch state and the menu data. The model reports back by posting
 * messages to the shared handler, and handleMessage turns them into view updates, toasts or logout
 * navigation. Menu clicks and switch toggles are dispatched by substring matches on the item tag.
 * Clearing the cache runs the model's clear on an IO thread and checks the size again after 500
 * ms, repeating until it reads zero.
 */
package com.tuya.com.personal_setting.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.com.personal_setting.R;
import com.tuya.com.personal_setting.model.ISettingModel;
import com.tuya.com.personal_setting.model.ISettingView;
import com.tuya.com.personal_setting.model.SettingModel;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.app.Constant;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.utils.LoginHelper;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;
import com.tuyasmart.stencil.utils.PreferencesUtil;
import com.tuyasmart.stencil.utils.UmengHelper;

import java.util.HashMap;

public class SettingPresenter extends BasePresenter {

    private static final String TAG = "SettingPresenter";
    /**
     * Posted after each cache-clear pass to check what size remains.
     */
    private static final int MSG_CACHE_CLEAR_OVER = 1201;

    private ISettingModel mModel;

    private ISettingView mView;

    private Context mContext;

    public SettingPresenter(Context context, ISettingView view) {
        mContext = context;
        mView = view;
        // The model gets mHandler so its results arrive as messages in handleMessage.
        mModel = new SettingModel(mContext, mHandler);
        // Hidden again when MSG_DATA_OK or MSG_FAILURE arrives.
        ProgressUtils.showLoadingViewFullPage(mContext);
        mModel.getBtnStatus();
        mModel.requestData();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.KITKAT:
                break;
            default:
                break;
        }
    }

    public void onMenuClick(MenuBean data) {
        // Checks run in order and the first match wins, e.g. a tag containing both "cache" and
        // "about" clears the cache.
        String tag = data.getTag();
        if (tag.contains("logout")) {
            mModel.logout();
        } else if (tag.contains("cache")) {
            UrlRouter.sendEvent("global_clear_event");
            clearCache();
        } else if (tag.contains("language-debug")) {
            selectLang();
        } else if (tag.contains("about")) {
            gotoUrlActivity(data);
        } else {
            // Any other tag is routed straight to its URI.
            UrlRouter.execute(mContext, data.getUri());
        }

    }

    private void gotoUrlActivity(MenuBean data) {
        // An "about" item with an empty URI does nothing.
        String uri = data.getUri();
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        UrlRouter.execute(mContext, uri);
    }

    public void onSwitchChecked(MenuBean menuBean, boolean checked) {
        String tag = menuBean.getTag();
        if (tag.contains("sound")) {
            onClickSwitchVoice(checked);
        }else if(tag.contains("setting_vibration")){
            onClickSwitchShake(checked);
        }else if(tag.contains("setting_push")){
            mModel.switchPushStatus(checked);
        }else if(tag.contains("setting_widget_tool")){
        }else if(tag.contains("scan")){
            onClickSwitchDeviceScan(checked);
        }
    }

    private void onClickSwitchDeviceScan(boolean checked) {
        // Stored inverted because the key records that discovery is closed: checked=true stores
        // false.
        PreferencesGlobalUtil.set("home_device_discover_close", !checked);
    }

    private void onClickSwitchVoice(boolean isChecked) {
        HashMap<String, String> infoMap = new HashMap<>();
        // Logs an analytics event with "1" or "0", then saves the boolean preference.
        infoMap.put("voice", isChecked ? "1" : "0");
        UmengHelper.event(mContext, "setting_voice", infoMap);
        PreferencesUtil.set("setting_voice_state", isChecked);
    }

    private void onClickSwitchShake(boolean isChecked) {
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("shake", isChecked ? "1" : "0");
        UmengHelper.event(mContext, "setting_shake", infoMap);
        PreferencesUtil.set("setting_shake_state", isChecked);
    }

    /**
     * Releases the model before the base presenter's own teardown.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }


    private void clearCache() {
        // Clearing runs off the main thread. The delayed message is then handled on the handler's
        // thread, where the size is checked.
        ThreadEnv.io()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        mModel.clearCache();
                        mHandler.sendEmptyMessageDelayed(MSG_CACHE_CLEAR_OVER, 500L);
                    }
                });
    }

    @Override
    public boolean handleMessage(Message msg){
        switch(msg.what){
            case MSG_CACHE_CLEAR_OVER:
                String cacheSize = mModel.getCacheSize();

                // Strips the units before parsing, e.g. "12KB" → 12 starts another pass, and "0KB"
                // → 0 ends the loop.
                int size = Integer.parseInt(cacheSize.replace("KB","").replace("M",""));
                if (size > 0) {
                    clearCache();
                } else {
                    // After the clear finishes, the menu is rebuilt from the model's current item
                    // list.
                    mView.updateItems(mModel.getItemDataList());
                }

                break;
            // 设置数据加载成功
            case SettingModel.MSG_DATA_OK:
                ProgressUtils.hideLoadingViewFullPage();

                mView.updateItems(mModel.getItemDataList());

                break;
            // 请求失败
            case SettingModel.MSG_FAILURE:
                // Failure messages carry a Result in msg.obj, and its error text is shown as a
                // toast.
                Result result = (Result) msg.obj;
                ToastUtil.showToast(mContext, result.error);
                ProgressUtils.hideLoadingViewFullPage();

                break;
            // 退出登录成功
            case SettingModel.MSG_LOGOUT_OK:
                ProgressUtils.hideLoadingViewFullPage();
                startFinishResource();
                break;

            // 推送开启
            case SettingModel.MSG_PUSH_ON:
                mView.updateBtnStatus(true);
                break;
            // 推送关闭
            case SettingModel.MSG_PUSH_OFF:
                mView.updateBtnStatus(false);
                break;
            default:
                break;
        }
        // Every message, handled or not, is also passed to the base presenter, and its return
        // value is used.
        return super.handleMessage(msg);
    }

    private void startFinishResource() {
        // Closes other activities and clears login state. It then opens login only if an
        // AbsLoginEventService is registered; otherwise nothing navigates.
        Constant.finishOtherActivity();

        LoginHelper.onLogout(TuyaSdk.getApplication());
        AbsLoginEventService absLoginEventService = (AbsLoginEventService) MicroContext.getServiceManager().findServiceByInterface(AbsLoginEventService.class.getName());
        if (absLoginEventService != null) {
            absLoginEventService.goLogin(mContext, null);
        }
    }

    public void selectLang() {
        // The cast needs mContext to be an Activity, or the dialog throws ClassCastException.
        FamilyDialogUtils.singleChoiceDialog((Activity) mContext, mContext.getString(R.string.select_more),
                "", mModel.getLangs(), mModel.getLangIndex(), new FamilyDialogUtils.SingleChoiceDialogListener() {
                    @Override
                    public void onConfirmClick(int which) {
                        // Picking the current language does nothing. Any other choice is saved
                        // under "TY_LANG", applied, then the activity is finished and the app
                        // restarted.
                        if (mModel.getLangIndex() != which) {
                            mModel.setLangIndex(which);
                            StorageHelper.setIntValue("TY_LANG", which);
                            CommonUtil.switchLanguage(MicroContext.getApplication(), mModel.getLangIndex());
                            Constant.finishActivity();
                            CommonUtil.restartApplication(mContext);

                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Unlike the "logout" menu path, this shows a loader with a logout message first;
     * MSG_LOGOUT_OK hides it.
     */
    public void logout() {
        ProgressUtils.showLoadingViewFullPage(mContext, R.string.ty_logout_loading);
        mModel.logout();
    }
}
