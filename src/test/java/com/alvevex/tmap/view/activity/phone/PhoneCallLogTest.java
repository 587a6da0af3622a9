package com.alvevex.tmap.view.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alvevex.tmap.R;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.voice.PhoneCallJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The call log page's 通讯录 header switches to the contacts page and moves the underline; allowing
 * the permissions the page asks for on its first open shows the calls and the contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallLogTest {

    @Test
    public void contactsHeaderOpensTheContactsPage() {
        Activity page = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), PhoneCallLogActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        View contacts = page.findViewById(R.id.rl_mail_list);
        assertTrue(AppHost.texts(contacts).contains("通讯录"));
        assertTrue(contacts.getHeight() > 0);
        contacts.performClick();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.vPager)).getCurrentItem());
        assertEquals(View.VISIBLE, page.findViewById(R.id.v_mail_list).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.v_recent_calls).getVisibility());
    }

    /** The phone's call log, as the system's call-log provider answers it: one call from 13912345678. */
    public static class CallLogRows extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"李四", "13912345678", System.currentTimeMillis(), 60, CallLog.Calls.INCOMING_TYPE});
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

    @Test
    public void allowingThePermissionsOnFirstOpenShowsTheCallsAndTheContacts() {
        Robolectric.setupContentProvider(CallLogRows.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(PhoneCallJobTest.PhoneContacts.class, ContactsContract.AUTHORITY);
        ActivityController<PhoneCallLogActivity> controller = Robolectric.buildActivity(PhoneCallLogActivity.class).setup();
        PhoneCallLogActivity page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // The system's permission dialog comes up; the user allows everything it asks for.
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        String[] permissions = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        int[] granted = new int[permissions.length];
        controller.pause();
        page.onRequestPermissionsResult(asked.requestCode, permissions, granted);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppHost.texts(page.findViewById(R.id.rv_call_records)).contains("李四"));
        page.findViewById(R.id.rl_mail_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.texts(page.findViewById(R.id.lv_phone)).contains("张三"));
    }

    @Test
    public void afterADenialTheSetPermissionTextLeadsToTheAppsSettings() {
        ActivityController<PhoneCallLogActivity> controller = Robolectric.buildActivity(PhoneCallLogActivity.class).setup();
        PhoneCallLogActivity page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        String[] permissions = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(page).getNextStartedActivity(); // the same request, as a started activity
        int[] denied = new int[permissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        page.onRequestPermissionsResult(asked.requestCode, permissions, denied);
        shadowOf(Looper.getMainLooper()).idle();

        View setPermission = ((View) page.findViewById(R.id.rv_call_records).getParent()).findViewById(R.id.tv_set_power);
        assertTrue(setPermission.isShown());
        setPermission.performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + page.getPackageName(), settings.getDataString());
    }
}
