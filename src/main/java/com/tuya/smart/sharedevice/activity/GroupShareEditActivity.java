/*
 * Shows the accounts a group is shared with, shares it with one more typed account, and removes a
 * share from a member row. All three network calls go through the one ShareBusiness in mBusiness,
 * which is released in onDestroy. Each successful add or remove calls loadMembers again, which
 * clears the member container and rebuilds one row per returned bean, so the list matches the
 * server after every change. Any failed call writes the response's error message into the result
 * text view.
 */
package com.tuya.smart.sharedevice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.business.ShareBusiness;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;

/**
 * A group's sharing (route "group_share_edit", extra "intent_groupid"): the accounts it is shared
 * with, sharing with one more and removing one.
 */
public class GroupShareEditActivity extends BaseActivity {

    private final ShareBusiness mBusiness = new ShareBusiness();
    private long mGroupId;
    private LinearLayout mMembers;
    private TextView mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedevice_activity_group_share);
        // The extra is read untyped and parsed from its string form, so a Long or a numeric String
        // both work; with no extras bundle or no such key the group id becomes 0.
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("intent_groupid");
        mGroupId = id == null ? 0 : Long.parseLong(String.valueOf(id));
        mMembers = findViewById(R.id.ll_share_members);
        mResult = findViewById(R.id.tv_share_result);
        final EditText account = findViewById(R.id.et_share_account);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The family service is looked up on each click; when none is registered the share
                // is sent with home id 0.
                AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
                long homeId = family == null ? 0 : family.getCurrentHomeId();
                // The country code is the signed-in user's phone code, read at click time.
                String countryCode = TuyaHomeSdk.getUserInstance().getUser().getPhoneCode();
                mBusiness.addShareUserForGroup(homeId, countryCode, account.getText().toString().trim(), mGroupId,
                        new Business.ResultListener<DevShareUserBean>() {
                            @Override
                            public void onFailure(BusinessResponse response, DevShareUserBean bean, String apiName) {
                                mResult.setText(response.getErrorMsg());
                            }

                            @Override
                            public void onSuccess(BusinessResponse response, DevShareUserBean bean, String apiName) {
                                // On success the last error is cleared and the input emptied
                                // before the list reloads to show the new account.
                                mResult.setText("");
                                account.setText("");
                                loadMembers();
                            }
                        });
            }
        });
        // The first load fills the list as soon as the layout is set.
        loadMembers();
    }

    private void loadMembers() {
        mBusiness.queryGroupSharedUserList(mGroupId, new Business.ResultListener<ArrayList<DevShareUserBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<DevShareUserBean> members, String apiName) {
                mResult.setText(response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<DevShareUserBean> members, String apiName) {
                // Old rows are dropped before the new ones are added, so repeated loads never show
                // a member twice.
                mMembers.removeAllViews();
                for (DevShareUserBean member : members) {
                    addRow(member);
                }
            }
        });
    }

    private void addRow(final DevShareUserBean member) {
        // The container is passed only for layout params; the row is attached by the explicit
        // addView at the end.
        View row = getLayoutInflater().inflate(R.layout.sharedevice_item_member, mMembers, false);
        ((TextView) row.findViewById(R.id.tv_member_name)).setText(member.getNickName());
        row.findViewById(R.id.tv_member_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is keyed by the relation id of the member this row was built for, which
                // the final parameter keeps for the listener.
                mBusiness.removeGroupShare(mGroupId, member.getRelationId(), new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                        mResult.setText(response.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                        loadMembers();
                    }
                });
            }
        });
        mMembers.addView(row);
    }

    @Override
    protected void onDestroy() {
        // The shared business object is released when the screen closes, before the base class
        // teardown.
        mBusiness.onDestroy();
        super.onDestroy();
    }
}
