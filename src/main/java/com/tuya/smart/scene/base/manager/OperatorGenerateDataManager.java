package com.tuya.smart.scene.base.manager;

import android.content.Context;

import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.utils.PercentUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a function list into the action page's rows and a chosen value into task data. Rows get
 * ids 0, 1, 2... in list order, which are also their positions on the page; the light's parts
 * (brightness, colour temperature, colour) share one row.
 */
public class OperatorGenerateDataManager {

    private static final Map<String, String> LIGHT_PARTS = new HashMap<>();

    static {
        LIGHT_PARTS.put("bright_value", "bright");
        LIGHT_PARTS.put("bright_value_v2", "bright");
        LIGHT_PARTS.put("temp_value", "light_temp");
        LIGHT_PARTS.put("temp_value_v2", "light_temp");
        LIGHT_PARTS.put("colour_data", "color1");
        LIGHT_PARTS.put("colour_data_v2", "color2");
    }

    public static List<FunctionListBeanWrapper> changeFunctionBean(List<FunctionListBean> functions) {
        return changeFunctionBean(functions, new ArrayList<SceneTask>());
    }

    /**
     * A function already set by one of the tasks (by dp id, or by dp code for area tasks) starts
     * with that value chosen.
     */
    public static List<FunctionListBeanWrapper> changeFunctionBean(List<FunctionListBean> functions, List<SceneTask> tasks) {
        List<FunctionListBeanWrapper> list = new ArrayList<>();
        long nextId = 0;
        long lightId = -1;
        for (FunctionListBean function : functions) {
            FunctionListBeanWrapper wrapper = new FunctionListBeanWrapper();
            wrapper.setName(function.getName());
            wrapper.setType(function.getType());
            wrapper.setDpId(function.getDpId());
            wrapper.setDpCode(function.getDpCode());
            wrapper.setRangeKeys(function.getRangeKeys());
            wrapper.setRangeValues(function.getRangeValues());
            wrapper.setValueSceheamData(function.getValueSchemaBean());
            String lightPart = LIGHT_PARTS.get(function.getDpCode());
            if (lightPart != null) {
                wrapper.setFunctionType(1);
                wrapper.setValueType(lightPart);
                if (lightId < 0) {
                    lightId = nextId++;
                }
                wrapper.setId(lightId);
            } else {
                wrapper.setFunctionType(0);
                wrapper.setId(nextId++);
            }
            for (SceneTask task : tasks) {
                Map<String, Object> dps = task.getExecutorProperty();
                if (dps == null) {
                    continue;
                }
                Object chosen = dps.containsKey(String.valueOf(function.getDpId()))
                        ? dps.get(String.valueOf(function.getDpId())) : dps.get(function.getDpCode());
                if (chosen != null) {
                    wrapper.setChooseKey(chosen);
                }
            }
            list.add(wrapper);
        }
        return list;
    }

    /**
     * How the value was entered, by dp id: "percent", "percent1", "countDown" or "countDownHM";
     * nothing for a plain value.
     */
    public static Map<String, Object> generateDeviceInputTypeExtraProperty(FunctionListBeanWrapper bean, boolean isPercent,
                                                                           boolean isPercent1, boolean isSecondToHour,
                                                                           boolean isSecondToHour1,
                                                                           HashMap<String, Object> extraProperty) {
        String inputType = isPercent ? "percent" : isPercent1 ? "percent1" : isSecondToHour ? "countDown"
                : isSecondToHour1 ? "countDownHM" : null;
        if (inputType != null) {
            HashMap<String, Object> types = new HashMap<>();
            types.put(String.valueOf(bean.getDpId()), inputType);
            extraProperty.put("inputType", types);
        }
        return extraProperty;
    }

    /**
     * The data point to issue: keyed by dp code for areas (rooms), by dp id for devices.
     */
    public static HashMap<String, Object> deviceMap(FunctionListBeanWrapper bean, Object value, boolean isRoom) {
        HashMap<String, Object> dps = new HashMap<>();
        dps.put(isRoom ? bean.getDpCode() : String.valueOf(bean.getDpId()), value);
        return dps;
    }

    /**
     * What the task list shows for the action: the function's name and the chosen value, as a
     * percent of its range where the value is entered as one, e.g. ["Brightness", "50%"].
     */
    public static Map<String, List<String>> deviceActionMap(Context context, FunctionListBeanWrapper bean, boolean isPercent,
                                                           boolean isPercent1, boolean isSecondToHour,
                                                           boolean isSecondToHour1, boolean isArea) {
        String shown = bean.getChooseRangeValue();
        ValueSchemaBean schema = bean.getValueSceheamData();
        if ((isPercent || isPercent1) && schema != null && bean.getChooseKey() != null) {
            try {
                int raw = Integer.parseInt(String.valueOf(bean.getChooseKey()));
                int min = isPercent1 ? 0 : schema.getMin();
                shown = PercentUtils.valueToPercent(raw, min, schema.getMax()) + "%";
            } catch (NumberFormatException ignored) {
                // The plain text is shown.
            }
        } else if ((isSecondToHour || isSecondToHour1) && bean.getChooseKey() != null) {
            try {
                int seconds = Integer.parseInt(String.valueOf(bean.getChooseKey()));
                shown = isSecondToHour1 ? String.format("%d:%02d", seconds / 3600, seconds % 3600 / 60)
                        : String.format("%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
            } catch (NumberFormatException ignored) {
                // The plain text is shown.
            }
        }
        Map<String, List<String>> map = new HashMap<>();
        map.put(isArea ? bean.getDpCode() : String.valueOf(bean.getDpId()), new ArrayList<>(Arrays.asList(bean.getName(), shown)));
        return map;
    }
}
