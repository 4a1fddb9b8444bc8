package com.tuya.smart.gallery.fragment;

import android.net.Uri;

import java.util.LinkedHashMap;

/**
 * The images picked in the grid, in pick order, up to a maximum count.
 */
public class GalleryPickManager {

    /**
     * Told of taps on an image and of each pick or unpick.
     */
    public interface ImagePickListener {
        void onItemClick(Uri uri, int width, int height, int orientation);

        void onItemChecked(boolean checked);
    }

    private final LinkedHashMap<Long, PickedImage> mPicked = new LinkedHashMap<>();
    private final int mMaxCount;
    private final ImagePickListener mImagePickListener;

    public GalleryPickManager(int maxCount, ImagePickListener listener) {
        mMaxCount = maxCount;
        mImagePickListener = listener;
    }

    public ImagePickListener getImagePickListener() {
        return mImagePickListener;
    }

    public boolean isPick(long id) {
        return mPicked.containsKey(id);
    }

    public boolean enablePickMore() {
        return mPicked.size() < mMaxCount;
    }

    public int getMaxCunt() {
        return mMaxCount;
    }

    public int getPickerSize() {
        return mPicked.size();
    }

    /**
     * Ignored once the maximum is reached.
     */
    public void pickItem(long id, Uri uri, int orientation) {
        if (mPicked.containsKey(id) || enablePickMore()) {
            mPicked.put(id, new PickedImage(uri, orientation));
        }
    }

    public void unPickItem(long id) {
        mPicked.remove(id);
    }

    private static class PickedImage {
        final Uri uri;
        final int orientation;

        PickedImage(Uri uri, int orientation) {
            this.uri = uri;
            this.orientation = orientation;
        }
    }
}
