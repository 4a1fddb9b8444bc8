/*
 * Callback for a label click, giving the page, the page id and the clicked Label.
 */
package com.tuya.smart.lighting.widget.device.api;

import com.tuya.smart.lighting.widget.device.bean.Label;
import com.tuya.smart.lighting.widget.device.view.ClientListPage;

public interface OnLabelClickListener {
    void onLabelClick(ClientListPage page, String pageId, Label label);
}
