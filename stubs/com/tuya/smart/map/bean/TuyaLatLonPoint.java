// Stand-in for the map module's coordinate bean (com.tuya.smart.map.bean.TuyaLatLonPoint).
package com.tuya.smart.map.bean;

public class TuyaLatLonPoint {
    private double latitude;
    private double longitude;

    public TuyaLatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
