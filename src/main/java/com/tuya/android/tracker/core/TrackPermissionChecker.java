/*
 * A lazily created singleton that gates each tracking record on the answer from
 * AppInfoMonitor.reportTrack(). If the answer is unknown (null), it holds the record. If it is
 * true, it uploads the held records and then the new one. If it is false, it drops the new record
 * along with any held ones. Because the method is synchronized, only one thread at a time touches
 * the pending map.
 */
package com.tuya.android.tracker.core;

import com.tuya.android.tracker.upload.TrackerUpload;

import java.util.HashMap;
import java.util.Map;

public class TrackPermissionChecker {

    /**
     * 当用户信息状态不确定时暂时缓存数据，待确定后先上传缓存的数据
     */
    private final Map<Map<String, Object>, Map<String, Object>> cachedDatas = new HashMap<>(10);

    private TrackPermissionChecker() {
    }

    private static final class InstanceHolder {
        private static final TrackPermissionChecker INSTANCE = new TrackPermissionChecker();
    }

    public static TrackPermissionChecker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    synchronized void checkTrackPermission(Map<String, Object> data, Map<String, Object> extra) {
        Boolean permission = AppInfoMonitor.getInstance().reportTrack();

        if (null == permission) {
            // Keys are the data maps themselves and are compared by content, so two records with
            // equal fields collapse into one pending entry.
            cachedDatas.put(data, extra);
            return;
        }

        if (permission) {
            if (!cachedDatas.isEmpty()) {
                // HashMap iteration order is unspecified, so held records are uploaded in no fixed
                // order.
                for (Map.Entry<Map<String, Object>, Map<String, Object>> entry : cachedDatas.entrySet()) {
                    TrackerUpload.upload(entry.getKey(), entry.getValue());
                }
            }
            TrackerUpload.upload(data, extra);
        }

        if (!cachedDatas.isEmpty()) {
            cachedDatas.clear();
        }
    }
}
