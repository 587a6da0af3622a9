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

/**
 * "打电话给张三" finds 张三 in the phone's contacts; the one contact of that very name, with one number, is
 * dialled at once; with two numbers both are listed, numbered, and the spoken choice "一个" dials the
 * first.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallJobTest {

    @org.junit.Before
    @org.junit.After
    public void newProcess() throws Exception {
        new VoiceAssistantJobTest().newProcess();
    }

    /** The phone's contacts, as the system's contacts provider answers them: one contact, 张三, with these numbers. */
    public static class PhoneContacts extends ContentProvider {
        static String[] numbers = {"13912345678"};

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
            // a contacts row once, a phone row per number
            for (int i = 0; i < (uri.getPath().contains("phones") ? numbers.length : 1); i++) {
                cursor.addRow(new Object[]{7L, 7L, "张三", "zhangsan", 0L, 0, numbers[i], "2"});
            }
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

    private AppHost host;
    private MsgActivity page;

    /** Starts the app logged in on the message page, wakes the assistant and says "打电话给张三". */
    private void sayCallZhangSan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE);
        // The user agreed to the privacy terms at an earlier start.
        ((com.alvevex.tmap.TMapApplication) app).initUMengs(1);
        UserPrefs.setLogin(true);
        host = new AppHost();
        MainActivity main = (MainActivity) host.start(new Intent(app, MainActivity.class));
        main.findViewById(R.id.bottom_bar_msg_lin).performClick();
        host.run(Duration.ofSeconds(1));
        page = (MsgActivity) main.getLocalActivityManager().getCurrentActivity();

        VoiceAssistantJobTest.wakeListener().onSuccess("小言你好", new WakeUpResult("{}"));
        host.run(Duration.ofSeconds(1));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the pages opened on their own
        }
        XfyVoiceManager.getInstance(app).getAiuiListener().onEvent(VoiceAssistantJobTest.nlp("打电话给张三", null));
    }

    private void waitForText(String text) throws Exception {
        for (int i = 0; i < 30 && !AppHost.texts(page.getWindow().getDecorView()).contains(text); i++) {
            Thread.sleep(100);
            host.run(Duration.ofMillis(100));
        }
        assertTrue(AppHost.texts(page.getWindow().getDecorView()).toString(), AppHost.texts(page.getWindow().getDecorView()).contains(text));
    }

    private static Intent nextCall() throws Exception {
        Intent call = VoiceAssistantJobTest.nextStarted(RuntimeEnvironment.getApplication());
        while (call != null && !Intent.ACTION_CALL.equals(call.getAction())) {
            call = VoiceAssistantJobTest.nextStarted(RuntimeEnvironment.getApplication());
        }
        return call;
    }

    @Test
    public void callByNameDialsTheOnlyMatch() throws Exception {
        PhoneContacts.numbers = new String[]{"13912345678"};
        sayCallZhangSan();
        waitForText("正在拨打张三");
        Intent call = nextCall();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13912345678", call.getDataString());
    }

    @Test
    public void twoNumbersAreListedAndTheChoiceIsDialled() throws Exception {
        PhoneContacts.numbers = new String[]{"13912345678", "01066668888"};
        sayCallZhangSan();
        waitForText("请问选择第几个？");
        waitForText("13912345678");
        // the second row is below the list's fold on this small screen
        ((androidx.recyclerview.widget.RecyclerView) page.findViewById(R.id.voice_assistant_telephone_list_page_rv)).scrollToPosition(1);
        host.run(Duration.ofMillis(100));
        waitForText("01066668888");
        waitForText("2");
        XfyVoiceManager.getInstance(RuntimeEnvironment.getApplication()).getAiuiListener()
                .onEvent(VoiceAssistantJobTest.nlp("一个", null));
        Intent call = nextCall();
        assertEquals("tel:13912345678", call.getDataString());
    }
}
