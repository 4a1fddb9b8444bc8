/*
 * Builds the light-setting page of a dialog. The constructor inflates a layout, adds labelled
 * SeekBars to the light_bars container according to the type, and seeds them from the bean's
 * current values. Every bar change recolours a preview view through updatePreview, which turns the
 * bars into a colour: HSV for colour types, a warm grey level for white types. min and max read
 * the bean's range arrays, and fraction and pointHsv map raw bar positions onto 0..1; getData
 * reads the same bars into a ContentTypeLightBackBean.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.SeekBar;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;

/**
 * Light body of the tabbed bottom dialog. Colour types show hue, saturation and value bars
 * (colorCurrent is {hue, saturation, value} in the bean's units, saturation ranging over index 0
 * of colorMin/colorMax and value over index 1); white types show brightness (index 0) and, for
 * TYPE_LIGHT_WHITE_BAT, temperature (index 1). getData gives a ContentTypeLightBackBean.
 */
public class ContentLightManager implements IContentManager {

    /**
     * The hue bar always spans 0..360 degrees whatever the bean's ranges are, so its progress goes
     * straight into HSV without scaling.
     */
    private static final int HUE_MAX = 360;

    private final View mContentView;
    private final View mPreview;
    private final ContentTypeEnum mType;
    private final ContentTypeLightBean mBean;
    /**
     * Only the bars for the constructor's type are created and the others stay null, so every
     * reader first checks isColour or, for mTemp, null.
     */
    private SeekBar mHue;
    private SeekBar mSaturation;
    private SeekBar mValue;
    private SeekBar mBrightness;
    private SeekBar mTemp;

    public ContentLightManager(Context context, ContentTypeLightBean bean, ContentTypeEnum type) {
        mBean = bean;
        mType = type;
        // Inflated with no parent, so the dialog that shows the page attaches it.
        mContentView = LayoutInflater.from(context).inflate(R.layout.uispecs_layout_family_dialog_content_light, null);
        mPreview = mContentView.findViewById(R.id.light_preview);
        LinearLayout bars = (LinearLayout) mContentView.findViewById(R.id.light_bars);
        // A missing current array becomes {0,0,0}, so each bar starts at progress 0. A supplied
        // array is read at indexes 0..2 for colour types and 0..1 for white with temperature, so
        // it needs that many entries.
        float[] current = bean.getColorCurrent() == null ? new float[3] : bean.getColorCurrent();
        if (isColour()) {
            mHue = addBar(context, bars, R.string.uispecs_light_hue, 0, HUE_MAX, current[0]);
            mSaturation = addBar(context, bars, R.string.uispecs_light_saturation, min(0), max(0), current[1]);
            mValue = addBar(context, bars, R.string.uispecs_light_value, min(1), max(1), current[2]);
        } else {
            mBrightness = addBar(context, bars, R.string.uispecs_light_brightness, min(0), max(0), current[0]);
            if (type == ContentTypeEnum.TYPE_LIGHT_WHITE_BAT) {
                mTemp = addBar(context, bars, R.string.uispecs_light_temp, min(1), max(1), current[1]);
            }
        }
        // Runs only once all bars exist, so the preview shows the starting values before any user
        // change.
        updatePreview();
    }

    private boolean isColour() {
        return mType == ContentTypeEnum.TYPE_LIGHT_COLOR_NEW || mType == ContentTypeEnum.TYPE_LIGHT_COLOR_OLD;
    }

    /**
     * A missing array or an index past its end gives 0: colorMin {10} gives min(0)=10 and
     * min(1)=0.
     */
    private int min(int index) {
        int[] min = mBean.getColorMin();
        return min != null && min.length > index ? min[index] : 0;
    }

    private int max(int index) {
        int[] max = mBean.getColorMax();
        return max != null && max.length > index ? max[index] : 0;
    }

    /**
     * Adds a label and then a full-width bar to parent, in that order, so each label sits above
     * its bar. The current value is rounded, so 49.6 starts the bar at 50.
     */
    private SeekBar addBar(Context context, LinearLayout parent, int label, int min, int max, float current) {
        TextView title = new TextView(context);
        title.setText(label);
        title.setTextColor(context.getResources().getColor(R.color.uispecs_text_color_title_second));
        parent.addView(title);
        SeekBar bar = new SeekBar(context);
        bar.setMax(max);
        bar.setMin(min);
        bar.setProgress(Math.round(current));
        // The listener is attached after the starting progress is set, so setting up this bar
        // cannot run updatePreview while bars added later are still null.
        bar.setOnProgressChangeListener(new SeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        parent.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    /**
     * Hue in degrees, saturation and value as fractions of their ranges.
     */
    private float[] pointHsv() {
        return new float[]{mHue.getProgress(), fraction(mSaturation, 0), fraction(mValue, 1)};
    }

    /**
     * Maps progress onto 0..1 of the bean's range at index: with min 10, max 1000 and progress
     * 505, (505-10)/990 = 0.5. An empty or inverted range gives 0.
     */
    private float fraction(SeekBar bar, int index) {
        int range = max(index) - min(index);
        return range <= 0 ? 0 : (bar.getProgress() - min(index)) / (float) range;
    }

    private void updatePreview() {
        if (isColour()) {
            // HSVToColor takes hue in 0..360 and saturation and value in 0..1, which is exactly
            // what pointHsv supplies.
            mPreview.setBackgroundColor(Color.HSVToColor(pointHsv()));
        } else {
            // White preview: the brightness fraction level (1 when the range is empty) becomes a
            // grey of 60..255, with blue 30 lower for a warm tint. Level 0.5 gives grey
            // 60+round(97.5)=158 and colour (158,158,128).
            int range = max(0) - min(0);
            float level = range <= 0 ? 1 : (mBrightness.getProgress() - min(0)) / (float) range;
            int grey = 60 + Math.round(195 * level);
            mPreview.setBackgroundColor(Color.rgb(grey, grey, Math.max(0, grey - 30)));
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }

    @Override
    public Object getData() {
        ContentTypeLightBackBean back = new ContentTypeLightBackBean();
        if (isColour()) {
            // pointHSV holds hue plus fractions, and valueHSV holds the raw bar positions in the
            // bean's units, e.g. {180, 505, 1000}.
            back.setPointHSV(pointHsv());
            back.setValueHSV(new int[]{mHue.getProgress(), mSaturation.getProgress(), mValue.getProgress()});
        } else {
            // Brightness and temp are raw bar positions; temp is set only when a temperature bar
            // exists (TYPE_LIGHT_WHITE_BAT) and otherwise stays 0.
            back.setBrightness(mBrightness.getProgress());
            if (mTemp != null) {
                back.setTemp(mTemp.getProgress());
            }
        }
        return back;
    }

    @Override
    public void onDestroy() {
    }
}
