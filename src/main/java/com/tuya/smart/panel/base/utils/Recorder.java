/*
 * Measures microphone loudness and pushes each reading to React Native as an "audioRecorderChange"
 * event with a "volume" value. startListening stores a weak reference to the context and starts
 * one background loop. stopListening clears the run flag and the context, and the loop then stops
 * and releases its recorder after its current pass. The volatile isGetVoiceRun flag is shared
 * between the caller's thread and the loop thread, and a start while already running is ignored.
 */
package com.tuya.smart.panel.base.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;

import java.lang.ref.WeakReference;

public class Recorder {
    private static final String TAG = "AudioRecord";
    private AudioRecord mAudioRecord;

    private final Object mLock = new Object();
    private static final int SAMPLE_RATE_IN_HZ = 8000;
    /**
     * This is the minimum buffer size in bytes for 8 kHz 16-bit input, reused as the length of the
     * short sample array.
     */
    private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
            AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
    private WeakReference<ReactContext> mReactContext;

    private void getNoiseLevel() {
        if (isGetVoiceRun) {
            return;
        }
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
                AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);

        isGetVoiceRun = true;
        // A local copy keeps the loop bound to its own recorder even if a later start replaces the
        // field.
        final AudioRecord audioRecord = mAudioRecord;
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                audioRecord.startRecording();
                short[] buffer = new short[BUFFER_SIZE];
                while (isGetVoiceRun) {
                    //r是实际读取的数据长度，一般而言r会小于buffersize
                    int r = audioRecord.read(buffer, 0, BUFFER_SIZE);
                    long v = 0;
                    // 将 buffer 内容取出，进行平方和运算
                    for (int i = 0; i < r; i++) {
                        v += buffer[i] * buffer[i];
                    }
                    // 平方和除以数据总长度，得到音量大小。
                    if (v != 0) {
                        // The result is ten times log10 of the mean squared sample. For example,
                        // 100 samples each of amplitude 100 give v = 1,000,000, a mean of 10,000,
                        // and 40 dB.
                        double db = 10 * Math.log10(v / (double) (r));
                        // A read of 0 samples or a negative code sums nothing, so v is 0 and
                        // nothing is sent.
                        if (db < 1000) {
                            sendVolume(db);
                        }
                    }

                    // Waits up to 100 ms between reads, which limits how often events are sent.
                    synchronized (mLock) {
                        try {
                            mLock.wait(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // 录制结束
                audioRecord.stop();
                audioRecord.release();
                // A stop followed quickly by a new start can create a newer recorder before this
                // loop ends, so the field is cleared only while it still holds this loop's
                // recorder.
                if (mAudioRecord == audioRecord) {
                    mAudioRecord = null;
                }
            }
        });
    }

    private void sendVolume(double volume) {
        // Reads the field once into a local, because stopListening may null it from another
        // thread. Events are dropped when the context is gone or its catalyst instance is
        // inactive.
        WeakReference<ReactContext> mReactContext = this.mReactContext;
        if (mReactContext != null) {
            ReactContext instance = mReactContext.get();
            if (instance != null && instance.hasActiveCatalystInstance()) {
                WritableMap map = Arguments.createMap();
                map.putDouble("volume", volume);
                TYRCTCommonUtil.sendEvent(instance, "audioRecorderChange", map);
            }
        }
    }

    private volatile boolean isGetVoiceRun;

    /**
     * The loop notices the cleared flag only after its current read and wait finish, so the
     * recorder is released slightly later.
     */
    public void stopListening() {
        isGetVoiceRun = false;
        mReactContext = null;
    }

    public void startListening(ReactContext instance) {
        // The context is replaced before the running check, so a repeat call while running just
        // sends later events to the new context.
        mReactContext = new WeakReference<>(instance);
        getNoiseLevel();
    }
}
