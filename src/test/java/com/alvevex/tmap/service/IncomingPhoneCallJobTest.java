package com.alvevex.tmap.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telecom.Call;
import android.telecom.InCallService;
import android.telecom.ParcelableCall;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.MainActivity;
import com.android.internal.telecom.IInCallAdapter;
import com.android.internal.telecom.IInCallService;
import com.vise.baseble.core.BleResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.UUID;

/**
 * An incoming phone call, as the system announces it (PHONE_STATE broadcast), puts the app's page
 * in full screen and stops its speech; the remote's key answers it while it rings and ends it once
 * it is taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IncomingPhoneCallJobTest.Phone.class)
public class IncomingPhoneCallJobTest {

    /** The phone's telecom service, which counts the calls the app ends. */
    @Implements(TelecomManager.class)
    public static class Phone extends ShadowTelecomManager {
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            ended++;
            return true;
        }
    }

    @Before
    public void freshApp() {
        AppHost.freshBus();
    }

    /** The system's call-state broadcast, with the telephony state it reports. */
    private static void phoneState(int state, String extraState) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state, "13912345678");
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, extraState)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13912345678"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The remote's notify channel hands BleService a key code, as the BLE stack does. */
    private static void pressKey(BleService service, String order) {
        byte[] bytes = new byte[order.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(order.substring(2 * i, 2 * i + 2), 16);
        }
        service.onSuccess(bytes, new BleResponse.Builder().setCharacteristicUuid(UUID.fromString(GlobalState.BLE_CHAR_NOTIFY_UUID)).builder(), null);
    }

    @Test
    public void ringingGoesFullScreenAndTheRemoteAnswersThenEndsTheCall() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS);
        BleService service = Robolectric.buildService(BleService.class).create().get();
        UserPrefs.setLogin(true);
        MainActivity main = (MainActivity) new AppHost().start(new Intent(app, MainActivity.class));
        Activity page = main.getLocalActivityManager().getCurrentActivity();

        phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // a click of the remote's middle key: pressed, then released
        pressKey(service, "cc010a");
        pressKey(service, "cc020a");
        boolean hook = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            KeyEvent key = sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            hook |= Intent.ACTION_MEDIA_BUTTON.equals(sent.getAction()) && key.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK;
        }
        assertTrue(hook);

        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
        Phone.ended = 0;
        pressKey(service, "aa030e");
        assertEquals(1, Phone.ended);

        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** With the app as the phone's dialer: a ringing call from a withheld number shows the app's call screen. */
    @Test
    public void asTheDialerARingingCallFromAWithheldNumberShowsTheCallScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        ShadowSettings.setCanDrawOverlays(true);
        // The phone rings; a withheld number reaches the app as an empty number.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "");
        // Telecom binds the dialer's in-call service and hands it the ringing call; a withheld number has no handle.
        PhoneCallService inCall = Robolectric.buildService(PhoneCallService.class).create().get();
        IInCallService telecom = IInCallService.Stub.asInterface(inCall.onBind(new Intent(InCallService.SERVICE_INTERFACE)));
        telecom.setInCallAdapter(new IInCallAdapter.Default());
        telecom.addCall(new ParcelableCall.ParcelableCallBuilder().setId("1").setState(Call.STATE_RINGING).setHandle(null)
                .setCannedSmsResponses(List.of()).setChildCallIds(List.of()).setConferenceableCallIds(List.of())
                .createParcelableCall());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CallListenerService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(CallListenerService.class, started).create().startCommand(0, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WindowManager windows = (WindowManager) app.getSystemService(Application.WINDOW_SERVICE);
        TextView state = null;
        for (View view : ((ShadowWindowManagerImpl) shadowOf(windows)).getViews()) {
            state = state != null ? state : view.findViewById(R.id.tv_phone_calling_time);
        }
        assertNotNull("no call screen on the window", state);
        assertEquals("来电", state.getText().toString());
    }

    /** The phone's contacts, as the system's contacts provider answers a number lookup: a row without a name first, then 张三's. */
    public static class NamelessRowFirst extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            SQLiteDatabase contacts = SQLiteDatabase.create(null);
            contacts.execSQL("CREATE TABLE phones (" + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " TEXT, "
                    + ContactsContract.CommonDataKinds.Phone.NUMBER + " TEXT)");
            contacts.execSQL("INSERT INTO phones VALUES ('', '13912345678'), ('张三', '13912345678')");
            return contacts.rawQuery("SELECT * FROM phones", null);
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

    /** With the app as the phone's dialer: a saved contact rings, and the call screen names them. */
    @Test
    public void asTheDialerARingingCallFromAContactShowsTheirName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(NamelessRowFirst.class, ContactsContract.AUTHORITY);
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "13912345678");
        // Telecom binds the dialer's in-call service and hands it the ringing call.
        PhoneCallService inCall = Robolectric.buildService(PhoneCallService.class).create().get();
        IInCallService telecom = IInCallService.Stub.asInterface(inCall.onBind(new Intent(InCallService.SERVICE_INTERFACE)));
        telecom.setInCallAdapter(new IInCallAdapter.Default());
        telecom.addCall(new ParcelableCall.ParcelableCallBuilder().setId("1").setState(Call.STATE_RINGING)
                .setHandle(Uri.fromParts("tel", "13912345678", null))
                .setCannedSmsResponses(List.of()).setChildCallIds(List.of()).setConferenceableCallIds(List.of())
                .createParcelableCall());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Robolectric.buildService(CallListenerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WindowManager windows = (WindowManager) app.getSystemService(Application.WINDOW_SERVICE);
        TextView name = null;
        for (View view : ((ShadowWindowManagerImpl) shadowOf(windows)).getViews()) {
            name = name != null ? name : view.findViewById(R.id.tv_nnumber);
        }
        assertNotNull("no call screen on the window", name);
        assertEquals("张三", name.getText().toString());
    }
}
