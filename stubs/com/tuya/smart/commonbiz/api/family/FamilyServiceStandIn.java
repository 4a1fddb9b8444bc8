// Stand-in for the platform's family service implementation. The current family is kept in the
// user's preferences; families come from the cloud's project list, and the cloud's pushes about
// removed or renamed homes reach the observers.
package com.tuya.smart.commonbiz.api.family;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FamilyServiceStandIn extends AbsFamilyService implements ITuyaHomeChangeListener {
    private static final String KEY_ID = "family_current_id";
    private static final String KEY_NAME = "family_current_name";
    private final List<OnFamilyChangeObserver> observers = new CopyOnWriteArrayList<>();
    private final List<OnCurrentFamilyGetter> getters = new CopyOnWriteArrayList<>();
    private final List<OnFamilyDetailExObserver> detailObservers = new CopyOnWriteArrayList<>();
    private final Business business = new Business();

    @Override
    public void onCreate() {
        TuyaHomeSdk.getHomeManagerInstance().registerTuyaHomeChangeListener(this);
    }

    @Override
    public long getCurrentHomeId() {
        return PreferencesUtil.getLong(KEY_ID, 0L);
    }

    /** The room the data cache records for the device (ITuyaRoom.addDevice), else null. */
    @Override
    public com.tuya.smart.home.sdk.bean.RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId) {
        Long roomId = TuyaHomeSdk.getDataInstance().getDeviceRoomId(devId);
        if (roomId == null) {
            return null;
        }
        com.tuya.smart.home.sdk.bean.RoomBean room = new com.tuya.smart.home.sdk.bean.RoomBean();
        room.setRoomId(roomId);
        return room;
    }

    /** The data cache records no room for a group: it is in none. */
    @Override
    public com.tuya.smart.home.sdk.bean.RoomBean getRoomBeanByGroupIdFromCurrentFamily(long groupId) {
        return null;
    }

    @Override
    public String getCurrentHomeName() {
        return PreferencesUtil.getString(KEY_NAME, "");
    }

    @Override
    public void shiftCurrentFamily(long familyId, String familyName) {
        save(familyId, familyName);
        for (OnFamilyChangeObserver observer : observers) {
            observer.onFamilyShift(familyId, familyName);
        }
        notifyDetail(familyId);
    }

    private void save(long familyId, String familyName) {
        PreferencesUtil.set(KEY_ID, familyId);
        PreferencesUtil.set(KEY_NAME, familyName == null ? "" : familyName);
    }

    /** Answers with the current family; with none set, the first family of the cloud's list becomes current. */
    @Override
    public void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter) {
        if (!getters.contains(getter)) {
            getters.add(getter);
        }
        loadFamilies(new Families() {
            @Override
            public void onFamilies(List<JSONObject> families) {
                long current = getCurrentHomeId();
                JSONObject found = find(families, current);
                if (found == null && !families.isEmpty()) {
                    found = families.get(0);
                    save(found.getLongValue("homeId"), found.getString("name"));
                }
                if (found == null) {
                    save(0, "");
                    notifyNone();
                    return;
                }
                save(found.getLongValue("homeId"), found.getString("name"));
                for (OnCurrentFamilyGetter g : new ArrayList<>(getters)) {
                    g.onCurrentFamilyInfoGet(found.getLongValue("homeId"), found.getString("name"));
                }
                notifyDetail(found.getLongValue("homeId"));
            }
        });
    }

    @Override
    public void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter getter) {
        getters.remove(getter);
    }

    @Override
    public void registerFamilyShiftObserver(OnFamilyChangeObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void registerFamilyDetailObserver(OnFamilyDetailExObserver observer) {
        if (!detailObservers.contains(observer)) {
            detailObservers.add(observer);
        }
    }

    @Override
    public void unregisterFamilyDetailObserver(OnFamilyDetailExObserver observer) {
        detailObservers.remove(observer);
    }

    /** The current family's detail as the home SDK holds it, to the detail observers. */
    private void notifyDetail(long homeId) {
        for (OnFamilyDetailExObserver observer : detailObservers) {
            observer.onGetCurrentFamilyDetail(TuyaHomeSdk.newHomeInstance(homeId).getHomeBean());
        }
    }

    @Override
    public void onHomeAdded(long homeId) {
    }

    /**
     * The cloud pushes a removal to the phone of the account that deleted the home (its owner's own
     * deletion, LightingCloud.deleteProject), which the observers hear as done by the current user.
     * The removed current family gives way to the first one left, or to none.
     */
    @Override
    public void onHomeRemoved(final long homeId) {
        final boolean isCurrent = homeId == getCurrentHomeId();
        final String name = isCurrent ? getCurrentHomeName() : "";
        loadFamilies(new Families() {
            @Override
            public void onFamilies(List<JSONObject> families) {
                for (OnFamilyChangeObserver observer : observers) {
                    if (observer instanceof OnFamilyChangeExObserver) {
                        ((OnFamilyChangeExObserver) observer).onCurrentFamilyRemoved(homeId, name, true);
                    }
                }
                if (!isCurrent) {
                    return;
                }
                if (families.isEmpty()) {
                    save(0, "");
                    notifyNone();
                } else {
                    shiftCurrentFamily(families.get(0).getLongValue("homeId"), families.get(0).getString("name"));
                }
            }
        });
    }

    @Override
    public void onHomeInfoChanged(final long homeId) {
        if (homeId != getCurrentHomeId()) {
            return;
        }
        loadFamilies(new Families() {
            @Override
            public void onFamilies(List<JSONObject> families) {
                JSONObject found = find(families, homeId);
                if (found == null) {
                    return;
                }
                save(homeId, found.getString("name"));
                for (OnFamilyChangeObserver observer : observers) {
                    if (observer instanceof OnFamilyChangeExObserver) {
                        ((OnFamilyChangeExObserver) observer).onCurrentFamilyNameChanged(found.getString("name"));
                    }
                }
            }
        });
    }

    private void notifyNone() {
        for (OnFamilyChangeObserver observer : observers) {
            if (observer instanceof OnFamilyChangeExObserver) {
                ((OnFamilyChangeExObserver) observer).onNotifyNoneFamily();
            }
        }
    }

    private static JSONObject find(List<JSONObject> families, long id) {
        if (id == 0) {
            return null;
        }
        for (JSONObject family : families) {
            if (family.getLongValue("homeId") == id) {
                return family;
            }
        }
        return null;
    }

    private interface Families {
        void onFamilies(List<JSONObject> families);
    }

    private void loadFamilies(final Families families) {
        ApiParams params = new ApiParams("tuya.m.cl.project.list", "1.0");
        params.setSessionRequire(true);
        business.asyncArrayList(params, JSONObject.class, new Business.ResultListener<ArrayList<JSONObject>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<JSONObject> result, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<JSONObject> result, String apiName) {
                families.onFamilies(result);
            }
        });
    }
}
