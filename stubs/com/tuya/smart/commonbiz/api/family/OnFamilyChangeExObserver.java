// Stand-in for the family service's observer of switches, removals, renames and no family left.
package com.tuya.smart.commonbiz.api.family;

public interface OnFamilyChangeExObserver extends OnFamilyChangeObserver {
    void onNotifyNoneFamily();

    void onCurrentFamilyRemoved(long familyId, String familyName, boolean byCurrentUser);

    void onCurrentFamilyNameChanged(String familyName);
}
