/*
 * Callbacks that StickerView fires on its delete icon and on handled touches.
 */
package com.tuya.smart.panel.reactnative.view.sticker;

public interface OnStickerActionListener {

    void onDelete();

    void onEdit(StickerView stickerView);
}
