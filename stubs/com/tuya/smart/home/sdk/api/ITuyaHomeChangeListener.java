// Stand-in for the home SDK's listener of homes added, removed or renamed.
package com.tuya.smart.home.sdk.api;

public interface ITuyaHomeChangeListener {
    void onHomeAdded(long homeId);

    void onHomeRemoved(long homeId);

    void onHomeInfoChanged(long homeId);
}
