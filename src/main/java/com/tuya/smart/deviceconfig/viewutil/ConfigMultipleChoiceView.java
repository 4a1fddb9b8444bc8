/*
 * Supplies the dialog's content: a RecyclerView with one checkable row per item, driven by
 * ContentChoiceViewAdapter. When the dialog calls getContentView, that dialog is recorded so the
 * title and footer callbacks can reach it through getDialog. getData exposes the adapter's live
 * boolean array.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.uispecs.component.dialog.IContentManager;

import java.lang.ref.WeakReference;

public class ConfigMultipleChoiceView implements IContentManager {

    private WeakReference<Context> activityWeakReference;
    private String[] items;
    private boolean[] checkedItems;
    private View mContentView;
    private RecyclerView mRv;
    private Dialog mDialog;
    private ContentChoiceViewAdapter adapter;

    public ConfigMultipleChoiceView(Context context,String[] items,boolean[] items_checkeds){
        activityWeakReference = new WeakReference<>(context);
        this.items = items;
        // The reference is stored, not copied, so the adapter's toggles change the caller's array.
        checkedItems =items_checkeds;
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.config_layout_family_dialog_content_list, null);
        initView();
    }

    private void initView(){
        // The list id comes from the uispecs R class, not this module's.
        mRv = (RecyclerView) mContentView.findViewById(com.tuya.smart.uispecs.R.id.rv_text);
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
        adapter = new ContentChoiceViewAdapter(items,checkedItems, activityWeakReference.get());
        mRv.setAdapter(adapter);
    }

    /**
     * Null until the dialog has called getContentView.
     */
    public Dialog getDialog() {
        return mDialog;
    }

    @Override
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        // Remembers the hosting dialog for getDialog.
        mDialog = dialog;
        return mContentView;
    }

    @Override
    public Object getData() {
        // A boolean[] typed as Object; callers cast it back, as ConfigDialogUtils does.
        return adapter.getCheckItems();
    }
}
