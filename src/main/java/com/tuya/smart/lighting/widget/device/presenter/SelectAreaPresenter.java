/*
 * Backs an area picker that lists the selectable child areas of an area from the lighting SDK
 * cache and returns the user's choice to the calling activity. selectArea finishes with the chosen
 * id and name. Handler messages from the SelectAreaModel report an area assignment result: success
 * finishes with the device ids, failure shows a toast, and both close the full-page progress view.
 */
package com.tuya.smart.lighting.widget.device.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.lighting.project.manager.ProjectManager;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.widget.device.model.SelectAreaModel;
import com.tuya.smart.lighting.widget.device.view.ISelectAreaView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.widget.R;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class SelectAreaPresenter extends BasePresenter {

    private SelectAreaModel mModel;
    private ISelectAreaView mView;
    private Activity mAc;
    /**
     * Device ids returned as chooseIds when an area assignment succeeds.
     */
    private List<String> devIds;

    public static final int WHAT_SET_AREA_SUC = 1392;
    public static final int WHAT_SET_GET_GROUP_ERROR = 1393;

    public SelectAreaPresenter(Activity activity, ISelectAreaView mView) {
        this.mAc = activity;
        this.mView = mView;
        mModel = new SelectAreaModel(activity, mHandler);
        initData();
    }

    private void initData() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_SET_AREA_SUC:
                Intent intent = new Intent();
                List<String> list = devIds;
                intent.putExtra("chooseIds", (Serializable) list);
                // The success result carries an empty area name.
                intent.putExtra("area_name_save", "");
                ToastUtil.shortToast(mAc, R.string.lighting_set_suc);

                mAc.setResult(Activity.RESULT_OK, intent);
                mAc.finish();
                ProgressUtils.hideLoadingViewFullPage();
                break;

            case WHAT_SET_GET_GROUP_ERROR:
                ToastUtil.shortToast(mAc, R.string.ty_bl_area_allocation_failed);
                ProgressUtils.hideLoadingViewFullPage();
                break;
        }

        return super.handleMessage(msg);
    }

    public void createArea(long areaId, String areaName) {
    }

    public void selectArea(long areaId, String areaName) {
        Intent intent = new Intent();
        // The result carries the picked id under parent_area_id and its name under areaName.
        intent.putExtra("parent_area_id", areaId);
        intent.putExtra("areaName", areaName);
        mAc.setResult(Activity.RESULT_OK, intent);
        mAc.finish();
    }

    public List<SimpleAreaBean> getAreaList(long areaId) {
        // Sub-areas come from the SDK cache for the current project. Entries whose type is not 1
        // are removed through the iterator, so the caller gets only type-1 areas.
        List<SimpleAreaBean> subAreaCache = TuyaLightingKitSDK.getInstance().newAreaInstance(ProjectManager.getInstance().getCurrentProjectId(), areaId).getSubAreaCache();
        for (Iterator<SimpleAreaBean> iterator = subAreaCache.iterator(); iterator.hasNext();) {
            SimpleAreaBean bean = iterator.next();
            if (1 != bean.getType()) {
                iterator.remove();
            }
        }

        return subAreaCache;
    }


    public void onBack() {
        // Only sets the cancel result; this method does not finish the activity.
        mAc.setResult(Activity.RESULT_CANCELED);
    }
}
