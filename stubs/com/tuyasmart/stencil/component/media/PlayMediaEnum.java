// Stand-in for the stencil's media kinds: each push sound type with the sound file it plays (the phone's
// notification sound for messages, its ringtone for the bells).
package com.tuyasmart.stencil.component.media;

import android.provider.Settings;

public enum PlayMediaEnum {
    COMMON(100, Settings.System.DEFAULT_NOTIFICATION_URI.toString()),
    SHORT_BELL(12, Settings.System.DEFAULT_NOTIFICATION_URI.toString()),
    LONG_BELL(13, Settings.System.DEFAULT_RINGTONE_URI.toString()),
    DOOR_BELL(15, Settings.System.DEFAULT_RINGTONE_URI.toString());

    public final int type;
    public final String medialFile;

    PlayMediaEnum(int type, String medialFile) {
        this.type = type;
        this.medialFile = medialFile;
    }

    /** The kind with this type; an unknown type plays as a common message. */
    public static PlayMediaEnum to(int type) {
        for (PlayMediaEnum media : values()) {
            if (media.type == type) {
                return media;
            }
        }
        return COMMON;
    }
}
