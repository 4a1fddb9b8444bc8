/*
 * Implements ISettingModel on top of BaseModel. Each operation reads or writes preferences, the
 * user SDK or the cache folder, then reports through resultSuccess or resultError with one of the
 * MSG_ codes below. requestData and getItemDataList both rebuild mItems from the current
 * preferences and cache size, so the rows match the saved state at call time. The language index
 * is read from storage once, and after that it changes only in memory.
 */
package com.tuya.com.personal_setting.model;

import android.content.Context;

import com.tuya.com.personal_setting.R;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the settings rows from the saved switches and the cache's size; signs out through the
 * user SDK; clears the app's cache folder.
 */
public class SettingModel extends BaseModel implements ISettingModel {

    public static final int MSG_DATA_OK = 909;
    public static final int MSG_FAILURE = 3;
    public static final int MSG_LOGOUT_OK = 4;
    public static final int MSG_PUSH_OFF = 5;
    public static final int MSG_PUSH_ON = 6;

    private static final String PUSH_STATE = "setting_push_state";

    private final List<MenuBean> mItems = new ArrayList<>();
    private int mLangIndex;

    public SettingModel(Context context, SafeHandler handler) {
        super(context, handler);
        // Read only here. When TY_LANG is unset the index defaults to 0, the first entry of the
        // languages array.
        mLangIndex = StorageHelper.getIntValue("TY_LANG", 0);
    }

    @Override
    public void getBtnStatus() {
        resultSuccess(isPushOn() ? MSG_PUSH_ON : MSG_PUSH_OFF, null);
    }

    private static boolean isPushOn() {
        // Push counts as on until false has been saved under this key.
        return PreferencesUtil.getBoolean(PUSH_STATE, true);
    }

    @Override
    public void requestData() {
        buildItems();
        resultSuccess(MSG_DATA_OK, null);
    }

    private void buildItems() {
        // Cleared first so that repeated calls do not append a second set of rows.
        mItems.clear();
        // A bare MenuBean with no title or tag. One is placed before each group of rows: the four
        // switches, then language and cache, then sign-out.
        mItems.add(new MenuBean());
        mItems.add(switchRow(R.string.personal_setting_sound, "setting_sound", PreferencesUtil.getBoolean("setting_voice_state", true)));
        mItems.add(switchRow(R.string.personal_setting_vibration, "setting_vibration", PreferencesUtil.getBoolean("setting_shake_state", true)));
        mItems.add(switchRow(R.string.personal_setting_push, "setting_push", isPushOn()));
        // The stored flag means discovery is closed, so it is inverted: the scan switch shows on
        // while the flag is false or unset.
        mItems.add(switchRow(R.string.personal_setting_scan, "setting_device_scan", !PreferencesGlobalUtil.getBoolean("home_device_discover_close")));
        mItems.add(new MenuBean());
        // A stored index at or past the array's length throws ArrayIndexOutOfBoundsException here.
        mItems.add(row(R.string.personal_setting_language, "language-debug", getLangs()[mLangIndex]));
        mItems.add(row(R.string.personal_setting_cache, "cache", getCacheSize()));
        mItems.add(new MenuBean());
        mItems.add(row(R.string.personal_setting_logout, "logout", null));
    }

    /**
     * A tappable row with its title read from resources and its subtitle shown as given. The tag
     * is what the activity's click listener matches on.
     */
    private MenuBean row(int title, String tag, String subTitle) {
        IMenuBean data = new IMenuBean();
        data.setTitle(mContext.getString(title));
        data.setSubTitle(subTitle);
        data.setClick(true);
        MenuBean bean = new MenuBean();
        bean.setTitle(data.getTitle());
        bean.setTag(tag);
        bean.setData(data);
        return bean;
    }

    private MenuBean switchRow(int title, String tag, boolean checked) {
        MenuBean bean = row(title, tag, null);
        // Switch rows are not clickable; they show their state through the checked flag instead.
        bean.getData().setClick(false);
        bean.getData().setSwitchChecked(checked);
        return bean;
    }

    @Override
    public List<MenuBean> getItemDataList() {
        buildItems();
        // Returns a copy, so callers can change the list without touching mItems.
        return new ArrayList<>(mItems);
    }

    @Override
    public void switchPushStatus(boolean checked) {
        // Saved before reporting, so a later getBtnStatus call or row rebuild sees the new value.
        PreferencesUtil.set(PUSH_STATE, checked);
        resultSuccess(checked ? MSG_PUSH_ON : MSG_PUSH_OFF, null);
    }

    @Override
    public void logout() {
        // Asynchronous: the outcome arrives in a callback later, either MSG_LOGOUT_OK or
        // MSG_FAILURE with the SDK's code and message.
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                resultSuccess(MSG_LOGOUT_OK, null);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(MSG_FAILURE, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void clearCache() {
        // Passing false keeps the cache folder itself and deletes everything inside it.
        delete(mContext.getCacheDir(), false);
    }

    private static void delete(File file, boolean self) {
        // listFiles is null for a plain file or a folder that cannot be listed, so the recursion
        // stops there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }

    @Override
    public String getCacheSize() {
        long bytes = size(mContext.getCacheDir());
        // Below 1 MiB the size rounds up to whole KB: 1 byte gives "1KB", 1500 bytes give "2KB"
        // and 0 gives "0KB". From 1 MiB up it rounds down to whole M, so 2.9 MiB gives "2M".
        if (bytes < 1024L * 1024L) {
            return (bytes + 1023) / 1024 + "KB";
        }
        return bytes / (1024L * 1024L) + "M";
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            // For a file its length counts; a folder that cannot be listed counts as 0.
            return file.isFile() ? file.length() : 0;
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    @Override
    public String[] getLangs() {
        return mContext.getResources().getStringArray(R.array.personal_setting_languages);
    }

    @Override
    public int getLangIndex() {
        return mLangIndex;
    }

    @Override
    public void setLangIndex(int index) {
        // Kept in memory only; nothing here writes TY_LANG. The language row shows the new index
        // on the next rebuild.
        mLangIndex = index;
    }

    @Override
    public void onDestroy() {
    }
}
