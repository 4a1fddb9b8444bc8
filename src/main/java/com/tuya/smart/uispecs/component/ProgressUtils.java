/*
 * Shows and hides the app's loading spinners, its progress dialog and its success/failure tip,
 * keeping each kind in a static field so that one call can show a dialog and a later call
 * elsewhere can hide it. Public show methods do the work directly on the main thread, post it to
 * the Activity's UI thread when called from another thread, and otherwise only show a toast. The
 * loading kinds return early while their dialog is already showing, while the tip and progress
 * dialogs are reused for the same context and rebuilt for a new one. Each hide method dismisses
 * only while the owning Activity is still alive, then clears its field so the next show builds a
 * new dialog.
 */
package com.tuya.smart.uispecs.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.litho.ThreadUtils;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.loading.CustomStatusView;
import com.tuya.smart.uispecs.component.util.Utils;
import com.tuya.smart.utils.ToastUtil;

import java.lang.reflect.Field;

public class ProgressUtils {
    /**
     * Each field is null until its first show and is set back to null by the matching hide method.
     */
    public static Dialog mLoadingFullPage;//全屏幕转圈
    public static Dialog mFailView;//成功/失败提示
    public static Dialog mProgressLoading;//进度
    public static Dialog mLoadingInPage;//局部转圈
    public static Dialog mLoadingInPageAnimView;//局部动画转圈

