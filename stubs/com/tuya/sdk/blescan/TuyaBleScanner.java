// Stand-in for the BLE scan library's scanner. There is no radio here: it reports the advertisements
// of the devices it is told are near (putNearby), once per scan, and ends the scan after the
// request's duration or on stopScan.
package com.tuya.sdk.blescan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TuyaBleScanner implements ITuyaBleScanner {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, ScanLeBean> NEARBY = new LinkedHashMap<>();
    private static final List<TuyaBleScanner> SCANNERS = new ArrayList<>();

    private ScanRequest current;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            ScanRequest request = current;
            current = null;
            if (request != null) {
                request.getResponse().onScanStop();
            }
        }
    };

    public static ITuyaBleScanner newInstance(Context context) {
        TuyaBleScanner scanner = new TuyaBleScanner();
        synchronized (SCANNERS) {
            SCANNERS.add(scanner);
        }
        return scanner;
    }

    /** A device comes into range, advertising these bytes; a running scan hears it. */
    public static void putNearby(final ScanLeBean bean) {
        synchronized (NEARBY) {
            NEARBY.put(bean.address, bean);
        }
        List<TuyaBleScanner> scanners;
        synchronized (SCANNERS) {
            scanners = new ArrayList<>(SCANNERS);
        }
        for (final TuyaBleScanner scanner : scanners) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (scanner.current != null) {
                        scanner.current.getResponse().onDeviceFounded(bean);
                    }
                }
            });
        }
    }

    public static void removeNearby(String address) {
        synchronized (NEARBY) {
            NEARBY.remove(address);
        }
    }

    public static void clearNearby() {
        synchronized (NEARBY) {
            NEARBY.clear();
        }
    }

    public static List<ScanLeBean> getNearby() {
        synchronized (NEARBY) {
            return new ArrayList<>(NEARBY.values());
        }
    }

    @Override
    public void addScanRequest(final ScanRequest request) {
        if (current != null) {
            stopScan();
        }
        current = request;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (current != request) {
                    return;
                }
                request.getResponse().onScanStart();
                for (ScanLeBean bean : getNearby()) {
                    if (current != request) {
                        return;
                    }
                    request.getResponse().onDeviceFounded(bean);
                }
            }
        });
        MAIN.postDelayed(timeout, request.getDuration());
    }

    @Override
    public void stopScan() {
        ScanRequest request = current;
        current = null;
        MAIN.removeCallbacks(timeout);
        if (request != null) {
            request.getResponse().onScanCancel();
        }
    }
}
