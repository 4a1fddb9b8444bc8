/*
 * Loads the data centres for a country code and lists them, marking the one the region reports as
 * current. When the user is signed out, a tap returns the chosen server to the caller. When signed
 * in, a tap asks the presenter to switch, and after a successful switch the list is fetched again
 * so the current mark moves. Agreement links reported through onServiceResult open in the browser
 * route.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.global.Constants;
import com.tuya.smart.login.base.presenter.DataAreaSelectPresenter;
import com.tuya.smart.login.base.view.IDataAreaSelectView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The data centres of a country (route "area_select"). Before sign-in (register) the pick goes back
 * with result code 54321 and the extra "server"; a signed-in account moves there.
 */
public class DataAreaSelectActivity extends BaseActivity implements IDataAreaSelectView {

    public static final int RESULT_REGION = 54321;

    private LinearLayout mList;
    private TextView mMessage;
    private DataAreaSelectPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_area_select);
        setTitle(R.string.login_data_centre);
        mList = findViewById(R.id.ll_region_list);
        mMessage = findViewById(R.id.tv_message);
        // The country code comes from the extra, or else from the signed-in user's phone code.
        // With neither, it stays null and is passed on as null.
        String countryCode = getIntent().getStringExtra(Constants.KEY_COUNTRY_CODE);
        if (countryCode == null && TuyaHomeSdk.getUserInstance().isLogin()) {
            countryCode = TuyaHomeSdk.getUserInstance().getUser().getPhoneCode();
        }
        mPresenter = new DataAreaSelectPresenter(this, this);
        mPresenter.getRegionList(countryCode);
    }

    @Override
    public void onServiceResult(String url, int type) {
        LoginWeb.open(this, url, getString(type == Constants.TYPE_PRIVACY ? R.string.privacy : R.string.service_agreement));
    }

    @Override
    public void showRegionData(Region region) {
        mList.removeAllViews();
        for (final Region.Server server : region.getServerList()) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.login_item_country, mList, false);
            // The current row uses the formatted label with the server name filled in; the other
            // rows show the bare name.
            boolean current = server.getRegionCode().equals(region.getCurrentRegion());
            row.setText(current ? getString(R.string.login_region_current, server.getName()) : server.getName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(server);
                }
            });
            mList.addView(row);
        }
    }

    private void pick(Region.Server server) {
        // Signed out, the chosen Region.Server goes back in the "server" extra and the screen
        // closes. Signed in, the screen stays open and waits for switchRegionSuc or
        // switchRegionError.
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            Intent data = new Intent();
            data.putExtra("server", server);
            setResult(RESULT_REGION, data);
            finish();
        } else {
            mPresenter.changeRegion(server.getRegionCode());
        }
    }

    @Override
    public void switchRegionSuc() {
        mMessage.setText(R.string.login_region_switched);
        // Reloads with the user's phone code rather than the original extra, so the list reflects
        // the account after the move.
        mPresenter.getRegionList(TuyaHomeSdk.getUserInstance().getUser().getPhoneCode());
    }

    @Override
    public void switchRegionError(String error) {
        mMessage.setText(error);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
