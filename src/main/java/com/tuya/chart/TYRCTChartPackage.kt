/*
 * Lists the view managers this React Native package contributes to the bridge, and it adds no
 * native modules.
 */
package com.tuya.chart

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.tuya.chart.viewmanager.TYRCTBarChartManager
import com.tuya.chart.viewmanager.TYRCTHorizontalBarChartManager
import com.tuya.chart.viewmanager.TYRCTLineChartManager
import com.tuya.chart.viewmanager.TYRCTMarkerViewManager

class TYRCTChartPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // An empty list means JavaScript gets no callable module from this package, only the views
        // below.
        return emptyList()
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): ArrayList<ViewManager<*, *>> {
        // A new instance of each manager is built on every call, so no manager state is shared
        // between calls.
        return arrayListOf(
            TYRCTBarChartManager(),
            TYRCTLineChartManager(),
            TYRCTHorizontalBarChartManager(),
            TYRCTMarkerViewManager()
        )
    }

}
