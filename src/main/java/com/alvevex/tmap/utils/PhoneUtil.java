/*
 * Wraps Android telephony, contacts, call-log, SMS and device-identifier access behind helpers
 * that take a Context; only getContacts uses the instance context set by the constructor. Ending
 * and answering calls branch on API level: from API 28 they go through TelecomManager after an
 * ANSWER_PHONE_CALLS check, and below that they reach the "phone" service binder by reflection.
 * Answering falls back further to a shell headset-hook key event and then to broadcast button
 * presses. Contact lookups match numbers in ContactsContract in several shapes, while the call-log
 * readers walk rows newest first and turn type codes into labels with getCallTypeName. Device-id
 * helpers chain into one another (getImei into getDeviceIdOrFallback into getDeviceIdBySlot and
 * getDeviceIdReflect), and many failures end as an empty string, false or a log line rather than
 * an exception.
 */
package com.alvevex.tmap.utils;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.internal.telephony.ITelephony;
import com.blankj.utilcode.util.LogUtils;
import com.hyphenate.chat.EMClient;
import com.umeng.socialize.utils.ContextUtil;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.CallHis;
import com.alvevex.tmap.bean.PhoneDto;
import com.alvevex.tmap.view.activity.phone.PhoneCallLogActivity;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.view.dialog.StateTipDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/** Phone Util */
public class PhoneUtil {
    private static final String TAG = "PhoneUtil";

    /**
     * Read only by getContacts; every static helper receives its own Context instead.
     */
    private Context context;

    /**
     * Compared case-insensitively with Build.MANUFACTURER in answerCall to decide whether the
     * headset-plug broadcast is sent around the simulated key press.
     */
    private static final String HTC_MANUFACTURER = "HTC";

    public PhoneUtil(Context context) {
        this.context = context;
    }

