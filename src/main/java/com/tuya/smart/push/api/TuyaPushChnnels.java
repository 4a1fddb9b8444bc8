/*
 * Parallel arrays: each channel id pairs with the display name at the same index. Names are read
 * from string resources during class initialization, so MicroContext's application must exist
 * before either array is first touched.
 */
package com.tuya.smart.push.api;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.push.R;

public class TuyaPushChnnels {
    public static final String[] channelIds = new String[]{"tuya_common", "tuya_shortbell", "tuya_longbell", "tuya_doorbell"};
    public static final String[] channelNames = new String[]{
            MicroContext.getApplication().getString(R.string.push_channel_common),
            MicroContext.getApplication().getString(R.string.push_channel_shortbell),
            MicroContext.getApplication().getString(R.string.push_channel_longbell),
            MicroContext.getApplication().getString(R.string.push_channel_doorbell)};
}
