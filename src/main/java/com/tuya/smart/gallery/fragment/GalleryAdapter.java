/*
 * Adapts a MediaStore image Cursor to a grid of square cells, each sized to screen width divided
 * by the span count. swapCursor replaces the data, and onBindViewHolder reads each row's id,
 * orientation and size for ImageViewHolder. The holder loads a resized, rotated Fresco image and
 * wires taps to the GalleryPickManager, which holds the pick state and the listener. Without a
 * pick manager, images still load but taps do nothing and checkboxes keep their prior state.
 */
package com.tuya.smart.gallery.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.imageprocess.ImageRotateProcessor;
import com.tuya.smart.uispecs.component.CheckBox;
import com.tuya.smart.utils.ToastUtil;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ImageViewHolder> {

    private Cursor mCursor;
    /**
     * Index of the _ID column in the current cursor; -1 when there is no cursor.
     */
    private int mRowIDColumn;
    private int mSpanCount;
    private GalleryPickManager mGalleryPickManager;


    public GalleryAdapter(int mSpanCount) {
        this.mSpanCount = mSpanCount;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_item, null);
        return new ImageViewHolder(itemView, mSpanCount);
    }

    @Override
    public void onBindViewHolder(GalleryAdapter.ImageViewHolder holder, int position) {
        // A null or closed cursor, or a position moveToPosition rejects, leaves the holder
        // unchanged.
        if (isDataValid(mCursor) && mCursor.moveToPosition(position)) {
            long id = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media._ID));
            int orientation = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
            int width = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
            int height = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
            mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
            holder.bindData(id, orientation, mGalleryPickManager, width, height, this);
        }
    }

    public void setGalleryPickManager(GalleryPickManager galleryPickManager) {
        this.mGalleryPickManager = galleryPickManager;
    }

    @Override
    public int getItemCount() {
        // A null or closed cursor counts as empty.
        if (isDataValid(mCursor)) {
            return mCursor.getCount();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        if (isDataValid(mCursor) && mCursor.moveToPosition(position)) {
            return mCursor.getLong(mRowIDColumn);
        } else {
            return 0;
        }
    }

    public void swapCursor(Cursor newCursor) {
        // The old count must be read before mCursor is replaced, because getItemCount reads
        // mCursor; e.g. 120 old rows become notifyItemRangeRemoved(0, 120).
        int oldCount = getItemCount();
        mCursor = newCursor;
        if (mCursor != null) {
            // Throws IllegalArgumentException if the new cursor has no _ID column. The previous
            // cursor is not closed here.
            mRowIDColumn = mCursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
            notifyDataSetChanged();
        } else {
            notifyItemRangeRemoved(0, oldCount);
            mCursor = null;
            mRowIDColumn = -1;
        }
    }

    private boolean isDataValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView mImage;

        CheckBox mCheckBox;

        View mMask;

        View mCheckboxCover;

        int itemSize;

        public ImageViewHolder(View itemView, int spanCount) {
            super(itemView);
            mImage = itemView.findViewById(R.id.image_pic);

            mCheckBox = itemView.findViewById(R.id.img_check);

            mMask = itemView.findViewById(R.id.img_mask);

            mCheckboxCover = itemView.findViewById(R.id.checkbox_cover);

            DisplayMetrics displayMetrics = itemView.getResources().getDisplayMetrics();

            // Integer division drops the remainder, e.g. 1080 px across 4 spans gives 270 px, and
            // across 7 spans gives 154 px.
            itemSize = displayMetrics.widthPixels / spanCount;

            // Only the image and the selection mask are forced square; the checkbox and its cover
            // keep their layout sizes.
            ViewGroup.LayoutParams layoutParams = mImage.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;

            layoutParams = mMask.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;

        }

        public void bindData(long id, int orientation, GalleryPickManager tempPickManager, int width, int height, GalleryAdapter adapter) {
            // Content URI of the image, built from its MediaStore id.
            Uri imageUrl = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            // Decoding is limited to about the cell size, and ImageRotateProcessor applies the
            // stored orientation.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(imageUrl)
                    .setResizeOptions(new ResizeOptions(itemSize, itemSize))
                    .setPostprocessor(new ImageRotateProcessor(imageUrl, orientation))
                    .build();
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .build();
            mImage.setController(draweeController);
            // A tap on the image forwards the URI with the original width, height and orientation.
            mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tempPickManager != null && tempPickManager.getImagePickListener() != null) {
                        tempPickManager.getImagePickListener().onItemClick(imageUrl, width, height, orientation);
                    }
                }
            });

            if (tempPickManager != null) {
                mCheckBox.setChecked(tempPickManager.isPick(id));

                // The checkbox stays enabled while more picks are allowed, and for items already
                // picked, so a selection can always be undone at the limit.
                boolean enable = tempPickManager.enablePickMore() || tempPickManager.isPick(id);

                mCheckBox.setEnabled(enable);

                // When the checkbox is disabled, the cover is shown above it to catch taps and
                // show the max-pick tip formatted with getMaxCunt.
                mCheckboxCover.setVisibility(enable ? View.GONE : View.VISIBLE);

                mCheckboxCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tempPickManager != null) {
                            ToastUtil.shortToast(v.getContext(), String.format(v.getContext().getString(R.string.ty_max_pick_tip), tempPickManager.getMaxCunt()));
                        }
                    }
                });

                mMask.setVisibility(tempPickManager.isPick(id)?View.VISIBLE:View.GONE);

                mCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isChecked = mCheckBox.isChecked();
                        // The mask follows the checkbox state read right after the tap.
                        mMask.setVisibility(isChecked?View.VISIBLE:View.GONE);
                        if (isChecked) {
                            tempPickManager.pickItem(id, imageUrl, orientation);
                            // Reaching the limit rebinds every row so unpicked rows disable their
                            // checkboxes and show the cover.
                            if (!tempPickManager.enablePickMore()) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            tempPickManager.unPickItem(id);
                            // Rebinds only when this unpick drops the count from the max to one
                            // below, e.g. 9 to 8 with max 9, re-enabling the other rows; smaller
                            // counts need no change.
                            if (tempPickManager.getPickerSize() == tempPickManager.getMaxCunt()-1) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // The listener hears of the change after the pick manager has been
                        // updated.
                        if (tempPickManager != null && tempPickManager.getImagePickListener() != null) {
                            tempPickManager.getImagePickListener().onItemChecked(isChecked);
                        }
                    }
                });

            }

        }
    }

}
