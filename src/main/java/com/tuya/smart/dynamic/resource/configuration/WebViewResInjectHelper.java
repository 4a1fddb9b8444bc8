/*
 * Finds the APK of the installed WebView provider and adds it to an AssetManager so WebView
 * resources can be loaded through the app's assets. The path is looked up through hidden
 * WebViewFactory methods called by reflection, with a fixed list of known WebView packages as a
 * fallback, and is cached in mRealAssetsPath once found. addWebViewPath2Application fills that
 * cache on an IO thread. addWebViewAssetsPath then adds the path in one of two ways: above API 23
 * it uses addAssetPathAsSharedLibrary on the context's own AssetManager, and on API 23 and below
 * it builds a new AssetManager holding the app APK and the WebView APK. If no path is found or
 * adding fails, an existing AssetManager is returned instead.
 */
package com.tuya.smart.dynamic.resource.configuration;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.dynamic.resource.DynamicResource;

import java.lang.reflect.Method;

public class WebViewResInjectHelper {
    /**
     * The fallback loops try these packages in order, and the first installed one wins.
     */
    private static String[] DEFAULT_PACKAGES = {
            "com.android.chrome",  //chrome
            "com.android.webview",
            "com.google.android.webview"};

    /**
     * The cached source directory is stored only when a reflective lookup succeeds or a named
     * package resolves. Results from the fallback loops are not cached, so they are looked up
     * again on every call.
     */
    private static String mRealAssetsPath;

    private static boolean firstTime = true;


    /**
     * Returns the context's own AssetManager unchanged when no WebView path can be found.
     */
    public static AssetManager addWebViewAssetsPath(Context context) {
        String webViewPackageInfo = getWebViewPackageInfo();
        if (webViewPackageInfo == null) {
            return context.getAssets();
        }
        return addAssetsPath2Manager(context, webViewPackageInfo);
    }

    public static void addWebViewPath2Application(Context context) {
        // The result is discarded; this call only fills the path cache off the calling thread, so
        // later asset setup can return straight from the cache.
        ThreadEnv.io().execute(() -> getWebViewPackageInfo());
    }

    private static AssetManager addAssetsPath2Manager(Context context, String path) {
        if (Build.VERSION.SDK_INT <=
                Build.VERSION_CODES.M) {
            return addAssets2ManagerBelowN(context, path);
        } else {
            return addAssets2ManagerAboveN(context, path);
        }
    }

    /**
     * Changes the context's existing AssetManager in place. A cookie of 0 means the path was not
     * added, and in that case the base origin context's assets are returned. Exceptions are
     * swallowed, leaving the context's manager as the result.
     */
    private static AssetManager addAssets2ManagerAboveN(Context context, String path) {
        AssetManager assetManager = context.getAssets();
        try {
            Method addAssetPathAsSharedLibrary =
                    assetManager.getClass().getDeclaredMethod("addAssetPathAsSharedLibrary",
                            String.class);
            addAssetPathAsSharedLibrary.setAccessible(true);
            int cookie = (int) addAssetPathAsSharedLibrary.invoke(assetManager, path);
            if (cookie == 0) {
                assetManager = DynamicResource.getBaseOriginContext().getAssets();
            }
        } catch (Exception e) {
        }
        return assetManager;
    }

    /**
     * The application APK is added first so the new manager still resolves the app's own assets,
     * and the WebView APK is added second. A cookie of 0 on the WebView add makes this return the
     * base origin context's assets instead.
     */
    private static AssetManager addAssets2ManagerBelowN(Context context, String path) {
        AssetManager oldAssetManager = context.getAssets();
        AssetManager newAssetManager = oldAssetManager;
        try {
            Context appContext = context.getApplicationContext();
            String applicationPathString = appContext.getPackageResourcePath();
            newAssetManager = AssetManager.class.newInstance();
            Method addAssetPath =
                    AssetManager.class.getDeclaredMethod("addAssetPath",
                            String.class);
            addAssetPath.setAccessible(true);

            //1 add application !important
            addAssetPath.invoke(newAssetManager, applicationPathString);

            //2,add webview
            int cookie = (int) addAssetPath.invoke(newAssetManager, path);
            if (cookie == 0) {
                return DynamicResource.getBaseOriginContext().getAssets();
            }
        } catch (Exception e) {

        }
        return newAssetManager;
    }


