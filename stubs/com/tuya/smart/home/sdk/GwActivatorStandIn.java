// Stand-in for the home SDK's gateway activator factory (newTuyaGwActivator()): the LAN gateway
// search and the sub-device pairing under a gateway of the home.
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.home.sdk.api.IGwSearchListener;
import com.tuya.smart.home.sdk.api.ITuyaGwSearcher;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;

public class GwActivatorStandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * While the search listens, the gateways on the LAN answer its broadcast every answer delay; each
     * one is reported once, also one plugged in after the search started.
     */
    public ITuyaGwSearcher newSearcher() {
        return new ITuyaGwSearcher() {
            private IGwSearchListener listener;
            private final java.util.Set<String> found = new java.util.HashSet<>();
            private final Runnable answer = new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    for (HgwBean gateway : LanStandIn.gateways()) {
                        if (found.add(gateway.getGwId())) {
                            listener.onDevFind(gateway);
                        }
                    }
                    MAIN.postDelayed(this, ActivatorStandIn.ANSWER_DELAY);
                }
            };

            @Override
            public void registerGwSearchListener(IGwSearchListener searchListener) {
                listener = searchListener;
                MAIN.postDelayed(answer, ActivatorStandIn.ANSWER_DELAY);
            }

            @Override
            public void unRegisterGwSearchListener() {
                listener = null;
                MAIN.removeCallbacks(answer);
            }
        };
    }

    /** The gateway adds the sub-device in pairing mode to its home. */
    public ITuyaActivator newSubDevActivator(TuyaGwSubDevActivatorBuilder builder) {
        return TuyaHomeSdk.getActivatorInstance().newSubDevActivator(builder);
    }
}
