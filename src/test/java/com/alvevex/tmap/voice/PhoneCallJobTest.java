package com.alvevex.tmap.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.alvevex.tmap.R;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.MsgActivity;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.baidu.aip.asrwakeup3.core.wakeup.WakeUpResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** J38: "打电话给张三" finds 张三 in the phone's contacts; the one contact of that very name, with one number, is dialled at once. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallJobTest {

    @org.junit.Before
    @org.junit.After
    public void newProcess() throws Exception {
        new VoiceAssistantJobTest().newProcess();
    }

    /** The phone's contacts, as the system's contacts provider answers them: one contact with one number. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.getPath().endsWith(ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)) {
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
                MatrixCursor photo = new MatrixCursor(new String[]{ContactsContract.Contacts.Photo.PHOTO});
                photo.addRow(new Object[]{png.toByteArray()});
                return photo;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.SORT_KEY_PRIMARY, ContactsContract.Contacts.PHOTO_ID,
                    ContactsContract.Contacts.STARRED, ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.TYPE});
            cursor.addRow(new Object[]{7L, 7L, "张三", "zhangsan", 0L, 0, "13912345678", "2"});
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
    public void callByNameDialsTheOnlyMatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE);
        // The user agreed to the privacy terms at an earlier start.
        ((com.alvevex.tmap.TMapApplication) app).initUMengs(1);
        UserPrefs.setLogin(true);
        AppHost host = new AppHost();
        MainActivity main = (MainActivity) host.start(new Intent(app, MainActivity.class));
        main.findViewById(R.id.bottom_bar_msg_lin).performClick();
        host.run(Duration.ofSeconds(1));
        MsgActivity page = (MsgActivity) main.getLocalActivityManager().getCurrentActivity();

        VoiceAssistantJobTest.wakeListener().onSuccess("小言你好", new WakeUpResult("{}"));
        host.run(Duration.ofSeconds(1));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the pages opened on their own
        }

        XfyVoiceManager.getInstance(app).getAiuiListener().onEvent(VoiceAssistantJobTest.nlp("打电话给张三", null));
        for (int i = 0; i < 30 && !AppHost.texts(page.getWindow().getDecorView()).contains("正在拨打张三"); i++) {
            Thread.sleep(100);
            host.run(Duration.ofMillis(100));
        }
        assertTrue(AppHost.texts(page.getWindow().getDecorView()).contains("正在拨打张三"));
        Intent call = VoiceAssistantJobTest.nextStarted(app);
        while (call != null && !Intent.ACTION_CALL.equals(call.getAction())) {
            call = VoiceAssistantJobTest.nextStarted(app);
        }
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13912345678", call.getDataString());
    }
}
