/*
 * Flattens a filled TrackInfoBean into a string-keyed map of event fields and passes it to the
 * TrackPermissionChecker singleton. The checker then uploads, holds or drops it. Subclasses call
 * cacheTrackInfo once a bean is complete.
 */
package com.tuya.android.tracker.core;

import com.tuya.smart.android.common.utils.L;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 缓存所获取到的埋点数据
 * 满足条件后调用上传
 */
abstract class InfoTracker {

    static void cacheTrackInfo(TrackInfoBean infoBean) {

        Map<String, Object> trackMap = new HashMap<>(12);
        trackMap.put("eventType", infoBean.getEventType());
        trackMap.put("eventTime", infoBean.getEventTime());
        trackMap.put("currentPage", infoBean.getCurrentPage());
        trackMap.put("referrerPage", infoBean.getReferrerPage());
        trackMap.put("point", infoBean.getPoint());
        trackMap.put("xpath", infoBean.getPath());
        trackMap.put("image", infoBean.getImage());
        trackMap.put("title", infoBean.getTitle());

        trackMap.put("activePage", infoBean.getActivePage());
        trackMap.put("activeTime", infoBean.getActiveTime());

        // A missing business value becomes an empty JSONObject, so every map carries a business
        // key.
        Object bus = infoBean.getBusiness() == null ? new JSONObject() : infoBean.getBusiness();
        trackMap.put("business", bus);

        Map<String, Object> extraMap = new HashMap<>(2);
        // The extra map only records whether the event came from a web page (H5) or a native view.
        extraMap.put("gap", infoBean.isWebPage() ? "H5" : "Native");
        TrackPermissionChecker.getInstance().checkTrackPermission(trackMap, extraMap);
        L.d("InfoTracker", "-------trackMap----" + trackMap);
    }
}
