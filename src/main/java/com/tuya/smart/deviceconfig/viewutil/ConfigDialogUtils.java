/*
 * Assembles and shows a multi-choice dialog built from three parts: a title bar, a checkbox list
 * and an input footer. All user actions go to one CommitClickListener. Closing from the title
 * dismisses the dialog through the content part's stored Dialog and then calls onCancel.
 * Committing from the footer passes the current check array, the typed text and the dialog,
 * leaving dismissal to the caller.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.uispecs.component.dialog.FamilyDialog;

public class ConfigDialogUtils {

    public interface CommitClickListener{
        /**
         * checkItems is the same array the caller passed in, updated in place by row taps.
         */
        void onCommitClick(boolean[] checkItems,String intputString,Dialog mDialog);
        void onCancel();
    }

    public static Dialog showMultiChooseDialog(Context context,
                                               String titleString,
                                               String[] items,
                                               boolean[] checkItems,
                                               boolean isCancelable,
                                               String inputHintText,
                                               final CommitClickListener commitClickListener){
        // Returns null without building anything unless the context is an Activity or a Service,
        // so callers must handle a null result.
        if (context == null || !(context instanceof Activity || context instanceof Service)){
            return null;
        }

        final ConfigMultipleChoiceView configMultipleChoiceView = new ConfigMultipleChoiceView(context ,items, checkItems);

        ConfigDialogTitleView titleView = null;
        // A null or empty title leaves titleView null, and that null is what TitleBuild receives.
        if (!TextUtils.isEmpty(titleString)){
            titleView = new ConfigDialogTitleView(context, titleString) {
                @Override
                protected void disMissDialog() {
                    if (configMultipleChoiceView != null){
                        configMultipleChoiceView.getDialog().dismiss();
                    }
                    if (commitClickListener != null){
                        commitClickListener.onCancel();
                    }
                }
            };
        }


        ConfigDialogFooterView configDialogFooterView = new ConfigDialogFooterView(context);
        if (!TextUtils.isEmpty(inputHintText)){
            configDialogFooterView.setEditTextHint(inputHintText);
        }
        // Without a listener the footer gets no commit callback, so tapping commit does nothing.
        if (commitClickListener != null){
            configDialogFooterView.setCommitClickListener(new ConfigDialogFooterView.CommitClickListener() {
                @Override
                public void onClickCommit(String text) {
                    if (configMultipleChoiceView != null){
                        // getData returns the adapter's live array, which is the caller's own
                        // checkItems array, so it reflects every toggle made so far.
                        boolean[] itemBooleans = (boolean[]) configMultipleChoiceView.getData();
                        commitClickListener.onCommitClick(itemBooleans,text,configMultipleChoiceView.getDialog());
                    }
                }
            });
        }

        // The dialog is shown immediately and the value from show(context) is returned.
        return FamilyDialog.Builder.create()
                .TitleBuild(titleView)
                .ContentBuild(configMultipleChoiceView)
                .FooterBuild(configDialogFooterView)
                .CancelBuild(isCancelable)
                .build()
                .show(context);

    }
}
