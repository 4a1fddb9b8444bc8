// Stand-in for the stencil's global settings: context, channel and debug flag.
package com.tuyasmart.stencil.app;

import android.content.Context;

public class GlobalConfig {
    public static Context context;
    public static boolean DEBUG;
    private static String channel;

    public static void init(Context ctx, String ch, boolean debug) {
        context = ctx;
        channel = ch;
        DEBUG = debug;
    }

    /** The build flavor: this app is built in one flavor, named by its channel. */
    public static String getFlavor() {
        return channel;
    }
}
