// Stand-in for the platform's family (home) service: the current family and its observers.
package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsFamilyService extends MicroService {
    public abstract long getCurrentHomeId();

    /** The room of the current family a device is in, or null. */
    public abstract com.tuya.smart.home.sdk.bean.RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId);

    /** The room of the current family a group is in, or null. */
    public abstract com.tuya.smart.home.sdk.bean.RoomBean getRoomBeanByGroupIdFromCurrentFamily(long groupId);

    public abstract String getCurrentHomeName();

    public abstract void shiftCurrentFamily(long familyId, String familyName);

    public abstract void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter);

    public abstract void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter getter);

    public abstract void registerFamilyShiftObserver(OnFamilyChangeObserver observer);

    public abstract void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer);

    public abstract void registerFamilyDetailObserver(OnFamilyDetailExObserver observer);

    public abstract void unregisterFamilyDetailObserver(OnFamilyDetailExObserver observer);
}
