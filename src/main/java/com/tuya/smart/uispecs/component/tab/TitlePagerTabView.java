/*
 * One tab made of a title and a subtitle TextView inflated into this RelativeLayout. TitlePagerTab
 * sets both texts and calls updateStyle whenever selection changes, passing either the selected or
 * the unselected attribute set.
 */
package com.tuya.smart.uispecs.component.tab;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

/**
 * @description: TitleTabPage的Tab
 */
public class TitlePagerTabView extends RelativeLayout {

    private Context mContext;
    private TextView mTitle;
    private TextView mSubTitle;

    /**
     * The title's own paint, so toggling fake bold on it changes how the title draws.
     */
    private TextPaint titlePaint;

    public TitlePagerTabView(Context context) {
        super(context);
        initView(context);
    }

    public TitlePagerTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        View view = LayoutInflater.from(mContext).inflate(R.layout.uispecs_layout_titlepagertab_tabview, this);
        mTitle = (TextView) view.findViewById(R.id.title);
        titlePaint = mTitle.getPaint();
        mSubTitle = (TextView) view.findViewById(R.id.subtitle);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setSubTitle(String subTitle) {
        mSubTitle.setText(subTitle);
    }

    public void setSubTitleVisible(boolean visible) {
        mSubTitle.setVisibility(visible ? VISIBLE:GONE);
    }

    /**
     * tSize is in pixels, matching the getDimension values TitlePagerTab passes. A tStyle of 1
     * turns fake bold on, 0 turns it off, and any other value keeps the previous weight.
     */
    public void updateStyle(float tSize, int tColor, int tStyle, int subTColor, int subTBgRes) {

        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
        mTitle.setTextColor(tColor);
        if(tStyle == 1) {
            titlePaint.setFakeBoldText(true);
        } else if(tStyle == 0) {
            titlePaint.setFakeBoldText(false);
        }

        mSubTitle.setTextColor(subTColor);
        mSubTitle.setBackgroundResource(subTBgRes);
    }
}
