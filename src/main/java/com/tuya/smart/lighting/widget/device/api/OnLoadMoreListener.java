/*
 * Callback asking the caller to load more items for a page, page id and Label.
 */
package com.tuya.smart.lighting.widget.device.api;

import com.tuya.smart.lighting.widget.device.bean.Label;
import com.tuya.smart.lighting.widget.device.view.ClientListPage;

public interface OnLoadMoreListener {
    void onLoadMore(ClientListPage page, String pageId, Label label);
}
