package com.tuya.smart.panel.reactnative.nativehost;

/**
 * The settings a panel's React host is made with: the UI package it runs, developer mode and
 * whether it needs the camera package.
 */
public class NativeHostBuilder {
    private String mUIPath;
    private boolean mDebug;
    private boolean mNeedCamera;

    private NativeHostBuilder() {
    }

    public static NativeHostBuilder build() {
        return new NativeHostBuilder();
    }

    public NativeHostBuilder setUIPath(String uiPath) {
        mUIPath = uiPath;
        return this;
    }

    public NativeHostBuilder setDebug(boolean debug) {
        mDebug = debug;
        return this;
    }

    public NativeHostBuilder setNeedCamera(boolean needCamera) {
        mNeedCamera = needCamera;
        return this;
    }

    public String getUIPath() {
        return mUIPath;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public boolean isNeedCamera() {
        return mNeedCamera;
    }
}
