/*
 * Fills a title and tip layout with the given strings, leaving either view's layout text in place
 * when its string is empty. The bold flag picks the style: a 16dp fake-bold title in the primary
 * title color, or a 14dp regular title in the secondary color.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

import java.lang.ref.WeakReference;

public class TitleAndTipManager implements ITitleManager {
    private WeakReference<Context> activityWeakReference;
    private String title;
    private String tip;
    private View mContentView;
    private TextView mTvTitle;
    private TextView mTvTip;
    private boolean bold;

    public TitleAndTipManager(Context activity, String title, String tip, boolean bold) {
        activityWeakReference = new WeakReference<>(activity);
        this.title = title;
        this.tip = tip;
        this.bold = bold;
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_title_and_tip, null);
        initView();
    }


    /**
     * Needs the context to still be reachable. This holds because the constructor calls it right
     * after creating the weak reference.
     */
    private void initView() {
        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        mTvTip = (TextView) mContentView.findViewById(R.id.tv_tip);
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(tip)) {
            mTvTip.setText(tip);
        }
        // Colors are resolved through the application context, so only the resource lookup depends
        // on it.
        Context mContext = activityWeakReference.get().getApplicationContext();
        // The bold look comes from the paint's fake-bold flag, not a bold typeface, and it is set
        // both ways so the paint state is always explicit.
        TextPaint tp = mTvTitle.getPaint();
        if (bold) {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mTvTitle.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title));
            tp.setFakeBoldText(true);
        } else {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mTvTitle.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title_second));
            tp.setFakeBoldText(false);
        }
    }


    @Override
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView() {
        return mContentView;
    }
}
