/*
 * Pager adapter that shows one ClientListPage per category, taking tab titles and counts from
 * titleBeans and page content from dataBeans, both filled by resetData. The display flags,
 * listeners and control view are copied into a page only when that page is first built. Built
 * pages are cached by position in clientPageMap and are reused on later instantiation with fresh
 * data, so configuration has to be done before pages are created. getItemPosition makes every data
 * change rebuild all pages from that cache, and onDestroyView lets the owner release each cached
 * page.
 */
package com.tuya.smart.lighting.widget.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.lighting.sdk.util.StandardCategoryHelper;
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
import com.tuya.smart.lighting.widget.device.bean.Mode;
import com.tuya.smart.lighting.widget.device.view.ClientListPage;
import com.tuya.smart.uispecs.component.tab.TitleTabPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多个分类添加设备数据显示
 *
 */
public class CategoryListPagerAdapter extends TitleTabPagerAdapter {

    private static final String TAG = "CategoryListPagerAdapter";

    private Context mContext;

    private Mode mode;

    private List<CategoryUITitleBean> titleBeans = new ArrayList<>();

    private List<CategoryUIDataBean> dataBeans = new ArrayList<>();

    /**
     * Gets one false appended on every instantiateItem call, reused pages included, and is handed
     * out to callers through getChooseAll.
     */
    private List<Boolean> chooseAll = new ArrayList<>();

    /**
     * These flags only ever switch from false to true; no setter turns them back off.
     */
    private boolean hideLabels = false;

    private boolean showVerifyBtn = false;

    private boolean showEditName = false;

    private boolean hideUnAreaLabel = false;

    private boolean hideDefaultItemClick = false;

    /*
    保存翻页动作的item对象，用于调用其销毁方法，释放相关资源
     */
    HashMap<Integer, ClientListPage> clientPageMap = new HashMap<>();

    private OnChooseModeDevListener chooseModeDevListener;

    private OnDeleteModeDevListener deleteModeDevListener;

    private OnErrorDevListener errorDevListener;

    private OnEditNameListener editNameListener;

    private OnItemClickListener itemClickListener;

    private OnSwitchListener switchListener;

    private OnVerifyAreaListener verifyAreaListener;

    private OnLabelClickListener labelClickListener;

    private OnLoadMoreListener onLoadMoreListener;

    private String verifyButtonText;

    /**
     * Attached only to newly built pages whose first item is a lighting-category device.
     */
    private View categoryControlView;

    public CategoryListPagerAdapter(Context context, Mode mode) {
        mContext = context;
        this.mode = mode;
    }

