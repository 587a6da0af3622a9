package com.alvevex.tmap.view.activity.IM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.alvevex.tmap.R;
import com.alvevex.tmap.host.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The picture picker a chat opens to send pictures: the phone's album fills its grid. */
@RunWith(RobolectricTestRunner.class)
public class ImgSelectSendActivityTest {

    /** The phone's media store, as the system answers it: one photo. */
    public static class OnePhoto extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/IMG_0001.jpg", "image/jpeg", 0, 0, "Camera"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static boolean loadingShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Once the album is read the loading dialog goes, and coming back from another screen brings none. */
    @Test
    public void loadingGoesOnceTheAlbumIsReadAndStaysGoneOnReturn() throws Exception {
        Robolectric.setupContentProvider(OnePhoto.class, MediaStore.AUTHORITY);
        ActivityController<ImgSelectSendActivity> controller = Robolectric.buildActivity(ImgSelectSendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImgSelectSendActivity.class).putExtra("userId", "u42")).setup();
        View grid = controller.get().findViewById(R.id.lv_photo_folder);
        LocalServer.until(() -> ((androidx.recyclerview.widget.RecyclerView) grid).getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertFalse(loadingShown());

        controller.pause().stop().restart().start().resume();
        LocalServer.until(() -> false);
        assertFalse(loadingShown());
    }
}
