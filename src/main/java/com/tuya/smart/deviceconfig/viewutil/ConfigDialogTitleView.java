/*
 * Builds the dialog title bar from an inflated layout with a text and a close icon. A tap on the
 * icon calls the abstract disMissDialog, so each subclass decides how the dialog closes and who is
 * told. The text is set at construction and can be replaced later with setTitleText.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;

import java.lang.ref.WeakReference;

public abstract class ConfigDialogTitleView implements ITitleManager {

    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private ImageView mTitleIv;
    private TextView mTitleTv;
    private String title;

    public ConfigDialogTitleView(Context context,String titleString){
        activityWeakReference = new WeakReference<>(context);
        // title must be assigned before initView, which reads it.
        title = titleString;
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.dialog_title_view, null);
        initView();
    }

    private void initView(){
        mTitleTv = (TextView) mContentView.findViewById(R.id.dialog_title_tv);
        mTitleTv.setText(title);
        mTitleIv = (ImageView) mContentView.findViewById(R.id.dialog_title_iv);
        // The close icon is the only interaction; it defers entirely to the subclass.
        mTitleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMissDialog();
            }
        });

    }

    public void setTitleText(String text){
        mTitleTv.setText(text);
    }




    @Override
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    /**
     * Runs from the close icon click; subclasses dismiss the dialog here.
     */
    protected abstract void disMissDialog();
}
