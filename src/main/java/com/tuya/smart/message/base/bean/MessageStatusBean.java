package com.tuya.smart.message.base.bean;

import com.tuya.smart.sdk.bean.message.MessageBean;

/**
 * A message row: the message, whether the list is in edit mode, and whether the row is ticked there.
 */
public class MessageStatusBean {

    private MessageBean data;
    private boolean edit;
    private boolean check;

    public MessageStatusBean(MessageBean data) {
        this.data = data;
    }

    public MessageBean getData() {
        return data;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
