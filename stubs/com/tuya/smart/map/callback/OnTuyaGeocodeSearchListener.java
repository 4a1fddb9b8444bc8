// Stand-in for the map module's address lookup callback (com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener).
package com.tuya.smart.map.callback;

public interface OnTuyaGeocodeSearchListener {
}
