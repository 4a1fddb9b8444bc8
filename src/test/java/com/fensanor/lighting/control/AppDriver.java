package com.fensanor.lighting.control;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsSeekBar;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import com.tuya.smart.api.router.UrlRouter;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs the app as a person would under Robolectric: from the launcher, following every activity
 * the app starts with the lifecycle of a phone, with taps, typing, links and back on the screen in
 * front, the phone's own settings, and about a second of clock for each step.
 */
public class AppDriver {

    /** The clock one step takes. */
    private static final long STEP_MILLIS = 1000;
    /** The system's permission dialog, as Activity.requestPermissions starts it, and its answer's extras. */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private final List<Activity> stack = new ArrayList<>();
    private final Map<Activity, Opened> opened = new HashMap<>();
    /** Screens of the system or other apps (no component here) the app asked for, in order. */
    private final List<Intent> outside = new ArrayList<>();
    /** The system's screens and dialogs over the app, the first in front, until the person comes back from each. */
    private final List<Opened> systems = new ArrayList<>();
    /** Who started each activity the app started: the activity (or application) that asked. */
    private final Map<Intent, Context> starters = new IdentityHashMap<>();
    private Toast toastSeen;
    /** The Wi-Fi networks the phone has joined in this run: it sees them around. */
    private final List<ScanResult> networks = new ArrayList<>();
    /** The latest sticky broadcast of each action, and the receivers that have it. */
    private final Map<String, Intent> sticky = new HashMap<>();
    private final Map<String, Set<BroadcastReceiver>> handed = new HashMap<>();

    /** Every activity opened in this JVM; a new launch ends those of earlier tests, as a new process would. */
    private static final List<Opened> OPENED = new ArrayList<>();

    /** How a screen was opened: by whom, with which request code, and how far down its lifecycle it is. */
    private static final class Opened {
        ActivityController<? extends Activity> controller;
        Activity opener;
        Intent intent;
        int requestCode;
        /** How many dialogs had been shown when it opened. */
        int dialogsBefore;
        /** 2 resumed, 1 paused, 0 stopped, -1 destroyed. */
        int state = 2;
        /** Results of the screens it opened (request, code, data), delivered when it comes to the front. */
        final List<Object[]> results = new ArrayList<>();
    }

