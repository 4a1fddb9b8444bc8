/*
 * Specializes the panel host for plugins shipped inside the SDK. It loads the JS bundle from the
 * folder named by the builder's UI path and, when the builder asks for camera support, adds a
 * camera package obtained from a micro-service lookup.
 */
package com.tuya.smart.panel.reactnative.nativehost;

import android.app.Application;
import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;
import com.tuyasmart.stencil.utils.TYRCTFileUtil;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

// sdk内自带插件的host
public class IntegratedPanelReactNativeHost extends BasePanelReactNativeHost {

    public IntegratedPanelReactNativeHost(Application application, NativeHostBuilder builder) {
        super(application, builder);
    }

    // 返回对应目录下的jsbundle地址
    @Override
    @Nullable
    protected String getJSBundleFile(){
        // A null or empty UI path falls back to the base ReactNativeHost, which supplies no file
        // path, so the asset bundle is used.
        String uiId = getBuilder().getUIPath();
        if(!TextUtils.isEmpty(uiId)){
            return TYRCTFileUtil.RNUIMainPath(uiId);
        }else {
            return super.getJSBundleFile();
        }

    }

    @Override
    protected List<ReactPackage> getPackages() {
        // The base list is fixed-size, so it is copied into an ArrayList before anything is
        // appended.
        ArrayList<ReactPackage> reactPackages = new ArrayList<>();
        reactPackages.addAll(super.getPackages());
        // If camera support is requested but no camera service is registered, the package is
        // silently left out and the panel loads without it.
        if(getBuilder().isNeedCamera()){
            CameraRCTPackageCallerService cameraRCTPackageCallerService = (CameraRCTPackageCallerService) MicroServiceManager.getInstance().findServiceByInterface(CameraRCTPackageCallerService.class.getName());
            if(cameraRCTPackageCallerService!=null){
                reactPackages.add(cameraRCTPackageCallerService.createCameraRCTPackage());
            }
        }
        return reactPackages;
    }
}
