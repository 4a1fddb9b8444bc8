// Stand-in for the device SDK's message-center bean (com.tuya.smart.sdk.bean.message.MessageBean).
package com.tuya.smart.sdk.bean.message;

/**
 * One message of the message center. time is in milliseconds; attachPics is a picture url, an
 * encrypted picture "url@key" or a video "videoUrl;coverUrl"; alarmType 1 = urgent, 2 = normal alarm.
 */
public class MessageBean {

    private String msgTypeContent;
    private String msgContent;
    private String actionURL;
    private long time;
    private String attachPics;
    private int alarmType;

    public String getMsgTypeContent() {
        return msgTypeContent;
    }

    public void setMsgTypeContent(String msgTypeContent) {
        this.msgTypeContent = msgTypeContent;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getActionURL() {
        return actionURL;
    }

    public void setActionURL(String actionURL) {
        this.actionURL = actionURL;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAttachPics() {
        return attachPics;
    }

    public void setAttachPics(String attachPics) {
        this.attachPics = attachPics;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }
}
