// Stand-in for the micro-service framework's base service class.
package com.tuya.smart.api.service;

public abstract class MicroService {
    public void onCreate() {
    }

    public void onDestroy() {
    }
}
