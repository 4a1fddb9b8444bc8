/*
 * Base for chart option objects filled from a React Native ReadableMap. Each constructor runs
 * initBase and the subclass's init to set defaults; the map constructor then reads "enable" and
 * calls the subclass's resetData. Subclasses read every key through getDatas, passing the current
 * field as both fallback and type tag, so init has to run before any reading.
 */
package com.tuya.chart.model;

import android.graphics.Color;
import android.util.Log;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.List;

public abstract class ChartData {
    // 是否开启
    public boolean enable;

    /**
     * A field initializer in a subclass would run after this constructor returns and overwrite
     * what init and resetData set here.
     */
    public ChartData(ReadableMap readableMap){
        initBase();
        init();
        resetBaseData(readableMap);
        resetData(readableMap);
    }

    /**
     * Defaults only: no map is read, so enable stays false.
     */
    public ChartData(){
        initBase();
        init();
    }

    /**
     * Picks the getter from the runtime type of key1 and returns key1 when the key is absent. A
     * null or unlisted fallback type comes back unchanged even if the key exists. A Float fallback
     * reads a double and narrows it, so 0.5 gives 0.5f.
     */
    protected Object getDatas(ReadableMap readableMap, String key, Object key1){
        Object result = key1;
        if(readableMap.hasKey(key)){
            if(key1 instanceof String){
                result = readableMap.getString(key);
            }else if(key1 instanceof Integer){
                result = readableMap.getInt(key);
            }else if(key1 instanceof Boolean){
                result = readableMap.getBoolean(key);
            }else if(key1 instanceof Double){
                result = readableMap.getDouble(key);
            }else if (key1 instanceof Float){
                result = Double.valueOf(readableMap.getDouble(key)).floatValue();
            }
        }
        return result;
    }

    /**
     * Appends each element of the array under key without clearing the list first, reading by the
     * type of the tag. A Float or other tag adds nothing, and an absent key leaves the list as it
     * is.
     */
    public void getArray(ReadableMap readableArray,String key,List list, Object type){
        if(readableArray.hasKey(key)){
            ReadableArray readableArray1 = readableArray.getArray(key);
            for (int i = 0; i < readableArray1.size(); i++) {
                if(type instanceof String){
                    list.add(readableArray1.getString(i));
                }else if(type instanceof Integer){
                    list.add(readableArray1.getInt(i));
                }else if(type instanceof Boolean){
                    list.add(readableArray1.getBoolean(i));
                }else if(type instanceof Double){
                    list.add(readableArray1.getDouble(i));
                }
            }
        }
    }

    /**
     * Converts the strings in order and logs each one under the tag "color". Color.parseColor
     * throws IllegalArgumentException on a string it cannot parse.
     */
    protected int[] getGradientInt(List<String> listColors){
        int[] color = new int[listColors.size()];
        for (int i = 0; i < listColors.size(); i++) {
            color[i] = Color.parseColor( listColors.get(i));
            Log.i("color",listColors.get(i));
        }
        return color;
    }

    protected abstract void init();

    public abstract void resetData(ReadableMap readableMap);

    private void initBase(){
        enable=false;
    }

    private void resetBaseData(ReadableMap readableMap){
         enable = (Boolean) getDatas(readableMap,"enable",enable);
    }
}
