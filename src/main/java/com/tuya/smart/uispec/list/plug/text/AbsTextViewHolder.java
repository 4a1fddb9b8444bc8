package com.tuya.smart.uispec.list.plug.text;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the text row holders of the list kit: a row bound to one item bean.
 */
public abstract class AbsTextViewHolder<T> extends RecyclerView.ViewHolder {

    private T mData;

    public AbsTextViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Binds the row to data; subclasses show its fields.
     */
    public void update(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }
}
