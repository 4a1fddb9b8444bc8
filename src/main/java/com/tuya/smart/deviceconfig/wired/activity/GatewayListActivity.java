/*
 * Shows gateways posted on the SDK event bus and passes the one the user picks to
 * GatewayListPresenter, which drives the page through the IGatewayConfigView callbacks. The sticky
 * registration at the end of onCreate delivers the last discovery post at once. onDestroy
 * unregisters and removes that sticky post so a later screen does not start from an old list.
 * Activation pages are added as fragments over the list; hidelistView hides the list and
 * clearFragments shows it again.
 */
package com.tuya.smart.deviceconfig.wired.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;
import com.tuya.smart.deviceconfig.wired.adapter.GatewayAdapter;
import com.tuya.smart.deviceconfig.wired.adapter.GatewayListAdapter;
import com.tuya.smart.deviceconfig.wired.eventbus.GatewayDiscoverEventModel;
import com.tuya.smart.deviceconfig.wired.presenter.GatewayListPresenter;
import com.tuya.smart.deviceconfig.wired.view.IGatewayConfigView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * The wired gateways found on the LAN and not yet in the home; Connect activates one.
 */
public class GatewayListActivity extends BaseActivity implements IGatewayConfigView {
    private GatewayListPresenter mPresenter;
    private GatewayListAdapter mAdapter;
    private RecyclerView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_gateway_list);
        initToolbar();
        setTitle(getString(R.string.config_gateway_list_title));
        setDisplayHomeAsUpEnabled();
        mList = findViewById(R.id.config_gateway_rv);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GatewayListAdapter(this);
        mAdapter.setOnActivateListener(new GatewayAdapter.OnActivateListener() {
            @Override
            public void onActivate(GwInfoBean gwInfoBean) {
                // Passes the gateway's hardware bean to the presenter, not the wrapper bean.
                mPresenter.config(gwInfoBean.getHgwBean());
            }
        });
        mList.setAdapter(mAdapter);
        // The activate listener reads mPresenter only when a row is tapped, so the presenter only
        // has to exist by then.
        mPresenter = new GatewayListPresenter(this, this);
        // Registered last so that a sticky event delivered during registration finds mAdapter
        // already set.
        TuyaSdk.getEventBus().registerSticky(this);
    }

    /**
     * Event-bus callback found by its method name and run on the main thread. Each post replaces
     * the whole list.
     */
    public void onEventMainThread(GatewayDiscoverEventModel model) {
        mAdapter.setData(model.getList());
    }

    @Override
    public void showFragment(BaseFragment fragment) {
        // commitAllowingStateLoss lets this run after onSaveInstanceState without throwing, but
        // the change is lost if the state is later restored.
        getSupportFragmentManager().beginTransaction().add(R.id.config_gateway_fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    public void hidelistView() {
        mList.setVisibility(View.GONE);
    }

    @Override
    public void clearFragments() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // One transaction per fragment. Every fragment in the manager is removed, not only
            // those added by showFragment.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        mList.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // A running activation asks to be stopped first.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // The first BaseFragment whose onBackDown returns false keeps the page open. Back only
            // leaves when every BaseFragment returns true.
            if (fragment instanceof BaseFragment && !((BaseFragment) fragment).onBackDown()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        // With the sticky post removed, a list opened later waits for a new search instead of
        // showing this one.
        TuyaSdk.getEventBus().removeStickyEvent(GatewayDiscoverEventModel.class);
        mPresenter.onDestroy();
    }
}
