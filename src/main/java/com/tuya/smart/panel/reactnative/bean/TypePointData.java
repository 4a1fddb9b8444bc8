package com.tuya.smart.panel.reactnative.bean;

/**
 * The points of the map's edit state (type: 1 appointment point, 2 sweep region, 3 forbidden zone,
 * 4 virtual wall).
 */
public class TypePointData<T> {

    private int type;
    private T data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
