/*
 * Guides the user to join the device's hotspot for AP mode. It lists example hotspot names built
 * from prefixes in an asset file or a theme attribute, and its button opens the system Wi-Fi
 * settings. After that first tap, it listens for network-connected broadcasts while resumed and
 * checks the current SSID. A placeholder SSID or an AP-mode connection moves on to the next page;
 * otherwise it shows a confirm link that also moves on and logs analytics.
 */
package com.tuya.smart.deviceconfig.ap.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.utils.AssetsUtils;
import com.tuya.smart.deviceconfig.utils.BindDeviceUtils;
import com.tuya.smart.deviceconfig.utils.StringAssets;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.adapter.RecycleViewDivider;
import com.tuyasmart.stencil.adapter.TextAdapter;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApWifiTipFragment extends BaseFragment {

    private static final String TAG = "ApWifiTipFragment";
    private LoadingButton mLoadingButton;
    private TextView mDoubleConfirm;
    /**
     * Set on the first button tap. The receiver is registered only after that, so earlier
     * connection changes are ignored.
     */
    private boolean hasChangeWifi;
    private String currentSSID;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_ap_wifi_tip, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on each resume, including the return from settings.
        // NETWORK_STATE_CHANGED_ACTION is sticky, so the current state arrives at once and
        // checkSSIDAndGoNext can run immediately.
        if (hasChangeWifi) {
            registerWifiReceiver();
        }
    }

    @Override
    public void onPause() {
        // Unregisters before super.onPause. The try/catch in unRegisterWifiReceiver absorbs an
        // error if registration had failed.
        if (hasChangeWifi) {
            unRegisterWifiReceiver();
        }
        super.onPause();
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Checks run only when the network is both available and connected. Disconnect
                // broadcasts are ignored.
                if (networkInfo.isAvailable() && networkInfo.isConnected()) {
                    checkSSIDAndGoNext();
                }
            }
        }
    };

    /**
     * check ssid and do scene
     */
    private void checkSSIDAndGoNext() {
        currentSSID = WiFiUtil.getCurrentSSID(getContext());
        // A null or empty SSID does nothing, and the screen waits for the next broadcast.
        if (!TextUtils.isEmpty(currentSSID)) {
            // These placeholder values, compared case-insensitively, move straight to the next
            // page without the AP-mode check and without logging.
            if (currentSSID.toLowerCase().equals("<unknown ssid>") || (currentSSID.toLowerCase().equals("0x"))) {
                TuyaConfigEventSender.sendDevConfigChangePage(10, getArguments());

            } else {
                // In AP mode, it records the SSID with ap_is_suitable true in the full-link
                // session, only if that session was started, and then changes the page.
                if (BindDeviceUtils.isAPMode(getContext())) {
                    ConfigBusinessLogUpdate businessLogUpdate = ConfigBusinessLogUpdate.getInstanceUiFullLink();
                    Map<String, Object> pairs = new HashMap<>();
                    pairs.put("ap_ssid", currentSSID);
                    pairs.put("ap_is_suitable", true);
                    if (businessLogUpdate.isUpdateStart()) {
                        businessLogUpdate.trackUpdateBusinessLog(pairs);
                    }
                    TuyaConfigEventSender.sendDevConfigChangePage(10, getArguments());
                } else {
                    // Not in AP mode: the user stays on this screen, the double-confirm link
                    // appears, and the button is relabelled to reconnect.
                    mDoubleConfirm.setVisibility(View.VISIBLE);
                    mLoadingButton.setText(getString(R.string.config_reconnect));
                }
            }
        }
    }


    private void registerWifiReceiver() {
        try {
            getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unRegisterWifiReceiver() {
        try {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(View view) {
        List<String> apSsidList = new ArrayList<>();
        StringAssets stringAssets = AssetsUtils.getDataFromAssets(getContext(), "asset_resource.json");
        String apPrefixes;
        // Asset prefixes take priority. The theme attribute is the fallback, and its TypedArray is
        // recycled after reading.
        if (stringAssets.getAp_mode_ssid() != null) {
            apPrefixes = stringAssets.getAp_mode_ssid();
        } else {
            TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{R.attr.ap_default_ssid});
            apPrefixes = typedArray.getString(0);
            typedArray.recycle();
        }

        // For example, "A|B" yields "A_XXXX" and "B_XXXX". A null or empty value yields one
        // default entry.
        if (TextUtils.isEmpty(apPrefixes)) {
            apSsidList.add("SmartLife_XXXX");
        } else {
            for (String prefix : apPrefixes.split("\\|")) {
                apSsidList.add(prefix + "_XXXX");
            }
        }

        RecyclerView mRvApSsid = (RecyclerView) view.findViewById(R.id.rv_ap_ssid);
        mRvApSsid.setLayoutManager(new LinearLayoutManager(getContext()));
        TextAdapter textAdapter = new TextAdapter(getContext());
        textAdapter.setLayoutResId(R.layout.config_item_wifi_list_layout2);
        textAdapter.setData(apSsidList);
        mRvApSsid.setAdapter(textAdapter);
        mRvApSsid.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, R.drawable.config_item_recycle_line));

        mLoadingButton = (LoadingButton) view.findViewById(R.id.tv_next);
        mLoadingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useOtherWifi();
                // Set after settings is opened. When this fragment resumes, onResume registers the
                // receiver.
                hasChangeWifi = true;
            }
        });

        mDoubleConfirm = (TextView) view.findViewById(R.id.tv_double_confirm);
        mDoubleConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = getArguments();
                // Without arguments, the click does nothing: no page change and no logging.
                if (bundle == null) {
                    return;
                }
                // Moves on with the same page code as the automatic path, then logs. The shared
                // instance sends a standalone event with the token and hotspot SSID. The full-link
                // session records ap_is_suitable false only if it was started. currentSSID may
                // still be null if no check has run yet.
                TuyaConfigEventSender.sendDevConfigChangePage(10, bundle);
                ConfigBusinessLogUpdate businessLogUpdate = ConfigBusinessLogUpdate.getInstance();
                Map<String, String> pairs = new HashMap<>();
                pairs.put("token", bundle.getString("extra_key_token"));
                pairs.put("device_hotspot_ssid", currentSSID);
                businessLogUpdate.eventMapUpdateBusinessLog("4feb533cf615e0e081d0caece2611eae", pairs);

                ConfigBusinessLogUpdate businessLogUpdate2 = ConfigBusinessLogUpdate.getInstanceUiFullLink();
                Map<String, Object> pairs2 = new HashMap<>();
                pairs2.put("ap_ssid", currentSSID);
                pairs2.put("ap_is_suitable", false);
                if (businessLogUpdate2.isUpdateStart()) {
                    businessLogUpdate2.trackUpdateBusinessLog(pairs2);
                }
            }
        });
    }

    public void useOtherWifi() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Starts the system Wi-Fi settings only when some activity resolves for the intent, so an
        // unhandled intent opens nothing instead of throwing.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivity(intent);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                getActivity().startActivity(intent);
            }
        }

    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
