/*
 * Shows devices as category pages in a swipeable pager with a tab strip. In CHOOSE mode it adds a
 * bottom bar with a choose-all toggle and a next button that reports the chosen items. updateData
 * stores the title list and the per-page data list, hands both to CategoryListPagerAdapter and
 * refreshes the tabs. resetChooseView then recounts the current page's chosen items and redraws
 * the bar; it reruns on page change, label filtering, choose-all, loading changes and adapter
 * choice events. The next button passes the chosen items to the choose listener or, once an area
 * id is set, passes their ids to the area callback.
 */
package com.tuya.smart.lighting.widget.device.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.util.StandardCategoryHelper;
import com.tuya.smart.lighting.widget.device.adapter.CategoryListPagerAdapter;
import com.tuya.smart.lighting.widget.device.api.OnChooseModeDevListener;
import com.tuya.smart.lighting.widget.device.api.OnDeleteModeDevListener;
import com.tuya.smart.lighting.widget.device.api.OnEditNameListener;
import com.tuya.smart.lighting.widget.device.api.OnErrorDevListener;
import com.tuya.smart.lighting.widget.device.api.OnItemClickListener;
import com.tuya.smart.lighting.widget.device.api.OnLabelClickListener;
import com.tuya.smart.lighting.widget.device.api.OnLoadMoreListener;
import com.tuya.smart.lighting.widget.device.api.OnSwitchListener;
import com.tuya.smart.lighting.widget.device.api.OnVerifyAreaListener;
import com.tuya.smart.lighting.widget.device.bean.CategoryUIDataBean;
import com.tuya.smart.lighting.widget.device.bean.CategoryUITitleBean;
import com.tuya.smart.lighting.widget.device.bean.ClientDevUIBean;
import com.tuya.smart.lighting.widget.device.bean.IClientUiBean;
import com.tuya.smart.lighting.widget.device.bean.Label;
import com.tuya.smart.lighting.widget.device.bean.Mode;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.tab.CombinePageTab;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.widget.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CategoryListView extends LinearLayout implements IClientListLocalView {
    private static final String TAG = "CategoryListView";
    /**
     * Holds one entry per pager page, indexed by the ViewPager position; updateData replaces the
     * whole list.
     */
    private List<CategoryUIDataBean> dataBeans = new ArrayList<>();
    /**
     * Tab titles are kept so the choose-all toggle can hand them back to the adapter when it
     * redraws.
     */
    private List<CategoryUITitleBean> titleBeans;
    private WeakReference<Context> activityWeakReference;
    private CombinePageTab pagerTab;
    private PagerTab pagerTabNoNumber;
    private ScrollViewPager viewpager;
    private CategoryListPagerAdapter adapter;
    private RelativeLayout rlChooseAll;
    private OnChooseModeDevListener chooseModeDevListener;
    private ImageView ivChooseAll;
    private TextView tvNext;
    private OnClickListener stopLoadingListener;
    private FrameLayout fmImage;
    private ProgressBar pb;
    private TextView tvChooseTip;
    /**
     * When true, both tab strips end up hidden; the number-less strip is then the one bound to the
     * pager and refreshed.
     */
    private boolean isHideNumbers = false;
    private Mode mode;
    private ITuyaResultCallback<List<String>> callback;
    /**
     * -1 means no area: the next button reports the chosen items to chooseModeDevListener and
     * shows the next or verify text. Any other value switches the button to the add label and
     * sends the ids to the area callback instead.
     */
    private long mAreaId = -1L;
    /**
     * Custom next-button text, used only when it is non-empty and no area is set.
     */
    private String verifyButton;
    /**
     * While true, the bottom bar shows the loading state and the next button forwards clicks to
     * stopLoadingListener.
     */
    private boolean showLoading = false;

    public CategoryListView(Context context, Mode mode) {
        this(context, mode, false);
    }

    public CategoryListView(Context context, Mode mode, boolean isHideNumbers) {
        super(context);
        setOrientation(VERTICAL);
        this.isHideNumbers = isHideNumbers;
        activityWeakReference = new WeakReference<>(context);
        // The layout is inflated straight into this LinearLayout, so the later lookups work both
        // on the returned view and on this.
        View view = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.lighting_category_tab, this);
        pagerTab = (CombinePageTab) view.findViewById(R.id.pager_tab);
        pagerTabNoNumber = (PagerTab) view.findViewById(R.id.pager_tab_no_number);
        viewpager = (ScrollViewPager) view.findViewById(R.id.viewpager);
        rlChooseAll = view.findViewById(R.id.rl_choose_all);
        ivChooseAll = view.findViewById(R.id.iv_choose_all);
        tvNext = view.findViewById(R.id.tv_next);
        fmImage = findViewById(R.id.fm_image);
        pb = findViewById(R.id.pb);
        tvChooseTip = findViewById(R.id.tv_choose_tip);
        this.mode = mode;
        adapter = new CategoryListPagerAdapter(activityWeakReference.get(), mode);
        viewpager.setAdapter(adapter);
        // Only the visible strip is bound to the pager, so only that strip tracks page changes.
        if (this.isHideNumbers) {
            pagerTab.setVisibility(GONE);
            pagerTabNoNumber.setVisibility(VISIBLE);
            pagerTabNoNumber.setViewPager(viewpager);
        } else {
            pagerTabNoNumber.setVisibility(GONE);
            pagerTab.setVisibility(VISIBLE);
            pagerTab.setViewPager(viewpager);
        }
        // With numbers hidden, the number-less strip is hidden as well, so no tab strip is shown
        // at all.
        if (this.isHideNumbers) {
            pagerTab.setVisibility(GONE);
            pagerTabNoNumber.setVisibility(GONE);
        }
        initClick();
    }

    private void initClick() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Ignores pages that have no matching data entry, for example before updateData
                // has run.
                if (position >= dataBeans.size()) {
                    return;
                }
                CategoryUIDataBean categoryUIDataBean = dataBeans.get(position);
                List<IClientUiBean> clientUIBeans = categoryUIDataBean.getClientUIBeans();
                resetChooseView(clientUIBeans);

            }
        });


        ivChooseAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current page's stored all-chosen flag is inverted onto every item: if it is
                // true, all items become unchosen, otherwise all become chosen. The redraw below
                // then recomputes the flag from the new choices.
                int currentItem = viewpager.getCurrentItem();
                CategoryUIDataBean categoryUIDataBean = dataBeans.get(currentItem);
                List<IClientUiBean> clientUIBeans = categoryUIDataBean.getClientUIBeans();

                for (IClientUiBean ui : clientUIBeans) {
                    Boolean allChoose = adapter.getChooseAll().get(currentItem);
                    ui.setIsChoose(!allChoose);
                }
                // Pushes the changed choices back through the adapter so the page redraws before
                // the bar is recounted.
                adapter.resetData(titleBeans, dataBeans);
                resetChooseView(dataBeans.get(currentItem).getClientUIBeans());
            }
        });

        tvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the loading state the button acts as a stop button and collects no choices.
                if (showLoading) {
                    if (stopLoadingListener != null) {
                        stopLoadingListener.onClick(v);
                    }
                    return;
                }
                int currentIndex = viewpager.getCurrentItem();
                // Nothing is reported when no choose listener is set, and that includes the area
                // path below.
                if (chooseModeDevListener != null) {
                    List<Object> deviceBeans = new ArrayList<>();
                    List<String> devIds = new ArrayList<>();
                    List<IClientUiBean> clientUIBeans = dataBeans.get(currentIndex).getClientUIBeans();
                    // Stays true when nothing is chosen or only lighting devices are chosen; a
                    // chosen item that is not a ClientDevUIBean does not affect it.
                    boolean isAllLighting = true;
                    for (IClientUiBean ui : clientUIBeans) {
                        if (ui.isChoose()) {
                            // Device items add their DeviceBean to deviceBeans and other items add
                            // their id string, so deviceBeans can mix both types.
                            if (ui instanceof ClientDevUIBean) {
                                deviceBeans.add(((ClientDevUIBean) ui).getDeviceBean());
                                devIds.add(((ClientDevUIBean) ui).getDeviceBean().devId);
                                if (!TextUtils.equals(((ClientDevUIBean) ui).getCategory(), StandardCategoryHelper.Category.LIGHTING.getType())) {
                                    isAllLighting = false;
                                }
                            } else {
                                devIds.add(ui.getDevId());
                                deviceBeans.add(ui.getDevId());
                            }

                        }

                    }

                    if (mAreaId == -1L) {
                        chooseModeDevListener.onNextClickListener(deviceBeans, isAllLighting);
                    } else {
                        setUpInChooseArea(devIds);
                    }

                }
            }
        });
        adapter.setLabelClickListener(new OnLabelClickListener() {
            @Override
            public void onLabelClick(ClientListPage clientListPage, String areaId, Label label) {
                // refresh the choose view with the label's filtered items
                int currentPagePosition = viewpager.getCurrentItem();
                CategoryUIDataBean categoryUIDataBean = dataBeans.get(currentPagePosition);
                // The label is remembered on the page bean, and only the items its filter returns
                // are counted, so the bar reflects the filtered view.
                categoryUIDataBean.setChooseLabel(label);
                resetChooseView(dataBeans.get(viewpager.getCurrentItem()).filter(label));
            }
        });
        // Adapter choice events arrive here to recount the current page; the beans and the flag
        // passed in are not used.
        adapter.setChooseModeDevListener(new OnChooseModeDevListener() {
            @Override
            public void onNextClickListener(List<Object> devBeans, boolean isAllLight) {
                resetChooseView(dataBeans.get(viewpager.getCurrentItem()).getClientUIBeans());
            }
        });
    }

    private void setUpInChooseArea(List<String> devIds) {
        // Without a callback, the chosen ids are dropped.
        if (callback != null) {
            callback.onSuccess(devIds);
        }
    }

    @Override
    public void updateData(List<CategoryUITitleBean> results, List<CategoryUIDataBean> resultsTitle) {
        // results carries the tab titles and resultsTitle carries the page data; both lists are
        // stored by reference as given.
        this.dataBeans = resultsTitle;
        this.titleBeans = results;
        adapter.resetData(results, resultsTitle);
        // An empty or null title list hides the active tab strip; a non-empty one shows it.
        if (results == null || results.isEmpty()) {
            if (isHideNumbers) {
                pagerTabNoNumber.setVisibility(GONE);
            } else {
                pagerTab.setVisibility(GONE);
            }
        } else {
            if (isHideNumbers) {
                pagerTabNoNumber.setVisibility(VISIBLE);
            } else {
                pagerTab.setVisibility(VISIBLE);
            }
        }

        if (isHideNumbers) {
            pagerTabNoNumber.updateIndicator();
        } else {
            pagerTab.updateIndicator(false);
        }

        // Only CHOOSE mode shows the bottom bar, and only when there is page data; the current
        // page is then recounted.
        if (mode == Mode.CHOOSE) {
            //choose devices
            if (resultsTitle == null || resultsTitle.isEmpty()) {
                rlChooseAll.setVisibility(GONE);
            } else {
                rlChooseAll.setVisibility(VISIBLE);
                CategoryUIDataBean categoryUIDataBean = resultsTitle.get(viewpager.getCurrentItem());
                resetChooseView(categoryUIDataBean.getClientUIBeans());
            }
        } else {
            rlChooseAll.setVisibility(View.GONE);
        }
        // This runs last so that hidden numbers override the visibility set above.
        if (isHideNumbers) {
            pagerTab.setVisibility(GONE);
            pagerTabNoNumber.setVisibility(GONE);
        }
    }

    @Override
    public void loadMoreData(List<IClientUiBean> results, Label currentLabel) {

    }

    @Override
    public void noMoreData() {
    }

    @Override
    public void loadMoreFinish() {

    }

    @Override
    public void setClickAble(boolean clickAble) {

    }

    @Override
    public void hideTagsAll() {
        // Also sets the hide flag, so later updateData calls keep both strips hidden.
        isHideNumbers = true;
        pagerTab.setVisibility(GONE);
        pagerTabNoNumber.setVisibility(GONE);
    }

    @Override
    public void hideNumber() {
        // Takes effect at the next updateData, which then hides both strips and refreshes the
        // number-less one.
        isHideNumbers = true;
    }


    @Override
    public void clearDevList() {
        //ignore
    }

    @Override
    public void setTabBackgroundColor(int color) {
        // Colors only the numbered strip.
        pagerTab.setBackgroundColor(color);
    }

    @Override
    @Deprecated
    public void setDataAndNotifyChanged(CategoryUIDataBean categoryUIDataBean) {
    }

    @Override
    public void setCategoryControlView(View view) {
        adapter.setCategoryControlView(view);
    }

    @Override
    public void hideLabels() {
        adapter.setHideLabels();
    }

    @Override
    public void showVerifyBtn() {
        adapter.showVerifyBtn();
    }

    @Override
    public void showEditName() {
        adapter.showEditName();
    }

    @Override
    public void hideUnAreaLabel() {
        adapter.hideUnAreaLabel();
    }

    @Override
    public void hideDefaultItemClick() {
        adapter.hideDefaultItemClick();
    }

    @Override
    public void hideArea() {
        adapter.hideArea();
    }

    @Override
    public void isShowLoadingView(boolean show) {
        // Redraws the bar at once when data exists; otherwise the state applies at the next
        // recount.
        this.showLoading = show;
        if (dataBeans.size() > 0) {
            resetChooseView(dataBeans.get(viewpager.getCurrentItem()).getClientUIBeans());
        }
    }

    @Override
    public void stopLoadingListener(OnClickListener stopLoadingListener) {
        this.stopLoadingListener = stopLoadingListener;
    }

    @Override
    public void setVerifyButtonText(String text) {
        verifyButton = text;
        adapter.setVerifyButtonText(text);
    }

    @Override
    public void setAreaId(long mAreaId) {
        this.mAreaId = mAreaId;
    }

    @Override
    public void setOnChooseAreaClickListener(ITuyaResultCallback<List<String>> callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDevErrorIconListener(OnErrorDevListener devErrorIconListener) {
        adapter.setOnDevErrorIconListener(devErrorIconListener);
    }

    @Override
    public void setOnChooseModeDevListener(OnChooseModeDevListener chooseModeDevListener) {
        this.chooseModeDevListener = chooseModeDevListener;
    }

    @Override
    public void setOnDeleteModeDevListener(OnDeleteModeDevListener listener) {
        adapter.setDeleteModeDevListener(listener);
    }

    @Override
    @Deprecated
    public void setOnLabelClickListener(OnLabelClickListener listener) {
        adapter.setLabelClickListener(listener);
    }

    @Override
    public void setEditNameListener(OnEditNameListener editNameListener) {
        adapter.setEditNameListener(editNameListener);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        adapter.setItemClickListener(itemClickListener);
    }

    @Override
    public void setOnSwitchListener(OnSwitchListener switchListener) {
        adapter.setSwitchListener(switchListener);
    }

    @Override
    public void setOnVerifyAreaListener(OnVerifyAreaListener verifyAreaListener) {
        adapter.setVerifyAreaListener(verifyAreaListener);
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        adapter.setOnLoadMoreListener(loadMoreListener);
    }

    private void resetChooseView(List<IClientUiBean> clientUIBeans) {
        // Outside CHOOSE mode the bar is hidden, so there is nothing to redraw.
        if (mode != Mode.CHOOSE) {
            return;
        }
        // In the loading state the progress bar and loading tip are shown and the button becomes a
        // clickable stop button. Choose-all is hidden, and item clicks on the current page are
        // disabled.
        if (showLoading) {
            pb.setVisibility(View.VISIBLE);
            tvChooseTip.setText(R.string.ty_lighting_loading_device);
            tvChooseTip.setTextColor(getResources().getColor(R.color.primary_button_select_color));

            tvNext.setText(R.string.ty_lighting_stop_loading);
            tvNext.setBackgroundResource(R.drawable.lighting_rec_fill_blue);
            tvNext.setClickable(true);
            ivChooseAll.setVisibility(GONE);
            adapter.setClickAble(viewpager.getCurrentItem(), false);
            return;
        }
        // Restores the item clicks and the choose-all control that the loading state turned off.
        adapter.setClickAble(viewpager.getCurrentItem(), true);
        ivChooseAll.setVisibility(VISIBLE);
        pb.setVisibility(View.GONE);
        tvChooseTip.setText(R.string.dev_choose_all);
        tvChooseTip.setTextColor(getResources().getColor(R.color.txt_black));
        int index = viewpager.getCurrentItem();
        int chooseCount = 0;
        for (IClientUiBean item : clientUIBeans) {
            if (item.isChoose()) {
                chooseCount++;
            }
        }
        // The default label is the next string unless a verify text has been set.
        String nextText = activityWeakReference.get().getResources().getString(R.string.next);
        if (!TextUtils.isEmpty(verifyButton)) {
            nextText = verifyButton;
        }
        // For example, with 3 items chosen and no area, the label reads the next text plus " (3)";
        // with an area set it reads the add text plus " (3)". With nothing chosen, the count is
        // dropped and the button turns gray and unclickable.
        if (chooseCount > 0) {
            tvNext.setBackgroundResource(R.drawable.lighting_rec_fill_blue);
            tvNext.setClickable(true);
            if (mAreaId != -1L) {
                tvNext.setText(activityWeakReference.get().getString(R.string.add) + " (" + chooseCount + ")");
            } else {
                // no area set
                tvNext.setText(nextText + " (" + chooseCount + ")");
            }
        } else {
            tvNext.setBackgroundResource(R.drawable.lighting_round_rec_fill_gray);
            tvNext.setClickable(false);
            if (mAreaId != -1L) {
                tvNext.setText(activityWeakReference.get().getString(R.string.add));
            } else {
                tvNext.setText(nextText);
            }
        }
        List<Boolean> chooseAll = adapter.getChooseAll();
        // The current page's flag follows the count: 4 of 4 chosen sets it true and shows the
        // chosen icon, while 3 of 4 sets it false. An empty list counts as all chosen, and the
        // adapter's list is written only when it is non-empty.
        if (chooseCount == clientUIBeans.size()) {
            if (!chooseAll.isEmpty()) {
                chooseAll.set(index, true);
            }
            ivChooseAll.setImageResource(R.drawable.dev_choose);
        } else {
            if (!chooseAll.isEmpty()) {
                chooseAll.set(index, false);
            }
            ivChooseAll.setImageResource(R.drawable.dev_unchoose);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        L.i(TAG, "onDetachedFromWindow");
        if (adapter != null) {
            // Lets the adapter release its page views when this view leaves the window.
            adapter.onDestroyView();
        }
    }

    @Override
    public void setPagePosition(int position) {
        // When the position changes, onPageSelected recounts the bar for the new page.
        viewpager.setCurrentItem(position);
    }
}