    /**
     * Returns the install path of the given package, or null if the package is not installed or no
     * context is available. The base origin context is tried first, then the application.
     */
    private static String getDefaultWebViewResourceDir(String packageName) {
        try {
            Context context = DynamicResource.getBaseOriginContext();
            if (context == null) {
                context = MicroContext.getApplication();
            }
            if (context == null) {
                return null;
            }
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName,
                    PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);
            if (info != null) {
                return info.applicationInfo.sourceDir;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }


    /**
     * Chooses a lookup by API level: a cached path if there is one, null at API 20 and below, the
     * WebViewFactory context at API 24 and up, and the WebView package name for API 21 to 23.
     */
    private static String getAssetsPath() {
        if (mRealAssetsPath != null) {
            return mRealAssetsPath;
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            return null;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getAssetsPathAboveN();
        } else {
            return getAssetsBelowN();
        }
    }

    private static String getAssetsBelowN() {
        String packageName = getWebViewPackageName4Lollipop();
        String assetsPath = null;
        if (packageName == null) {
            for (String defaultPackage : DEFAULT_PACKAGES) {
                assetsPath = getDefaultWebViewResourceDir(defaultPackage);
                if (assetsPath != null) {
                    break;
                }
            }
        } else {
            assetsPath = getDefaultWebViewResourceDir(packageName);
            if (assetsPath != null) {
                mRealAssetsPath = assetsPath;
            }
        }

        return assetsPath;
    }

    private static String getAssetsPathAboveN() {
        String assetsPath = null;
        try {
            Class clazz = Class.forName("android.webkit.WebViewFactory");
            Method getWebViewContext =
                    clazz.getDeclaredMethod("getWebViewContextAndSetProvider");
            getWebViewContext.setAccessible(true);
            // The receiver is ignored for a static method, so passing the class here behaves like
            // passing null.
            Object webViewContextObject = getWebViewContext.invoke(clazz);
            if (!(webViewContextObject instanceof Context)) {
                return null;
            }
            Context webViewContext = (Context) webViewContextObject;
            String sourceDir = webViewContext.getApplicationInfo().sourceDir;
            if (TextUtils.isEmpty(sourceDir)) {
                return null;
            }
            // Only a non-empty source directory from the real WebView context is cached.
            mRealAssetsPath = sourceDir;
            return sourceDir;
        } catch (Throwable ignored) {

        }
        // reflection failed: fall back to the known WebView packages
        for (String defaultPackage : DEFAULT_PACKAGES) {
            assetsPath = getDefaultWebViewResourceDir(defaultPackage);
            if (assetsPath != null) {
                break;
            }
        }
        return assetsPath;
    }

    /**
     * Synchronized on the class so the IO warm-up and a caller setting up assets do not run the
     * reflective lookup at the same time. The second caller waits and then gets the cached path.
     */
    private static synchronized String getWebViewPackageInfo() {
        if (mRealAssetsPath != null) {
            return mRealAssetsPath;
        }
        try {
            Class clazz = Class.forName("android.webkit.WebViewFactory");
            Method getProvider =
                    clazz.getDeclaredMethod("getProvider");
            getProvider.setAccessible(true);
            // The provider is loaded before its package info is read. Any failure or a null
            // package info falls through to getAssetsPath.
            getProvider.invoke(clazz);

            Method getPackageInfo =
                    clazz.getMethod("getLoadedPackageInfo");
            getPackageInfo.setAccessible(true);
            PackageInfo packageInfo = (PackageInfo) getPackageInfo.invoke(clazz);
            if (packageInfo != null) {
                mRealAssetsPath = packageInfo.applicationInfo.sourceDir;
                return mRealAssetsPath;
            }
        } catch (Throwable ignored) {

        }

        return getAssetsPath();
    }

    private static String getWebViewPackageName4Lollipop() {
        try {
            Class clazz = Class.forName("android.webkit.WebViewFactory");
            if (clazz != null) {

                Method method = clazz.getDeclaredMethod("getWebViewPackageName");
                if (method != null) {
                    method.setAccessible(true);
                    // Called with a null receiver as a static method. Any exception makes the
                    // method return null, which sends the caller to the default package list.
                    return (String) method.invoke(null);
                }
            }

        } catch (Throwable ignored) {

        }
        return null;
    }
}
