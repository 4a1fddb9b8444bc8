/*
 * Area selection model. saveArea, saveAreaExist and onDestroy all have empty bodies, so calling
 * saveArea changes nothing and posts no handler message.
 */
package com.tuya.smart.lighting.widget.device.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

import java.util.List;

public class SelectAreaModel extends BaseModel {
    public SelectAreaModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    private void saveAreaExist(long areaId, List<String> devIds) {
    }

    public void saveArea(long areaId, String name, List<String> devIds) {
    }

    @Override
    public void onDestroy() {

    }
}
