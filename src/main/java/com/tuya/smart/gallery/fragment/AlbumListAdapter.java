/*
 * Binds each album row straight from the cursor handed to swapCursor: adapter position n reads
 * cursor row n, and each bind looks up the id, bucket name and count columns by name. swapCursor
 * drops the previous cursor without touching it and redraws the whole list. While the cursor is
 * null or closed, the list shows no rows.
 */
package com.tuya.smart.gallery.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.loader.AlbumLoader;

/**
 * Album rows read from the album loader's cursor: cover (the album's newest item), name and count.
 * The "all" row has no cover of its own. The adapter never closes the cursor.
 */
public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.AlbumViewHolder> {

    private Cursor mCursor;

    public void swapCursor(Cursor cursor) {
        mCursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        // A null or closed cursor, or a position the cursor cannot move to, skips the bind instead
        // of throwing.
        if (mCursor == null || mCursor.isClosed() || !mCursor.moveToPosition(position)) {
            return;
        }
        // Column indexes are looked up again on every bind, so the cursor only needs these column
        // names, not a fixed order.
        long id = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
        holder.mName.setText(mCursor.getString(mCursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)));
        holder.mCount.setText(mCursor.getString(mCursor.getColumnIndex(AlbumLoader.COLUMN_COUNT)));
        // Id 42 gives the cover uri EXTERNAL_CONTENT_URI plus "/42". A negative id gets no cover,
        // and setting null clears whatever image a recycled holder showed before.
        if (id >= 0) {
            holder.mCover.setImageURI(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id)));
        } else {
            holder.mCover.setImageURI((Uri) null);
        }
    }

    @Override
    public int getItemCount() {
        // A closed cursor is treated like none, so the count drops to 0 instead of the call
        // failing.
        return mCursor == null || mCursor.isClosed() ? 0 : mCursor.getCount();
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView mCover;
        final TextView mName;
        final TextView mCount;

        AlbumViewHolder(View itemView) {
            super(itemView);
            mCover = itemView.findViewById(R.id.album_cover);
            mName = itemView.findViewById(R.id.album_name);
            mCount = itemView.findViewById(R.id.album_count);
        }
    }
}
