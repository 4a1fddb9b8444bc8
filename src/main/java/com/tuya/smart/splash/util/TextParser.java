/*
 * Builds a styled TextView text from appended segments. Each append call records a segment's text,
 * its size converted from dp to px, its color and an optional click listener, in order. parse
 * joins the texts, then walks the same list with a running offset to set color, white background
 * and size spans on each segment, plus click and underline spans where a listener was given. It
 * also installs LinkMovementMethod so the click spans respond.
 */
package com.tuya.smart.splash.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.utils.DensityUtil;

import java.util.LinkedList;
import java.util.List;

public class TextParser {

    /**
     * Insertion order is the display order, and span offsets in parse depend on it.
     */
    private List<TextBean> textList = new LinkedList<>();

    /**
     * textSize is in dp and converted to px with the application context; null text adds nothing,
     * so no offset is shifted.
     */
    public TextParser append(String text, int textSize, int color) {
        if (text == null) return this;
        TextBean bean = new TextBean();
        bean.text = text;
        bean.size = DensityUtil.dip2px(MicroContext.getApplication(), textSize);
        bean.color = color;
        textList.add(bean);
        return this;
    }

    /**
     * Same as the plain append; a non-null listener also makes the segment clickable and
     * underlined in parse.
     */
    public TextParser append(String text, int textSize, int color, View.OnClickListener listener) {
        if (text == null) return this;
        TextBean bean = new TextBean();
        bean.text = text;
        bean.size = DensityUtil.dip2px(MicroContext.getApplication(), textSize);
        bean.color = color;
        bean.onClickListener = listener;
        textList.add(bean);
        return this;
    }

    public void parse(TextView textView) {
        StringBuilder sb = new StringBuilder();
        for (TextBean textBean : textList) {
            sb.append(textBean.text);
        }
        SpannableStringBuilder styleBuilder = new SpannableStringBuilder(sb);
        // Running offset of the current segment. Example: "Privacy" (7) then " and " (5) gives
        // spans 0–7 and 7–12.
        int start = 0;
        for (TextBean textBean : textList) {
            if (textBean.onClickListener != null) {
                // SPAN_EXCLUSIVE_INCLUSIVE extends a span over text later inserted at its end, not
                // at its start.
                styleBuilder.setSpan(new MyClickableSpan(textBean.onClickListener), start, start + textBean.text.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


                styleBuilder.setSpan(new UnderlineSpan(), start, start + textBean.text.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            }
            styleBuilder.setSpan(new ForegroundColorSpan(textBean.color), start, start + textBean.text.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


            styleBuilder.setSpan(new BackgroundColorSpan(Color.WHITE), start, start + textBean.text.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            styleBuilder.setSpan(new AbsoluteSizeSpan(textBean.size), start, start + textBean.text.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            start += textBean.text.length();
        }

        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan
        // objects.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(styleBuilder);
    }

    private static class TextBean {
        private String text;
        private int size;
        private int color;
        private View.OnClickListener onClickListener;
    }


    /**
     * Forwards span clicks to a View.OnClickListener; a null listener makes the click a no-op.
     */
    private static class MyClickableSpan extends ClickableSpan {
        private View.OnClickListener mOnClickListener;

        public MyClickableSpan(View.OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }

        @Override
        public void onClick(View widget) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(widget);
            }
        }

        /**
         * The empty body replaces ClickableSpan's default link color and underline, so the
         * segment's own ForegroundColorSpan and UnderlineSpan decide how it looks.
         */
        @Override
        public void updateDrawState(TextPaint ds) {

        }
    }
}
