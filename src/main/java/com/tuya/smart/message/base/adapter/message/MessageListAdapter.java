/*
 * Binds a list of MessageStatusBean to MessageReportViewHolder rows of a single view type. The
 * list is held by reference, not copied, so changes to it appear once the adapter is notified.
 * Each bind passes the holder whether it is the last row, false for the next flag, and the shared
 * click listener.
 */
package com.tuya.smart.message.base.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.video.bean.MediaType;

import java.util.List;

/**
 * The report message list; the last row has no divider line.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageReportViewHolder> {

    /**
     * Taps on a message's "detail" link and on its picture or video.
     */
    public interface OnItemClickListener {
        void onGoNextClick(View view, int position, MessageStatusBean bean);

        void onMediaClick(View view, MediaType type, int position, String source);
    }

    private final List<MessageStatusBean> mData;
    private final OnItemClickListener mListener;

    public MessageListAdapter(List<MessageStatusBean> data, OnItemClickListener listener) {
        mData = data;
        mListener = listener;
    }

    @Override
    public MessageReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MessageReportViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(MessageReportViewHolder holder, int position) {
        // The comparison is true only for the final index, for example index 4 of 5 rows; an empty
        // list binds nothing.
        holder.bindView(mData.get(position), position, position == mData.size() - 1, false, mListener);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