    /**
     * Yields one entry per phone-number row, not per contact, so a contact with two numbers
     * appears twice, each with the same display name.
     */
    public List<PhoneDto> getContacts() {
        List<PhoneDto> phoneList = new ArrayList<>();
        String[] cols = {Phone.DISPLAY_NAME, Phone.NUMBER};
        Cursor cursor =
                context.getContentResolver()
                        .query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                cols,
                                null,
                                null,
                                null);
        // Rows are visited by absolute position with moveToPosition, so the loop runs exactly
        // getCount() times, and the column indexes are looked up again on each row.
        for (int i = 0; i < cursor.getCount(); i++) {
            PhoneDto phone = new PhoneDto();
            cursor.moveToPosition(i);
            int nameIndex = cursor.getColumnIndex(Phone.DISPLAY_NAME);
            int numberIndex = cursor.getColumnIndex(Phone.NUMBER);
            String name = cursor.getString(nameIndex);
            String number = cursor.getString(numberIndex);
            phone.setName(name);
            // Only plain spaces are removed; dashes and brackets stay, so "555 0100" becomes
            // "5550100" but "555-0100" is kept as is.
            phone.setTelPhone(number.replaceAll(" ", ""));
            phoneList.add(phone);
        }
        return phoneList;
    }

    /**
     * Reaches the hidden getITelephony method by reflection and calls endCall on the object it
     * returns. Any exception here (missing method, access refused, null result) passes control to
     * endCall(Context), so the caller gets the whole attempt chain and never sees a throw.
     */
    public static void endCallByReflection(Context context) {
        try {
            TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method mGetITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
            // getDeclaredMethod also finds non-public methods, and setAccessible is what lets the
            // invoke below call one.
            mGetITelephony.setAccessible(true);
            Object iTelephony = mGetITelephony.invoke(tm);
            // Resolved on the runtime class of the returned object, so the lookup follows whatever
            // concrete implementation the device supplies.
            Method mendCall = iTelephony.getClass().getMethod("endCall");
            mendCall.setAccessible(true);
            mendCall.invoke(iTelephony);
            LogUtils.i("KTR endPhoneCall:");
        } catch (Exception e) {
            LogUtils.i("KTR error:" + e + "  " + e.toString());
            endCall(context);
        }
    }

    /**
     * From API 28 it uses the public TelecomManager.endCall, which is guarded by
     * ANSWER_PHONE_CALLS. Below 28 it fetches the "phone" binder from the hidden ServiceManager
     * and calls endCall on it through reflection. Every exception is logged and swallowed.
     */
    public static void endCall(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TelecomManager telecomManager =
                        (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                if (telecomManager != null) {
                    // Without the grant the method logs and returns early, leaving the call up,
                    // instead of letting endCall fail with a SecurityException.
                    if (ActivityCompat.checkSelfPermission(
                                    context, Manifest.permission.ANSWER_PHONE_CALLS)
                            != PackageManager.PERMISSION_GRANTED) {
                        LogManager.errorTagged("PhoneUtil", "endPhoneCall2------------无权限ANSWER_PHONE_CALLS");
                        return;
                    }
                    telecomManager.endCall();
                }
            } else {
                // ServiceManager is not public API, so both the class and its static getService
                // are found by name; invoke gets a null receiver because the method is static.
                Method serviceManagerMethod =
                        Class.forName("android.os.ServiceManager")
                                .getMethod("getService", String.class);
                IBinder binder = (IBinder) serviceManagerMethod.invoke(null, "phone");
                ITelephony iTelephony = ITelephony.Stub.asInterface(binder);
                // The call goes through reflection rather than straight through the interface, so
                // a missing endCall surfaces as an exception that the outer catch logs.
                iTelephony.getClass().getMethod("endCall").invoke(iTelephony);
            }
        } catch (Exception e) {
            LogUtils.i("KTR endPhoneCall22222:" + e.toString());
        }
    }

    /**
     * Same split as endCall. From API 28 it uses TelecomManager.acceptRingingCall, which needs
     * ANSWER_PHONE_CALLS. Below 28 it tries the "phone" binder, then answerCall. Each
     * level catches its own failure, so nothing is thrown to the caller.
     */
    public static void answerRingingCall(Context context) {
        try {
            // The SDK level is logged first because it decides which of the two branches below
            // runs.
            LogManager.errorTagged(
                    "PhoneUtil",
                    "answerRingingCall------------SDK_INT=" + Build.VERSION.SDK_INT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TelecomManager telecomManager =
                        (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                if (telecomManager != null) {
                    if (ActivityCompat.checkSelfPermission(
                                    context, Manifest.permission.ANSWER_PHONE_CALLS)
                            != PackageManager.PERMISSION_GRANTED) {
                        LogManager.errorTagged(
                                "PhoneUtil", "answerRingingCall------------无权限ANSWER_PHONE_CALLS");
                        return;
                    }
                    telecomManager.acceptRingingCall();
                }
            } else {
                try {
                    Method serviceManagerMethod =
                            Class.forName("android.os.ServiceManager")
                                    .getMethod("getService", String.class);
                    IBinder binder = (IBinder) serviceManagerMethod.invoke(null, "phone");
                    ITelephony iTelephony = ITelephony.Stub.asInterface(binder);
                    // Pre-28 path: the same "phone" binder lookup as endCall, but invoking
                    // answerRingingCall on it.
                    iTelephony.getClass().getMethod("answerRingingCall").invoke(iTelephony);
                } catch (Exception err) {
                    LogManager.errorTagged(
                            "PhoneUtil", "answerRingingCall------------err=" + err);
                    try {
                        // Last resort once the binder path fails; answerCall already catches most
                        // of its own failures, so this inner catch rarely fires.
                        PhoneUtil.answerCall(context);
                    } catch (Exception err1) {
                        LogManager.errorTagged(
                                "PhoneUtil", "answerRingingCall------------err=" + err);
                    }
                }
            }
        } catch (Exception e) {
            LogManager.errorTagged("PhoneUtil", "answerRingingCall------------err=" + e);
            e.printStackTrace();
        }
    }

    /**
     * Answers by simulating a press of the headset hook key. It first runs the shell command
     * "input keyevent" with KEYCODE_HEADSETHOOK, and if that throws it sends ordered
     * ACTION_MEDIA_BUTTON broadcasts instead. Runtime.exec returns once the process starts and its
     * exit code is never read, so only a failure to start the process reaches the fallback.
     */
    public static void answerCall(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // True only when the device manufacturer equals HTC_MANUFACTURER and no wired headset is
        // plugged in; in that case a headset-plug broadcast is sent both before the key press and
        // again in the finally block.
        boolean broadcastConnected = HTC_MANUFACTURER.equalsIgnoreCase(Build.MANUFACTURER)
                && !am.isWiredHeadsetOn();
        LogManager.errorTagged(
                "PhoneUtil", "answerCall------------------broadcastConnected=" + broadcastConnected);
        if (broadcastConnected) {
            broadcastHeadsetConnected(false, context);
        }
        try {
            try {
                LogManager.errorTagged("PhoneUtil", "answerCall-----------------Runtime-");
                String command = "input keyevent " + Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK);
                Runtime.getRuntime().exec(command);
            } catch (Exception e) {
                // Fall back to simulated headset button presses
                try {
                    LogManager.errorTagged(
                            "PhoneUtil", "answerCall-----------------Runtime--------e=" + e);
                    // A full button press needs a down event followed by an up event, so the down
                    // broadcast is sent first; both are limited to receivers holding
                    // CALL_PRIVILEGED.
                    Intent buttonDown =
                            new Intent(Intent.ACTION_MEDIA_BUTTON)
                                    .putExtra(
                                            Intent.EXTRA_KEY_EVENT,
                                            new KeyEvent(
                                                    KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
                    context.sendOrderedBroadcast(
                            buttonDown, "android.permission.CALL_PRIVILEGED");
                    Intent buttonUp =
                            new Intent(Intent.ACTION_MEDIA_BUTTON)
                                    .putExtra(
                                            Intent.EXTRA_KEY_EVENT,
                                            new KeyEvent(
                                                    KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                    context.sendOrderedBroadcast(buttonUp, "android.permission.CALL_PRIVILEGED");
                } catch (Exception ignored) {
                }
            }
        } finally {
            // Being in finally, this second broadcast is sent whichever path above was taken.
            if (broadcastConnected) {
                broadcastHeadsetConnected(false, context);
            }
        }
    }

    /**
     * Builds an ACTION_HEADSET_PLUG intent whose "state" extra is 1 when connected and 0
     * otherwise. FLAG_RECEIVER_REGISTERED_ONLY limits delivery to receivers registered at runtime,
     * so receivers declared in a manifest never see it. Send failures are only logged.
     */
    private static void broadcastHeadsetConnected(boolean connected, Context context) {
        Intent i = new Intent(Intent.ACTION_HEADSET_PLUG);
        i.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        i.putExtra("state", connected ? 1 : 0);
        i.putExtra("name", "mysms");
        try {
            context.sendOrderedBroadcast(i, null);
        } catch (Exception e) {
            LogManager.errorTagged(
                    "PhoneUtil", "broadcastHeadsetConnected---------------e=" + e);
        }
    }

    /**
     * Asks PackageManager about this app's own package name, so the answer reflects the current
     * grant for this app; anything other than PERMISSION_GRANTED gives false.
     */
    public static boolean hasPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        boolean hasPermission =
                (PackageManager.PERMISSION_GRANTED
                        == pm.checkPermission(permission, context.getPackageName()));
        return hasPermission;
    }

    /**
     * Logs the screen size in dp as pixels divided by density, truncated; for example 1080 px at
     * density 3.0 logs 360.
     */
    public static void logScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float density = dm.density;
        int screenDensity = dm.densityDpi;
        Log.d("h_bl", "屏幕宽度（dp）：" + (int) (screenWidth / density));
        Log.d("h_bl", "屏幕高度（dp）：" + (int) (screenHeight / density));
    }

    /**
     * Returns null rather than an empty list when READ_CALL_LOG is not granted, so callers must
     * handle both null and empty. Rows come newest first because of the "date DESC" sort.
     */
    public static ArrayList<CallHis> getCallHistory(Context context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        final String selection = null;
        final String[] selectionArgs = null;
        final String sortOrder = "date DESC";

        Cursor cursor =
                context.getContentResolver()
                        .query(
                                CallLog.Calls.CONTENT_URI,
                                new String[] {
                                    CallLog.Calls.CACHED_NAME, // 通话记录的联系人
                                    CallLog.Calls.NUMBER, // 通话记录的电话号码
                                    CallLog.Calls.TYPE, // 通话类型
                                    CallLog.Calls.DATE, // 通话时间
                                    CallLog.Calls.DURATION, // 通话时长
                                    CallLog.Calls.GEOCODED_LOCATION,
                                    CallLog.Calls.CACHED_FORMATTED_NUMBER,
                                    CallLog.Calls.CACHED_MATCHED_NUMBER
                                },
                                selection,
                                selectionArgs,
                                sortOrder);
        // 写个循环遍历查询到的通话记录

        ArrayList<CallHis> historyList = new ArrayList<>();

        // 现在就跟普通的数据库查询一样就行了啊
        if (cursor != null) {
            // Columns are read by index, and indexes 0 to 5 follow the first six projection
            // entries in order (name, number, type, date, duration, geocoded location); reordering
            // the projection would shift every read below.
            while (cursor.moveToNext()) {
                CallHis callHis = new CallHis();
                String callName;
                // When the cached name is null or empty, the number stands in for the name, so the
                // label is never blank while a number exists.
                if (TextUtils.isEmpty(cursor.getString(0))) {
                    LogManager.errorTagged("SettingActivity", "==============到这了吗=");
                    callName = cursor.getString(1);
                } else {
                    LogManager.errorTagged("SettingActivity", "==============到这了吗 111 =");
                    callName = cursor.getString(0);
                }
                callHis.setCallName(callName);
                callHis.setCallNumber(cursor.getString(1));
                // Codes other than 1, 2 and 3 map to an empty label in getCallTypeName.
                callHis.setCallType(getCallTypeName(cursor.getInt(2)));
                // The date is epoch milliseconds and the duration is seconds, per CallLog, and
                // each is handed to NaviLauncher for formatting.
                callHis.setCallDate(NaviLauncher.formatDateTime(cursor.getLong(3)));
                callHis.setCallDuration(NaviLauncher.formatDuration(cursor.getLong(4)));
                // A null geocoded location is stored as "" so the bean never holds null here.
                if (cursor.getString(5) == null) {
                    callHis.setCallLocation("");
                } else {
                    callHis.setCallLocation(cursor.getString(5));
                }
                historyList.add(callHis);
            }
            cursor.close();
        }
        // Empty when the query returned null or no rows.
        return historyList;
    }

    /**
     * 通过电话号码查询联系人姓名
     *
     * @return 联系人姓名
     */
    public static String findContactName(Context context, String phoneNum) {
        // Starts at "" so that a lookup with no match returns an empty string, not null.
        String contactName = "";
        ContentResolver cr = context.getContentResolver();
        Cursor cursor =
                cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?",
                        new String[] {phoneNum},
                        null);
        // The NUMBER column must equal phoneNum exactly, so a number stored as "555 0100" is not
        // found by "5550100". Only the first matching row is read.
        if (cursor.moveToFirst()) {
            String con =
                    cursor.getString(
                            cursor.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            contactName = con;
            LogManager.errorTagged("SettingActivity", "==============con=" + contactName);
            cursor.close();
        }
        return contactName;
    }

    /* 根据电话号码取得联系人姓名 */
    public static String findContactNameByUri(Context context, String phoneNumber) {
        String SCHEME = "content";
        String AUTHORITY = "com.android.contacts";
        Uri URI_PHONE_LOOKUP =
                Uri.parse(
                        SCHEME
                                + "://"
                                + AUTHORITY
                                + "/data/phones"
                                + "/"
                                + phoneNumber);

        Cursor cursor =
                context.getContentResolver().query(URI_PHONE_LOOKUP, new String[] {ContactsContract.Data.DISPLAY_NAME}, null, null, null);

        if (cursor.moveToNext()) {
            String number = phoneNumber;
            String name = cursor.getString(0);
            Log.i("SettingActivity", "number->" + number + "   name->" + name);
            return name;
        } else {
            return null;
        }
    }
    /**
     * Synchronized on the class, so concurrent lookups run one at a time. Inputs shorter than 11
     * characters return "" at once. The first 11 characters are reshaped into three common stored
     * formats and matched with IN against the raw number and all three shapes.
     */
    public static synchronized String findContactNameFormatted(Context context, String phoneNum) {
        String contactName = "";
        if (phoneNum.length() < 11) {
            return "";
        }
        // For "12345678901" the three shapes are "123 4567 8901", "123-4567-8901" and
        // "1-234-567-8901". Characters past the eleventh appear only in the raw form.
        String phone1 = new StringBuffer(phoneNum.subSequence(0,
                3)).append(" ").append(phoneNum.substring(3,
                7)).append(" ").append(phoneNum.substring(7, 11)).toString();
        String phone2 = new StringBuffer(phoneNum.subSequence(0,
                3)).append("-").append(phoneNum.substring(3,
                7)).append("-").append(phoneNum.substring(7, 11)).toString();
        String phone3 = new StringBuffer(phoneNum.subSequence(0,
                1)).append("-").append(phoneNum.substring(1,
                4)).append("-").append(phoneNum.substring(4,
                7)).append("-").append(phoneNum.substring(7, 11)).toString();
        LogManager.info("SettingActivity" ,"phoneNum ->" + phoneNum +"   phone1 ->" + phone1  +"   phone2->" + phone2 + "   phone3->" + phone3);
        ContentResolver cr = context.getContentResolver();
        Cursor cursor =
                cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.NUMBER + " in(?,?,?,?)",
                        new String[] {phoneNum, phone1, phone2, phone3},
                        null);

        if (cursor != null) {
            LogManager.info("SettingActivity" ,"cursor is not null ->" + phoneNum  +"   count ->" + cursor.getCount());
            while (cursor.moveToNext()) {
                String con =
                        cursor.getString(
                                cursor.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                contactName = con;
                LogManager.info("SettingActivity" ,"phoneNum->" + phoneNum  +"   displayName->" + contactName);
                // Rows with an empty name do not end the loop, so a later matching row can still
                // supply a name.
                if (!TextUtils.isEmpty(contactName)) {
                    return contactName;
                }
            }
            cursor.close();
        }
        // When no row had a non-empty name, this returns the last value read, which may be "" or
        // null, or the initial "" when no row matched.
        return contactName;
    }

    /**
     * Scans every phone row with no selection and compares NUMBER with equals, so the cost grows
     * with the size of the contact list. Formatting must match exactly: "123 4567 8901" in the
     * store does not match "12345678901". Inputs shorter than 11 characters return "" without
     * querying.
     */
    public static String findContactNameScan(Context context, String phoneNumber) {
        if (phoneNumber.length() < 11) {
            return "";
        }
        ContentResolver cr = context.getContentResolver();
        Cursor cursor =
                cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        null,
                        null,
                        null);

        if (cursor != null) {
            LogManager.info("SettingActivity" ,"cursor is not null ->" + phoneNumber  +"   count ->" + cursor.getCount());
            while (cursor.moveToNext()) {
                String mimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
                final int position_display_name = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                final int position_phone_number = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                final String name = cursor.getString(position_display_name);
                final String phoneNo = cursor.getString(position_phone_number);

                // The first row that matches and has a non-empty name wins; a match with an empty
                // name keeps the scan going.
                if (phoneNo.equals(phoneNumber)) {
                    LogManager.info("SettingActivity" ,"phoneNum->" + phoneNumber  +"   displayName->" + name);
                    if (!TextUtils.isEmpty(name)) {
                        return name;
                    }
                }
            }
            cursor.close();
        }
        return "";
    }

    public static void openCallLog(Context context) {
        Intent intent = new Intent(context, PhoneCallLogActivity.class);
        // NEW_TASK lets this start from a non-Activity context such as the application or a
        // service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * Records the usage under a fixed label, then fires ACTION_CALL, which places the call without
     * showing the dialer and so needs the CALL_PHONE permission.
     */
    public static void dialNumber(Context context, String number) {
        XfyVoiceManager.getInstance(TMapApplication.getAppContext()).uploadFunctionUsage("打电话");
        Intent in = new Intent(Intent.ACTION_CALL);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.setData(Uri.parse("tel:" + number));
        context.startActivity(in);
    }

    /**
     * On first use, when the "telKnowledge" preference is 0, it shows a tip dialog whose callback
     * dials; otherwise it dials at once. Either way the preference is then set to 1, so the tip
     * appears at most once.
     */
    public static void callNumber(Context context, String number) {
        if(PreferenceStore.getInt("telKnowledge",0) == 0){ //打开提示
            StateTipDialog stateTipDialog = new StateTipDialog(context,R.style.styleTipDialog,()->{
                dialNumberNow(context,number);
            });
            String content = "接、打电话将会把智行切换到后台，为方便您继续使用，建议您按home键或从底部上划，切换到系统页面，再次打开智行。";
            stateTipDialog.setContent(content);
            stateTipDialog.show();
        }else{
            dialNumberDirect(context,number);
        }
        // This runs as soon as show() returns, before the user responds, so dismissing the tip
        // still counts as having seen it.
        PreferenceStore.putInt("telKnowledge",1);
    }

    private static void dialNumberNow(Context context, String number) {
        dialNumberDirect(context,number);
    }

    /**
     * Lists the activities that handle ACTION_DIAL and launches the first one whose app carries
     * FLAG_SYSTEM, naming its component explicitly so no chooser appears. The order is the one
     * PackageManager returns, and when no system handler exists nothing is launched and nothing is
     * reported.
     */
    public static void dialNumberDirect(Context context, String number) {
        Intent sendIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                + number));
        List<ResolveInfo> resolveList = context.getPackageManager()
                .queryIntentActivities(sendIntent, 0);

        if (resolveList != null && resolveList.size() > 0) {
            for (ResolveInfo resolveInfo : resolveList) {
                // FLAG_SYSTEM marks apps in the system image, which keeps third-party dialers out
                // of the choice.
                if ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    String className = resolveInfo.activityInfo.name;
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                            + number));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ComponentName comp = new ComponentName(packageName, className);
                    intent.setComponent(comp);
                    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(intent);
                    break;
                }
            }
        }
    }

    /**
     * No NEW_TASK flag is set, so the context must be an Activity; from any other context
     * startActivity throws.
     */
    public static void openContacts(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
        context.startActivity(intent);
    }

    /**
     * The same Activity-context precondition applies; "sms_body" pre-fills the text and the user
     * still has to send it.
     */
    public static void sendSms(Context context, String number, String msg) {
        Uri smsToUri = Uri.parse("smsto:" + number);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", msg);
        context.startActivity(intent);
    }

    /**
     * Joins the numbers into one smsto URI, using "," for one manufacturer and ";" for every
     * other; ["100","200"] gives "smsto:100;200". A null or empty list yields a bare "smsto:".
     */
    public static void sendGroupSms(Context context, List<String> numbers, String msg) {
        String to = "";
        String token = "Samsung".equalsIgnoreCase(Build.MANUFACTURER) ? "," : ";";
        if (numbers != null && !numbers.isEmpty()) {
            to = TextUtils.join(token, numbers);
        }
        Uri smsToUri = Uri.parse("smsto:" + to);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", msg);

        // On KitKat and later the intent is pinned to the default SMS app when one is reported,
        // which avoids a chooser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);
            if (defaultSmsPackageName != null) {
                intent.setPackage(defaultSmsPackageName);
            }
        }
        // NEW_TASK is added only when needed, so the method also works from a service or the
        // application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A failure to start, for example because no app handles the intent, is swallowed, so the
        // caller gets no sign of it.
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
        }
    }

    /**
     * The result reflects the GPS provider alone: the network provider state is read but does not
     * change what is returned. Any exception, such as a null LocationManager, gives false.
     */
    public static boolean isGpsEnabled(Context context) {
        boolean gpsEnabled = false;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean netWorkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            LogManager.errorTagged("PhoneUtil==", "获取GPS定位权限异常");
            return false;
        }
        if (gpsEnabled) {
            return true;
        }
        return false;
    }

    /**
     * Wraps an explicit intent for the Settings widget provider component, with category
     * ALTERNATIVE and the given data URI, in a broadcast PendingIntent and sends it at once;
     * CanceledException is only printed.
     */
    public static final void openWidgetSettings(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
        intent.addCategory("android.intent.category.ALTERNATIVE");
        intent.setData(Uri.parse("custom:3"));
        try {
            PendingIntent.getBroadcast(context, 0, intent, 0).send();
        } catch (CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * From API 23 it compares the default dialer package with this app's package name; it is false
     * below 23 or when no default dialer is reported.
     */
    public static boolean isDefaultDialer(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelecomManager telecomManager =
                    (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (telecomManager != null && telecomManager.getDefaultDialerPackage() != null) {
                return telecomManager
                        .getDefaultDialerPackage()
                        .equals(ContextUtil.getPackageName());
            }
        }
        return false;
    }

    public static void sendPendingCallInfo(Context context) {
        // Proceeds only when a pending call id is set and the current call session exists and
        // carries an ext string. The id lives in a static field on TalkieLocationManager.
        if (!TextUtils.isEmpty(TalkieLocationManager.pendingCallId)
                && EMClient.getInstance().callManager() != null
                && EMClient.getInstance().callManager().getCurrentCallSession() != null
                && EMClient.getInstance().callManager().getCurrentCallSession().getExt() != null) {
            String incomeCallInfo =
                    EMClient.getInstance().callManager().getCurrentCallSession().getExt();
            Log.i("vkd", "vkd  CallReceiver incomeCallInfo->home" + incomeCallInfo);
            VoiceUtils.handleIncomingCall(context, TalkieLocationManager.pendingCallId, incomeCallInfo);
            // The id is cleared after handing off, so a repeat call does not process the same
            // incoming call twice.
            TalkieLocationManager.pendingCallId = "";
        }
    }

    /**
     * Returns "" without READ_PHONE_STATE. From API 26 it calls getImei(index) by reflection; on
     * 21 to 25 it reads a system property; below 21 it reads nothing.
     */
    public static String getImei(Context context, int index) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        // Exceptions here are swallowed, so an empty or null imei simply falls
                        // through to the fallback below.
                        imei = (String) telephonyManager.getClass().getMethod("getImei", int.class).invoke(telephonyManager, index);

                    } catch (Exception e) {
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    imei = getSystemProperty("ril.gsm.imei");
                }
            }
        } catch (Exception e) {
        }
        // A null or empty result tries getDeviceIdOrFallback for the same slot, but that value is
        // used only when it has at least 15 characters. Otherwise the original value is returned,
        // which may itself be null.
        if (TextUtils.isEmpty(imei)) {
            // Only accept the fallback id when it has a full IMEI length
            String fallbackId = getDeviceIdOrFallback(context, index);
            if (!TextUtils.isEmpty(fallbackId) && fallbackId.length() >= 15) {
                return fallbackId;
            }
        }
        return imei;
    }

    /**
     * Calls the hidden SystemProperties.get(key, "") by reflection. Because the method is static,
     * the receiver passed to invoke is ignored. Any failure leaves the result as "".
     */
    private static String getSystemProperty(String property) {
        String value = "";
        try {
            Class sysProps = Class.forName("android.os.SystemProperties");
            Method getMethod = sysProps.getMethod("get", new Class[]{String.class, String.class});
            value = (String) getMethod.invoke(sysProps, new Object[]{property, ""});
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns "" without READ_PHONE_STATE; otherwise it tries the no-argument getDeviceId and,
     * when that gives null or empty, the default-SIM lookup.
     */
    public static String getDeviceIdSafe(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        String deviceId = getDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getDeviceIdBySim(context);
        }
        return deviceId;
    }

    /**
     * 获取设备id
     *
     * @return 设备id
     */
    public static String getDeviceIdOrFallback(Context context, int simIndex) {

        // The public per-slot call comes first; when it gives null or empty, the same signature is
        // tried again through reflection.
        String deviceId = getDeviceIdBySlot(context, simIndex);

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getDeviceIdReflect(context, simIndex);
        }

        return deviceId;
    }

    /**
     * 取出设备id
     */
    public static String getDeviceIdBySlot(Context context, int simIndex) {
        // Catches Throwable rather than Exception so that a NoSuchMethodError on API levels
        // without getDeviceId(int), or a SecurityException, still returns a value. The result can
        // be null when TelephonyManager returns null.
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager)
                    context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return deviceId;
            }
            deviceId = telephonyManager.getDeviceId(simIndex);
        } catch (Throwable e) {
        }
        return deviceId;
    }

    /**
     * Same pattern as getDeviceIdBySlot, but without a slot argument.
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager)
                    context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return deviceId;
            }
            deviceId = telephonyManager.getDeviceId();
        } catch (Throwable e) {
        }
        return deviceId;
    }


    /**
     * On API 21 and later it passes the value of the hidden getDefaultSim into getDeviceId(int).
     * Below 21 it reads the hidden IPhoneSubInfo through getSubscriberInfo. Any failure, including
     * a null result on toString, returns "".
     */
    public static String getDeviceIdBySim(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager)
                    context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Method defaultSimMethod = TelephonyManager.class.getDeclaredMethod("getDefaultSim");
                Object defaultSimObj = defaultSimMethod.invoke(telephonyManager);
                Method deviceIdMethod = TelephonyManager.class.getDeclaredMethod("getDeviceId", int.class);
                Object result = deviceIdMethod.invoke(telephonyManager, defaultSimObj);
                return result.toString();
            } else {
                Class clazz = Class.forName("com.android.internal.telephony.IPhoneSubInfo");
                Method method = TelephonyManager.class.getDeclaredMethod("getSubscriberInfo");
                method.setAccessible(true);
                Object phoneSubObj = method.invoke(telephonyManager);
                Method deviceIdMethod = clazz.getDeclaredMethod("getDeviceId");
                Object result = deviceIdMethod.invoke(phoneSubObj);
                return result.toString();
            }
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * getMethod finds only public methods; a null result throws on toString, which the catch turns
     * into "".
     */
    public static String getDeviceIdReflect(Context context, int simIndex) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager)
                    context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

            Method deviceIdMethod = telephonyManager.getClass().getMethod("getDeviceId", int.class);
            Object result = deviceIdMethod.invoke(telephonyManager, simIndex);

            return result.toString();

        } catch (Throwable e) {
        }

        return "";
    }

    /**
     * 生成随机UUID,并去除随机生成UUID中的“-”
     */
    public static String generateUuid() {
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        // The 36-character canonical UUID has four dashes, so the result is 32 lowercase hex
        // characters.
        String uuidStr = str.replaceAll("-", "");
        return uuidStr;
    }

    /**
     * 获取IMEI
     */
    public static String getImeiCompat(Context context) {
        // Below API 21 it uses getDeviceId. From 21 upward both remaining branches call the
        // no-argument getImei by reflection, so they behave the same. Exceptions are printed and
        // the method returns "".
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                imei = tm.getDeviceId();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                TelephonyManager tm1 = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Method mName = tm1.getClass().getMethod("getImei");
                imei = (String) mName.invoke(tm);
            } else {
                Method mName2 = tm.getClass().getMethod("getImei");
                imei = (String) mName2.invoke(tm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    // 需要 READ_CALL_LOG 权限
    public static String getRedialNumber(Context context) {
        // Relies on DEFAULT_SORT_ORDER being newest first, so the first outgoing row is the most
        // recent outgoing call. It returns "" when permission is missing or no outgoing row
        // exists.
        LogManager.errorToFileTagged("PhoneUtil","getCallLogs==重拨电话");
        String phoneNumber = "";
        int permission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_CALL_LOG);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            final Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
            if(cursor != null) {
                while (cursor.moveToNext()) {
                    //通话类型
                    String type = cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE));
                    // TYPE is read as a string, so the int constant is turned into its text form
                    // before comparing, for example OUTGOING_TYPE 2 becomes "2".
                    if (("" + CallLog.Calls.OUTGOING_TYPE).equals(type)) {
                        //电话号码
                        phoneNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                        LogManager.errorToFileTagged("PhoneUtil","getCallLogs==number=" + phoneNumber + " type=" +type);
                        break;
                    }
                    // Each row skipped before the match is also written to the log file.
                    LogManager.errorToFileTagged("PhoneUtil","getCallLogs==number=" + " type=" +type);

                }
                if(cursor!=null) {
                    cursor.close();
                }
            }
        }
        return phoneNumber;
    }
    public static String getCallBackNumber(Context context) {
        // Same walk as getRedialNumber, but it stops at the newest incoming or missed call, giving
        // the number to call back.
        LogManager.errorToFileTagged("PhoneUtil","getCallLogs==回拨电话");
        String phoneNumber = "";
        int permission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_CALL_LOG);
        if (permission == PackageManager.PERMISSION_GRANTED) {

            final Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
            if(cursor != null) {

                while (cursor.moveToNext()) {
                    //通话类型
                    String type = cursor.getString( cursor.getColumnIndex(CallLog.Calls.TYPE));
                    if (("" + CallLog.Calls.INCOMING_TYPE).equals(type) || ("" + CallLog.Calls.MISSED_TYPE).equals(type)) {
                        //电话号码
                        phoneNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                        LogManager.errorToFileTagged("PhoneUtil","getCallLogs==number=" + phoneNumber + " type=" +type);
                        break;
                    }
                    LogManager.errorToFileTagged("PhoneUtil","getCallLogs==number=" + " type=" +type);

                }
                if(cursor!=null) {
                    cursor.close();
                }
            }
        }
        return phoneNumber;
    }
    /**
     * The codes follow CallLog: 1 is incoming, 2 outgoing and 3 missed; any other code, such as
     * voicemail or rejected, returns "".
     */
    public static String getCallTypeName(int type){
        String result = "";
        switch (type){
            case 1:
                result = "呼入";
                break;
            case 2:
                result = "呼出";
                break;
            case 3:
                result = "未接";
                break;
        }
        return result;

    }
}
