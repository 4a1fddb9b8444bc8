package com.fensanor.lighting.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.tuya.smart.api.router.UrlRouter;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as a person would under Robolectric: from the launcher, following every activity
 * the app starts, with taps, typing, links and back on the screen in front.
 */
public class AppDriver {

    private final List<Activity> stack = new ArrayList<>();
    /** How many dialogs had been shown when each activity opened after the start. */
    private final java.util.Map<Activity, Integer> dialogsAtOpen = new java.util.HashMap<>();
    /** Screens of the system or other apps (no component here) the app asked for, in order. */
    private final List<Intent> outside = new ArrayList<>();

    /** Every activity opened in this JVM; a new launch ends those of earlier tests, as a new process would. */
    private static final List<org.robolectric.android.controller.ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    /** Starts the launcher activity and lets the app go where it goes. */
    public Activity launch() throws ClassNotFoundException {
        for (org.robolectric.android.controller.ActivityController<? extends Activity> controller : OPENED) {
            try {
                controller.pause().stop().destroy();
            } catch (Throwable ignored) {
                // already ended, or not resumed
            }
        }
        OPENED.clear();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        open(main);
        Activity front = settle();
        // what the app opened by itself on start does not cover its dialogs
        dialogsAtOpen.clear();
        return front;
    }

    /** Runs the main looper, opens each activity the app started, and returns the one in front. */
    public Activity settle() throws ClassNotFoundException {
        for (int round = 0; round < 20; round++) {
            ShadowLooper.idleMainLooper();
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            // the application and its activities share one list, which hands the latest start first
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            if (started.isEmpty()) {
                break;
            }
            for (Intent next : started) {
                if (next.getComponent() == null) {
                    outside.add(next);
                } else {
                    open(next);
                }
            }
        }
        stack.removeIf(Activity::isFinishing);
        return front();
    }

    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> clazz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(clazz, intent);
        OPENED.add(controller);
        int shownBefore = ShadowDialog.getShownDialogs().size();
        Activity activity = controller.setup().get();
        dialogsAtOpen.put(activity, shownBefore);
        stack.add(activity);
    }

    public List<Intent> outside() {
        return outside;
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The root view in front: a showing dialog over the activity, or the activity's window. */
    public View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && inFront(dialog)) {
            return dialog.getWindow().getDecorView();
        }
        Activity activity = front();
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    /** A dialog is in front unless it belongs to an activity of this run that another one now covers. */
    private boolean inFront(Dialog dialog) {
        android.content.Context context = dialog.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        // a dialog shown before the person opened the front activity over its owner is behind it
        Integer shownBefore = dialogsAtOpen.get(front());
        return !(context instanceof Activity) || context == front() || shownBefore == null
                || ShadowDialog.getShownDialogs().indexOf(dialog) >= shownBefore;
    }

    public Activity link(String url) throws ClassNotFoundException {
        UrlRouter.execute(front() != null ? front() : RuntimeEnvironment.getApplication(), url, null);
        return settle();
    }

    public Activity tap(String text) throws ClassNotFoundException {
        View view = find(screen(), text);
        if (view == null) {
            throw new IllegalArgumentException("no view shows \"" + text + "\"");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        return settle();
    }

    public Activity type(String idName, String value) throws ClassNotFoundException {
        View root = screen();
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        EditText field = root.findViewById(id);
        field.setText(value);
        return settle();
    }

    public Activity back() throws ClassNotFoundException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && inFront(dialog)) {
            dialog.onBackPressed();
        } else if (front() != null) {
            front().onBackPressed();
        }
        return settle();
    }

    private static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible texts of the screen in front, in layout order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(screen(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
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
