/*
 * Connects an OTA view to OTAUpdateModel. The model is built with this presenter's handler, so
 * every result code it posts comes back through handleMessage, which unpacks the Result payload
 * and calls the matching view method. autoCheck, upgradeCheck and ota only forward to the model.
 * Destroying the presenter also destroys the model, which in turn destroys that handler.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.firmware.model.IOTANewCallback;
import com.tuya.smart.panel.firmware.model.OTAUpdateModel;
import com.tuya.smart.statapi.StatService;

import java.util.List;

public class OTAPresenter extends BasePresenter implements IFirmwareUpgrade {

    private IOTANewCallback.IOTANewView mView;
    private OTAUpdateModel iotaModel;
    private Context mContext;
    private StatService statService;

    public OTAPresenter(Context context, IOTANewCallback.IOTANewView mView, String mDevId) {
        super(context);
        this.mContext = context;
        this.mView = mView;
        iotaModel = new OTAUpdateModel(context, mHandler, mDevId);
        // Lookup of the statistics service. The result is checked for null before each use.
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    @Override
    public void autoCheck() {
        iotaModel.autoCheck();
    }

    @Override
    public void upgradeCheck() {
        iotaModel.updateCheck();
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case OTAUpdateModel.UPDATE_SUCCESS:
                Result successResult = (Result) msg.obj;
                // The model posts the OTA type as the payload, so the cast to Integer matches.
                int otaType = (Integer) successResult.getObj();
                mView.onSuccess(otaType);
                break;
            case OTAUpdateModel.UPDATE_FAILED:
                Result result = (Result) msg.obj;
                // The view receives -1, then the error message, then the error code, which is a
                // different order from onCheckInfoFailed below.
                mView.onFailed(-1, result.getError(), result.getErrorCode());
                if (statService != null) {
                    statService.event("187c5ca008c171ce05f2ad7c365c2b38");
                }
                break;
            case OTAUpdateModel.UPDATE_PROGRESS:
                Result progressResult = (Result) msg.obj;
                int progress = (Integer) progressResult.getObj();
                // The view always receives 0 as its first argument here, while the real progress
                // is passed second.
                mView.onProgress(0, progress);
                break;
            case OTAUpdateModel.UPDATE_NO_UPDATE:
                Result noUpdateResult = (Result) msg.obj;
                List<UpgradeInfoBean> noUpadteList = (List<UpgradeInfoBean>) noUpdateResult.getObj();
                mView.showOTAInfo(noUpadteList, false);
                break;
            case OTAUpdateModel.NEW_VERSION_FOUND:
                // NEW_VERSION_FOUND carries a null payload, so the list is read from the model. It
                // is the model's live list, which the next check clears.
                List<UpgradeInfoBean> resultList = iotaModel.getCheckResult();
                mView.showOTAInfo(resultList, true);
                break;
            case OTAUpdateModel.UPDATE_UPDATING:
                Result otaResult = (Result) msg.obj;
                List<UpgradeInfoBean> otaList = (List<UpgradeInfoBean>) otaResult.getObj();
                mView.onUpdating(otaList);
                break;
            case OTAUpdateModel.UPGRADE_CHECK_FAILED:
                Result checkFailResult = (Result) msg.obj;
                mView.onCheckInfoFailed(checkFailResult.getErrorCode(), checkFailResult.getError());
                break;
            // Codes with no case here, such as AUTO_CHECK_UPDATE and NET_ERR, reach only the base
            // handler.
            default:
                break;
        }
        // Every message, whether handled above or not, is also passed to the base presenter.
        return super.handleMessage(msg);
    }

    public void ota() {
        iotaModel.otaNow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is destroyed after the base presenter, and the model also destroys the handler
        // it was given.
        iotaModel.onDestroy();
    }

}
