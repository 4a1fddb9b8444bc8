/*
 * Configures the React Native runtime that hosts device panels: which native packages load, when
 * developer support is on, and where the JS bundle comes from. createReactInstanceManager
 * assembles these settings. Outside developer mode it also installs a handler for native module
 * exceptions. That handler gathers panel and device details from the current activity, reports
 * them to a stat service and the crash reporter, then shows a toast and closes the panel.
 * Subclasses choose the bundle location and add packages through getBuilder.
 */
package com.tuya.smart.panel.reactnative.nativehost;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.imagepicker.ImagePickerPackage;
import com.tuya.chart.TYRCTChartPackage;
import com.tuya.fetch.RNFetchBlobPackage;
import com.tuya.imageuploader.EncryptIamgeUploaderPackage;
import com.tuya.multiimagepicker.MultiImagePickerPackage;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.lottie.LottiePackage;
import com.tuya.smart.panel.reactnative.TYRCTPanelReactPackage;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.app.GlobalConfig;
import com.tuyasmart.stencil.utils.PreferencesUtil;
import com.tuyasmart.stencil.utils.UmengHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasePanelReactNativeHost extends ReactNativeHost {

    /**
     * Preference key that, together with GlobalConfig.DEBUG, turns on developer support at
     * runtime.
     */
    public static final String TYRCT_IS_RN_DEBUG = "tyrct_is_rn_debug";
    private NativeHostBuilder mBuilder;


    BasePanelReactNativeHost(Application application, NativeHostBuilder builder) {
        super(application);
        mBuilder = builder;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // Developer support needs both a debug build and the stored preference, or the builder's
        // own debug flag on its own.
        return (GlobalConfig.DEBUG && PreferencesUtil.getBoolean(TYRCT_IS_RN_DEBUG, false)) || mBuilder.isDebug();
    }

    @Override
    protected List<ReactPackage> getPackages() {
        // Arrays.asList returns a fixed-size list, so subclasses that add packages must copy it
        // first.
        return Arrays.<ReactPackage>asList(
                new MainReactPackage(), new TYRCTPanelReactPackage(), new SvgPackage(),
                new ImagePickerPackage(), new TYRCTChartPackage(), new LottiePackage(),
                new RNFetchBlobPackage(), new EncryptIamgeUploaderPackage(),
                new MultiImagePickerPackage()
        );
    }

    @Override
    protected String getJSMainModuleName() {
        return "index.android";
    }

    @Override
    protected ReactInstanceManager createReactInstanceManager() {
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSMainModulePath(getJSMainModuleName())
                .setUseDeveloperSupport(getUseDeveloperSupport())
                .setRedBoxHandler(getRedBoxHandler())
                .setJavaScriptExecutorFactory(getJavaScriptExecutorFactory())
                .setUIImplementationProvider(getUIImplementationProvider())
                .setInitialLifecycleState(getInitialState());
        //检测是否是 Debug 模式
        if(!getUseDeveloperSupport()) {
            // Only outside developer mode are native exceptions routed to the reporting handler
            // below, so in debug they reach the normal developer tooling instead.
            builder.setNativeModuleCallExceptionHandler(getNativeModuleCallExceptionHandler());
        }

        for (ReactPackage reactPackage : getPackages()) {
            builder.addPackage(reactPackage);
        }

        // A bundle file path takes precedence. Without one, an asset name is required, and
        // assertNotNull fails if both are missing.
        String jsBundleFile = getJSBundleFile();
        if (jsBundleFile != null) {
            builder.setJSBundleFile(jsBundleFile);
        } else {
            builder.setBundleAssetName(Assertions.assertNotNull(getBundleAssetName()));
        }

        return builder.build();
    }

    /**
     * Public and non-final, so subclasses can start the instance in a different lifecycle state.
     */
    public LifecycleState getInitialState(){
        return LifecycleState.BEFORE_CREATE;
    }

    private NativeModuleCallExceptionHandler getNativeModuleCallExceptionHandler() {
        return new NativeModuleCallExceptionHandler() {
            @Override
            public void handleException(Exception e) {
                // With no current React context the exception is dropped without any report.
                ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
                if(reactContext!=null){
                    final Activity activity = reactContext.getCurrentActivity();
                    Map<String,String> eventInfo = new HashMap<>();
                    if(activity!=null){
                        String devId = PanelActivityParameterUtil.getPanelDeviceID(activity);
                        eventInfo.put("uiId", PanelActivityParameterUtil.getUIID(activity));
                        eventInfo.put("uiVersion",PanelActivityParameterUtil.getUIVersion(activity));
                        eventInfo.put("dId", devId);
                        eventInfo.put("mode", PanelActivityParameterUtil.isSplit(activity)?"1":"0");
                        long groupId = PanelActivityParameterUtil.getGroupId(activity);
                        if (!TextUtils.isEmpty(devId)){
                            DeviceBean deviceBean = null;
                            // A group ID other than -1 means a group panel, so version and product
                            // ID are read from the group's first device. Otherwise the device is
                            // looked up by ID.
                            if (groupId != -1){
                                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                                if (groupBean != null && groupBean.getDeviceBeans() != null && groupBean.getDeviceBeans().size() > 0){
                                    deviceBean = groupBean.getDeviceBeans().get(0);
                                }
                            } else {
                                deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                            }

                            if (deviceBean != null) {
                                eventInfo.put("rnVersion", deviceBean.getAppRnVersion());
                                eventInfo.put("pId", deviceBean.getProductId());
                            }
                        }
                    }
                    // errorType holds the name of the thread that raised the exception, not the
                    // exception class.
                    eventInfo.put("errorType", Thread.currentThread().getName());
                    eventInfo.put("errorMsg", e.getMessage());
                    StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
                    if(statService!=null){
                        statService.event("49Ysl1Xf1ZDaRgycj7C38",eventInfo);
                    }

                    // The stack is put into the map after the stat event call. It travels to the
                    // crash reporter as the JSON-serialized message of a new Throwable.
                    eventInfo.put("errorStack", getExceptionStack(e));
                    UmengHelper.error(getApplication(), new Throwable(JSON.toJSONString(eventInfo)));
                    if(activity!=null){
                        // The toast and finish run on the UI queue thread and only when an
                        // activity exists, so a crash with no visible panel is still reported but
                        // nothing is closed.
                        reactContext.runOnUiQueueThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(getApplication(), getApplication().getString(R.string.ty_device_crash_tips));
                                activity.finish();
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * Renders the full stack trace into a string. If writing fails, it returns the message of the
     * failure instead.
     */
    private String getExceptionStack(Throwable ex) {
        String stacktrace;
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            stacktrace = sw.toString();
            pw.close();
            sw.close();
        } catch (Exception e) {
            stacktrace = e.getMessage();
        }
        return stacktrace;
    }

    /**
     * Exposes the builder so subclasses can read UI path, camera and debug settings.
     */
    public NativeHostBuilder getBuilder() {
        return mBuilder;
    }
}
