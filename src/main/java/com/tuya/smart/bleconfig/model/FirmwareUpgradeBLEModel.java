/*
 * Model for BLE firmware upgrades. It asks the server for upgrade info through BleConfigBusionss,
 * downloads the package with OkHttpDownloader into the deletable cache directory plus "BLE", and
 * checks the file's size and MD5. Results go out as message codes: 1001 upgrade info received,
 * 1002 check failed, 1004 verified download carrying "version#path", and 1003 for every download
 * failure.
 */
package com.tuya.smart.bleconfig.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.bleconfig.bean.BLEUpgradeBean;
import com.tuya.smart.bleconfig.bean.BLEUpgradeInfoBean;
import com.tuya.smart.bleconfig.business.BleConfigBusionss;
import com.tuyasmart.stencil.component.download.Downloader;
import com.tuyasmart.stencil.component.download.OkHttpDownloader;
import com.tuyasmart.stencil.utils.StorageUtil;

import java.io.File;
import java.io.IOException;

public class FirmwareUpgradeBLEModel extends BaseModel implements IFirmwareUpgradeBLEModel {

    private OkHttpDownloader mDefaultDownloader;

    private BleConfigBusionss mBusiness;

    public FirmwareUpgradeBLEModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
        mBusiness = new BleConfigBusionss();
    }

    @Override
    public void bleFirmwareUpgradeCheck(String uuid, String productId) {
        // The same uuid is sent as both devId and gwId.
        mBusiness.bleFirmwareUpgradeCheck(uuid, uuid, productId, new Business.ResultListener<BLEUpgradeInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, BLEUpgradeInfoBean bleUpgradeInfoBean, String s) {
                resultError(1002, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, BLEUpgradeInfoBean bleUpgradeInfoBean, String s) {
                resultSuccess(1001, bleUpgradeInfoBean);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the business layer is released; a running download is left alone.
        mBusiness.onDestroy();
    }

    @Override
    public void downloadUpgradePackage(final BLEUpgradeBean info) {
        // Each call creates a new downloader, replacing the earlier one in this field.
        mDefaultDownloader = new OkHttpDownloader(mContext);
        String fileDir = StorageUtil.getTuyaDeletableCacheDirectory() + "BLE";
        mDefaultDownloader.setListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onDownloadProgress(int progress) {

            }

            @Override
            public void onDownloadError(int errorCode, String msg) {
                resultError(1003, String.valueOf(errorCode), msg );
            }

            @Override
            public void onDownloadFinish(String filePath) {
                if (fileCheck(filePath, info)) {
                    // For example, version "1.2" and path "/cache/BLE/fw.bin" give
                    // "1.2#/cache/BLE/fw.bin".
                    String versionAndPath = info.getVersion() + "#" + filePath;
                    resultSuccess(1004,versionAndPath);
                } else {
                    resultError(1003,"1100", "file check fail");
                }
            }
        });
        // The listener is set before this check, but a size of zero or less posts 1003 straight
        // away and no download starts.
        if (info.getFileSize() <= 0) {
            resultError(1003, String.valueOf(0), "file size is zero ");
            return;
        }
        mDefaultDownloader.download(info.getUrl(), fileDir, info.getFileSize());

    }

    /**
     * Returns true only when the file exists, its length equals the expected size exactly, and its
     * Base64 MD5 equals the bean's md5. An IOException while hashing returns false.
     */
    private boolean fileCheck(String path, BLEUpgradeBean upgradeInfoBean) {
        File upgradeFile = new File(path);

        if (!upgradeFile.exists()) {
            return false;
        }

        long fileSize = upgradeFile.length();

        if (upgradeInfoBean.getFileSize() != fileSize) {
            return false;
        }

        boolean md5Status = false;
        try {
            String upgradeMd5 = upgradeInfoBean.getMd5();
            // The digest is compared as a Base64 string, so the md5 from the server must use the
            // same encoding to match.
            String fileMd5 = MD5Util.md5AsBase64(upgradeFile);
            md5Status = fileMd5.equals(upgradeMd5);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return md5Status;
    }
}
