/*
 * A Fresco postprocessor built from an image's uri and orientation. process turns the decoded
 * bitmap by that many degrees into a new bitmap made by the pipeline's factory. The cache key
 * joins both values.
 */
package com.tuya.smart.gallery.imageprocess;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Turns a decoded media-store image upright by its stored orientation (0, 90, 180 or 270 degrees).
 */
public class ImageRotateProcessor extends BasePostprocessor {

    private final Uri mUri;
    private final int mOrientation;

    public ImageRotateProcessor(Uri uri, int orientation) {
        mUri = uri;
        mOrientation = orientation;
    }

    @Override
    public String getName() {
        return "ImageRotateProcessor";
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        // Any multiple of 360, such as 0 or -360, needs no turn, so the base class handles the
        // bitmap unrotated.
        if (mOrientation % 360 == 0) {
            return super.process(sourceBitmap, bitmapFactory);
        }
        Matrix matrix = new Matrix();
        // postRotate turns clockwise by degrees. With 90, a 400x300 source comes out 300x400,
        // because createBitmap sizes the result to the rotated bounds, and true filters while
        // sampling.
        matrix.postRotate(mOrientation);
        return bitmapFactory.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
    }

    /**
     * The same image at another orientation is another result.
     */
    @Override
    public CacheKey getPostprocessorCacheKey() {
        // For example "<uri>#90".
        return new SimpleCacheKey(mUri + "#" + mOrientation);
    }
}
