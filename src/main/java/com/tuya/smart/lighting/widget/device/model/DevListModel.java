/*
 * Holds the device list and the category pages built from it, and reports each change through the
 * handler given to the constructor. updateData copies the devices and calls rebuild, which groups
 * the accepted devices into pages, replaces the title and page lists as a pair (title i describes
 * page i), and then posts MSG_UPDATE_DATA. The switch, rename and load-more calls patch rows in
 * place instead of rebuilding. The flag and area setters only store values, so they take effect on
 * the next rebuild or the next row built; call them before updateData.
 */
package com.tuya.smart.lighting.widget.device.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.project.manager.ProjectManager;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.area.StandardDpsHelper;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.sdk.util.StandardCategoryHelper;
import com.tuya.smart.lighting.widget.device.bean.CategoryUIDataBean;
import com.tuya.smart.lighting.widget.device.bean.CategoryUITitleBean;
import com.tuya.smart.lighting.widget.device.bean.ClientDevUIBean;
import com.tuya.smart.lighting.widget.device.bean.IClientUiBean;
import com.tuya.smart.lighting.widget.device.bean.Label;
import com.tuya.smart.lighting.widget.device.bean.LabelInfoBean;
import com.tuya.smart.lighting.widget.device.bean.SwitchStatus;
import com.tuya.smart.lighting.widget.device.utils.CategoryUtils;
import com.tuya.smart.lighting.widget.device.utils.DevListHelper;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.widget.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the device list the widget was given into category pages: an "all" page and, unless
 * hideAllCategory was called, one page per standard category present (pages of a single device
 * left out after hideCategoryWithOne). Each row carries its area, power, switch state and the
 * labels UN_AREA (no area, or the unassigned area set by setAreaBean), ILLEGAL (offline) and
 * MASTER_GROUP_LOST (not joined to its area group); each page lists the labels it holds.
 */
public class DevListModel extends BaseModel implements IDevModel {

    /**
     * The raw devices last given; rebuild reads only this list, so after it is cleared the next
     * rebuild yields an "all" page with no rows.
     */
    private final List<DeviceBean> mDevices = new ArrayList<>();
    /**
     * Kept parallel to mDataBeans, and loadMoreData pairs titles with pages by index; rebuild
     * replaces both lists rather than editing them.
     */
    private List<CategoryUITitleBean> mTitleBeans = new ArrayList<>();
    private List<CategoryUIDataBean> mDataBeans = new ArrayList<>();
    /**
     * Copied into every page on each rebuild, and kept across rebuilds until chooseLabel or the
     * two-argument updateData changes it.
     */
    private Label mChooseLabel;
    private boolean mNeedReload = true;
    private boolean mHideCategoryWithOne = false;
    private boolean mNeedVirtualDevice = true;
    private boolean mHideAllCategory = false;
    /**
     * The area whose devices count as unassigned, besides those with area id 0.
     */
    private AreaBean mAreaBean;

    public DevListModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void chooseLabel(Label label) {
        // Rebuilding drops row choices unless reload is off, because rebuild only carries choices
        // over in that case.
        mChooseLabel = label;
        rebuild();
        mHandler.sendEmptyMessage(MSG_UPDATE_DATA);
    }

    @Override
    public void chooseAllItem() {
        // A device's row object is shared by the "all" page and its category page, so each such
        // row is marked twice with no harm.
        for (CategoryUIDataBean page : mDataBeans) {
            for (IClientUiBean bean : page.getClientUIBeans()) {
                bean.setIsChoose(true);
            }
        }
        // The page lists are the same objects and only row state changed, so this sends a change
        // notice rather than an update.
        mHandler.sendEmptyMessage(MSG_NOTIFY_DATA_CHANGED);
    }

    /**
     * With reload on (the default) each updateData rebuilds the pages from scratch; with it off
     * the rows keep the choices made before.
     */
    @Override
    public void setNeedReload(boolean needReload) {
        mNeedReload = needReload;
    }

