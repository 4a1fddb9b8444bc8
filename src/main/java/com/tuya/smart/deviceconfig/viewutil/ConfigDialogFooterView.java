/*
 * Builds the footer of the config dialog: a text field plus a commit button that stays disabled
 * until at least two characters are typed, and hands the typed text to a listener on tap. The
 * constructor inflates the layout and wires the views. The text watcher then keeps the button
 * state and mInputText in step with the field. The click handler passes mInputText to whatever
 * CommitClickListener was given through setCommitClickListener.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

import java.lang.ref.WeakReference;

public class ConfigDialogFooterView implements IFooterManager {


    private View mContentView;
    private final Context mContext;
    private WeakReference<Context> activityWeakReference;
    private EditText mInputEt;
    private String mInputText;
    private LoadingButton mCommitBt;
    private CommitClickListener mCommitClickListener;


    /**
     * Callback that receives the cached field text when the commit button is tapped.
     */
    public interface CommitClickListener {
        void onClickCommit(String text);
    }



    public ConfigDialogFooterView(Context context) {
        this.mContext = context;
        activityWeakReference = new WeakReference<>(context);
        // With a null parent, the root layout params from the XML are ignored until the dialog
        // attaches this view.
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.dialog_footer_view, null);
        // initView reads mContentView, so it must run after inflation.
        initView();
    }

    private void initView() {
        mInputEt = (EditText) mContentView.findViewById(R.id.config_input_et);
        mCommitBt = (LoadingButton) mContentView.findViewById(R.id.congfig_commit_bt);
        mCommitBt.getTextView().setPadding(0, 10, 0, 10);
        mCommitBt.setTextSize(15.0F);
        mCommitBt.setState(LoadingButton.STATE_DISABLE);
        // mOnClickListener is a field initializer, which runs before the constructor body, so it
        // is already non-null here.
        mCommitBt.setOnClickListener(mOnClickListener);

        //初始化状态
        if (mInputEt.getText().length() < 2) {
            // The threshold is 2 characters: a length of 1 keeps the button disabled and clicks
            // are ignored, while a length of 2 enables it.
            mCommitBt.setState(LoadingButton.STATE_DISABLE);
            mCommitBt.setClickable(false);
        }

        //监听文本改变
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sees the text as it was before the edit, so this check only
                // repeats the disabled state.
                if (mInputEt.getText().length() < 2) {
                    mCommitBt.setState(LoadingButton.STATE_DISABLE);
                    mCommitBt.setClickable(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This is the only callback that re-enables the button. For example, typing "a"
                // and then "b" moves the length from 1 to 2 and switches to STATE_NORMAL.
                if (mInputEt.getText().length() < 2) {
                    mCommitBt.setState(LoadingButton.STATE_DISABLE);
                    mCommitBt.setClickable(false);
                } else {
                    mCommitBt.setState(LoadingButton.STATE_NORMAL);
                    mCommitBt.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mInputEt.getText().length() < 2) {
                    mCommitBt.setState(LoadingButton.STATE_DISABLE);
                    mCommitBt.setClickable(false);
                }
                // The click handler reads this cached copy rather than the field itself.
                mInputText = s.toString();
            }
        });

    }


    /**
     * Left empty: the footer takes no data from the content part.
     */
    @Override
    public void handleData(IContentManager contentManger) {

    }


    public void setEditTextHint(String hint) {
        mInputEt.setHint(hint);
    }

    public void setCommitClickListener(CommitClickListener listener) {
        mCommitClickListener = listener;
    }


    /**
     * Clears only the weak context reference; the inflated views and the listener stay referenced.
     */
    @Override
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }

    /**
     * If no listener has been set, taps do nothing.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCommitClickListener != null) {
                mCommitClickListener.onClickCommit(mInputText);
            }
        }
    };
}
