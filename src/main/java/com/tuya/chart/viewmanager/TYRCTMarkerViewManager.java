package com.tuya.chart.viewmanager;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.github.mikephil.charting.data.Entry;
import com.tuya.chart.mark.MarkManger;
import com.tuya.chart.mark.MarkView;

/**
 * The chart marker as a React Native view of its own: it shows the value JS gives it.
 */
public class TYRCTMarkerViewManager extends SimpleViewManager<MarkView> {

    @Override
    public String getName() {
        return "TYRCTMarkerView";
    }

    @Override
    protected MarkView createViewInstance(ThemedReactContext reactContext) {
        return MarkManger.getType(reactContext, MarkManger.MARK_TYPE_ONE);
    }

    @ReactProp(name = "value", defaultFloat = 0f)
    public void setValue(MarkView view, float value) {
        view.refreshContent(new Entry(0f, value), null);
    }
}
