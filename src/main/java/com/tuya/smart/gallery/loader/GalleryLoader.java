/*
 * Loads the media items for one album or for all media. A CursorLoader queries the external
 * MediaStore files table by media type, optionally by one bucket and by the selected MIME types,
 * newest first, and hands the cursor to the grid adapter. load registers the loader under
 * GALLEY_LOADER_ID, and onCreateLoader builds the selection and its arguments from the bucket id
 * and types given at construction. onDestroy removes the loader.
 */
package com.tuya.smart.gallery.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.tuya.smart.gallery.fragment.GalleryAdapter;
import com.tuya.smart.gallery.util.QueryUtil;

import java.util.ArrayList;

public class GalleryLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    Context mContext;
    LoaderManager mLoaderManager;
    GalleryAdapter mGalleryAdapter;
    String mBuckId;
    ArrayList<String> mImageSelectedTypes;
    private static final String ORDER_BY = MediaStore.Files.FileColumns.DATE_TAKEN
            + " DESC";

    /**
     * Placeholder order is media_type, then bucket_id, then the MIME types appended by
     * getQueryString. QueryUtil builds the arguments in that same order.
     */
    private static final String SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND " + " bucket_id=?" + " AND " + MediaStore.Files.FileColumns.SIZE + ">0";

    private static final String SELECTION_ALL =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + MediaStore.Files.FileColumns.SIZE + ">0";

    /**
     * A default or empty bucket id selects SELECTION_ALL. For example, bucket "123" with two types
     * gives the bucket selection plus " AND mime_type IN (?,?)". The bucket test matches the one
     * QueryUtil uses to decide whether to add the bucket argument, which keeps placeholders and
     * arguments in step.
     */
    public static String getQueryString(String bucketId,  ArrayList<String> mediaTypes){
        return (QueryUtil.DEFAULT_BUCK_ID.equals(bucketId) || TextUtils.isEmpty(bucketId)
                ? SELECTION_ALL
                : SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE)
                +((mediaTypes == null || mediaTypes.size() == 0) ? "" : String.format(QueryUtil.MIME_TYPE_FILTER,QueryUtil.genQueryHolder(mediaTypes.size())));
    }

    /**
     * The duration column is named as a raw string.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.ORIENTATION,
            "duration"
    };

    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    public GalleryLoader(Context context, LoaderManager loaderManager,String bucketId,ArrayList<String> mediaTypes, GalleryAdapter adapter) {
      this.mContext = context;
      this.mLoaderManager = loaderManager;
      this.mGalleryAdapter = adapter;
      this.mBuckId = bucketId;
      this.mImageSelectedTypes = mediaTypes;
    }

    /**
     * initLoader reuses a loader already registered under this id, so the bucket and types used
     * are those in place when the loader was first created.
     */
    public void load(){
        Bundle bundle = new Bundle();
        mLoaderManager.initLoader(QueryUtil.GALLEY_LOADER_ID,bundle,this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id,Bundle args) {
        // For the example above, the arguments are the ALBUM_LOADER_ID value, "123" and the two
        // MIME types. The first argument fills the media_type placeholder.
        return
                new CursorLoader(mContext,
                QUERY_URI,
                PROJECTION,
                        getQueryString(mBuckId,mImageSelectedTypes),
                QueryUtil.getSelectionAlbumArgsForeMediaType(
                        QueryUtil.ALBUM_LOADER_ID,
                        mBuckId,
                        mImageSelectedTypes),
                ORDER_BY
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Passes the loader-owned cursor to the grid.
        mGalleryAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mGalleryAdapter.swapCursor(null);
    }

    /**
     * Uses the same id as load, so it removes the loader that load registered.
     */
    public void onDestroy(){
        mLoaderManager.destroyLoader(QueryUtil.GALLEY_LOADER_ID);
    }
}
