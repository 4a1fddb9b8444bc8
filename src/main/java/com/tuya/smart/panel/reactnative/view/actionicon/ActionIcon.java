/*
 * Draws a bitmap icon centred on a given point and tests whether a touch lands near it; draw must
 * run before the hit test, because the test reads the bounds that draw last stored.
 */
package com.tuya.smart.panel.reactnative.view.actionicon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

public class ActionIcon {
    private Bitmap srcIcon;
    private Context context;
    private Rect rect;

    /**
     * 构造
     */
    public ActionIcon(Context context) {
        this.context = context;
        rect = new Rect();
    }

    public void setSrcIcon(int rId) {
        srcIcon = BitmapFactory.decodeResource(context.getResources(), rId);
    }

    /**
     * 绘制
     * @param canvas 画布
     * @param centerX 中心点x坐标
     * @param centerY 中心点y坐标
     */
    public void draw(Canvas canvas, float centerX, float centerY) {
        // The bounds take the icon's own size around the centre: a 40x40 icon at (100,100) gives
        // left 80 and right 120.
        rect.left = (int) (centerX - srcIcon.getWidth() / 2);
        rect.right = (int) (centerX + srcIcon.getWidth() / 2);
        rect.top = (int) (centerY - srcIcon.getHeight() / 2);
        rect.bottom = (int) (centerY + srcIcon.getHeight() / 2);

        canvas.drawBitmap(srcIcon, null, rect, null);
    }

    /**
     * 是否被点击
     * @param event 点击事件
     * @return 是否点击范围内
     */
    public boolean isInActionCheck(MotionEvent event) {
        int left = rect.left;
        int right = rect.right;
        int top = rect.top;
        int bottom = rect.bottom;

        // Only the first pointer is checked, and the hit area is padded by half the icon on every
        // side, so the 80..120 example accepts x from 60 to 140.
        return event.getX(0) >= left - srcIcon.getWidth() / 2 &&
                event.getX(0) <= right + srcIcon.getWidth() / 2 &&
                event.getY(0) >= top - srcIcon.getHeight() / 2 &&
                event.getY(0) <= bottom + srcIcon.getHeight() / 2;
    }

}
