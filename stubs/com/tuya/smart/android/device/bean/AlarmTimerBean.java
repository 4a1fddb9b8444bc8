// Stand-in for the device SDK's timer bean (com.tuya.smart.android.device.bean.AlarmTimerBean): one
// timer of a device or group, passed between screens.
package com.tuya.smart.android.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AlarmTimerBean implements Parcelable, Serializable {
    private int id;
    /** Seven 0/1 flags, Sunday first; "0000000" runs once. */
    private String loops;
    /** The dps the timer sets, as JSON. */
    private String value;
    /** "HH:mm". */
    private String time;
    /** 1 on, 0 off. */
    private int status;
    /** The timer's id in the timer service. */
    private String groupId;

    public AlarmTimerBean() {
    }

    protected AlarmTimerBean(Parcel in) {
        id = in.readInt();
        loops = in.readString();
        value = in.readString();
        time = in.readString();
        status = in.readInt();
        groupId = in.readString();
    }

    public static final Creator<AlarmTimerBean> CREATOR = new Creator<AlarmTimerBean>() {
        @Override
        public AlarmTimerBean createFromParcel(Parcel in) {
            return new AlarmTimerBean(in);
        }

        @Override
        public AlarmTimerBean[] newArray(int size) {
            return new AlarmTimerBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(loops);
        dest.writeString(value);
        dest.writeString(time);
        dest.writeInt(status);
        dest.writeString(groupId);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
