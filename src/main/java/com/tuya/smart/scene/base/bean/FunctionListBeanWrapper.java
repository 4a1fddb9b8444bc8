package com.tuya.smart.scene.base.bean;

import android.text.TextUtils;

import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * One function of a device or area as the action page lists it. Function type 0 is a common
 * function (enum, bool or value, chosen in a dialog); type 1 is part of the light (brightness,
 * colour temperature or colour, chosen together in the light dialog), and all light parts share one
 * id. The value type of a light part is "bright", "light_temp", "color1" or "color2".
 */
public class FunctionListBeanWrapper extends ActionBeanWrapper {
    private String name;
    private String type;
    private String dpCode;
    private int functionType;
    private String valueType;
    private List<Object> rangeKeys = new ArrayList<>();
    private List<String> rangeValues = new ArrayList<>();
    private ValueSchemaBean valueSceheamData;
    private boolean editable = true;
    private Object defaultValue;
    private ExtraPropertyBean extraProperty;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDpCode() {
        return dpCode;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public int getFunctionType() {
        return functionType;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public String getValueType() {
        return valueType == null ? "" : valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public List<Object> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<Object> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    public ValueSchemaBean getValueSceheamData() {
        return valueSceheamData;
    }

    public void setValueSceheamData(ValueSchemaBean valueSceheamData) {
        this.valueSceheamData = valueSceheamData;
    }

    public boolean getEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public ExtraPropertyBean getExtraProperty() {
        return extraProperty;
    }

    public void setExtraProperty(ExtraPropertyBean extraProperty) {
        this.extraProperty = extraProperty;
    }

    /**
     * The text of the chosen enum value, or the chosen number with its unit (scaled by the value's
     * scale); empty while nothing is chosen or for a light part.
     */
    @Override
    public String getChooseRangeValue() {
        Object key = getChooseKey();
        if (key == null || functionType == 1) {
            return "";
        }
        if ("value".equals(type) && valueSceheamData != null) {
            String unit = valueSceheamData.getUnit() == null ? "" : valueSceheamData.getUnit();
            try {
                int raw = Integer.parseInt(String.valueOf(key));
                int scale = valueSceheamData.getScale();
                String number = scale > 0 ? String.valueOf(raw / Math.pow(10, scale)) : String.valueOf(raw);
                return number + unit;
            } catch (NumberFormatException e) {
                return key + unit;
            }
        }
        for (int i = 0; i < rangeKeys.size() && i < rangeValues.size(); i++) {
            if (TextUtils.equals(String.valueOf(rangeKeys.get(i)), String.valueOf(key))) {
                return rangeValues.get(i);
            }
        }
        return String.valueOf(key);
    }
}
