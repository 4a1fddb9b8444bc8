/*
 * Watches resumed activities and shows a one-time warning dialog when the device looks rooted, is
 * an emulator, or a hook check has reported true. detectRisk runs once per process and registers
 * lifecycle callbacks on a new instance, and all later work happens in onActivityResumed. A config
 * flag chooses between a dialog whose buttons both end the process and one that lets the user
 * continue and opt out of reminders. The hook check runs on an IO thread at most once a minute,
 * and its result is used only on a later resume.
 */
package com.tuya.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.tuya.emulator.reverse.Emulator;
import com.tuya.hook.reverse.Hook;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.reverse.R;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ActivityStackUtil;
import com.tuya.su.reverse.Su;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import java.util.HashSet;

public class Dead {

    /**
     * Set on the first call, before any check, so later calls return even when the first one chose
     * not to register.
     */
    private static volatile boolean detected;
    private static final String NO_REMIND = "reverse_no_remind";
    /**
     * Minimum gap of 60 000 ms between two background hook checks.
     */
    private static final long HOOK_DETECTED_INTERNAL = 60 * 1000L;
    /**
     * Once true, every later resume returns at once.
     */
    private boolean hasShowed = false;
    /**
     * Written by the IO thread and read on the resume path, hence volatile.
     */
    private volatile boolean hooked = false;
    private long lastHookDetectTime;
    private HashSet<String> activityNames;

    public static void detectRisk(HashSet<String> activityNames) {

        if (detected) {
            return;
        }
        detected = true;
        boolean is_root_exit_app = PackConfig.getBoolean("is_root_exit_app",
                MicroContext.getApplication().getResources().getBoolean(R.bool.is_root_exit_app));
        //already no_remind
        if (!is_root_exit_app && PreferencesGlobalUtil.getBoolean(NO_REMIND)) {
            return;
        }
        // Reached when exiting is configured or the user has not opted out; an opt-out is ignored
        // when the app is set to exit.
        Dead dead = new Dead();
        dead.detect(activityNames);
    }

    private void detect(HashSet<String> activityNames) {
        this.activityNames = activityNames;
        // The callback keeps this instance reachable from the application until it is
        // unregistered.
        MicroContext.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private void showRiskTip(Activity activity, boolean is_root_exit_app) {
        if (activity != null && !activity.isFinishing()) {
            if (is_root_exit_app) {
                showExitTip(activity);
            } else {
                showNoticeTip(activity);
            }
        }

    }

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (hasShowed) {
                return;
            }
            String clsName = activity.getClass().getName();
            // A null set checks every activity; otherwise only the listed class names are checked.
            if (activityNames != null && !activityNames.contains(clsName)) {
                return;
            }
            // The flag and the opt-out are read again on each resume, so a change made after
            // registration is honored.
            boolean is_root_exit_app = PackConfig.getBoolean("is_root_exit_app", activity.getResources().getBoolean(R.bool.is_root_exit_app));
            if (!is_root_exit_app && PreferencesGlobalUtil.getBoolean(NO_REMIND)) {
                return;
            }
            // Root and emulator are checked right here, but hooked reflects only a background
            // check started on an earlier resume.
            if (hooked || Su.isRooted() || Emulator.isEmulator()) {
                showRiskTip(activity, is_root_exit_app);
            } else {
                // Throttle: with the last check at 100 000 ms, a resume at 130 000 returns here,
                // while one at 161 000 starts a new check.
                if (System.currentTimeMillis() - lastHookDetectTime < HOOK_DETECTED_INTERNAL) {
                    return;
                }
                // The time is recorded before the task runs, so the interval counts from the start
                // of a check, not its end.
                lastHookDetectTime = System.currentTimeMillis();
                ThreadEnv.io().execute(new Runnable() {
                    @Override
                    public void run() {
                        hooked = Hook.detectHook();
                    }
                });
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    private void showNoticeTip(final Activity activity) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.ty_rev_tips, null);
        final CheckedTextView reminderCheck = (CheckedTextView) linearLayout.findViewById(R.id.reminder_check);
        reminderCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reminderCheck.toggle();
            }
        });
        Dialog show = FamilyDialogUtils.showCustomDialog(activity, activity.getString(R.string.root_detected_title),
                activity.getString(R.string.root_detected_continue_content_android),
                activity.getString(R.string.root_detected_continue_action),
                activity.getString(R.string.root_detected_exit_action), false, linearLayout, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        // Opting out stores the flag and removes the callbacks, so no more resumes
                        // are checked in this process, nor in later ones unless exiting is
                        // configured.
                        if (reminderCheck.isChecked()) {
                            PreferencesGlobalUtil.set(NO_REMIND, true);
                            MicroContext.getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
                        }
                        return true;
                    }

                    // The second button ends every activity and the process.
                    @Override
                    public boolean onCancel(Object o) {
                        //取消按钮
                        ActivityStackUtil.finishActivityAndKillProcess();
                        return true;
                    }
                });
        // With no dialog, hasShowed stays false, so the next matching resume tries again.
        if (show == null) {
            return;
        }
        // Back-press dismissal is blocked, so the user must pick one of the two buttons.
        show.setCancelable(false);
        View tvTip = show.findViewById(R.id.tv_tip);
        if (tvTip != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvTip.getLayoutParams();
            layoutParams.bottomMargin = 0;
            tvTip.setLayoutParams(layoutParams);
        }
        hasShowed = true;
    }

    private void showExitTip(final Activity activity) {
        Dialog dialog = FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.root_detected_title),
                activity.getString(R.string.root_detected_exit_content_android), activity.getString(R.string.root_detected_exit_action), null, false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        ActivityStackUtil.finishActivityAndKillProcess();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        ActivityStackUtil.finishActivityAndKillProcess();
                        return true;
                    }
                });
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        // Unlike the notice dialog, this flag is set even when no dialog was returned.
        hasShowed = true;
    }
}
