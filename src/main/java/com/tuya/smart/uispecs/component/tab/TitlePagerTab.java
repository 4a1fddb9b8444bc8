/*
 * Shows a horizontally scrolling row of tab views tied to a ViewPager. Styling comes from XML
 * attributes read once at construction. setViewPager registers this as the page listener and
 * builds one TitlePagerTabView per adapter page through updateIndicator, which reuses existing
 * tabs, trims extra ones and appends missing ones. While the pager scrolls, the strip is scrolled
 * to keep the current tab centred on screen, and each page change restyles every tab as selected
 * or unselected. Tab clicks go back to the pager, and the pager's scroll and selection callbacks
 * drive all later updates.
 */
package com.tuya.smart.uispecs.component.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.Utils;

/**
 * @description: 页面标题Tab
 */
public class TitlePagerTab extends LinearLayout implements ViewPager.OnPageChangeListener {

    private Context mContext;
    /**
     * Null until setViewPager runs; updateIndicator and tab clicks do nothing without it.
     */
    private ViewPager mViewPager;

    private LinearLayout mTabParentView;

    public HorizontalScrollView mAutoScrollHorizontalScrollView;

    private float selectTextSize; // 选中文字大小
    private int selectTextColor; // 选中文字颜色
    private int selectTextStyle; // 0:正常 1:粗体

    private int selectSubTextColor; // 选中的角标的颜色
    private int selectSubTextBgRes; // 选中的角标的背景色

    private float unSelectTextSize;
    private int unSelectTextColor;
    private int unSelectTextStyle;

    private int unSelectSubTextColor;
    private int unSelectSubTextBgRes;

    private int tabToTab; // tab之间的间距

    public TitlePagerTab(Context context) {
        super(context);
        initPagerTab(context, null);
    }