    /**
     * The no-text variant keeps the label from the layout. Runnables posted to the UI thread run
     * after this method has released the class lock and take it again only inside the synchronized
     * fullPageLoadingShow.
     */
    public synchronized static void showLoadingViewFullPage(final Context context) {
        if (ThreadUtils.isMainThread()) {
            fullPageLoadingShow(context, "");
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fullPageLoadingShow(context, "");
                }
            });
        } else {
            ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
        }
    }

    /**
     * The string resource is resolved on whichever thread ends up showing the dialog; with a
     * non-Activity context off the main thread it is never read.
     */
    public synchronized static void showLoadingViewFullPage(final Context context, final int text) {
        if (ThreadUtils.isMainThread()) {
            fullPageLoadingShow(context, context.getString(text));
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fullPageLoadingShow(context, context.getString(text));
                }
            });
        } else {
            ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
        }
    }

    public synchronized static void showLoadingViewFullPage(final Context context, final String text) {
        if (ThreadUtils.isMainThread()) {
            fullPageLoadingShow(context, text);
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fullPageLoadingShow(context, text);
                }
            });
        } else {
            ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
        }
    }


    /**
     * Defaults to no text and a cancelable dialog.
     */
    public synchronized static void showLoadViewInPage(final Context context) {
        showLoadViewInPage(context, "");
    }

    public synchronized static void showLoadViewInPage(final Context context, final String text) {
        showLoadViewInPage(context, text, true);
    }

    /**
     * cancelable sets both the back key and outside-touch cancelling.
     */
    public synchronized static void showLoadViewInPage(final Context context, final String text, final boolean cancelable) {
        if (ThreadUtils.isMainThread()) {
            inPageLoadingShow(context, text, cancelable);
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inPageLoadingShow(context, text, cancelable);
                }
            });
        } else {
            ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
        }
    }

    public synchronized static void showLoadingAnimViewInPage(final Context context) {
        showLoadingAnimViewInPage(context, "");
    }

    public synchronized static void showLoadingAnimViewInPage(final Context context, final String text) {
        if (ThreadUtils.isMainThread()) {
            inPageAnimViewLoadingShow(context, text);
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inPageAnimViewLoadingShow(context, text);
                }
            });
        } else {
            ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
        }
    }

    /**
     * The value is shown as given with a percent sign and is not clamped, so 150 displays "150%".
     */
    public synchronized static void showProgressView(final Context context, final int progress) {
        if (ThreadUtils.isMainThread()) {
            progressViewShow(context, progress);
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressViewShow(context, progress);
                }
            });
        } else {
            ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
        }
    }

    synchronized private static void fullPageLoadingShow(Context context, String text) {
        // While the dialog is showing, a second call returns here and its text is ignored until
        // the dialog is hidden.
        if (mLoadingFullPage != null && mLoadingFullPage.isShowing()) return;
        mLoadingFullPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        View fullPageLoadingDialog = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_full_page, null);
        TextView tvUpgradeCutOff = (TextView) fullPageLoadingDialog.findViewById(R.id.tv_upgrade_device_cut_off);
        // An empty text leaves the label from the layout in place.
        if (!TextUtils.isEmpty(text)) tvUpgradeCutOff.setText(text);

        mLoadingFullPage.setContentView(fullPageLoadingDialog);
        // Outside touches do not cancel it, but the back key still can, since the Dialog keeps its
        // default cancelable setting.
        mLoadingFullPage.setCanceledOnTouchOutside(false);
        mLoadingFullPage.show();
    }


    /**
     * Keeps the rest of the window's attributes and replaces only the width and height, taken as
     * 110 × 122 dp and converted to pixels.
     */
    synchronized private static void setDialogSize(Context context, Dialog loadingDialog) {
        WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
        int height = Utils.convertDpToPixel(context, 122);
        int width = Utils.convertDpToPixel(context, 110);
        params.width = width;
        params.height = height;
        loadingDialog.getWindow().setAttributes(params);
    }

    private static void inPageLoadingShow(Context context, String text, boolean cancelable) {
        try {
            // Returns early while showing, as the full-page spinner does.
            if (mLoadingInPage != null && mLoadingInPage.isShowing()) return;
            mLoadingInPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
            View inPageLoadingDialog = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_in_page, null);
            TextView tvUpgrade = (TextView) inPageLoadingDialog.findViewById(R.id.tv_loading);
            if (!TextUtils.isEmpty(text)) tvUpgrade.setText(text);

            mLoadingInPage.setCanceledOnTouchOutside(cancelable);
            mLoadingInPage.setCancelable(cancelable);
            mLoadingInPage.setContentView(inPageLoadingDialog);
            mLoadingInPage.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private static void inPageAnimViewLoadingShow(final Context context, String text) {
        if (mLoadingInPageAnimView != null && mLoadingInPageAnimView.isShowing()) return;
        mLoadingInPageAnimView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        View inPageLoadingDialog = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_in_page_anim, null);
        TextView tvUpgrade = (TextView) inPageLoadingDialog.findViewById(R.id.tv_loading);
        if (!TextUtils.isEmpty(text)) tvUpgrade.setText(text);
        SimpleDraweeView gifSimpleDraweeView = (SimpleDraweeView) inPageLoadingDialog.findViewById(R.id.iv_loading);
        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                if (anim != null) {
                    // 通过反射设置动画循环次数
                    try {
                        Field field = AbstractAnimatedDrawable.class.getDeclaredField("mLoopCount");
                        field.setAccessible(true);
                        // Sets the drawable's private loop count to 100 by reflection. If the
                        // animatable is not an AbstractAnimatedDrawable or the field is absent,
                        // the exception is printed and the animation still starts with its own
                        // loop count.
                        field.set(anim, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    anim.start();
                }
            }
        };
        // Autoplay is off so that the listener can set the loop count before the animation starts.
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.uispecs_homepage_anim_upgrade))
                .setAutoPlayAnimations(false);
        DraweeController draweeController = controllerBuilder.setControllerListener(controllerListener)
                .build();
        gifSimpleDraweeView.setController(draweeController);

        // Outside touches do not cancel it, but the back key still can.
        mLoadingInPageAnimView.setCanceledOnTouchOutside(false);
        mLoadingInPageAnimView.setContentView(inPageLoadingDialog);
        mLoadingInPageAnimView.show();
    }

    public static void showFailView(Context context) {
        // Uses the warn string as the default message.
        showFailView(context, context.getResources().getString(R.string.warn));
    }

    /**
     * An existing mFailView is reused while the same context is passed; a different context
     * replaces it. Only the content view is replaced on each call.
     */
    public static void showFailView(final Context context, final String txt) {
        // Off the main thread the method re-posts itself to the Activity and returns, so all the
        // dialog work below runs on the main thread.
        if (!ThreadUtils.isMainThread()) {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFailView(context, txt);
                    }
                });
            } else {
                ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
            }
            return;
        }
        // A Dialog created with a theme wraps its context, so the wrapper's base context is
        // compared by identity with the one passed in. A mismatch dismisses and clears the old
        // dialog before a new one is made.
        if (mFailView != null && ((ContextWrapper) mFailView.getContext()).getBaseContext() != context) {
            hideSuccAndFailView();
        }
        if (mFailView == null) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        // The layout is inflated anew on each call and swapped in as the content view, so the same
        // dialog can switch between the failure and success states.
        View inPageLoadingDialog = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView tvUpgrade = (TextView) inPageLoadingDialog.findViewById(R.id.text);
        tvUpgrade.setText(txt);
        CustomStatusView customView = (CustomStatusView) inPageLoadingDialog.findViewById(R.id.customView);
        customView.loadFial();
        mFailView.setContentView(inPageLoadingDialog);
        mFailView.show();


    }

    public static void showSuccView(Context context) {
        showSuccView(context, context.getResources().getString(R.string.success));
    }

    /**
     * Works like showFailView but shows the success state. Both share mFailView, so a success
     * message replaces a failure message on screen, and a single hideSuccAndFailView call clears
     * either one.
     */
    public static void showSuccView(final Context context, final String txt) {
        if (!ThreadUtils.isMainThread()) {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSuccView(context, txt);
                    }
                });
            } else {
                ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
            }
            return;
        }
        if (mFailView != null && ((ContextWrapper) mFailView.getContext()).getBaseContext() != context) {
            hideSuccAndFailView();
        }
        if (mFailView == null) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        View inPageLoadingDialog = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView tvUpgrade = (TextView) inPageLoadingDialog.findViewById(R.id.text);
        tvUpgrade.setText(txt);
        CustomStatusView customView = (CustomStatusView) inPageLoadingDialog.findViewById(R.id.customView);
        customView.loadSuccess();
        mFailView.setContentView(inPageLoadingDialog);
        mFailView.show();
    }

    public static void hideSuccAndFailView() {
        if (mFailView != null) {
            if (mFailView.isShowing()) {
                // This is the context that was passed when the dialog was created.
                Context contextWrapper = ((ContextWrapper) mFailView.getContext()).getBaseContext();
                if (contextWrapper instanceof Activity) {
                    // Activity.isDestroyed exists only from API 17, so older releases check
                    // isFinishing alone. A dialog whose Activity is finishing or destroyed is left
                    // undismissed.
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (!((Activity) contextWrapper).isFinishing() && !((Activity) contextWrapper).isDestroyed()) {
                            mFailView.dismiss();
                        }
                    } else {
                        if (!((Activity) contextWrapper).isFinishing()) {
                            mFailView.dismiss();
                        }
                    }
                } else {
                    mFailView.dismiss();
                }
            }
            // Cleared whether or not dismiss ran, so the next show always builds a new dialog.
            mFailView = null;
        }
    }

    /**
     * The dialog is reused across progress updates, with its layout re-inflated on every call.
     * Dismissing it nulls the field, so the next update creates a fresh dialog; so does an update
     * from another context.
     */
    private static void progressViewShow(Context context, int progress) {
        // Uses the same base-context identity check as showFailView.
        if (mProgressLoading != null && ((ContextWrapper) mProgressLoading.getContext()).getBaseContext() != context) {
            hideProgressView();
        }
        if (mProgressLoading == null) {
            mProgressLoading = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        View dialogView = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_progress_loading, null);
        TextView txt_progress = (TextView) dialogView.findViewById(R.id.tv_progress);
        // e.g. 42 is shown as "42%".
        txt_progress.setText(progress + "%");

        mProgressLoading.setContentView(dialogView);
        mProgressLoading.show();
        mProgressLoading.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mProgressLoading = null;
            }
        });
    }


    /**
     * Follows the same steps as hideSuccAndFailView, for the full-page spinner, and does nothing
     * when no dialog has been created.
     */
    public synchronized static void hideLoadingViewFullPage() {
        if (mLoadingFullPage != null) {
            if (mLoadingFullPage.isShowing()) {
                Context contextWrapper = ((ContextWrapper) mLoadingFullPage.getContext()).getBaseContext();
                if (contextWrapper instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (!((Activity) contextWrapper).isFinishing() && !((Activity) contextWrapper).isDestroyed()) {
                            mLoadingFullPage.dismiss();
                        }
                    } else {
                        if (!((Activity) contextWrapper).isFinishing()) {
                            mLoadingFullPage.dismiss();
                        }
                    }
                } else {
                    mLoadingFullPage.dismiss();
                }
            }
            mLoadingFullPage = null;
        }
    }

    /**
     * Same steps for the in-page spinner; it also clears a dialog whose show failed, since
     * isShowing is then false.
     */
    public synchronized static void hideLoadingViewInPage() {
        if (mLoadingInPage != null) {
            if (mLoadingInPage.isShowing()) {
                Context contextWrapper = ((ContextWrapper) mLoadingInPage.getContext()).getBaseContext();
                if (contextWrapper instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (!((Activity) contextWrapper).isFinishing() && !((Activity) contextWrapper).isDestroyed()) {
                            mLoadingInPage.dismiss();
                        }
                    } else {
                        if (!((Activity) contextWrapper).isFinishing()) {
                            mLoadingInPage.dismiss();
                        }
                    }
                } else {
                    mLoadingInPage.dismiss();
                }

            }
            mLoadingInPage = null;
        }
    }

    /**
     * Same steps for the animated in-page spinner.
     */
    public synchronized static void hideLoadingAnimViewInPage() {
        if (mLoadingInPageAnimView != null) {
            if (mLoadingInPageAnimView.isShowing()) {
                Context contextWrapper = ((ContextWrapper) mLoadingInPageAnimView.getContext()).getBaseContext();
                if (contextWrapper instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (!((Activity) contextWrapper).isFinishing() && !((Activity) contextWrapper).isDestroyed()) {
                            mLoadingInPageAnimView.dismiss();
                        }
                    } else {
                        if (!((Activity) contextWrapper).isFinishing()) {
                            mLoadingInPageAnimView.dismiss();
                        }
                    }
                } else {
                    mLoadingInPageAnimView.dismiss();
                }
            }
            mLoadingInPageAnimView = null;
        }
    }

    /**
     * Same steps for the progress dialog; progressViewShow also calls this when a new context
     * replaces the old one.
     */
    public synchronized static void hideProgressView() {
        if (mProgressLoading != null) {
            if (mProgressLoading.isShowing()) {
                Context contextWrapper = ((ContextWrapper) mProgressLoading.getContext()).getBaseContext();
                if (contextWrapper instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (!((Activity) contextWrapper).isFinishing() && !((Activity) contextWrapper).isDestroyed()) {
                            mProgressLoading.dismiss();
                        }
                    } else {
                        if (!((Activity) contextWrapper).isFinishing()) {
                            mProgressLoading.dismiss();
                        }
                    }
                } else {
                    mProgressLoading.dismiss();
                }
            }
            mProgressLoading = null;
        }
    }
}
