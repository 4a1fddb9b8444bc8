/*
 * Builds the album list for a media picker. A background CursorLoader queries the external
 * MediaStore files table, filtered by media type and, optionally, by the selected MIME types. It
 * folds the rows into one row per bucket, plus a leading all-media row that holds the total count.
 * load starts the loader through the LoaderManager, and onCreateLoader builds the query from the
 * selected types. The merged cursor goes to the adapter in onLoadFinished and is taken back in
 * onLoaderReset. onDestroy removes the loader under the same id.
 */
package com.tuya.smart.gallery.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.fragment.AlbumListAdapter;
import com.tuya.smart.gallery.util.QueryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AlbumLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    private Context mContext;
    public static final String COLUMN_COUNT = "count";
    AlbumListAdapter mAlbumAdapter;
    private LoaderManager mLoaderManager;
    /**
     * MIME types to filter on. Null or empty means no MIME filter. The list is read only when
     * onCreateLoader builds the query.
     */
    private ArrayList<String> mSelectedTypes;
    public AlbumLoader(Context mContext,AlbumListAdapter adapter, LoaderManager loaderManager,ArrayList<String> selectedTypes) {
        this.mContext = mContext;
        this.mAlbumAdapter=adapter;
        this.mLoaderManager=loaderManager;
        this.mSelectedTypes = selectedTypes;
    }

    /**
     * initLoader reuses a loader already registered under ALBUM_LOADER_ID and calls onCreateLoader
     * only when none exists, so the query is fixed when the loader is first created. The bundle is
     * empty and onCreateLoader does not read it.
     */
    public void load(){
        Bundle bundle = new Bundle();
        mLoaderManager.initLoader(QueryUtil.ALBUM_LOADER_ID,bundle,this);
    }

    /**
     * Uses the same id as load, so it removes the loader that load registered.
     */
    public void onDestroy(){
        mLoaderManager.destroyLoader(QueryUtil.ALBUM_LOADER_ID);
    }

    /**
     * Newest-first order matters because AlbumLoadCursor keeps only the first row it meets for
     * each bucket. Each album row therefore carries its newest item's id and orientation, and
     * albums appear in the order of their newest items.
     */
    private static final String BUCKET_ORDER_BY = MediaStore.Files.FileColumns.DATE_TAKEN
            + " DESC";

    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    /**
     * Layout of the result: the query projection plus a computed count column. Both matrix cursors
     * use it, so MergeCursor can stack their rows under the same column names.
     */
    private static final String[] COLUMNS = {
            MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.ORIENTATION, COLUMN_COUNT};

    /**
     * Columns read from the query. Their names must match the first four entries of COLUMNS.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.ORIENTATION};

    public static final String ALBUM_NAME_ALL = "All";
    /**
     * Bucket id of the synthetic all-media row. GalleryLoader and QueryUtil treat the same value
     * as no bucket filter.
     */
    public static final String ALBUM_ID_ALL = QueryUtil.DEFAULT_BUCK_ID;

    /**
     * media_type takes the first selection argument, and rows whose size is 0 are excluded.
     * getSelect appends the MIME clause after this.
     */
    private static final String SELECTION_FOR_SINGLE_MEDIA_TYPE =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    /**
     * CursorLoader that turns the raw per-file rows into album rows before they leave the
     * background thread.
     */
    public static class AlbumLoadCursor extends CursorLoader{

        public AlbumLoadCursor(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            super(context, uri, projection, selection, selectionArgs, sortOrder);
        }



        @Override
        protected Cursor onLoadInBackground() {
            // super.loadInBackground runs the query that CursorLoader was built with.
            Cursor cursor = super.loadInBackground();
            MatrixCursor allAlbum = new MatrixCursor(COLUMNS);
            MatrixCursor normalAlbums = new MatrixCursor(COLUMNS);
            Map<Long, Long> countMap = new HashMap<>();
            Set<Long> albumSet = new HashSet<>();
            // When the query returns null, nothing is added, and the result is an empty cursor
            // with the COLUMNS layout.
            if (cursor != null){
                int count = 0;
                // First pass: counts every row for the total and tallies rows per bucket id. For
                // example, rows in buckets A, A, B give a count of 3, with A mapped to 2 and B to
                // 1.
                while (cursor.moveToNext()){
                    long bucketId = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));
                    count ++;
                    if (countMap.get(bucketId) != null){
                        countMap.put(bucketId, countMap.get(bucketId)+1);
                    }else{
                        countMap.put(bucketId,Long.valueOf(1L));
                    }
                }


                // The all row has _ID -1, bucket DEFAULT_BUCK_ID, a localized title, orientation 0
                // and the total count. All values are stored as strings, and MatrixCursor converts
                // them when read as numbers.
                allAlbum.addRow(new String[]{String.valueOf(-1L),QueryUtil.DEFAULT_BUCK_ID, getContext().getResources().getString(R.string.ty_gallery_all_img), String.valueOf(0),String.valueOf(count)});
                // The first pass left the cursor past the end, so this pass restarts from the
                // first row. albumSet lets only the first row of each bucket produce an album row,
                // and its count comes from countMap. In the example, A yields one row with count 2
                // and B one row with count 1.
                if (cursor.moveToFirst()){
                    do {
                        long bucketId = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));
                        if (!albumSet.contains(bucketId)){
                            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME));
                            int orient = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION));

                            normalAlbums.addRow(
                                    new String[]{String.valueOf(id),String.valueOf(bucketId),title,String.valueOf(orient),countMap.get(bucketId).toString()}
                            );
                            albumSet.add(bucketId);
                        }
                    } while(cursor.moveToNext());
                }


            }
            // The all row always comes first. The query cursor, whose observer reloads the albums
            // when the media change, is closed together with the merged cursor.
            return new MergeCursor(new Cursor[]{allAlbum,normalAlbums}) {
                @Override
                public void close() {
                    super.close();
                    if (cursor != null) cursor.close();
                }
            };
        }
    }

    /**
     * Later loader callbacks deliver to the adapter given here.
     */
    public void setAlbumAdapter(AlbumListAdapter adapter){
        this.mAlbumAdapter = adapter;
    }
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Builds AlbumLoadCursor so the per-bucket folding runs in the background. The selection
        // arguments are the ALBUM_LOADER_ID value for media_type, then each selected MIME type. No
        // bucket argument is added because the album id passed is null.
        return new AlbumLoadCursor(mContext,
                QUERY_URI,
                PROJECTION,
                getSelect(),
                QueryUtil.getSelectionAlbumArgsForeMediaType(
                        QueryUtil.ALBUM_LOADER_ID,
                        null,
                        mSelectedTypes
                ),
                BUCKET_ORDER_BY);
    }

    /**
     * Appends one placeholder per selected type. For example, two types give "... AND _size>0 AND
     * mime_type IN (?,?)", and no types append nothing. The placeholders must line up with the
     * arguments from QueryUtil.
     */
    private String getSelect() {
        return String.format(SELECTION_FOR_SINGLE_MEDIA_TYPE + "%s",
                mSelectedTypes != null && mSelectedTypes.size() > 0 ?
                        String.format(QueryUtil.MIME_TYPE_FILTER,QueryUtil.genQueryHolder(mSelectedTypes.size())) : ""
                );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAlbumAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Passing null drops the adapter's cursor before the loader releases it.
        mAlbumAdapter.swapCursor(null);
    }
}
