/*
 * Static helpers for loading text from a URL or file path, reading a stream fully as UTF-8,
 * parsing ints leniently, closing quietly, posting work to the main thread, converting dp to
 * pixels, dumping a Bundle and finding the device IP address. loadUrl and loadFile open a stream
 * and pass it to read, which closes it through silentClose in its finally block. Failures are
 * logged under TAG and come back as null, partial text or fixed strings rather than exceptions.
 */
package com.tuya.smart.mistbase.devtools.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.util.TypedValue;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.utils.ToastUtil;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Enumeration;
import java.util.Set;

public class Helper {

    public static final String TAG = "tuyaDebug";
    private static final int IO_BUFFER_SIZE = 0x4000; // 16K

    /**
     * Returns null when the URL is malformed or cannot be opened; once the stream is open, read
     * produces the result.
     */
    public static String loadUrl(String url) {
        String result = null;
        try {
            InputStream inputStream = new URL(url).openStream();
            result = read(inputStream);
        } catch (Throwable exp) {
            L.e(TAG, "Exception:" + exp);
        }
        return result;
    }

    /**
     * Despite the parameter name, url is treated as a local file path; a missing file is logged
     * and gives null.
     */
    public static String loadFile(String url) {
        String result = null;
        try {
            InputStream inputStream = new FileInputStream(url);
            result = read(inputStream);
        } catch (Throwable exp) {
            L.e(TAG, "Exception:" + exp);
        }
        return result;
    }

    /**
     * Decodes in 16K-char chunks; a mid-stream error is logged and the text gathered so far is
     * returned. A null stream returns null.
     */
    public static String read(InputStream in) {
        if (in == null) return null;
        StringBuilder sb = new StringBuilder();
        char[] b = new char[IO_BUFFER_SIZE];
        int n;
        try {
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            // InputStreamReader.read returns -1 at end of stream; a 0 count appends nothing and
            // the loop continues.
            while ((n = reader.read(b, 0, b.length)) >= 0) {
                sb.append(b, 0, n);
            }
        } catch (Exception e) {
            L.e(TAG, "Exception" + e);
        } finally {
            silentClose(in);
        }
        return sb.toString();
    }

    /**
     * Any failure, including null text, yields defaultV; for example "42" gives 42 and "4x" gives
     * defaultV.
     */
    public static int parseInt(String text, int defaultV) {
        try {
            return Integer.parseInt(text);
        } catch (Throwable ignored) {
        }
        return defaultV;
    }

    /**
     * Swallows any Throwable from close, so it can run in a finally block without replacing an
     * exception already in flight.
     */
    public static void silentClose(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * A new Handler on the main Looper is made per call and the action is posted after delay
     * milliseconds; a null action is ignored.
     */
    public static void runOnMain(Runnable action, long delay) {
        if (null == action) {
            return;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(action, delay);
    }

    /**
     * Same as runOnMain but returns the Handler, so the caller can cancel the pending action with
     * removeCallbacks; returns null for a null action.
     */
    public static Handler runOnMainHandler(Runnable action, long delay) {
        if (null == action) {
            return null;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(action, delay);
        return mainHandler;
    }

    /**
     * Multiplies by the display density and rounds; for example 6 dp at density 1.5 gives 9 px.
     */
    public static int dip2px(Context context, int dpValue) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics()));
    }

    /**
     * Writes each entry as "key:value", one per line with no trailing newline; the first flag
     * suppresses the separator before the first entry, and an empty bundle gives "".
     */
    public static String toString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        Set<String> set = bundle.keySet();
        boolean first = true;
        for (String key : set) {
            if (!first) sb.append("\n");
            first = false;
            sb.append(key).append(":").append(bundle.get(key));
        }
        return sb.toString();
    }

    /**
     * 检测网络
     */
    public static String getAvailableConnection(Context context) {
        // Wi-Fi wins when connected; otherwise an available mobile network falls back to scanning
        // interfaces; with neither, a toast is shown and "" is returned.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo netWork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (wifiNetwork.isConnected()) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wm.getConnectionInfo();
            // getIpAddress packs the IPv4 address in an int, which formatIpAddress turns into
            // dotted text.
            int ipAddress = wifiInfo.getIpAddress();
            return Formatter.formatIpAddress(ipAddress);
        } else if (netWork != null && netWork.isAvailable()) {
            return GetLocalIpAddress();
        } else
            ToastUtil.shortToast(context, "No Network Available");
        return "";
    }

    /**
     * Returns the first non-loopback address in interface enumeration order, IPv4 or IPv6; fixed
     * strings mark an exception or no such address.
     */
    public static String GetLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            return "ERROR Obtaining IP";
        }
        return "No IP Available";
    }
}
