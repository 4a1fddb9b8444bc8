// Stand-in for the hardware SDK's LAN gateway bean (com.tuya.smart.android.hardware.bean.HgwBean).
package com.tuya.smart.android.hardware.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HgwBean implements Parcelable {
    public String gwId;
    public String ip;
    /** The gateway's LAN protocol version, e.g. "3.3". */
    public String version;
    /** The gateway's product id, as it answers the LAN search. */
    public String productKey;

    public HgwBean() {
    }

    public String getGwId() {
        return gwId;
    }

    public String getProductKey() {
        return productKey;
    }

    protected HgwBean(Parcel in) {
        gwId = in.readString();
        ip = in.readString();
        version = in.readString();
        productKey = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gwId);
        dest.writeString(ip);
        dest.writeString(version);
        dest.writeString(productKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HgwBean> CREATOR = new Creator<HgwBean>() {
        @Override
        public HgwBean createFromParcel(Parcel in) {
            return new HgwBean(in);
        }

        @Override
        public HgwBean[] newArray(int size) {
            return new HgwBean[size];
        }
    };
}
