/*
 * Runs firmware upgrades for one mesh device. It asks the mesh SDK for upgrade info and hands the
 * beans to a parser, downloads a chosen package into a cache folder, then loads that file into
 * memory and builds an OTA manager that sends it to the node. The device bean is looked up once in
 * the constructor and supplies the mesh id, product, node id and MAC for the manager. Progress,
 * success and failure from every manager go through one shared listener to the IOtaListener given
 * at construction. The manager is destroyed on success, on failure, or when this model is
 * destroyed.
 */
package com.tuya.smart.bluemesh.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta;
import com.tuya.smart.android.blemesh.api.MeshUpgradeListener;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshOtaBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.model.OTANormalModel;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.component.download.Downloader;
import com.tuyasmart.stencil.component.download.OkHttpDownloader;
import com.tuyasmart.stencil.utils.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MeshOtaModel extends OTANormalModel {
    private static final String TAG = "MeshOtaModel";
    private OkHttpDownloader mDefaultDownloader;
    /**
     * Built anew on each startOTA(bean, path) call that finds a readable file and is null until
     * then, so onDestroy and the listener check it before use.
     */
    private ITuyaBlueMeshOta mMeshOta;
    /**
     * Fetched from devId in the constructor; startOTA reads the mesh id, product id, node id and
     * MAC from it.
     */
    private DeviceBean mDevBean;
    private IOtaListener      mOtaListener;

    public MeshOtaModel(Context context, SafeHandler handler, String devId, IOTAView.IOTAControlModel model, IOtaListener mOtaListener) {
        super(context, handler, devId, model);
        init();
        mDefaultDownloader = new OkHttpDownloader(mContext);
        this.mDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        this.mOtaListener = mOtaListener;
    }

    @Override
    public void checkOTAInfo(final IUpdateInfoParse iUpdateInfoParse) {
        TuyaHomeSdk.getMeshInstance().requestUpgradeInfo(mDevId, new IRequestUpgradeInfoCallback() {
            @Override
            public void onSuccess(ArrayList<BLEUpgradeBean> result) {
                L.e(TAG, "upgradeCheck success:   " +JSONObject.toJSONString(result));
                List<UpgradeInfoBean> infoBeans = new ArrayList<>();
                // Each BLEUpgradeBean is added as an UpgradeInfoBean, so the parser gets the mesh
                // results in the common list type it expects.
                infoBeans.addAll(result);
                iUpdateInfoParse.onReceivedInfo(infoBeans);
            }

            @Override
            public void onError(String code, String error) {
                L.e(TAG, "upgradeCheck error:   " + code + "  " + error);
                iUpdateInfoParse.onError(code, error);
            }
        });
    }

    @Override
    public void startOTA() {
        super.startOTA();
    }

    /**
     * A null from getFromFile skips building a manager and reports a status change instead; when
     * dataBean is null the version passed to the builder is 1.0.
     */
    public void startOTA(BLEUpgradeBean dataBean, String path) {
        L.e(TAG, "downloadOverRequestFirmwareUpgrade path:" + path);
        byte[] dataState = getFromFile(path);
        if (dataState != null) {
            mMeshOta = TuyaHomeSdk.newMeshOtaManagerInstance(new TuyaBlueMeshOtaBuilder()
                    .setData(dataState)
                    .setMeshId(mDevBean.getMeshId())
                    .setProductKey(mDevBean.getProductId())
                    .setNodeId(mDevBean.getNodeId())
                    .setTuyaBlueMeshActivatorListener(mListener)
                    .setDevId(mDevId)
                    .setMac(mDevBean.getMac())
                    .setVersion(dataBean == null ? "1.0" : dataBean.getVersion())
                    .bulid());
            mMeshOta.startOta();
        } else {
            // The numbers and the -9 result are handed to the control model as they stand, marking
            // the failed file read.
            mModel.onStatusChanged(2, -1, mDevId, new Result("-9", "file check fail"));
        }
    }

    public void downloadUpgradePackage(BLEUpgradeBean dataBean, Downloader.OnDownloaderListener listener) {
        String desFilePath = StorageUtil.getTuyaDeletableCacheDirectory() + "/MESH";
        // 取消上一次的下载
        if (mDefaultDownloader != null) {
            mDefaultDownloader.cancelDownload();
        }
        // Each call builds a new downloader bound to the given listener, replacing the one made in
        // the constructor or by the previous call.
        mDefaultDownloader = new OkHttpDownloader(mContext);
        mDefaultDownloader.setListener(listener);
        mDefaultDownloader.download(dataBean.getUrl(), desFilePath, dataBean.getFileSize());
    }


    /**
     * Shared by every OTA manager this model builds; each event is forwarded to mOtaListener only
     * when one was given, with the numeric stage values passed through unchanged.
     */
    private MeshUpgradeListener mListener = new MeshUpgradeListener() {
        @Override
        public void onUpgrade(int sendProgress) {
            if (mOtaListener != null) {
                mOtaListener.onProgress(1, sendProgress);
            }
        }

        @Override
        public void onSendSuccess() {
            if (mOtaListener != null) {
                mOtaListener.onSuccess(1);
            }
        }

        @Override
        public void onUpgradeSuccess() {
            if (mOtaListener != null) {
                mOtaListener.onSuccess(3);
            }
            // The manager is released after a final outcome, and a later onDestroy of this model
            // may call onDestroy on it again.
            if (null != mMeshOta) {
                mMeshOta.onDestroy();
            }
        }

        @Override
        public void onFail(String errorCode, String errorMsg) {
            L.i(TAG, "mesh ota failed --> errorCode:" + errorCode + "  errorMsg:" + errorMsg);
            if (mOtaListener != null) {
                mOtaListener.onFailure(0, errorCode, errorMsg);
            }
            if (null != mMeshOta) {
                mMeshOta.onDestroy();
            }
        }
    };

    /**
     * Reads the whole file into one array sized by available() and returns it, or returns null
     * when the file is missing or any exception is thrown; startOTA treats null as a failed file
     * check.
     */
    private byte[] getFromFile(String path) {
        FileInputStream inputStream = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                inputStream = new FileInputStream(file);
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                return buffer;
            } else {
                L.e(TAG, "bin file not exist. ");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, and it is only non-null when the file existed
            // and was opened.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Parent cleanup runs first, then any manager this model built is destroyed.
        super.onDestroy();
        if(null != mMeshOta){
            mMeshOta.onDestroy();
        }
    }
}