    public TitlePagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPagerTab(context, attrs);
    }

    public TitlePagerTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPagerTab(context, attrs);
    }

    private void initPagerTab(Context context, AttributeSet attrs) {
        mContext = context;
        // With null attrs, as from the one-argument constructor, every value below falls back to
        // its default. Sizes are pixels from getDimension, which updateStyle later applies with a
        // pixel unit; a style of 1 means bold and 0 means normal.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitlePagerTab);
        if (typedArray != null) {
            selectTextSize = typedArray.getDimension(R.styleable.TitlePagerTab_tptSelectTextSize, getResources().getDimension(R.dimen.mg_16));
            selectTextColor = typedArray.getColor(R.styleable.TitlePagerTab_tptSelectTextColor, getResources().getColor(R.color.black));
            selectTextStyle = typedArray.getInt(R.styleable.TitlePagerTab_tptSelectTextStyle, 1);

            selectSubTextColor = typedArray.getColor(R.styleable.TitlePagerTab_tptSelectSubTextColor, getResources().getColor(R.color.white));
            selectSubTextBgRes = typedArray.getResourceId(R.styleable.TitlePagerTab_tptSelectSubTextBgRes, R.drawable.uispecs_rec_fill_blue);

            unSelectTextSize = typedArray.getDimension(R.styleable.TitlePagerTab_tptUnSelectTextSize, getResources().getDimension(R.dimen.mg_13));
            unSelectTextColor = typedArray.getColor(R.styleable.TitlePagerTab_tptUnSelectTextColor, getResources().getColor(R.color.uispecs_tab_title_color));
            unSelectTextStyle = typedArray.getInt(R.styleable.TitlePagerTab_tptUnSelectTextStyle, 0);

            unSelectSubTextColor = typedArray.getColor(R.styleable.TitlePagerTab_tptUnSelectSubTextColor, getResources().getColor(R.color.white));
            unSelectSubTextBgRes = typedArray.getResourceId(R.styleable.TitlePagerTab_tptUnSelectSubTextBgRes, R.drawable.uispecs_rec_fill_gray);

            // Truncated to whole pixels because it becomes right padding.
            tabToTab = (int) typedArray.getDimension(R.styleable.TitlePagerTab_tptTabToTab, getResources().getDimension(R.dimen.mg_12));

            typedArray.recycle();
        }

        findView();
    }

    private void findView() {
        // Inflating with this as root attaches the layout, so the returned view is this widget and
        // both lookups search its children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.uispecs_layout_titlepagertab, this);
        mAutoScrollHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.autoScrollHorizontalScrollView);
        mTabParentView = (LinearLayout) view.findViewById(R.id.tabParent);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs on every scroll frame, so the strip tracks the drag continuously instead of moving
        // only on selection.
        linkageScrollTitleParentToCenter(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Restyles the tabs so only this position uses the selected style.
        updateTitleStyle(position);
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Scrolls the strip so the centre of the tab at position sits at the middle of the screen,
     * shifted toward the next tab's centre by positionOffset. For example, a tab with right edge
     * 1400 and width 200 has its centre at 1300; on a 1080px screen the base scroll is 1300 - 540
     * = 760, and with a 160px next tab and offset 0.5 it adds 0.5 * (100 + 80) = 90, scrolling to
     * 850.
     */
    public void linkageScrollTitleParentToCenter(int position, float positionOffset) {
        if (null == mTabParentView) {
            return;
        }

        // Guards against a scroll callback arriving before updateIndicator has built this many
        // tabs.
        if (mTabParentView.getChildCount() <= position) {
            return;
        }

        View currentChildView = mTabParentView.getChildAt(position);
        // Null for the last tab, so its next width counts as 0 and the move covers only half the
        // current tab.
        View nextChildView = mTabParentView.getChildAt(position + 1);
        int currentChildViewRight = currentChildView.getRight();
        int currentChildViewWidth = currentChildView.getWidth();
        int nextChildViewWidth = (nextChildView != null) ? nextChildView.getWidth() : 0;

        // Centring is measured against the screen width, not the scroll view's own width.
        int screenWidth = Utils.calculateScreenWidth(mContext);
        int currentChildViewLeftAtTitleParent = currentChildViewRight - currentChildViewWidth / 2 - screenWidth / 2;

        int flyWidth = (currentChildViewWidth / 2 + nextChildViewWidth / 2);
        int leftAtTitleParent = currentChildViewLeftAtTitleParent + (int) (positionOffset * flyWidth);
        if (mAutoScrollHorizontalScrollView != null) {
            // Negative targets near the first tabs are clamped by HorizontalScrollView's scrollTo.
            mAutoScrollHorizontalScrollView.scrollTo(leftAtTitleParent, 0);
        }
    }

    /**
     * 改变标题的样式
     */
    private void updateTitleStyle(int position) {
        // An out-of-range position leaves every tab's style unchanged.
        if (mTabParentView == null || mTabParentView.getChildCount() <= position) {
            return;
        }

        for (int i = 0; i < mTabParentView.getChildCount(); i++) {
            View view = mTabParentView.getChildAt(i);
            // Children of any other type are skipped, not styled.
            if (view instanceof TitlePagerTabView) {
                if (position == i) {
                    ((TitlePagerTabView) view).updateStyle(selectTextSize, selectTextColor, selectTextStyle, selectSubTextColor, selectSubTextBgRes);
                } else {
                    ((TitlePagerTabView) view).updateStyle(unSelectTextSize, unSelectTextColor, unSelectTextStyle, unSelectSubTextColor, unSelectSubTextBgRes);
                }
            }
        }
    }

    /**
     * The adapter must be set on the pager first, because the tabs are built from it at once.
     * Registers this as a page change listener, then builds the tabs.
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new RuntimeException("viewpager or pager adapter is null");
        }

        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        updateIndicator();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Same as updateIndicator(false), so no subtitle is hidden.
     */
    public void updateIndicator() {
        updateIndicator(false);
    }

    /**
     * Brings the tab row in line with the adapter's page count, so call it after the adapter's
     * data changes. Does nothing before setViewPager.
     */
    public void updateIndicator(boolean hideSubTitle) {
        if (mViewPager == null) {
            return;
        }

        PagerAdapter pagerAdapter = mViewPager.getAdapter();
        int count = pagerAdapter.getCount();

        // Surplus tabs are removed from the end; going from 5 tabs to 3 drops indices 3 and 4 and
        // keeps 0 to 2 for reuse.
        final int oldViewCount = mTabParentView.getChildCount();
        final int newViewCount = count;

        if (oldViewCount > newViewCount) {
            mTabParentView.removeViews(newViewCount,
                    oldViewCount - newViewCount);
        }

        // Positions below childViewCount reuse the existing tab; the rest are created here and
        // appended in index order by setTabViewLayoutParams.
        final int childViewCount = mTabParentView.getChildCount();
        for (int i = 0; i < newViewCount; i++) {
            View childView = (i > childViewCount - 1) ? null : mTabParentView.getChildAt(i);
            if (childView == null) {
                childView = createTabView(pagerAdapter, i);
            } else {
                childView = mTabParentView.getChildAt(i);
            }

            // createTabView can be overridden, and any result that is not a TitlePagerTabView is
            // rejected here.
            if (!(childView instanceof TitlePagerTabView)) {
                throw new IllegalArgumentException("childView must be PageTabView");
            }

            TitlePagerTabView titlePageTabView = (TitlePagerTabView) childView;
            setTabStyle(titlePageTabView, i, pagerAdapter, hideSubTitle);
            setTabViewLayoutParams(titlePageTabView, i, newViewCount);
        }

        // Every call restyles the tabs to the pager's current item.
        updateTitleStyle(mViewPager.getCurrentItem());

    }

    /**
     * Sets the title and, when the adapter implements IPagerTitleView, the subtitle; the adapter
     * must return a non-null title for each position. Position 0 gets the selected style here, but
     * updateIndicator then restyles all tabs for the pager's actual current item.
     */
    private void setTabStyle(final TitlePagerTabView titlePageTabView, int position, PagerAdapter pagerAdapter, boolean hideSubTitle) {
        titlePageTabView.setTitle(pagerAdapter.getPageTitle(position).toString());
        if (pagerAdapter instanceof IPagerTitleView) {
            titlePageTabView.setSubTitle(((IPagerTitleView) pagerAdapter).getPageSubTitle(position));
            if (hideSubTitle) {
                titlePageTabView.setSubTitleVisible(false);
            }
        }
        if (position == 0) {
            titlePageTabView.updateStyle(selectTextSize, selectTextColor, selectTextStyle, selectSubTextColor, selectSubTextBgRes);
        } else {
            titlePageTabView.updateStyle(unSelectTextSize, unSelectTextColor, unSelectTextStyle, unSelectSubTextColor, unSelectSubTextBgRes);
        }
    }

    public void setTabViewLayoutParams(final TitlePagerTabView titlePageTabView, final int position, int childCount) {
        // Every tab but the last gets tabToTab right padding as the gap, so nothing trails the
        // final tab.
        if (position < childCount - 1) {
            titlePageTabView.setPadding(0, 0, tabToTab, 0);
        } else {
            titlePageTabView.setPadding(0, 0, 0, 0);
        }
        // Each call replaces the previous listener, so a reused tab always jumps to its current
        // index, and the resulting onPageSelected restyles the row.
        titlePageTabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(position);
                }
            }
        });
        // Reused tabs are already attached, so only newly created ones are appended; each lands at
        // index position because all lower indices already exist.
        if (titlePageTabView.getParent() == null) {
            titlePageTabView.setContentDescription(mContext.getResources().getString(R.string.auto_test_page_tab));
            mTabParentView.addView(titlePageTabView);
        }
    }

    /**
     * Public and non-final, so a subclass can return its own TitlePagerTabView subtype; the result
     * must be a TitlePagerTabView or updateIndicator throws.
     */
    public View createTabView(PagerAdapter pagerAdapter, int position) {
        return new TitlePagerTabView(mContext);
    }

}
