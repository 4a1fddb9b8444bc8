/*
 * Builds the personal centre view and wires each row to a route. It binds the view to
 * PersonalCenterViewModel's live data, so the name, head picture, error text, alarm row and
 * unhandled count follow the model. onResume asks the model for fresh user data only when a user
 * is signed in, and it also fetches the lighting user permissions. The permission result shows or
 * hides the alarm row and then requests the alarm counts for the current home's id. The agreement,
 * privacy and FAQ rows take their URLs from preferences.
 */
package com.tuya.smart.personal.lighting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.personal.R;
import com.tuyasmart.stencil.utils.PreferencesUtil;

/**
 * The personal centre tab: the user's name and head picture, the project's unhandled system alarms
 * for users holding "system_alarm", settings and the agreement and FAQ pages.
 */
public class PersonalCenterFragment extends Fragment {

    private PersonalCenterViewModel mViewModel;
    private TextView mNickname;
    private SimpleDraweeView mHead;
    private View mAlarm;
    private TextView mAlarmCount;
    private TextView mError;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_fragment_center, container, false);
        mNickname = view.findViewById(R.id.tv_nickname);
        mHead = view.findViewById(R.id.sdv_head);
        mAlarm = view.findViewById(R.id.ll_alarm);
        mAlarmCount = view.findViewById(R.id.tv_alarm_count);
        mError = view.findViewById(R.id.tv_personal_error);
        // The project id is read at click time, so the list opens for whichever home is current
        // then. It is passed as a string extra, which SysAlarmListActivity turns back into a long.
        mAlarm.setOnClickListener(v -> UrlRouter.execute(UrlRouter.makeBuilder(getActivity(), "sys_alarm_list")
                .putString("projectId", String.valueOf(projectId()))));
        view.findViewById(R.id.tv_setting).setOnClickListener(v -> UrlRouter.execute(getActivity(), "tuyaSmart://setting"));
        view.findViewById(R.id.tv_privacy).setOnClickListener(v -> open("common_config_privacy", R.string.personal_privacy));
        view.findViewById(R.id.tv_service).setOnClickListener(v -> open("common_config_serviceagreement", R.string.personal_service));
        view.findViewById(R.id.tv_faq).setOnClickListener(v -> open("common_config_faq", R.string.personal_faq));

        // The model is scoped to this fragment, while the observers below use the view lifecycle
        // owner, so they stop with the view rather than with the fragment.
        mViewModel = new ViewModelProvider(this).get(PersonalCenterViewModel.class);
        mViewModel.getUserExBean().observe(getViewLifecycleOwner(), user -> {
            if (user != null) {
                mNickname.setText(user.getNickName());
                // An empty head picture URL leaves the image the view already shows.
                if (!TextUtils.isEmpty(user.getHeadPic())) {
                    mHead.setImageURI(user.getHeadPic());
                }
            }
        });
        mViewModel.getErrorMsg().observe(getViewLifecycleOwner(), mError::setText);
        // Any value other than Boolean.TRUE, null included, hides the alarm row; the counts are
        // requested in both cases.
        mViewModel.getPermissionControl().observe(getViewLifecycleOwner(), allowed -> {
            mAlarm.setVisibility(Boolean.TRUE.equals(allowed) ? View.VISIBLE : View.GONE);
            mViewModel.getAlarmCounts(projectId());
        });
        mViewModel.getAlarmStatus().observe(getViewLifecycleOwner(),
                counts -> mAlarmCount.setText(String.valueOf(counts.getUnhandledCount())));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a signed-in user nothing is fetched, and the views keep their last values.
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            mViewModel.refreshUserInfo();
            mViewModel.getUserInfo();
            TuyaLightingKitSDK.getInstance().getLightingUserManager().fetchUserPermissions(null);
        }
    }

    /**
     * Gives 0 when no family service is registered.
     */
    private long projectId() {
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        return family == null ? 0 : family.getCurrentHomeId();
    }

    /**
     * A page whose URL preference is empty or missing is not opened, and the tap does nothing.
     */
    private void open(String key, int title) {
        String url = PreferencesUtil.getString(key);
        if (!TextUtils.isEmpty(url)) {
            UrlRouter.execute(UrlRouter.makeBuilder(getActivity(), "browser")
                    .putString("Uri", url)
                    .putString("Title", getString(title)));
        }
    }
}
