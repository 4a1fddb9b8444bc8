/*
 * Turns a list of page beans into a ViewPager of dialog bodies. The constructor builds one content
 * manager per bean through createManager, in list order, and a PagerAdapter hands each manager's
 * single view to the pager at the same position. The pager keeps all pages attached, so each
 * manager's view and state live for the whole dialog. getData asks only the manager of the page
 * now on screen, onDestroy is passed on to every manager, and the inner pager subclass sizes
 * itself to its tallest page.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog body with one page per ContentViewPagerBean, each page built by the content manager for
 * its type. getData gives the value of the page on screen.
 */
public class ContentViewpagerManager implements IContentManager {

    /**
     * Kept parallel to mManagers: index i of both lists is the same page, and getPageTitle reads
     * titles from here.
     */
    private final List<ContentViewPagerBean> mBeans;
    private final List<IContentManager> mManagers = new ArrayList<>();
    private final ViewPager mViewPager;

    public ContentViewpagerManager(Context context, List<ContentViewPagerBean> beans, IDialogListener listener) {
        mBeans = beans;
        for (ContentViewPagerBean bean : beans) {
            // Managers are built eagerly, so a bean with a null or unmatched type throws here,
            // before any view exists.
            mManagers.add(createManager(context, bean, listener));
        }
        mViewPager = new WrapHeightViewPager(context);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mManagers.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages get a null dialog, since they are built before any dialog exists; a
                // single-choose page therefore passes null to its choose listener.
                View view = mManagers.get(position).getContentView(null);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                String title = mBeans.get(position).getTitle();
                return title == null ? "" : title;
            }
        });
        // Keeping as many offscreen pages as there are pages stops the pager from destroying any
        // of them. The limit is kept at least 1 for an empty list.
        mViewPager.setOffscreenPageLimit(Math.max(1, mManagers.size()));
    }

    private static IContentManager createManager(Context context, ContentViewPagerBean bean, IDialogListener listener) {
        if (bean.getContentType() == null) {
            throw new IllegalArgumentException("content type is null");
        }
        // Each bean's view bean must be of the class its type's case casts to, or a
        // ClassCastException is thrown.
        switch (bean.getContentType()) {
            case TYPE_NUMBERPICKER:
            case TYPE_COUNT_DOWN:
            case TYPE_COUNT_DOWN_HM:
                return new ContentNumberPickerManager(context, bean.getContentTypeViewBean(), bean.getContentType(), listener);
            case TYPE_SEEKBAR:
                return new ContentProgressManager(context, (ContentTypeSeekBarBean) bean.getContentTypeViewBean(), listener);
            case TYPE_SINGLECHOOSE:
                final ContentTypeSingleChooseBean chooseBean = (ContentTypeSingleChooseBean) bean.getContentTypeViewBean();
                FamilyDialogUtils.ChooseListContentManager manager = new FamilyDialogUtils.ChooseListContentManager(context,
                        chooseBean.getItems(), chooseBean.getChooseItem());
                manager.setOnChooseListener(new FamilyDialogUtils.ChooseListContentManager.OnChooseListener() {
                    @Override
                    public void onChoose(Dialog dialog, int position) {
                        // The choice is written back into the caller's bean, both as chooseItem
                        // and as currentObject, so the caller can read it after the dialog closes.
                        chooseBean.setChooseItem(position);
                        chooseBean.setCurrentObject(position);
                    }
                });
                return manager;
            case TYPE_LIGHT_COLOR_NEW:
            case TYPE_LIGHT_COLOR_OLD:
            case TYPE_LIGHT_WHITE_B:
            case TYPE_LIGHT_WHITE_BAT:
                return new ContentLightManager(context, (ContentTypeLightBean) bean.getContentTypeViewBean(), bean.getContentType());
            default:
                throw new IllegalArgumentException("no dialog body for " + bean.getContentType());
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mViewPager;
    }

    @Override
    public Object getData() {
        // With no pages this returns null instead of reading index 0 of an empty list.
        if (mManagers.isEmpty()) {
            return null;
        }
        // Only the visible page's value is returned; changes made on other pages are not read.
        return mManagers.get(mViewPager.getCurrentItem()).getData();
    }

    @Override
    public void onDestroy() {
        for (IContentManager manager : mManagers) {
            manager.onDestroy();
        }
    }

    /**
     * Takes the height of its tallest page, since a plain ViewPager does not wrap its content.
     */
    private static class WrapHeightViewPager extends ViewPager {

        WrapHeightViewPager(Context context) {
            super(context);
        }

        /**
         * Measures every attached child with unbounded height and takes the largest. Because all
         * pages stay attached, switching pages does not change the dialog height: pages 200 and
         * 320 px tall under an AT_MOST spec give an exact 320.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // An exact height from the parent wins; with no children the height stays 0 and the
            // spec is left as given.
            if (height > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
