/*
 * Footer with cancel and confirm text buttons that pass the content manager's data to a
 * BooleanConfirmAndCancelListener. The dialog is dismissed only when that callback returns true.
 * getContentView stores the dialog to dismiss, and handleData stores the content manager.
 * FamilyDialog.show calls these two in that order. With the isNotEmpty flag, handleData also dims
 * and disables confirm while a ContentInputManager's text is empty.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.lang.ref.WeakReference;

public class FooterConfirmAndCancelManager implements IFooterManager {

    private WeakReference<Context> activityWeakReference;
    private String cancle;
    private String confirm;
    private View mContentView;
    private TextView mTvCancle;
    private TextView mTvConfirm;
    private BooleanConfirmAndCancelListener mClickManager;
    private IContentManager mContentManager;
    private Dialog dialog;
    /**
     * False unless the five-argument constructor is used, which sets it after initView has already
     * run.
     */
    private boolean isNotEmpty;

    public FooterConfirmAndCancelManager(Context activity, String cancle, String confirm, BooleanConfirmAndCancelListener mClickManager) {
        activityWeakReference = new WeakReference<>(activity);
        this.mClickManager = mClickManager;
        this.cancle = cancle;
        this.confirm = confirm;
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_footer_confirm_and_cancel, null);
        initView();
    }

    public FooterConfirmAndCancelManager(Context activity, String cancle, String confirm, boolean isNotEmpty, BooleanConfirmAndCancelListener mClickManager) {
        this(activity, cancle, confirm, mClickManager);
        this.isNotEmpty = isNotEmpty;
    }

    private void initView() {
        mTvCancle = (TextView) mContentView.findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) mContentView.findViewById(R.id.tv_confirm);
        // An empty label leaves that button with the visibility the layout gives it.
        if (!TextUtils.isEmpty(cancle)) {
            mTvCancle.setVisibility(View.VISIBLE);
            mTvCancle.setText(cancle);
        }
        if (!TextUtils.isEmpty(confirm)) {
            mTvConfirm.setVisibility(View.VISIBLE);
            mTvConfirm.setText(confirm);
        }
        ViewUtil.preventRepeatedClick(mTvCancle, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickManager != null) {
                    if (mClickManager instanceof BooleanConfirmAndCancelListener) {
                        // The callback receives "" when no content manager is set. After a dismiss
                        // the dialog reference is cleared, so later clicks cannot dismiss again.
                        if (mClickManager.onCancel(mContentManager == null ? "" : mContentManager.getData())) {
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }
                        }

                    }
                }
            }
        });

        ViewUtil.preventRepeatedClick(mTvConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickManager != null) {
                    if (mClickManager.onConfirm(mContentManager == null ? "" : mContentManager.getData())) {
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }
            }
        });
    }

    @Override
    public View getContentView(Dialog dialog) {
        // Captures the dialog to be dismissed by the button handlers; this must happen before
        // either button is clicked.
        this.dialog = dialog;
        return mContentView;
    }

    @Override


    public void handleData(IContentManager contentManager) {
        mContentManager = contentManager;
        // Gating applies only to ContentInputManager content. Example: empty text gives confirm
        // alpha 0.2 and no clicks; any text gives alpha 1 and re-enables it.
        if (isNotEmpty) {
            if (mContentManager instanceof ContentInputManager) {
                if (TextUtils.isEmpty(String.valueOf(((ContentInputManager) mContentManager).getData()))) {
                    mTvConfirm.setAlpha(0.2f);
                    mTvConfirm.setClickable(false);
                } else {
                    mTvConfirm.setAlpha(1f);
                    mTvConfirm.setClickable(true);
                }
                ((ContentInputManager) mContentManager).setListener(new ContentInputManager.TextChangeListener() {
                    @Override
                    public void onTextChange(String text) {
                        if (TextUtils.isEmpty(text)) {
                            mTvConfirm.setAlpha(0.2f);
                            mTvConfirm.setClickable(false);
                        } else {
                            mTvConfirm.setAlpha(1f);
                            mTvConfirm.setClickable(true);
                        }
                    }
                });
            }
        }
    }


    @Override
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }
}