    /** Starts the launcher activity and lets the app go where it goes. */
    public Activity launch() throws ClassNotFoundException {
        for (Opened screen : OPENED) {
            try {
                lower(screen, -1);
            } catch (Throwable ignored) {
                // its activity failed to start
            }
        }
        OPENED.clear();
        stack.clear();
        // the screen of a phone
        RuntimeEnvironment.setQualifiers("w360dp-h800dp");
        opened.clear();
        systems.clear();
        // Android names the main thread "main"
        Looper.getMainLooper().getThread().setName("main");
        Instrumentation instrumentation = ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        instrumentation.addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Context who, Intent intent, Bundle options) {
                starters.put(intent, who);
                return null;
            }
        });
        // a running animation's frames come as the clock passes and don't push it on
        ShadowChoreographer.setPaused(true);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        open(main, null, -1);
        Activity front = settle();
        // what the app opened by itself on start does not cover its dialogs
        for (Opened screen : opened.values()) {
            screen.dialogsBefore = 0;
        }
        return front;
    }

    /** Lets a step's second pass: runs what falls due, and opens and closes the activities the app starts and finishes. */
    public Activity settle() throws ClassNotFoundException {
        return waitFor(STEP_MILLIS / 1000.0);
    }

    /** Lets this many seconds pass, running the delayed tasks that fall due in them. */
    public Activity waitFor(double seconds) throws ClassNotFoundException {
        long end = SystemClock.uptimeMillis() + (long) (seconds * 1000);
        while (true) {
            for (int round = 0; round < 20 && follow(); round++) {
                // until the app starts nothing more
            }
            long left = end - SystemClock.uptimeMillis();
            if (left <= 0) {
                return front();
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(left, 100)));
            // the app's own threads get a moment of the time too
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs what is due now, opens each activity started meanwhile over the one in front, closes finished ones. */
    private boolean follow() throws ClassNotFoundException {
        ShadowLooper.idleMainLooper();
        boolean received = handSticky();
        Application app = RuntimeEnvironment.getApplication();
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        while (Shadows.shadowOf(app).peekNextStartedActivity() != null) {
            // the application and its activities share one list: the start is the front's
            started.add(0, Shadows.shadowOf(front() != null ? front() : new Activity()).getNextStartedActivityForResult());
            Shadows.shadowOf(app).getNextStartedActivity();
        }
        for (ShadowActivity.IntentForResult start : started) {
            Context starter = activity(starters.getOrDefault(start.intent, app));
            Activity opener = starter instanceof Activity && stack.contains(starter) ? (Activity) starter : front();
            if (start.intent.getComponent() != null) {
                open(start.intent, opener, start.requestCode);
            } else {
                outside.add(start.intent);
                systems.add(opened(opener, start.intent, start.requestCode));
                if (front() != null) {
                    // a dialog of the system only pauses the app
                    boolean dialog = REQUEST_PERMISSIONS.equals(start.intent.getAction())
                            || BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(start.intent.getAction());
                    lower(opened.get(front()), dialog ? 1 : 0);
                }
            }
        }
        boolean closed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i);
            if (activity.isFinishing()) {
                Opened screen = opened.get(activity);
                stack.remove(i);
                closed = true;
                result(screen, Shadows.shadowOf(activity).getResultCode(), Shadows.shadowOf(activity).getResultIntent());
                if (i == stack.size() && systems.isEmpty()) {
                    lower(screen, 1);
                    comeBack();
                }
                lower(screen, -1);
            }
        }
        return !started.isEmpty() || closed || received;
    }

    private Opened opened(Activity opener, Intent intent, int requestCode) {
        Opened screen = new Opened();
        screen.opener = opener;
        screen.intent = intent;
        screen.requestCode = requestCode;
        screen.dialogsBefore = ShadowDialog.getShownDialogs().size();
        return screen;
    }

    /** Opens the activity over the one in front (its opener), which pauses and then stops. */
    private void open(Intent intent, Activity opener, int requestCode) throws ClassNotFoundException {
        Class<? extends Activity> clazz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Opened screen = opened(opener, intent, requestCode);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Activity activity : stack) {
                activity.finish();
            }
        }
        Opened below = front() == null ? null : opened.get(front());
        if (below != null) {
            lower(below, 1);
        }
        screen.controller = Robolectric.buildActivity(clazz, intent);
        OPENED.add(screen);
        Activity activity = screen.controller.setup().get();
        opened.put(activity, screen);
        stack.add(activity);
        if (below != null) {
            lower(below, 0);
        }
    }

    /** Takes a screen down to paused (1), stopped (0) or destroyed (-1). */
    private static void lower(Opened screen, int state) {
        if (screen.state == 2 && state < 2) {
            screen.controller.pause();
        }
        if (screen.state >= 1 && state < 1) {
            screen.controller.stop();
        }
        if (screen.state >= 0 && state < 0) {
            screen.controller.destroy();
        }
        screen.state = Math.min(screen.state, state);
    }

    /** A screen that was opened for a result has closed: its opener, while open, gets the result when it comes to the front. */
    private void result(Opened closed, int resultCode, Intent data) {
        Opened opener = opened.get(closed.opener);
        if (closed.requestCode >= 0 && opener != null && stack.contains(closed.opener)) {
            opener.results.add(new Object[]{closed.intent, resultCode, data});
        }
    }

    /** The screens over the one now in front have closed: it comes back, with the results of those it opened. */
    private void comeBack() {
        Activity activity = front();
        Opened screen = activity == null ? null : opened.get(activity);
        if (screen == null || screen.state == 2 || !systems.isEmpty()) {
            return;
        }
        if (screen.state == 0) {
            screen.controller.restart();
        }
        for (Object[] result : screen.results) {
            Shadows.shadowOf(activity).receiveResult((Intent) result[0], (int) result[1], (Intent) result[2]);
        }
        screen.results.clear();
        screen.controller.resume();
        screen.state = 2;
    }

    public List<Intent> outside() {
        return outside;
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The root view in front: a showing pop-up window or dialog over the activity, or the activity's window; null under a system screen. */
    public View screen() {
        if (!systems.isEmpty()) {
            return null;
        }
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && activity(popup.getContentView().getContext()) == front()) {
            return popup.getContentView().getRootView();
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        Activity activity = front();
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    private static Context activity(Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /**
     * The latest showing dialog in front: not one of an activity that has closed, nor one shown
     * before the person opened the front activity over its owner.
     */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Opened front = opened.get(front());
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = activity(shown.get(i).getContext());
            boolean closed = owner instanceof Activity && (((Activity) owner).isFinishing() || ((Activity) owner).isDestroyed());
            if (shown.get(i).isShowing() && (!(owner instanceof Activity) || owner == front()
                    || !closed && (front == null || i >= front.dialogsBefore))) {
                return shown.get(i);
            }
        }
        return null;
    }

    public Activity link(String url) throws ClassNotFoundException {
        UrlRouter.execute(front() != null ? front() : RuntimeEnvironment.getApplication(), url, null);
        return settle();
    }

    /** Taps the view on the screen that shows the text: the enabled clickable view holding it, or its row in a list. */
    public Activity tap(String text) throws ClassNotFoundException {
        View view = find(text, false);
        View target = target(view, false);
        if (target == null) {
            touch(view);
        } else if (!target.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            target.performClick();
        }
        return settle();
    }

    /** Taps the view with that id, drawn on the screen and enabled: one that shows no text, such as an image. */
    public Activity tapId(String idName) throws ClassNotFoundException {
        reachable(byId(idName), idName).performClick();
        return settle();
    }

    /** Holds a finger on the view on the screen that shows the text. */
    public Activity longTap(String text) throws ClassNotFoundException {
        View view = find(text, true);
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        reachable(view, text).performLongClick();
        return settle();
    }

    /**
     * A finger on the centre of the part of the view drawn on the screen: the window in front gets
     * the touch, as on a phone, and hands it to the view under the finger.
     */
    private void touch(View view) {
        Rect drawn = new Rect();
        view.getGlobalVisibleRect(drawn);
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, drawn.exactCenterX(), drawn.exactCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP,
                drawn.exactCenterX(), drawn.exactCenterY(), 0));
    }

    /** Whether the view is drawn on the screen, once scrolled into sight where it lies in a scrolling view (as a person swipes to it). */
    private static boolean reveal(View view) {
        if (view.isShown() && !drawn(view)) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        }
        return drawn(view);
    }

    /** Whether the view is drawn on the screen: shown, with some of it inside the window. */
    private static boolean drawn(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** The view, if a finger can reach it: drawn on the screen and enabled. */
    private static View reachable(View view, String name) {
        if (!drawn(view)) {
            throw new IllegalArgumentException("\"" + name + "\" is not on the screen");
        }
        if (!view.isEnabled()) {
            throw new IllegalStateException("\"" + name + "\" is disabled: a tap does nothing");
        }
        return view;
    }

    /**
     * What a tap on the view reaches: it, the clickable view holding it (a drop-down list's shown value: the list,
     * which opens), or its row in a list; null for none.
     */
    private static View target(View view, boolean longTap) {
        for (View up = view; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
            if ((longTap ? up.isLongClickable() : up.isClickable())
                    || up.getParent() instanceof AdapterView && !(up.getParent() instanceof Spinner)) {
                return up;
            }
        }
        return null;
    }

    /** Of the views on the screen that show the text, the first whose tap reaches an enabled view (else the first). */
    private View find(String text, boolean longTap) {
        List<View> found = new ArrayList<>();
        find(screen(), text, found);
        if (found.isEmpty()) {
            throw new IllegalArgumentException("no view on the screen shows \"" + text + "\"; it shows " + texts());
        }
        View disabled = null;
        for (View view : found) {
            View target = target(view, longTap);
            if (target != null && target.isEnabled()) {
                return view;
            }
            disabled = disabled == null && target != null ? target : disabled;
        }
        if (disabled != null) {
            reachable(disabled, text);
        }
        return found.get(0);
    }

    /** The view with that id in front: the first drawn on the screen, else the first. */
    private View byId(String idName) {
        View root = screen();
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        List<View> all = new ArrayList<>();
        withId(root, id, all);
        if (all.isEmpty()) {
            throw new IllegalArgumentException("no view has the id " + idName);
        }
        for (View view : all) {
            if (reveal(view)) {
                return view;
            }
        }
        return all.get(0);
    }

    private static void withId(View view, int id, List<View> all) {
        if (view.getId() == id) {
            all.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            withId(((ViewGroup) view).getChildAt(i), id, all);
        }
    }

    /**
     * Sets the picker with that id as a finger does: a drop-down list (Spinner) is tapped open and
     * the row VALUE tapped; a number picker, or each wheel of a time picker in turn for the values
     * separated by ":", is tapped at its centre and the value typed there, ended with the keyboard's Done.
     */
    public Activity pick(String idName, String value) throws ClassNotFoundException {
        View picker = reachable(byId(idName), idName);
        if (picker instanceof Spinner) {
            picker.performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return tap(value);
        }
        List<View> wheels = new ArrayList<>();
        ofClass(picker, NumberPicker.class, wheels);
        String[] values = value.split(":");
        if (wheels.size() < values.length) {
            throw new IllegalArgumentException(idName + " has " + wheels.size() + " wheels for " + values.length + " values");
        }
        for (int i = 0; i < values.length; i++) {
            touch(reachable(wheels.get(i), idName));
            ShadowLooper.idleMainLooper();
            View field = wheels.get(i).findFocus();
            if (!(field instanceof EditText)) {
                throw new IllegalStateException("a wheel of " + idName + " takes no typing");
            }
            ((EditText) field).setText(values[i]);
            ((EditText) field).onEditorAction(EditorInfo.IME_ACTION_DONE);
            if (field.isFocused()) {
                field.clearFocus();
            }
        }
        return settle();
    }

    private static void ofClass(View view, Class<?> clazz, List<View> found) {
        if (clazz.isInstance(view)) {
            found.add(view);
            return;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ofClass(((ViewGroup) view).getChildAt(i), clazz, found);
        }
    }

    public Activity type(String idName, String value) throws ClassNotFoundException {
        ((EditText) byId(idName)).setText(value);
        return settle();
    }

    /** Drags the thumb of the seek bar with that id (or the one inside that view) from where it is to the progress. */
    public Activity seek(String idName, int progress) throws ClassNotFoundException {
        AbsSeekBar bar = seekBarIn(byId(idName));
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float from = bar.getPaddingLeft() + width * (bar.getProgress() - bar.getMin()) / (float) (bar.getMax() - bar.getMin());
        float to = bar.getPaddingLeft() + width * (progress - bar.getMin()) / (float) (bar.getMax() - bar.getMin());
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, to, y, 0));
        return settle();
    }

    private static AbsSeekBar seekBarIn(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AbsSeekBar bar = seekBarIn(((ViewGroup) view).getChildAt(i));
            if (bar != null) {
                return bar;
            }
        }
        return view instanceof AbsSeekBar ? (AbsSeekBar) view : null;
    }

    /**
     * Presses back: a screen of the system is left; else the key goes to the window in front that
     * takes keys (a focusable pop-up window, a dialog, or the activity), whose listeners see it.
     */
    public Activity back() throws ClassNotFoundException {
        if (!systems.isEmpty()) {
            return leaveSystem(Activity.RESULT_CANCELED, null);
        }
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Dialog dialog = dialog();
        View window = screen();
        if (window != null && popup != null && window == popup.getContentView().getRootView() && !popup.isFocusable()) {
            window = dialog != null ? dialog.getWindow().getDecorView() : front().getWindow().getDecorView();
        }
        if (window != null) {
            long now = SystemClock.uptimeMillis();
            window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            window.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        }
        return settle();
    }

    /** The system's screen in front closes, its answer goes to the page that asked, and the app comes back in front. */
    private Activity leaveSystem(int resultCode, Intent data) throws ClassNotFoundException {
        result(systems.remove(0), resultCode, data);
        comeBack();
        return settle();
    }

    /** The permissions the system's dialog over the app asks the person to allow, or null. */
    private String[] asking() {
        return !systems.isEmpty() && REQUEST_PERMISSIONS.equals(systems.get(0).intent.getAction()) ? systems.get(0).intent.getStringArrayExtra(NAMES) : null;
    }

    /**
     * Answers the system's dialog over the app: the app's permission request, which the activity
     * gets in onRequestPermissionsResult, or the request to turn Bluetooth on, which it gets as a result.
     */
    public Activity answer(boolean allow) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = asking();
        if (permissions == null) {
            if (systems.isEmpty() || !BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(systems.get(0).intent.getAction())) {
                throw new IllegalStateException("nothing asks for an answer");
            }
            if (allow) {
                bluetooth(true);
            }
            return leaveSystem(allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        }
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            if (allow) {
                Shadows.shadowOf(app).grantPermissions(permissions[i]);
            } else {
                Shadows.shadowOf(app).denyPermissions(permissions[i]);
                Shadows.shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[i], true);
            }
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        return leaveSystem(Activity.RESULT_OK, new Intent().putExtra(NAMES, permissions).putExtra(RESULTS, results));
    }

    /** The phone's location (GPS) switch. */
    public Activity location(boolean on) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        return settle();
    }

    /** The phone's Bluetooth switch; the system tells the apps of the change. */
    public Activity bluetooth(boolean on) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        int before = adapter.getState();
        Shadows.shadowOf(adapter).setEnabled(on);
        Shadows.shadowOf(adapter).setState(on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, before)
                .putExtra(BluetoothAdapter.EXTRA_STATE, adapter.getState()));
        return settle();
    }

    /**
     * The phone's Wi-Fi: off (ssid null), or joined to the network ssid on 2.4 or 5 GHz; the
     * system's sticky broadcasts tell the apps, and the scan sees every network joined so far.
     */
    public Activity wifi(String ssid, boolean fiveGHz) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(ssid != null);
        WifiInfo info = ShadowWifiInfo.newInstance();
        NetworkInfo network;
        if (ssid == null) {
            Shadows.shadowOf(info).setSupplicantState(SupplicantState.DISCONNECTED);
            network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        } else {
            ScanResult seen = new ScanResult();
            seen.SSID = ssid;
            seen.capabilities = "[WPA2-PSK-CCMP][ESS]";
            seen.frequency = fiveGHz ? 5180 : 2412;
            seen.level = -50;
            networks.removeIf(known -> known.SSID.equals(ssid));
            networks.add(seen);
            Shadows.shadowOf(info).setSSID(ssid);
            Shadows.shadowOf(info).setFrequency(seen.frequency);
            Shadows.shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
            network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        }
        Shadows.shadowOf(wifi).setConnectionInfo(info);
        Shadows.shadowOf(wifi).setScanResults(ssid == null ? new ArrayList<>() : new ArrayList<>(networks));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // without Wi-Fi the phone is on mobile data
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ssid != null ? network : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        sendSticky(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, ssid == null ? WifiManager.WIFI_STATE_DISABLED : WifiManager.WIFI_STATE_ENABLED));
        sendSticky(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
        sendSticky(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        return settle();
    }

    /** A sticky broadcast of the system: the receivers registered now get it, and later ones from handSticky. */
    private void sendSticky(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        sticky.put(intent.getAction(), intent);
        handed.put(intent.getAction(), new HashSet<>(Shadows.shadowOf(app).getReceiversForIntent(intent)));
        app.sendBroadcast(intent);
    }

    /**
     * Hands the latest sticky broadcast of each action to the receivers registered for it since, a
     * moment after they registered as on a phone (Robolectric would inside registerReceiver, while
     * the screen is still resuming).
     */
    private boolean handSticky() {
        boolean any = false;
        List<ShadowApplication.Wrapper> registered = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers();
        for (Map.Entry<String, Intent> latest : sticky.entrySet()) {
            Set<BroadcastReceiver> now = new HashSet<>();
            for (ShadowApplication.Wrapper wrapper : registered) {
                if (wrapper.intentFilter.matchAction(latest.getKey())) {
                    now.add(wrapper.broadcastReceiver);
                    if (!handed.get(latest.getKey()).contains(wrapper.broadcastReceiver)) {
                        wrapper.broadcastReceiver.onReceive(wrapper.context, latest.getValue());
                        any = true;
                    }
                }
            }
            handed.put(latest.getKey(), now);
        }
        return any;
    }

    /** The text of the latest toast, if one showed since the last call. */
    public String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast == toastSeen) {
            return null;
        }
        toastSeen = toast;
        return ShadowToast.getTextOfLatestToast();
    }

    private static void find(View view, String text, List<View> found) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim()) && reveal(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    /** The texts of the screen in front that are drawn on it, in layout order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (!systems.isEmpty()) {
            texts.add("(the system: " + (asking() != null ? "allow " + String.join(", ", asking()) + "?" : systems.get(0).intent.getAction()) + ")");
        }
        collect(screen(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && drawn(view)) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public void png(String path) throws IOException {
        View root = screen();
        if (root == null) {
            return;
        }
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (front() != null && root != front().getWindow().getDecorView()) {
            front().getWindow().getDecorView().draw(canvas);
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate((width - root.getWidth()) / 2f, (height - root.getHeight()) / 2f);
        }
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
