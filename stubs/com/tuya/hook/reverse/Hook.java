// Stand-in for the hook-detection library: Xposed or Substrate loaded, or Frida mapped in memory.
package com.tuya.hook.reverse;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class Hook {
    public static boolean detectHook() {
        for (String name : new String[]{"de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS"}) {
            try {
                Class.forName(name, false, Hook.class.getClassLoader());
                return true;
            } catch (ClassNotFoundException ignored) {
            }
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("frida") || line.contains("XposedBridge")) {
                    return true;
                }
            }
        } catch (IOException ignored) {
        }
        return false;
    }
}
