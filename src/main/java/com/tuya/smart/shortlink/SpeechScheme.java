/*
 * Two string constants naming the speech and speech shortcut targets.
 */
package com.tuya.smart.shortlink;

public class SpeechScheme {
    public static final String SPEECH = "speech";
    public static final String SPEECH_SHORTCUT = "speech_shortcut";
}
