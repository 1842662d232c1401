/*
 * Tests the album picker against a fake media store with four image rows, one of which points to a
 * missing file. The grid must show three cells. Paging the preview 0 to 2 to 0 to 2 must leave two
 * page views. Ticking the second cell and pressing done must return RESULT_OK with a file-provider
 * content URI for b.png.
 */
package com.iflytek.app.framework.widget.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.application.AppStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /**
     * Writes an 8x6 PNG under the external storage DCIM/Camera directory, creating the directories
     * first, and returns the file whose path goes in the _data column.
     */
    private static File picture(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The device's media store, holding the test's rows. */
    static class MediaStoreOfTheDevice extends ContentProvider {
        private final Cursor rows;

        MediaStoreOfTheDevice(Cursor rows) {
            this.rows = rows;
        }

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return rows;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void deviceImagesAreListedAndThePickedOneReturned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        AppStarter.start(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The column names are the MediaStore image columns the album reads.
        MatrixCursor images = new MatrixCursor(new String[]{"_id", "_size", "_data", "bucket_id", "bucket_display_name",
                "_display_name", "orientation"});
        images.addRow(new Object[]{1L, 100L, picture("a.png").getPath(), 7L, "Camera", "a.png", 0});
        images.addRow(new Object[]{2L, 100L, picture("b.png").getPath(), 7L, "Camera", "b.png", 0});
        // This row's file does not exist. With three cells expected from four rows, it is the row
        // left out.
        images.addRow(new Object[]{3L, 100L, "/sdcard/gone.png", 7L, "Camera", "gone.png", 0});
        images.addRow(new Object[]{4L, 100L, picture("c.png").getPath(), 7L, "Camera", "c.png", 0});
        // Registering under the media authority routes the album's media queries to the fake
        // provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreOfTheDevice(images));

        AlbumActivity.start(host, 1, 9);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The started intent is only recorded, so the album activity is built from it by hand.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, started.intent).setup().get();
        GridView grid = album.findViewById(R.id.photo_gridview);
        // The images load asynchronously, so the test idles in 20 ms steps until the adapter
        // exists and three cells are laid out.
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return grid.getAdapter() != null && grid.getChildCount() == 3;
        });

        // Paging the preview 0 -> 2 -> 0 -> 2 keeps only the pages next to the shown one.
        grid.getChildAt(0).findViewById(R.id.photo_item_img).performClick();
        ViewPager pages = album.findViewById(R.id.album_preview_viewpager);
        for (int page : new int[]{2, 0, 2}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pages.setCurrentItem(page, false);
        }
        // Ending on page 2 of pages 0 to 2 leaves it one neighbour, page 1, so the pager holds 2
        // page views.
        assertEquals(2, pages.getChildCount());
        album.onBackPressed();

        // Ticking the second cell selects b.png, the second existing file.
        grid.getChildAt(1).findViewById(R.id.photo_item_selected).performClick();
        album.findViewById(R.id.album_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        String uri = shadowOf(album).getResultIntent().getData().toString();
        // The result is a content URI under the app's file provider whose path ends at the picked
        // file, not a raw file path.
        assertTrue(uri, uri.startsWith("content://com.iflytek.elpmobile.marktool.fileProvider/") && uri.endsWith("/DCIM/Camera/b.png"));
    }
}
