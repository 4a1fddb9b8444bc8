// Stand-in for the stencil's React Native file layout (com.tuyasmart.stencil.utils.TYRCTFileUtil):
// UI packages under the deletable cache directory, one directory per UI id, version and RN version.
package com.tuyasmart.stencil.utils;

import java.io.File;

public class TYRCTFileUtil {
    public static final String MAIN_BUNDLE = "main.jsbundle";
    public static final String SPLIT_BUNDLE = "busi.jsbundle";

    public static String rnRootPath() {
        return StorageUtil.getTuyaDeletableCacheDirectory() + File.separator + "rn";
    }

    public static String generateRNFileDirName(String uiId, String uiVersion, String rnVersion) {
        return uiId + "_" + uiVersion + "_" + rnVersion;
    }

    public static String rnUIStoragePath(String dirName) {
        return rnRootPath() + File.separator + dirName;
    }

    /** The main bundle of the UI directory dirName. */
    public static String RNUIMainPath(String dirName) {
        return rnUIStoragePath(dirName) + File.separator + MAIN_BUNDLE;
    }

    public static boolean isRNUIExists(String uiId, String uiVersion, String rnVersion) {
        return new File(RNUIMainPath(generateRNFileDirName(uiId, uiVersion, rnVersion))).isFile();
    }

    public static boolean isRNSplitUIExists(String uiId, String uiVersion, String rnVersion) {
        return new File(rnUIStoragePath(generateRNFileDirName(uiId, uiVersion, rnVersion)), SPLIT_BUNDLE).isFile();
    }

    /** Makes sure the directory for the UI packages of uiId can be written. */
    public static void checkRNsUI(String uiId) {
        new File(rnRootPath()).mkdirs();
    }

    /** Makes sure the directory for an H5 (isRN false) or RN UI package can be written. */
    public static void checkTheUi(String ui, boolean isRN) {
        new File(isRN ? rnRootPath() : WebViewUtils.h5RootPath()).mkdirs();
    }

    public static String i18nPath(String productId, long i18nTime) {
        return StorageUtil.getTuyaDeletableCacheDirectory() + File.separator + "i18n" + File.separator + productId + "_" + i18nTime + ".json";
    }

    public static boolean isI18nExists(String productId, long i18nTime) {
        return new File(i18nPath(productId, i18nTime)).isFile();
    }
}
