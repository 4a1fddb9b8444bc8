/*
 * Shows a small popup pinned near the top-right of the screen that offers up to three actions for
 * one area: add a device, a group or a scene. The constructor sets up the window first, then
 * inflates the layout, then binds the views; initView hides each entry whose permission code the
 * identity cache lacks. A tap dismisses the popup and routes to the matching page, passing the
 * stored areaId along. onStart makes the window background transparent so only the layout's own
 * drawing shows.
 */
package com.tuya.smart.lighting.homepage.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.lighting.api.AbsLightingService;
import com.tuya.smart.lighting.homepage.ui.R;
import com.tuya.smart.lighting.sdk.identity.IdentityCacheManager;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class TopDialog extends Dialog implements View.OnClickListener {

    private long areaId;
    private Activity mActivity;
    private View addDeviceView;
    private View addGroupView;
    private View addSceneView;

    public TopDialog(Activity context, long areaId) {
        super(context);
        this.areaId = areaId;
        this.mActivity = context;
        // Must run before setContentView, because Window.requestFeature throws once content has
        // been added to the window.
        initDialog();
        setContentView(R.layout.lighting_homepage_area_combination_popup_window);
        initView();
    }

    private void initView() {
        addDeviceView = findViewById(R.id.tvAddNewDevice);
        addGroupView = findViewById(R.id.tvAddNewGroup);
        addSceneView = findViewById(R.id.tvAddNewScene);
        addDeviceView.setOnClickListener(this);
        addGroupView.setOnClickListener(this);
        addSceneView.setOnClickListener(this);

        // Each entry stays visible only if the cached identity holds its code, so a user lacking
        // all three codes sees an empty popup.
        boolean isContainsDeviceAddCode = IdentityCacheManager.getInstance().isContainsCode("DEVICE_ADD");
        boolean isContainsGroupSubAddCode = IdentityCacheManager.getInstance().isContainsCode("GROUP_SUB_ADD");
        boolean isContainsSceneManageCode = IdentityCacheManager.getInstance().isContainsCode("scene_setting");

        addDeviceView.setVisibility(isContainsDeviceAddCode ? View.VISIBLE : View.GONE);
        addGroupView.setVisibility(isContainsGroupSubAddCode ? View.VISIBLE : View.GONE);
        addSceneView.setVisibility(isContainsSceneManageCode ? View.VISIBLE : View.GONE);
    }


    private void initDialog() {
        Window mWindow = getWindow();
        if (mWindow != null) {
            mWindow.requestFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            // With RIGHT|TOP gravity, x and y are insets from the right and top edges, so the
            // popup sits mg_15 from the right and mg_50 from the top.
            lp.y = (int) getContext().getResources().getDimension(R.dimen.mg_50);
            lp.x = (int) getContext().getResources().getDimension(R.dimen.mg_15);
            lp.gravity = Gravity.RIGHT | Gravity.TOP;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mWindow.setAttributes(lp);
        }
        // The later setCanceledOnTouchOutside(true) wins, so the net result is that both the back
        // key and an outside tap cancel the popup.
        setCanceledOnTouchOutside(false);
        this.setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
        Window mWindow = getWindow();
        if (mWindow != null) {
            mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View view = mWindow.getDecorView();
            if (view != null) {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
            // Reapplies wrap-content sizing at each start so the window stays as small as its
            // content.
            mWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvAddNewDevice) {
            // Each branch dismisses before routing, so the popup is closed by the time the next
            // page opens.
            dismiss();
            addNewDevice();
        } else if (v.getId() == R.id.tvAddNewGroup) {
            dismiss();
            addNewGroup();
        } else if (v.getId() == R.id.tvAddNewScene) {
            dismiss();
            addNewScene();
        }
    }


    private void addNewScene() {
        // Checks the permission again at tap time; without it, a notice dialog appears whose
        // confirm callback does nothing extra.
        if (IdentityCacheManager.getInstance().isContainsCode("scene_setting")) {
            Bundle bundle = new Bundle();
            bundle.putLong("areaId", areaId);
            // The areaId rides in the Bundle, and request code 4097 is passed to the router along
            // with mActivity.
            UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "createScene", bundle, 4097));
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.cl_not_operation_permission),
                    mActivity.getString(R.string.cl_not_operation_permission_info), new FamilyDialogUtils.ConfirmListener() {

                        @Override
                        public void onConfirmClick() {
                        }
                    });
        }
    }

    private void addNewDevice() {
        // Unlike the other actions, the device flow gets the area through the lighting service, so
        // the route itself carries no Bundle.
        AbsLightingService lightingService = (AbsLightingService) MicroServiceManager.getInstance().findServiceByInterface(AbsLightingService.class.getName());
        lightingService.setAreaId(areaId);
        UrlRouter.execute(UrlRouter.makeBuilder(getContext(),"config_device",null, 4096));
    }

    private void addNewGroup() {
        // Besides the areaId, the group page receives groupPack=true and topCategory "zm".
        Bundle bundle = new Bundle();
        bundle.putBoolean("groupPack", true);
        bundle.putLong("areaId", areaId);
        bundle.putString("topCategory", "zm");
        UrlRouter.execute(UrlRouter.makeBuilder(getContext(), "group", bundle));
    }
}
