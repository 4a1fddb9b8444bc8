/*
 * Builds one TextView tab per page from the ViewPager adapter's titles and paints an underline
 * beneath the selected tab. A page-change listener copies the pager's scroll position and offset
 * into shared fields, scrolls the strip so that tab stays centred, and requests a redraw. onDraw
 * then blends the indicator between the current tab and the next one by that offset. No tabs
 * appear until setViewPager runs, because notifyDataSetChanged reads the adapter; the style
 * setters re-apply text, colour and weight through updateTabStyles.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.uispecs.R;

import java.util.Locale;

/**
 * Scrollable row of tab titles for a ViewPager with a line under the current tab. The line spans
 * the tab, or only its text when told to follow the text width.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Sole child of the scroll view; it holds the tabs in adapter order, so child index equals
     * page index.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    private final int mTabPadding;
    private ViewPager mViewPager;
    /**
     * Page at the left edge of an ongoing swipe, with mCurrentOffset as the 0..1 fraction of the
     * way to the next page; both are written by onPageScrolled and read by onDraw.
     */
    private int mCurrentPosition;
    private float mCurrentOffset;
    private boolean mAllCaps = true;
    private boolean mIndicatorFollowText;
    private boolean mAllTabTextBold;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentOffset = positionOffset;
            scrollToChild(position);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles();
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the strip's width when the tabs are narrower;
        // setWillNotDraw(false) makes onDraw run so the indicator gets painted.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp and scaled: at density 3 the line is 6 px tall and each tab has 48
        // px of side padding.
        mIndicatorHeight = (int) (2 * density);
        mTabPadding = (int) (16 * density);
        mIndicatorPaint.setColor(ContextCompat.getColor(context, R.color.primary_button_select_color));
    }

    public void setAllCaps(boolean allCaps) {
        mAllCaps = allCaps;
        updateTabStyles();
    }

    public void setTabIndicatorWidthFollowText(boolean followText) {
        mIndicatorFollowText = followText;
        invalidate();
    }

    public void setAllTabTextBold(boolean bold) {
        mAllTabTextBold = bold;
        updateTabStyles();
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager so its swipes stop moving this strip; the new pager
        // must not be null.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(mPageListener);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager adapter's titles.
     */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copy of the index captured by the click listener, which selects that page.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // Holds the raw title as a String, with a null title stored as empty, so that
            // updateTabStyles can re-derive the caps or plain text later.
            tab.setTag(title == null ? "" : title.toString());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Starts the indicator under the pager's current item with no blend until the next scroll
        // event.
        mCurrentPosition = mViewPager.getCurrentItem();
        mCurrentOffset = 0;
        updateTabStyles();
    }

    private void updateTabStyles() {
        // Falls back to index 0 when no pager is attached.
        int current = mViewPager == null ? 0 : mViewPager.getCurrentItem();
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            String title = (String) tab.getTag();
            tab.setText(mAllCaps ? title.toUpperCase(Locale.getDefault()) : title);
            boolean selected = i == current;
            tab.setTextColor(ContextCompat.getColor(getContext(),
                    selected ? R.color.uispecs_text_color_title : R.color.uispecs_text_color_desc));
            // Every tab is bold when all-bold is on; otherwise only the selected one is.
            tab.setTypeface(null, mAllTabTextBold || selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        invalidate();
    }

    private void scrollToChild(int position) {
        View child = mTabsContainer.getChildAt(position);
        if (child != null) {
            // Centres the tab: a tab at left 400 and width 100 in a 300-wide strip gives 400 -
            // (300 - 100) / 2 = 300; results below 0 are clamped.
            smoothScrollTo(Math.max(0, child.getLeft() - (getWidth() - child.getWidth()) / 2), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        if (current == null) {
            return;
        }
        float left = indicatorLeft(current);
        float right = indicatorRight(current);
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        // Linear blend: current edges 0..100, next edges 100..250 and offset 0.5 give an indicator
        // from 50 to 175.
        if (next != null && mCurrentOffset > 0) {
            left += (indicatorLeft(next) - left) * mCurrentOffset;
            right += (indicatorRight(next) - right) * mCurrentOffset;
        }
        int bottom = getHeight();
        canvas.drawRect(left, bottom - mIndicatorHeight, right, bottom, mIndicatorPaint);
    }

    private float indicatorLeft(View tab) {
        // Following the text insets both edges by the tab padding, so the line spans only the text
        // area.
        return mIndicatorFollowText ? tab.getLeft() + tab.getPaddingLeft() : tab.getLeft();
    }

    private float indicatorRight(View tab) {
        return mIndicatorFollowText ? tab.getRight() - tab.getPaddingRight() : tab.getRight();
    }
}
