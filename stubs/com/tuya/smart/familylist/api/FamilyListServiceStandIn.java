// Stand-in for the family-list module's project picker: lists the user's projects from the cloud and
// makes the picked one current through the family service, or opens the project list page.
package com.tuya.smart.familylist.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

import java.util.ArrayList;

public class FamilyListServiceStandIn extends AbsFamilyListService {
    private final Business business = new Business();
    private AlertDialog dialog;

    @Override
    public void show(Context context, final Activity activity) {
        ApiParams params = new ApiParams("tuya.m.cl.project.list", "1.0");
        params.setSessionRequire(true);
        business.asyncArrayList(params, JSONObject.class, new Business.ResultListener<ArrayList<JSONObject>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<JSONObject> result, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, final ArrayList<JSONObject> projects, String apiName) {
                if (activity == null || activity.isFinishing() || projects.isEmpty()) {
                    return;
                }
                final AbsFamilyService familyService = MicroServiceManager.getInstance()
                        .findServiceByInterface(AbsFamilyService.class.getName());
                long current = familyService == null ? 0 : familyService.getCurrentHomeId();
                String[] names = new String[projects.size()];
                int checked = -1;
                for (int i = 0; i < projects.size(); i++) {
                    names[i] = projects.get(i).getString("name");
                    if (projects.get(i).getLongValue("homeId") == current) {
                        checked = i;
                    }
                }
                dismiss();
                dialog = new AlertDialog.Builder(activity)
                        .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                JSONObject project = projects.get(which);
                                if (familyService != null) {
                                    familyService.shiftCurrentFamily(project.getLongValue("homeId"), project.getString("name"));
                                }
                                d.dismiss();
                            }
                        })
                        .setPositiveButton(com.tuya.smart.lighting.project.R.string.lighting_project_manage_title, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                UrlRouter.execute(UrlRouter.makeBuilder(activity, "project_manage"));
                            }
                        })
                        .create();
                dialog.show();
            }
        });
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public void onDestroy() {
        dismiss();
    }
}