    @Override
    public void onSwitchClick(final String devId, final boolean isChecked, String switchCode) {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // A device missing from the home cache or a row with no switch code fails at once, with no
        // request sent.
        if (device == null || TextUtils.isEmpty(switchCode)) {
            mHandler.sendEmptyMessage(MSG_SWITCH_FAIL);
            return;
        }
        JSONObject dps = new JSONObject();
        // The key is the schema's dp id for that code, or the code itself when the schema has no
        // match.
        dps.put(dpId(device, switchCode), isChecked);
        TuyaHomeSdk.newDeviceInstance(devId).publishDps(dps.toJSONString(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mHandler.sendEmptyMessage(MSG_SWITCH_FAIL);
            }

            @Override
            public void onSuccess() {
                // Rows change only after the device confirms, so a failed publish leaves the shown
                // switch state as it was.
                for (CategoryUIDataBean page : mDataBeans) {
                    for (IClientUiBean bean : page.getClientUIBeans()) {
                        if (bean instanceof ClientDevUIBean && TextUtils.equals(bean.getDevId(), devId)) {
                            ((ClientDevUIBean) bean).setSwitchStatus(isChecked ? SwitchStatus.ON : SwitchStatus.OFF);
                        }
                    }
                }
                mHandler.sendEmptyMessage(MSG_SWITCH_SUC);
                mHandler.sendEmptyMessage(MSG_NOTIFY_DATA_CHANGED);
            }
        });
    }

    @Override
    public void hideCategoryWithOne() {
        mHideCategoryWithOne = true;
    }

    @Override
    public void needVirtualDevice(boolean need) {
        mNeedVirtualDevice = need;
    }

    @Override
    public void hideAllCategory() {
        mHideAllCategory = true;
    }

    @Override
    public void setAreaBean(AreaBean areaBean) {
        mAreaBean = areaBean;
    }

    @Override
    public void getUIDataBeans(ITuyaResultCallback<List<CategoryUIDataBean>> callback) {
        // Hands out the live list; row patches show through it, but a rebuild replaces it.
        callback.onSuccess(mDataBeans);
    }

    @Override
    public void getUITitleBeans(ITuyaResultCallback<List<CategoryUITitleBean>> callback) {
        callback.onSuccess(mTitleBeans);
    }

    @Override
    public List<CategoryUIDataBean> getOldDataBeans() {
        return mDataBeans;
    }

    @Override
    public List<CategoryUITitleBean> getOldTitleBeans() {
        return mTitleBeans;
    }

    @Override
    public void editDevName(final String devId, final String newDevName) {
        TuyaHomeSdk.newDeviceInstance(devId).renameDevice(newDevName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mHandler.sendEmptyMessage(MSG_EDIT_NAME_FAIL);
            }

            @Override
            public void onSuccess() {
                // Both the raw device and its rows are renamed, so a later rebuild keeps the new
                // name.
                for (DeviceBean device : mDevices) {
                    if (TextUtils.equals(device.getDevId(), devId)) {
                        device.setName(newDevName);
                    }
                }
                for (CategoryUIDataBean page : mDataBeans) {
                    for (IClientUiBean bean : page.getClientUIBeans()) {
                        if (TextUtils.equals(bean.getDevId(), devId)) {
                            bean.setName(newDevName);
                        }
                    }
                }
                mHandler.sendEmptyMessage(MSG_EDIT_NAME_SUC);
            }
        });
    }

    /**
     * Appends a page of devices to the category page named by the first argument (the "all"
     * page when no page has that category). isRemove empties that page first. The callback gets
     * the new rows; the page's own row list grows in place.
     */
    @Override
    public void loadMoreData(String category, List<DeviceBean> deviceBeans, boolean isRemove, ITuyaResultCallback<List<IClientUiBean>> callback) {
        CategoryUIDataBean target = null;
        // Titles come from unique map keys in rebuild, so at most one title matches the category.
        for (int i = 0; i < mTitleBeans.size() && i < mDataBeans.size(); i++) {
            if (TextUtils.equals(mTitleBeans.get(i).getCategory(), category)) {
                target = mDataBeans.get(i);
            }
        }
        // With no pages at all, as before any updateData or after clearCacheDevices, target stays
        // null: rows are still built and returned but are attached to no page.
        if (target == null && !mDataBeans.isEmpty()) {
            target = mDataBeans.get(0);
        }
        List<IClientUiBean> added = new ArrayList<>();
        if (deviceBeans != null) {
            for (DeviceBean device : deviceBeans) {
                if (device != null && accept(device)) {
                    added.add(toUiBean(device));
                }
            }
        }
        // Only the target page changes; the other pages, "all" included, keep their rows until the
        // next rebuild.
        if (target != null) {
            if (isRemove) {
                target.getClientUIBeans().clear();
            }
            target.getClientUIBeans().addAll(added);
            // Counts are taken again from the whole page: a page of 20 rows that gets 10 accepted
            // devices without isRemove ends with an allCount and title count of 30.
            target.setAllCount(target.getClientUIBeans().size());
            target.setLabelInfoBeans(labelInfos(target.getClientUIBeans()));
            int index = mDataBeans.indexOf(target);
            if (index >= 0 && index < mTitleBeans.size()) {
                mTitleBeans.get(index).setCount(target.getClientUIBeans().size());
            }
        }
        if (deviceBeans != null) {
            // Every given device is kept, rejected ones included, and isRemove does not clear this
            // list, so a later rebuild shows earlier and new devices together, filtered again by
            // accept.
            mDevices.addAll(deviceBeans);
        }
        // The callback gets only the rows added by this call.
        callback.onSuccess(added);
    }

    @Override
    public void clearCacheDevices() {
        mDevices.clear();
        // New lists instead of clear(), so lists already handed out keep their contents.
        mTitleBeans = new ArrayList<>();
        mDataBeans = new ArrayList<>();
    }

    @Override
    public void updateData(List<DeviceBean> deviceBeans) {
        mDevices.clear();
        if (deviceBeans != null) {
            mDevices.addAll(deviceBeans);
        }
        rebuild();
        mHandler.sendEmptyMessage(MSG_UPDATE_DATA);
    }

    @Override
    public void updateData(List<DeviceBean> deviceBeans, Label label) {
        // The label is set first so the rebuild stamps it on every page.
        mChooseLabel = label;
        updateData(deviceBeans);
    }

    @Override
    public void onDestroy() {
        mDevices.clear();
    }

    private void rebuild() {
        // With reload off, the ids of chosen rows are taken from the old pages and restored onto
        // the new rows by id; with reload on, this list stays empty and every row starts unchosen.
        List<String> chosen = new ArrayList<>();
        if (!mNeedReload) {
            for (CategoryUIDataBean page : mDataBeans) {
                for (IClientUiBean bean : page.getClientUIBeans()) {
                    if (bean.isChoose()) {
                        chosen.add(bean.getDevId());
                    }
                }
            }
        }
        String allType = StandardCategoryHelper.Category.ALL.getType();
        // LinkedHashMap keeps "all" first and the other categories in the order their first device
        // appears, and that order becomes the tab order.
        Map<String, List<IClientUiBean>> pages = new LinkedHashMap<>();
        pages.put(allType, new ArrayList<IClientUiBean>());
        for (DeviceBean device : mDevices) {
            if (device == null || !accept(device)) {
                continue;
            }
            ClientDevUIBean row = toUiBean(device);
            // For example, with reload off a device "a" chosen before the rebuild gets a chosen
            // row again.
            row.setIsChoose(chosen.contains(row.getDevId()));
            pages.get(allType).add(row);
            String category = row.getCategory();
            // With hideAllCategory only the "all" page is built; categories that are unknown or
            // equal to the all type appear only under "all".
            if (!mHideAllCategory && CategoryUtils.isKnownCategory(category) && !TextUtils.equals(category, allType)) {
                List<IClientUiBean> list = pages.get(category);
                if (list == null) {
                    list = new ArrayList<>();
                    pages.put(category, list);
                }
                // This is the same row object as in "all", so choosing or switching it shows on
                // both pages.
                list.add(row);
            }
        }
        List<CategoryUITitleBean> titles = new ArrayList<>();
        List<CategoryUIDataBean> datas = new ArrayList<>();
        for (Map.Entry<String, List<IClientUiBean>> page : pages.entrySet()) {
            boolean isAll = TextUtils.equals(page.getKey(), allType);
            // The "all" page is kept even with zero or one row; for example, a lighting category
            // with one device gets no tab under hideCategoryWithOne, but the device still shows
            // under "all".
            if (!isAll && mHideCategoryWithOne && page.getValue().size() == 1) {
                continue;
            }
            titles.add(DevListHelper.newCategoryUiDataBean(categoryName(page.getKey()), page.getKey(), page.getValue().size()));
            CategoryUIDataBean data = new CategoryUIDataBean();
            data.setClientUIBeans(page.getValue());
            data.setLabelInfoBeans(labelInfos(page.getValue()));
            data.setChooseLabel(mChooseLabel);
            data.setAllCount(page.getValue().size());
            datas.add(data);
        }
        // Both are assigned together so the index pairing holds.
        mTitleBeans = titles;
        mDataBeans = datas;
    }

    /**
     * A virtual device is one the home does not hold; those are left out after
     * needVirtualDevice(false).
     */
    private boolean accept(DeviceBean device) {
        // With virtual devices allowed every device passes; otherwise only devices found in the
        // home cache pass.
        return mNeedVirtualDevice || TuyaHomeSdk.getDataInstance().getDeviceBean(device.getDevId()) != null;
    }

    private ClientDevUIBean toUiBean(DeviceBean device) {
        ClientDevUIBean row = new ClientDevUIBean();
        row.setDevId(device.getDevId());
        row.setName(device.getName());
        row.setDeviceBean(device);
        row.setDevUri(device.getIconUrl());
        row.setCategory(device.getParentCategory());
        row.setOnline(device.getIsOnline());
        row.setPower(device.getPower());
        // For example, with mAreaBean's id 5, a device in area 5 or area 0 is unassigned and gets
        // the UN_AREA label.
        boolean unArea = device.getAreaId() == 0 || (mAreaBean != null && device.getAreaId() == mAreaBean.getAreaId());
        row.setUnArea(unArea);
        SimpleAreaBean area = TuyaLightingKitSDK.getInstance().newAreaInstance(ProjectManager.getInstance().getCurrentProjectId(), device.getAreaId()).getCurrentAreaCache();
        // The area name comes from the area cache first, then the device's own area name, then
        // mAreaBean's name when its id matches and the name is still empty.
        String areaName = area == null ? device.getAreaName() : area.getName();
        if (TextUtils.isEmpty(areaName) && mAreaBean != null && device.getAreaId() == mAreaBean.getAreaId()) {
            areaName = mAreaBean.getName();
        }
        row.setAreaIn(areaName);
        Integer joinStatus = device.getMasterGroupJoinStatus();
        // A null join status means not lost; any other value but 1 marks the row
        // MASTER_GROUP_LOST.
        row.setMasterGroupLost(joinStatus != null && joinStatus != 1);
        String switchCode = switchCode(device);
        row.setSwitchCode(switchCode);
        // The state stays NONE unless the dp value is a Boolean, so a missing or non-boolean value
        // shows no switch state.
        row.setSwitchStatus(SwitchStatus.NONE);
        if (switchCode != null && device.getDps() != null) {
            Object value = device.getDps().get(dpId(device, switchCode));
            if (value instanceof Boolean) {
                row.setSwitchStatus((Boolean) value ? SwitchStatus.ON : SwitchStatus.OFF);
            }
        }
        // Labels are added in a fixed order and a row can carry several.
        List<Label> labels = new ArrayList<>();
        if (unArea) {
            labels.add(Label.UN_AREA);
        }
        if (row.isIlligal()) {
            labels.add(Label.ILLEGAL);
        }
        if (row.isMasterGroupLost()) {
            labels.add(Label.MASTER_GROUP_LOST);
        }
        row.setLabels(labels);
        return row;
    }

    /**
     * Returns one entry per Label value whose count is above zero, in enum order. Rows labelled
     * [UN_AREA], [UN_AREA, ILLEGAL] and [] give (UN_AREA, 2) and (ILLEGAL, 1). The cast needs
     * every row to be a ClientDevUIBean, which holds for rows built by toUiBean.
     */
    private static List<LabelInfoBean> labelInfos(List<IClientUiBean> rows) {
        List<LabelInfoBean> infos = new ArrayList<>();
        for (Label label : Label.values()) {
            int count = 0;
            for (IClientUiBean row : rows) {
                List<Label> labels = ((ClientDevUIBean) row).getLabels();
                if (labels != null && labels.contains(label)) {
                    count++;
                }
            }
            if (count > 0) {
                infos.add(new LabelInfoBean(label, count));
            }
        }
        return infos;
    }

    /**
     * The device's on/off dp: the light switch when its schema has one, else its first boolean
     * dp whose code starts with "switch".
     */
    private static String switchCode(DeviceBean device) {
        Map<String, SchemaBean> schemas = device.getSchemaMap();
        if (schemas == null) {
            return null;
        }
        String found = null;
        for (SchemaBean schema : schemas.values()) {
            // Only boolean dps with a code are looked at.
            if (schema == null || schema.getCode() == null || !"bool".equals(schema.getType())) {
                continue;
            }
            if (StandardDpsHelper.CODE_SWITCH.equals(schema.getCode())) {
                // An exact match wins at once, wherever it sits in the map.
                return schema.getCode();
            }
            // Without it, the first "switch"-prefixed code in the map's iteration order is kept;
            // with bool codes switch_1 and switch_2, whichever comes first is used.
            if (found == null && schema.getCode().startsWith("switch")) {
                found = schema.getCode();
            }
        }
        return found;
    }

    private static String dpId(DeviceBean device, String code) {
        Map<String, SchemaBean> schemas = device.getSchemaMap();
        if (schemas != null) {
            for (Map.Entry<String, SchemaBean> entry : schemas.entrySet()) {
                if (entry.getValue() != null && code.equals(entry.getValue().getCode())) {
                    // The schema's own id is preferred, and the map key is used when that id is
                    // null.
                    return entry.getValue().getId() != null ? entry.getValue().getId() : entry.getKey();
                }
            }
        }
        return code;
    }

    private String categoryName(String category) {
        int res;
        if (TextUtils.equals(category, StandardCategoryHelper.Category.LIGHTING.getType())) {
            res = R.string.lighting_category_lighting;
        } else if (TextUtils.equals(category, StandardCategoryHelper.Category.ELECTRICIAN.getType())) {
            res = R.string.lighting_category_electrician;
        } else if (TextUtils.equals(category, StandardCategoryHelper.Category.GATEWAY.getType())) {
            res = R.string.lighting_category_gateway;
        } else if (TextUtils.equals(category, StandardCategoryHelper.Category.SECURITY_TRANSDUCE.getType())) {
            res = R.string.lighting_category_security;
        } else {
            // Any other category, the all type included, gets the "all" name.
            res = R.string.lighting_category_all;
        }
        return mContext.getString(res);
    }
}
