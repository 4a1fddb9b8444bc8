package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * Common part of the beans that describe a dialog body: the item position it belongs to and the
 * value the user changed it to (null while unchanged).
 */
public abstract class AbsContentTypeViewBean {

    private int position;
    private Object currentObject;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Object getCurrentObject() {
        return currentObject;
    }

    public void setCurrentObject(Object currentObject) {
        this.currentObject = currentObject;
    }
}
