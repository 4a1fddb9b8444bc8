// Part of the stand-in for the Umeng push SDK and its agoo vendor channels (not on Maven Central, or native-only):
// the tokens a push service hands back, computed from what identifies the app and the phone.
package com.umeng.message;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PushTokens {
    private PushTokens() {
    }

    /** A token for this app on this phone, for the given service and app key: the same inputs give the same token. */
    public static String token(Context context, String service, String appKey, int length) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = service + "|" + appKey + "|" + context.getPackageName() + "|" + androidId;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, Math.min(length, hex.length()));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
