/*
 * Reports at runtime whether certain classes can be loaded and whether configuration values are
 * empty. Class checks go through existClass, which probes a fully qualified name by reflection.
 * Key checks read either application manifest meta-data through getMetaString or string resources
 * from the application held by MicroContext. Every check logs its result before returning it, and
 * nothing is cached, so each call repeats the lookup.
 */
package com.tuya.smart.push.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.push.R;

public class CheckPackageExistUtils {

  /**
   * Fully qualified names probed by existClass; a class counts as present if it can be loaded, and
   * nothing is instantiated.
   */
  private static final String FCM_APP = "com.tuya.smart.fcmpush.FcmApp";
  private static final String XG_APP = "com.tuya.push.xg.XGApp";
  private static final String UMENG_APP = "com.tuya.smart.push.UmengApp";
  private static final String VIVO_APP = "com.tuya.smart.push.vivo.VivoApp";
  private static final String TUYA_PUSH_APP = "com.tuya.smart.push.tuya_push.TuyaPushAggregationApp";
  private static final String OPPO_APP = "com.tuya.smart.push.oppo.OppoApp";

  public static boolean vivoPackageExist() {
    return existClass(VIVO_APP);
  }

  public static boolean umengPackageExist() {
    return existClass(UMENG_APP);
  }

  public static boolean xgPackageExist() {
    return existClass(XG_APP);
  }

  public static boolean fcmPackageExist() {
    return existClass(FCM_APP);
  }

  public static boolean tuyaPushPackageExist() {
    return existClass(TUYA_PUSH_APP);
  }


  public static boolean oppoPackageExist() {
    return existClass(OPPO_APP);
  }


  /**
   * Class.forName either returns a Class or throws, so reaching the log line means true, while a
   * ClassNotFoundException leaves false. Loading also runs the class's static initializer, and
   * errors such as NoClassDefFoundError are not caught here and reach the caller.
   */
  private static boolean existClass(String clazz) {
    boolean result = false;
    try {
      result = Class.forName(clazz) != null;
      L.i("CheckPackageExistUtils", clazz + " exist：" + result);
    } catch (ClassNotFoundException e) {
      L.d("CheckPackageExistUtils",clazz + " not exist：false");
      e.printStackTrace();
    }
    return result;
  }


  public static boolean senderIdEmpty() {
    // A missing key makes Bundle.getString return null, and a failed lookup leaves getMetaString's
    // empty default, so both null and empty count as empty here.
    boolean senderEmpty =
        TextUtils.isEmpty(getMetaString("SENDER_ID", MicroContext.getApplication()));
    L.i("CheckPackageExistUtils","senderIdEmpty : " + senderEmpty);
    return senderEmpty;
  }


  public static boolean umengKeyEmpty() {
    boolean umengKeyEmpty =
        TextUtils.isEmpty(getMetaString("UMENG_APPKEY", MicroContext.getApplication()));
    L.i("CheckPackageExistUtils","umengKeyEmpty : " + umengKeyEmpty);
    return umengKeyEmpty;
  }

  public static boolean xgKeyEmpty() {
    // Reads a compiled string resource instead of manifest meta-data, so only a blank resource
    // value makes this true.
    boolean xgKeyEmpty =
        TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.xg_access_id));
    L.i("CheckPackageExistUtils","xgKeyEmpty : " + xgKeyEmpty);
    return xgKeyEmpty;
  }

  public static boolean vivoKeyEmpty() {
    boolean vivoKeyEmpty =
        TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.vivo_app_id));
    L.i("CheckPackageExistUtils","vivoKeyEmpty : " + vivoKeyEmpty);
    return vivoKeyEmpty;
  }

  public static boolean oppoKeyEmpty() {
    boolean oppoKeyEmpty =
        TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.oppo_app_id));
    L.i("CheckPackageExistUtils","oppoKeyEmpty : " + oppoKeyEmpty);
    return oppoKeyEmpty;
  }

  public static boolean huaweiAppIdEmpty() {
    boolean huaweiAppIdEmpty =
        TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.huawei_app_id));
    L.i("CheckPackageExistUtils","huaweiAppIdEmpty : " + huaweiAppIdEmpty);
    return huaweiAppIdEmpty;
  }

  public static boolean miAppIdEmpty() {
    boolean miAppIdEmpty =
        TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.mi_app_id));
    L.i("CheckPackageExistUtils","miAppIdEmpty : " + miAppIdEmpty);
    return miAppIdEmpty;
  }

  /**
   * Returns the empty default when the package lookup fails or when the app has no meta-data
   * bundle, because the resulting NullPointerException falls into the generic catch. It returns
   * null when the bundle exists without the key, so callers must handle both.
   */
  public static String getMetaString(String key, Context context) {
    String configs = "";
    try {
      ApplicationInfo appInfo = context.getPackageManager()
          .getApplicationInfo(context.getPackageName(),
              PackageManager.GET_META_DATA);
      configs = appInfo.metaData.getString(key);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return configs;
  }
}
