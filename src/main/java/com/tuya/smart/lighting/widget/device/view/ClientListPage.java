/*
 * An Android vertical layout that shows a horizontal row of filter labels above a device list,
 * plus an optional verify-area button, and passes user actions on those views to listeners set
 * from outside. setDataAndNotifyChanged takes a CategoryUIDataBean, fills the label and device
 * adapters from it, and keeps the bean's client list in iClientUiBeans. Scroll, verify,
 * area-change and group-join handling then read and change that list in place. Reaching the end of
 * the list asks the load-more listener for the next page for the current category and chosen
 * label, and loadMoreData, loadMoreFinish and noMoreData report the outcome back. Flags such as
 * hideLabels and hideUnAreaLabel are only read by setDataAndNotifyChanged, so they must be set
 * before it is called.
 */
package com.tuya.smart.lighting.widget.device.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.api.DeviceAreaObserver;
import com.tuya.smart.lighting.sdk.api.ResultCallback;
import com.tuya.smart.lighting.sdk.identity.AutoActionProcess;
import com.tuya.smart.lighting.sdk.identity.CheckIdentity;
import com.tuya.smart.lighting.widget.device.adapter.DevAdapter;
import com.tuya.smart.lighting.widget.device.adapter.LabelAdapter;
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
import com.tuya.smart.lighting.widget.device.bean.LabelInfoBean;
import com.tuya.smart.lighting.widget.device.bean.Mode;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.Utils;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.widget.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClientListPage extends LinearLayout implements IClientListLocalView {

    private static final String TAG = "ClientListPage";

    private RecyclerView mRVDev;
    private RecyclerView mRvLabel;
    private LabelAdapter mLabelAdapter;
    private DevAdapter mDevAdapter;
    private Context mContext;
    private LinearLayoutManager mDevManager;
    /**
     * Label list taken from the last data bean. When hideUnAreaLabel is set, the bean's own list
     * is shortened in place.
     */
    private List<LabelInfoBean> labelInfoBeans;
    /**
     * Shared row list that the adapter shows. It is replaced on each setDataAndNotifyChanged, and
     * other handlers change it in place. It stays null until the first data arrives.
     */
    private List<IClientUiBean> iClientUiBeans;
    private String mCategory;
    private LinearLayout ll_content;
    private CategoryUIDataBean mData;

    /**
     * Gate for load-more. noMoreData clears it for 20 seconds, then sets it again.
     */
    private boolean hasMoreData = true;
    private OnEditNameListener editNameListener;
    private OnItemClickListener itemClickListener;
    private OnSwitchListener switchListener;
    private OnChooseModeDevListener chooseModeDevListener;
    private OnDeleteModeDevListener deleteModeDevListener;
    private OnErrorDevListener errorDevListener;
    private OnLabelClickListener labelClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Starts at "2", and resetOffsetKey sets it to "1" on each label tap. Callers read and write
     * it through getOffsetKey and setOffsetKey.
     */
    private String offsetKey = "2";
    /**
     * Acts only when the id list is non-empty, the area name is non-empty and the area id is
     * nonzero. It renames every matching row, then refreshes the adapter once for the whole batch
     * rather than once per id.
     */
    private DeviceAreaObserver deviceAreaObserver = new DeviceAreaObserver() {
        @Override
        public void onDeviceAreaChanged(List<String> devIds, String areaName, long areaId) {
            if (devIds != null && devIds.size() > 0 && !TextUtils.isEmpty(areaName) && areaId !=0) {
                for (String devId : devIds) {
                    changeAreaName(devId, areaName);
                }
                mDevAdapter.updateData(iClientUiBeans);
            }
        }
    };
    private boolean hideLabels = false;
    private boolean showVerifyBtn = false;
    private boolean hideUnAreaLabel = false;

    /**
     * Sets the area name on each ClientDevUIBean whose id matches. Rows of other IClientUiBean
     * types are skipped, and if several rows share the id, all of them are renamed.
     */
    private void changeAreaName(String devId, String areaName) {
        if (iClientUiBeans.size() <= 0) {
            return;
        }
        for (IClientUiBean bean : iClientUiBeans) {
            if (bean instanceof ClientDevUIBean) {
                if (TextUtils.equals(bean.getDevId(), devId)) {
                    //update the device's area name
                    ((ClientDevUIBean) bean).setAreaIn(areaName);
                }
            }
        }
    }


    /**
     * The field carries this identity annotation, and the same class and root view are passed to
     * AutoActionProcess.bind whenever the button is made visible.
     */
    @CheckIdentity(key = "NON_ASSIGN_ACTION", tag = "NON_ASSIGN_ACTION")
    private TextView tvVerifyArea;
    private View v;
    private boolean isClickable = true;

    private OnVerifyAreaListener verifyAreaListener;

    /**
     * initRv must run before initLinstener, because the listeners are attached to the adapters
     * that initRv creates.
     */
    public ClientListPage(Context context, Mode typeMode) {
        super(context);
        setOrientation(VERTICAL);
        mContext = context;
        // Inflates straight into this layout, so v is this view itself and the child views below
        // are looked up from it.
        v = LayoutInflater.from(mContext).inflate(R.layout.lighting_devlist_with_label, this);
        mRVDev = v.findViewById(R.id.rv_dev_list);
        mRvLabel = v.findViewById(R.id.rv_label);
        ll_content = v.findViewById(R.id.ll_content);
        tvVerifyArea = v.findViewById(R.id.tv_verify_area);
        initRv(typeMode);
        initLinstener();
        initGroupJoinObserver();
        initDeviceAreaChangeObserver();
    }

    private void initDeviceAreaChangeObserver() {

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void initLinstener() {
        mRVDev.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Kept across scroll events. If the layout manager is not linear, the previous value
            // is reused.
            private int lastItem = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks for the end of the list only once scrolling settles, so a fling triggers
                // at most one load-more request. For example, with 20 rows, a last visible
                // position of 19 starts a load, while 18 does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm instanceof LinearLayoutManager) {
                        lastItem = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                        L.i("HHHHH", "itemCount:" + mDevAdapter.getItemCount() + ":allcount:" + mData.getAllCount() + ":lastItem:" + lastItem + ";childCount:" + lm.getChildCount());
                    }

                    if (lastItem == mDevAdapter.getItemCount() - 1) {
                        if (hasMoreData) {// 滑动到底部,并且还有更多数据
                            loadingMore();
                        }
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Collects the DeviceBean of every device row in the current list and passes them in list
        // order. Rows of other types are left out, and an empty list is still delivered.
        tvVerifyArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyAreaListener != null) {
                    List<DeviceBean> list = new ArrayList<>();
                    for(IClientUiBean bean: iClientUiBeans){
                        if (bean instanceof ClientDevUIBean) {
                            list.add(((ClientDevUIBean) bean).getDeviceBean());
                        }
                    }
                    verifyAreaListener.onVerifyArea(list);
                }
            }
        });
        mLabelAdapter.setOnLabelClick(new LabelAdapter.OnLabelClick() {
            @Override
            public void onClick(Label label) {
                L.i(TAG, "onLabel.Click--" + label);
                //切换label的时候就重置offsetKey
                resetOffsetKey();
                if (null != labelClickListener) {
                    labelClickListener.onLabelClick(ClientListPage.this, mCategory, label);
                }

                // The button stays visible on every label when showVerifyBtn was requested, and
                // otherwise appears only for UN_AREA.
                if (label == Label.UN_AREA || showVerifyBtn) {
                    tvVerifyArea.setVisibility(View.VISIBLE);
                    AutoActionProcess.bind(ClientListPage.class, v);
                } else {
                    tvVerifyArea.setVisibility(View.GONE);
                }
            }
        });

        mDevAdapter.setOnClickListener(new DevAdapter.OnItemClickListener() {
            @Override
            public void onDelete(DeviceBean bean) {
                // setClickAble(false) silences delete, choose, rename, item-click and switch
                // callbacks. Error-icon taps are not gated.
                if (!isClickable) {
                    return;
                }

                if (deleteModeDevListener != null) {
                    deleteModeDevListener.onDeleteDev(bean);
                }


            }

            @Override
            public void onChoose(Object object) {
                if (!isClickable) {
                    return;
                }

                if (chooseModeDevListener != null) {
                    // Wraps the single tapped object in a list and passes false as the second
                    // argument of onNextClickListener.
                    List<Object> list = new ArrayList<>();
                    list.add(object);
                    chooseModeDevListener.onNextClickListener(list, false);
                }
            }

            @Override
            public void onEditName(String devId, String name) {

                if (!isClickable) {
                    return;
                }

                if (editNameListener != null) {
                    editNameListener.onEditName(devId, name);
                }

            }

            @Override
            public void onItemClick(String devId, String category) {
                if (!isClickable) {
                    return;
                }

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(devId, category);
                }
            }

            @Override
            public void onSwitch(String devId, boolean isOnline, String category) {
                if (!isClickable) {
                    return;
                }

                if (switchListener != null) {
                    switchListener.onSwitch(devId, isOnline, category);
                }
            }

            @Override
            public void onDevErrorIconClick(IClientUiBean clientUiBean) {
                if (errorDevListener != null) {
                    // On success the result is ignored, and on failure only the error message is
                    // shown as a toast.
                    errorDevListener.onDevErrorIconClick(clientUiBean, new ResultCallback<IClientUiBean>() {
                        @Override
                        public void onSuccess(IClientUiBean bean) {

                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {

                            ToastUtil.showToast(mContext, errorMessage);
                        }
                    });
                }

            }

        });
    }


    private void resetOffsetKey() {
        offsetKey = "1";
    }


    public void setOffsetKey(String offsetKey) {
        this.offsetKey = offsetKey;
    }

    public String getOffsetKey() {
        return offsetKey;
    }

    /**
     * 加载更多操作
     */
    private void loadingMore() {

        // Passes this page, the current category and the label currently chosen in the label
        // adapter, which may be null. The listener is expected to answer through loadMoreData,
        // loadMoreFinish or noMoreData.
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore(this, mCategory, mLabelAdapter.getChooseLabel());
        }


    }

    private void initRv(Mode mode) {

        // Sets up the labels as a horizontal strip with LabelAdapter's own item spacing.
        LinearLayoutManager mLabelManager = new LinearLayoutManager(mContext);
        mLabelManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvLabel.addItemDecoration(new LabelAdapter.LabelItemDecoration(mContext));
        mRvLabel.setLayoutManager(mLabelManager);
        mLabelAdapter = new LabelAdapter(mContext);
        mRvLabel.setAdapter(mLabelAdapter);

        mDevManager = new LinearLayoutManager(mContext);
        mRVDev.setLayoutManager(mDevManager);
        mDevAdapter = new DevAdapter(mContext);
        mDevAdapter.setMode(mode);
        mRVDev.setAdapter(mDevAdapter);
        ViewGroup.LayoutParams layoutParams = mRVDev.getLayoutParams();
        // Fixes the list height to the screen height minus 44dp and 55dp. For example, if those
        // convert to 132 and 165 pixels on a 2340-pixel screen, the list gets 2043 pixels.
        layoutParams.height = Utils.getScreenHeight(getContext()) - DensityUtil.dip2px(getContext(), 44) - DensityUtil.dip2px(getContext(), 55);
        mRVDev.setLayoutParams(layoutParams);
    }


    @Override
    public void setOnVerifyAreaListener(OnVerifyAreaListener listener) {
        verifyAreaListener = listener;
    }


    @Override
    public void setCategoryControlView(View categroyControlView) {
        // A View can have only one parent, so it is detached from any previous container first.
        // Without this, addView would throw IllegalStateException.
        if (categroyControlView.getParent() != null) {
            ((ViewGroup) categroyControlView.getParent()).removeView(categroyControlView);
        }
        ll_content.addView(categroyControlView);
    }

    @Override
    public void hideTagsAll() {

    }

    @Override
    public void hideLabels() {
        // Only sets a flag, so the label strip is hidden from the next setDataAndNotifyChanged
        // onward.
        hideLabels = true;
    }

    @Override
    public void showVerifyBtn() {

        showVerifyBtn = true;
        if (showVerifyBtn) {
            tvVerifyArea.setVisibility(View.VISIBLE);
        }
        // Binds on every call, even if the button was already visible.
        AutoActionProcess.bind(ClientListPage.class, v);

    }

    @Override
    public void showEditName() {
        mDevAdapter.showEditName();
    }

    @Override
    public void hideUnAreaLabel() {
        // Like hideLabels, this takes effect from the next setDataAndNotifyChanged, where UN_AREA
        // entries are removed from the bean's label list.
        hideUnAreaLabel = true;
    }

    @Override
    public void setOnChooseAreaClickListener(ITuyaResultCallback<List<String>> chooseAreaClickListener) {
    }

    @Override
    public void hideDefaultItemClick() {
        mDevAdapter.hideDefaultItemClick();
    }

    @Override
    public void hideNumber() {
        mDevAdapter.hideArea();
    }

    @Override
    public void loadMoreData(List<IClientUiBean> dataBeans, Label selectedLabel) {

        // Posts the refresh to the UI thread through ThreadEnv.ui(). The adapter is refreshed from
        // iClientUiBeans, while dataBeans is only used in the log line. The chosen label is
        // restored afterwards.
        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "loadMoreData:dataBeans.size=" + dataBeans.size() + "  selectedLabel：" + String.valueOf(selectedLabel) + "   iClientUiBeans.size:" + iClientUiBeans.size());
                // 刷新加载更多后的列表
                mDevAdapter.updateData(iClientUiBeans);
                mDevAdapter.notifyDataSetChanged();
                mLabelAdapter.setChooseLabel(selectedLabel);
            }
        });

    }


    @Override
    public void setPagePosition(int pagePosition) {

    }

    @Override
    public void loadMoreFinish() {
        ProgressUtils.hideLoadingViewInPage();
    }

    @Override
    public void noMoreData() {
        // Shows the toast, then blocks end-of-list loading for 20000 ms. Each call posts its own
        // re-enable runnable, so the first one to fire turns loading back on.
        ToastUtil.shortToast(getContext(), R.string.lighting_no_more_data);
        hasMoreData = false;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hasMoreData = true;
            }
        }, 20000);
    }

    @Override
    public void clearDevList() {
        // Safe before any data has been set. Otherwise it clears the shared list in place, so any
        // other holder of the same list reference also sees it empty.
        if (iClientUiBeans == null) return;
        iClientUiBeans.clear();
        mDevAdapter.updateData(iClientUiBeans);
        mDevAdapter.notifyDataSetChanged();
    }


    @Override
    public void hideArea() {
        mDevAdapter.hideArea();
    }


    @Override
    public void updateData(List<CategoryUITitleBean> titleBeans, List<CategoryUIDataBean> uiDataBeans) {
    }

    @Override
    public void setClickAble(boolean isClick) {
        // Read by the device adapter callbacks in initLinstener. While false, they return before
        // reaching their listeners.
        isClickable = isClick;
    }

    @Override
    public void setOnDevErrorIconListener(OnErrorDevListener listener) {
        errorDevListener = listener;
    }

    @Override
    public void setOnChooseModeDevListener(OnChooseModeDevListener listener) {
        chooseModeDevListener = listener;
    }

    @Override
    public void setOnDeleteModeDevListener(OnDeleteModeDevListener listener) {
        deleteModeDevListener = listener;
    }

    @Override
    public void setOnLabelClickListener(OnLabelClickListener listener) {
        labelClickListener = listener;
    }


    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }


    @Override
    public void isShowLoadingView(boolean isShow) {

    }

    /**
     * 赋值和刷新相关
     * @param data
     */
    @Override
    public void setDataAndNotifyChanged(CategoryUIDataBean data) {
        mData = data;
        // Labels are hidden when the bean has none or when hideLabels was set. The label list is
        // still kept, because the UN_AREA filtering below uses it.
        labelInfoBeans = data.getLabelInfoBeans();
        if (null == labelInfoBeans || labelInfoBeans.isEmpty() || hideLabels) {
            mRvLabel.setVisibility(View.GONE);
        } else {
            mRvLabel.setVisibility(View.VISIBLE);

            if (hideUnAreaLabel) {
                // Removes through the iterator so the list can be changed during the loop without
                // a ConcurrentModificationException.
                Iterator<LabelInfoBean> iterator = labelInfoBeans.iterator();

                while (iterator.hasNext()) {
                    LabelInfoBean labelInfoBean = iterator.next();
                    if (labelInfoBean.getLabel() == Label.UN_AREA) {
                        iterator.remove();
                    }
                }
            }
            mLabelAdapter.updateData(labelInfoBeans);
        }

        iClientUiBeans = data.getClientUIBeans();
        // With no rows, only the list is hidden. The verify button and the device adapter keep
        // whatever they showed before.
        if (null == iClientUiBeans || iClientUiBeans.isEmpty()) {
             mRVDev.setVisibility(View.GONE);
        } else {
            if (null != labelInfoBeans && !labelInfoBeans.isEmpty()) {
                // Walks the labels in order, clearing the chosen label for each one that does not
                // match, and stops at UN_AREA. For example, with labels MASTER_GROUP_LOST and
                // UN_AREA, the first pass sets null, then the second pass filters the rows to
                // UN_AREA and selects it. If hideUnAreaLabel removed UN_AREA, the choice ends as
                // null and the rows stay unfiltered.
                if (data.getChooseLabel() == Label.UN_AREA) {//如果是未分区
                    for (LabelInfoBean bean : labelInfoBeans) {
                        if (bean.getLabel() == data.getChooseLabel()) {
                            //初始化默认选择未分区
                            iClientUiBeans = data.filter(data.getChooseLabel());
                            mLabelAdapter.setChooseLabel(data.getChooseLabel());
                            break;
                        }
                        mLabelAdapter.setChooseLabel(null);
                    }
                }
            }

            // Uses the same visibility rule as a label tap, so the button state matches the chosen
            // label when new data arrives.
            if (data.getChooseLabel() == Label.UN_AREA || showVerifyBtn) {
                tvVerifyArea.setVisibility(View.VISIBLE);
                AutoActionProcess.bind(ClientListPage.class, v);
            } else {
                tvVerifyArea.setVisibility(View.GONE);
            }
           
            mRVDev.setVisibility(View.VISIBLE);
            // Shows the filtered list when UN_AREA was applied, and the bean's full list
            // otherwise.
            mDevAdapter.updateData(iClientUiBeans);
        }

    }

    private void initGroupJoinObserver() {
       
    }

    /**
     * 从未加入 修改为已加入群组
     * @param devId
     */
    private void changeDevGroupJoinStatus(String devId) {
        // Returns before touching the labels when there are no rows. Like the other list handlers,
        // it needs data to have been set first.
        if (iClientUiBeans.size() <= 0) {
            return;
        }
        // Counts every matching device row. If duplicate rows share the id, each one lowers the
        // lost-group label count by one.
        int count = 0;
        for (IClientUiBean bean : iClientUiBeans) {
            if (bean instanceof ClientDevUIBean) {
                if (TextUtils.equals(bean.getDevId(), devId)) {
                    //mark the device as joined to its master group
                    ((ClientDevUIBean) bean).setMasterGroupLost(false);
                    ++count;
                }
            }
        }
        mDevAdapter.updateData(iClientUiBeans);
        LabelInfoBean lostInfoBean = mLabelAdapter.findLabelInfo(Label.MASTER_GROUP_LOST);
        if (null != lostInfoBean) {
            // Subtracts the matches from the MASTER_GROUP_LOST badge. For example, a count of 3
            // with 2 matches leaves 1, while a count of 1 with 1 match reaches 0 and the label is
            // removed.
            int lastNum = lostInfoBean.getCount() - count;
            lostInfoBean.setCount(lastNum);

            if (lostInfoBean.getCount() <= 0) {
                mLabelAdapter.removeLabelInfo(lostInfoBean);

            }
        }
        // A full refresh is needed because the count change or label removal happens outside the
        // adapter's own update method.
        mLabelAdapter.notifyDataSetChanged();
    }

    public void onDestroyView() {

    }

    @Override
    public void setEditNameListener(OnEditNameListener l) {
        editNameListener = l;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }

    @Override
    public void setVerifyButtonText(String text) {
    }

    @Override
    public void setOnSwitchListener(OnSwitchListener l) {
        switchListener = l;
    }

    @Override
    public void setTabBackgroundColor(int colorResId) {
    }

    @Override
    public void setAreaId(long bindAreaId) {
    }

    @Override
    public void stopLoadingListener(View.OnClickListener stopLoadingListener) {
       
    }

    public String getCategory() {
        return mCategory;
    }

    /**
     * Read by load-more and label-tap callbacks, so it should be set before the user can scroll or
     * tap a label.
     */
    public void setCategory(String category) {
        this.mCategory = category;
    }


}
