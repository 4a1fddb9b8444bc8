/*
 * Touch-gesture codes that StickerView keeps in its mode field: none, drag, resize.
 */
package com.tuya.smart.panel.reactnative.view.sticker;

public interface ActionMode {
    int NONE = 0;
    int TRANS = 1;
    int ZOOM = 2;
}
