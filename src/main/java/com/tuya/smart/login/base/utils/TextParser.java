/*
 * Collects text segments, each with a size, color and optional click handler, and renders them
 * into one TextView as a single styled string. The append calls only record segments in order.
 * parse then joins them, walks the same list with a running offset to place spans on each
 * segment's range, and installs a link movement method so clickable ranges react to taps.
 */
package com.tuya.smart.login.base.utils;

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
     * Segments in display order. parse never clears the list, so a second parse renders every
     * earlier segment again plus any added since.
     */
    private List<TextBean> textList = new LinkedList<>();

    /**
     * Null text is ignored. size is in dp and is converted to pixels here, e.g. 15 dp at density
     * 2.0 becomes 30 px, which AbsoluteSizeSpan later treats as a pixel size.
     */
    public TextParser append(String src, int size, int color) {
        if (src == null) {
            return this;
        }
        TextBean textBean = new TextBean();
        textBean.text = src;
        textBean.size = DensityUtil.dip2px(MicroContext.getApplication(), size);
        textBean.color = color;
        textList.add(textBean);
        return this;
    }


    /**
     * Same as the three-argument append, but parse also makes this segment clickable and
     * underlined.
     */
    public TextParser append(String src, int size, int color, View.OnClickListener onClickListener) {
        if (src == null) {
            return this;
        }
        TextBean textBean = new TextBean();
        textBean.text = src;
        textBean.size = DensityUtil.dip2px(MicroContext.getApplication(), size);
        textBean.color = color;
        textBean.onClickListener = onClickListener;
        textList.add(textBean);
        return this;
    }

    public void parse(TextView textView) {
        StringBuilder stringBuilder = new StringBuilder();

        for (TextBean textBean : textList) {
            stringBuilder.append(textBean.text);
        }
        // start is the segment's offset in the joined string. For segments of length 7, 5 and 5
        // the ranges are [0,7), [7,12) and [12,17).
        int start = 0;
        SpannableStringBuilder spannableString = new SpannableStringBuilder(stringBuilder);
        for (TextBean textBean : textList) {
            if (textBean.onClickListener != null) {
                spannableString.setSpan(new MyClickableSpan(textBean.onClickListener),
                        start, start + textBean.text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                //下划线
                spannableString.setSpan(new UnderlineSpan(), start, start + textBean.text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(new ForegroundColorSpan(textBean.color),
                    start, start + textBean.text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new BackgroundColorSpan(Color.WHITE),
                    start, start + textBean.text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(textBean.size),
                    start, start + textBean.text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            start += textBean.text.length();
        }
        // Without LinkMovementMethod the ClickableSpan ranges would not get touch events.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }

    /**
     * Forwards span taps to a plain View.OnClickListener and ignores a null one.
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

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keep the default link styling off; the other spans style the text.
        }
    }

    private static class TextBean {
        private int size;
        private String text;
        private int color;
        private View.OnClickListener onClickListener;
    }
}