    /**
     * A null or empty argument clears that list. Cached pages are not dropped, so a new bean at an
     * existing position reuses that page with its original flags, listeners and control view.
     */
    public void resetData(List<CategoryUITitleBean> titles, List<CategoryUIDataBean> datas) {
        titleBeans.clear();
        if (titles != null && !titles.isEmpty()) {
            titleBeans.addAll(titles);
        }
        dataBeans.clear();
        if (datas != null && !datas.isEmpty()) {
            dataBeans.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setVerifyButtonText(String verifyButtonText) {
        this.verifyButtonText = verifyButtonText;
    }

    public List<Boolean> getChooseAll() {
        return chooseAll;
    }

    public void setCategoryControlView(View view) {
        categoryControlView = view;
    }

    public void setHideLabels() {
        hideLabels = true;
    }

    public void showVerifyBtn() {
        showVerifyBtn = true;
    }

    public void showEditName() {
        showEditName = true;
    }

    public void hideUnAreaLabel() {
        hideUnAreaLabel = true;
    }

    public void hideDefaultItemClick() {
        hideDefaultItemClick = true;
    }

    public void setChooseModeDevListener(OnChooseModeDevListener listener) {
        chooseModeDevListener = listener;
    }

    public void setDeleteModeDevListener(OnDeleteModeDevListener listener) {
        deleteModeDevListener = listener;
    }

    public void setOnDevErrorIconListener(OnErrorDevListener listener) {
        errorDevListener = listener;
    }

    public void setEditNameListener(OnEditNameListener listener) {
        editNameListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSwitchListener(OnSwitchListener listener) {
        switchListener = listener;
    }

    public void setVerifyAreaListener(OnVerifyAreaListener listener) {
        verifyAreaListener = listener;
    }

    public void setLabelClickListener(OnLabelClickListener listener) {
        labelClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        chooseAll.add(false);
        ClientListPage view;
        CategoryUIDataBean dataBean = dataBeans.get(position);
        // Pushed on every instantiation, so a later setVerifyButtonText call reaches pages when
        // they are re-instantiated.
        dataBean.setVerifyButtonText(verifyButtonText);
        // Reuse path: only the data is refreshed here; flags, listeners and the control view keep
        // their first-build values.
        if (clientPageMap.containsKey(position)) {
            view = clientPageMap.get(position);
            //复用这个view，需要更新一些数据
            view.setDataAndNotifyChanged(dataBean);
        } else {
            //初始化
            view = new ClientListPage(mContext, mode);
            // Only the first client bean decides; an empty list or a non-device first entry skips
            // the control view.
            if (!dataBean.getClientUIBeans().isEmpty() && dataBean.getClientUIBeans().get(0) instanceof ClientDevUIBean) {
                if (categoryControlView != null && TextUtils.equals(((ClientDevUIBean) dataBean.getClientUIBeans().get(0)).getCategory(), StandardCategoryHelper.Category.LIGHTING.getType())) {
                    view.setCategoryControlView(categoryControlView);
                }
            }
            if (hideLabels) {
                view.hideLabels();
            }
            if (showVerifyBtn) {
                view.showVerifyBtn();
            }
            if (showEditName) {
                view.showEditName();
            }
            if (hideUnAreaLabel) {
                view.hideUnAreaLabel();
            }
            if (hideDefaultItemClick) {
                view.hideDefaultItemClick();
            }
            if (hideArea) {
                view.hideArea();
            }
            view.setDataAndNotifyChanged(dataBean);
            // Copies the listener references held at this moment; a setter called after the page
            // is built does not reach it.
            setClick(view);
            clientPageMap.put(position, view);
        }

        // titleBeans may be shorter than dataBeans, so a page without a matching title gets no
        // category.
        if (null != titleBeans && titleBeans.size() > position) {
            view.setCategory(titleBeans.get(position).getCategory());
        }
        container.addView(view);
        return view;
    }

    private void setClick(ClientListPage view) {
        view.setOnItemClickListener(itemClickListener);
        view.setOnSwitchListener(switchListener);
        view.setEditNameListener(editNameListener);
        view.setOnDeleteModeDevListener(deleteModeDevListener);
        view.setOnVerifyAreaListener(verifyAreaListener);
        view.setOnLabelClickListener(labelClickListener);
        view.setOnChooseModeDevListener(chooseModeDevListener);
        view.setOnLoadMoreListener(onLoadMoreListener);
        view.setOnDevErrorIconListener(errorDevListener);
    }

    @Override
    public int getCount() {
        return dataBeans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With titles present, the position must be below titleBeans' size, which can differ from
        // getCount.
        if (titleBeans == null || titleBeans.isEmpty()) {
            return " ";
        }
        return titleBeans.get(position).getName();
    }

    @Override
    public String getPageSubTitle(int position) {
        if (titleBeans == null || titleBeans.isEmpty()) {
            return " ";
        }
        // The tab subtitle shows the category's item count as text, e.g. 7 becomes "7".
        return String.valueOf(titleBeans.get(position).getCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view from the pager but leaves it in clientPageMap so the same page can be
        // added back later.
        View view = (View) object;
        container.removeView(view);
        super.destroyItem(container, position, object);
    }

    /**
     * Because every page is reported as gone, notifyDataSetChanged destroys and re-instantiates
     * all pages, which then come back from clientPageMap with the current data.
     */
    @Override
    public int getItemPosition(Object object) {
        // 实现多个页面的刷新
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The object returned by instantiateItem is the page view itself, so identity comparison
        // is enough.
        return arg0 == arg1;
    }

    /**
     * Like the other flags, applied only to pages built after it is set.
     */
    private boolean hideArea = false;

    public void hideArea() {
        hideArea = true;
    }


    /**
     * Affects only pages already built; a position not yet cached is ignored.
     */
    public void setClickAble(int position, boolean clickAble) {
        if (null != clientPageMap && clientPageMap.containsKey(position)) {
            clientPageMap.get(position).setClickAble(clickAble);
        }
    }


    /**
     * Forwards destruction to every cached page; the map is left as is.
     */
    public void onDestroyView() {
        if (null == clientPageMap || clientPageMap.isEmpty() || clientPageMap.entrySet() == null) {
            return;
        }
        for (Map.Entry<Integer, ClientListPage> clientPageEntry : clientPageMap.entrySet()) {
            ClientListPage clientPage = clientPageEntry.getValue();
            clientPage.onDestroyView();
        }
    }


}
