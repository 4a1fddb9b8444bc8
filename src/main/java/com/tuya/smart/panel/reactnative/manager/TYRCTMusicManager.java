package com.tuya.smart.panel.reactnative.manager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tuya.smart.panel.base.utils.Recorder;

/**
 * Music-rhythm panels: listens to the microphone and sends its loudness (dB) to the JS as
 * "audioRecorderChange" events until stopped.
 */
public class TYRCTMusicManager extends ReactContextBaseJavaModule {

    private final Recorder mRecorder = new Recorder();

    public TYRCTMusicManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTMusicManager";
    }

    @ReactMethod
    public void startListening() {
        mRecorder.startListening(getReactApplicationContext());
    }

    @ReactMethod
    public void stopListening() {
        mRecorder.stopListening();
    }

    @Override
    public void onCatalystInstanceDestroy() {
        mRecorder.stopListening();
    }
}
