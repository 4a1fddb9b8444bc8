package com.tuya.smart.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.gallery.fragment.AlbumListAdapter;
import com.tuya.smart.gallery.fragment.AlbumListManager;
import com.tuya.smart.gallery.fragment.GalleryAdapter;
import com.tuya.smart.gallery.fragment.GalleryPickManager;
import com.tuya.smart.gallery.loader.GalleryLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The image picker (no screen of the app opens it yet), through its own API over a media store:
 * albums with counts, one album's images, picks up to the maximum.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** The device's media store: the files table, queried with the loaders' own SQL. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database that lives only as long as this provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, bucket_id INTEGER, bucket_display_name TEXT,"
                    + " orientation INTEGER, media_type INTEGER, _size INTEGER, mime_type TEXT, width INTEGER,"
                    + " height INTEGER, _data TEXT, datetaken INTEGER, duration INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("files", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given uri with the new row id appended, matching the id a media-store
            // insert returns.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report 0 rows, because the tests only read the
            // store.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final ArrayList<String> imageTypes = new ArrayList<>(Arrays.asList("image/jpeg", "image/png"));
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Uri files = Uri.parse("content://media/external/file");
        // Camera (bucket 10) has two jpegs taken at 3 and 2 and one video row of media type 3.
        // Screenshots (20) has a png taken at 4 and an empty png taken at 5. Download (30) has
        // only a gif.
        media.insert(files, file(10, "Camera", 1, 2000, "image/jpeg", 3));
        media.insert(files, file(10, "Camera", 1, 1000, "image/jpeg", 2));
        media.insert(files, file(10, "Camera", 3, 1000, "video/mp4", 1));
        media.insert(files, file(20, "Screenshots", 1, 500, "image/png", 4));
        media.insert(files, file(20, "Screenshots", 1, 0, "image/png", 5));
        media.insert(files, file(30, "Download", 1, 700, "image/gif", 6));
        // Fresco may already be up from an earlier test in the same process; initializing it twice
        // is avoided.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(org.robolectric.RuntimeEnvironment.getApplication());
        }
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
    }

    private static ContentValues file(long bucket, String album, int mediaType, long size, String mime, long taken) {
        ContentValues values = new ContentValues();
        values.put("bucket_id", bucket);
        values.put("bucket_display_name", album);
        values.put("orientation", 0);
        values.put("media_type", mediaType);
        values.put("_size", size);
        values.put("mime_type", mime);
        values.put("width", 40);
        values.put("height", 30);
        values.put("datetaken", taken);
        return values;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of about 20 ms, roughly four seconds. SystemClock.sleep advances the
        // Robolectric clock, idleMainLooper runs posted callbacks, and Thread.sleep gives loader
        // threads real time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            SystemClock.sleep(10);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Checked again after the loop so a timeout fails here instead of in a later assertion.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void albumListCountsTheChosenImageTypesPerAlbum() throws Exception {
        AlbumListAdapter albums = new AlbumListAdapter();
        AlbumListManager manager = new AlbumListManager(activity, albums, imageTypes);
        waitFor(() -> albums.getItemCount() > 0);
        manager.showList();
        ShadowLooper.idleMainLooper();

        // Videos, empty files and other types are left out; "all" comes first, then the albums
        // by their newest picture.
        assertEquals(Arrays.asList("All images", "3", "Screenshots", "1", "Camera", "2"), new AppDriver().texts());

        // Recreated (a rotation), the restored list has no adapter: it closes rather than show empty.
        AppCompatActivity again = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        // The recreated activity must not keep the album list fragment.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("AlbumListFragment"));
        // Releases the manager's loader work so it does not outlive the test.
        manager.onDestroy();
    }

    @Test
    public void gridOfOneAlbumPicksUpToTheMaximum() throws Exception {
        GalleryAdapter grid = new GalleryAdapter(4);
        // A maximum of one pick, as the toast text below confirms.
        grid.setGalleryPickManager(new GalleryPickManager(1, null));
        // Loads bucket "10" with the image types only, so the Camera video is skipped and two
        // items remain.
        new GalleryLoader(activity, LoaderManager.getInstance(activity), "10", imageTypes, grid).load();
        waitFor(() -> grid.getItemCount() == 2);

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 4));
        list.setAdapter(grid);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        // Picking the first image reaches the maximum.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_check).performClick();
        ShadowLooper.idleMainLooper();
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // At the maximum, the unpicked item's check is disabled and a cover lies over it; tapping
        // the cover shows the limit toast instead of picking.
        assertFalse(second.findViewById(R.id.img_check).isEnabled());
        assertEquals(View.VISIBLE, second.findViewById(R.id.checkbox_cover).getVisibility());
        second.findViewById(R.id.checkbox_cover).performClick();
        assertEquals("You can pick up to 1 images", ShadowToast.getTextOfLatestToast());

        // Unpicking the first frees a place again.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_check).performClick();
        ShadowLooper.idleMainLooper();
        // The holder is looked up again because the adapter rebinds its items after a pick
        // changes.
        second = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(second.findViewById(R.id.img_check).isEnabled());
        assertEquals(View.GONE, second.findViewById(R.id.checkbox_cover).getVisibility());
    }
}
