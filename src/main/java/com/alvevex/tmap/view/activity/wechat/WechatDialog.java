/*
 * Shows one incoming chat message as a dimmed, top-aligned overlay dialog, types its text out a
 * character at a time and speaks an announcement through TtsManager, setting GlobalState flags
 * that steer the spoken follow-up. onCreate builds the dialog before any speech, because the
 * broadcast code reads the contact name back from tvName. showWechatMessage drains GlobalState's
 * pending queues and groups one sender's entries in mergeMap and mergeMapVoice. mergeMessages
 * turns that group into voiceQueue and speaks the first entry, and each playNextVoice call speaks
 * the next. When the queue runs out, the flow starts another round or ends in finishReply, which
 * finishes the activity.
 */
package com.alvevex.tmap.view.activity.wechat;
import com.alvevex.tmap.utils.StringUtils2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.WechatUtils;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.tip.TtsManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class WechatDialog extends AppCompatActivity {

    private static final String TAG = "WechatDialog";
    private AlertDialog.Builder dialogBuilder;
    /**
     * Bound in showReceiveDialog. The broadcast methods copy tvName's text into
     * WechatUtils.contactName and messageText, so they depend on the dialog already being built.
     */
    private TextView tvName, tvContent;
    /**
     * Holds the animated GIF that Glide loads in showReceiveDialog.
     */
    private ImageView yanImage;
    /**
     * Dismissing it finishes the activity through the listener set in showReceiveDialog, and
     * onDestroy dismisses it so its window goes away with the activity.
     */
    private AlertDialog dialog;
    /**
     * Intent extra whose first comma-separated field is the sender and whose second is the
     * message. Tags inside it, such as "[语音]", "[图片]", "[链接]" or "[位置]", choose the broadcast
     * branch in playPollVoice, and the location tag is read again in mergeMessages and
     * playNextVoice.
     */
    private String wechatItem;
    /**
     * 名字
     */
    private String senderName;
    /**
     * 消息内容
     */
    private String messageContent;
    /**
     * Set to GlobalState's two queues at the start of showWechatMessage and cleared through these
     * references afterwards, so they are null until that method has run.
     */
    private Queue<String> wechatMessages;
    private Queue<String> wechatVoiceMessages;
    /**
     * Spoken announcement passed in as an intent extra; mergeMessages later overwrites it with a
     * merged voice run with every "/" removed, after which this class uses it only in log lines.
     */
    private String pollToVoice;
    private boolean ready;
    /**
     * Keyed by the name field (the part before "/,") of each queued text entry whose first
     * "/"-separated piece equals senderName. The value is the running concatenation of every
     * entry's content read so far, so the last put for a key wins.
     */
    private HashMap<String, String> mergeMap = new HashMap<>();
    /**
     * Same grouping for voice entries, but each content is prefixed with "/m" so mergeMessages can
     * split the run apart again; after entries "Tom/,x" and "Tom/,y" the value is "/mx/my".
     */
    private HashMap<String, String> mergeMapVoice = new HashMap<>();
    private HashMap<String, String> messageMap = new HashMap<>();

    /**
     * Entries of the form "name/,content" built by mergeMessages and spoken in order; voiceIndex
     * marks the next one, and playNextVoice clears the list once every entry has been spoken.
     */
    private LinkedList<String> voiceQueue = new LinkedList<>();
    Object[] spareArrayA = null;
    Object[] spareArrayB = null;
    /**
     * Dialog text built from the last mergeMap entry, as "name,content"; mergeMessages reads it
     * and then resets it to the empty string.
     */
    private String pendingText;
    /**
     * Text most recently handed to TtsManager, with the first "发来微信说" removed; finishReply may
     * speak it again.
     */
    private String voiceText = "";
    /**
     * Entries whose sender differs from senderName; showWechatMessage and mergeMessages install
     * these lists as the new GlobalState queues, so they carry over to the next round.
     */
    private Queue<String> remainingMessages = new LinkedList<>();
    private Queue<String> remainingVoiceMessages = new LinkedList<>();
    /**
     * Position of the next voiceQueue entry; it starts at 0, advances once per spoken entry and
     * goes back to 0 only when playNextVoice finds the queue used up.
     */
    private int voiceIndex = 0;
    /**
     * Set per voice entry in mergeMessages, so after its loop it reflects the last entry: true
     * when the two halves of that entry's name around "/的" differ. It then decides how text and
     * speech are built for every entry in the queue.
     */
    private boolean isOtherPerson = false;
    /**
     * Target string of the typing animation; displayLength counts how many of its characters are
     * on screen.
     */
    private String displayText = "";
    private int displayLength = 0;
    /**
     * Created without a looper argument, so it binds to the looper of the thread building the
     * activity, normally the main thread, which lets both cases touch views. What 1 advances the
     * typing animation and what 2 starts the broadcast; onCreate sends 2 with a 300 ms delay, and
     * onDestroy removes both so neither runs after the activity is gone.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    typeNextChar();
                    break;
                case 2:
                    //播报消息
                    playPollVoice();
                    break;
            }
        }
    };

    /**
     * Shows one more character and reschedules itself every 200 ms until the whole of displayText
     * is shown. Typing from showReceiveDialog starts after 1 s, so a 5-character message is complete at
     * 1000 + 4 × 200 = 1800 ms. A null displayText throws inside the try, and the animation just
     * stops.
     */
    private void typeNextChar() {
        try {
            if (displayLength < displayText.length()) {
                displayLength++;
                LogManager.errorTagged(TAG, "tvContent==4=" + displayText.substring(0, displayLength));
                tvContent.setText(displayText.substring(0, displayLength)); // 显示从0到displayLength的部分字符串
                // Every step reschedules, so one more message arrives after the last character and
                // ends the chain by failing the length test.
                handler.sendEmptyMessageDelayed(1, 200);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs the start-up order the rest of the class relies on: register for bus events, set up the
     * overlay window, build and show the dialog, then broadcast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogManager.errorTagged(TAG, "onCreate-----------isFrount=" + TMapApplication.isFrount);
        // Registration is what lets the @BusUtils.Bus methods below receive posts; onDestroy
        // unregisters.
        BusUtils.register(this);
        BusUtils.post("banner_video_sound", false);
        // Registers this activity with the application, whose finishActivityCurrect is what the
        // other methods call with WechatDialog.class to close it; when the stack is null the
        // contains check is skipped and the activity is added directly.
        if (TMapApplication.getInstance().getActivityStack() != null) {
            if (!TMapApplication.getInstance().getActivityStack().contains(WechatDialog.class)) {
                TMapApplication.getInstance().addActivity(this);
            }
        } else {
            TMapApplication.getInstance().addActivity(this);
        }
        // Both extras are read before the dialog is built, because showReceiveDialog parses
        // wechatItem and the broadcast reads pollToVoice.
        wechatItem = getIntent().getStringExtra("wechatItem");
        pollToVoice = getIntent().getStringExtra("pollToVoice");
        // Must come before any content is set on the activity window, as Android rejects feature
        // requests after that point.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // Not-touch-modal lets touches outside this window reach the windows behind it, and
        // watch-outside-touch makes Android deliver ACTION_OUTSIDE to the activity, which
        // onTouchEvent turns into finish().
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Android O and later use TYPE_APPLICATION_OVERLAY for overlay windows, and older releases
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // The dialog must exist before broadcasting, because playPollVoice reads tvName for the
        // contact name.
        showReceiveDialog(R.layout.dialog_wechat_receive);
        // In the background the broadcast is posted as what 2 with a 300 ms delay; in the
        // foreground it runs at once within this call.
        if (!TMapApplication.isFrount) {
            LogManager.errorTagged(TAG, "创建页面微信播报=1=后台到前台");
            handler.sendEmptyMessageDelayed(2, 300);
        } else {
            LogManager.errorTagged(TAG, "创建页面微信播报=1=前台到后台");
            playPollVoice();
        }
    }

    /**
     * Builds voiceText from pollToVoice and speaks it with an utterance id chosen from the tags in
     * wechatItem and GlobalState.isBleConnected; each branch also sets the GlobalState flags that
     * go with its id. It runs from onCreate, directly or through handler message 2.
     */
    private void playPollVoice() {
        // Marks a broadcast as running and clears the reply and voice-interaction flags before any
        // text is spoken.
        GlobalState.wechatBroadcastState = 1;
        GlobalState.isReplyInProgress = false;
        GlobalState.isVoiceInteractionActive = false;
        GlobalState.isWechatStatus = true;
        GlobalState.isWechatBroadcastFinished = false;
        //处理播报
        if (!TextUtils.isEmpty(pollToVoice.trim())) {
            String[] textCar = pollToVoice.split("发来微信说");
            String spCar;
            if (textCar != null && textCar[0] != null) {
                spCar = textCar[0].trim();
            } else {
                spCar = "";
            }
            if (WechatUtils.isPhoneNumber(spCar)) {
                voiceText = pollToVoice.trim();
            } else {
                String phoneNumString = WechatUtils.extractFirstNumber(spCar.trim());
                if (WechatUtils.isPhoneNumber(phoneNumString)) {
                    // Only one or two pieces are handled here; text containing the separator more
                    // than once leaves voiceText unchanged.
                    if (textCar != null && textCar.length == 2) {
                        // replaceAll takes the number as a regular expression and removes every
                        // occurrence of it from the name before the separator and message are
                        // joined back on.
                        voiceText = textCar[0].trim().replaceAll(phoneNumString, "") + "发来微信说" + textCar[1];
                    } else if (textCar != null && textCar.length == 1) {
                        voiceText = textCar[0].trim().replaceAll(phoneNumString, "") + "发来微信说";
                    }
                } else {
                    voiceText = pollToVoice.trim();
                }
            }
        }
        if (!TextUtils.isEmpty(voiceText)) {
            String[] spCarString = voiceText.split("发来微信说");
            if (spCarString.length == 2) {
                String spName = spCarString[0];
                if (!TextUtils.isEmpty(spName)) {
                    Log.i("spName====", spName + "  " + spCarString.length + " " + spCarString[1]);
                    voiceText = spName + "发来微信说" + spCarString[1];
                }
            }
        }
        Log.i(TAG, "pollToVoiceReal==4=" + wechatItem + "    " + pollToVoice + "  pollToVoiceReal=" + voiceText);
        // Clears the search, navigation, call and music mode flags and sets shouldContinueQuery,
        // which playNextVoice later reads to decide whether another round follows.
        GlobalState.shouldContinueQuery = true;
        GlobalState.isSearchMode = false;
        GlobalState.isNavigationMode = false;
        GlobalState.isCallMode = false;
        GlobalState.isMusicMode = false;
        GlobalState.isReplyInProgress = false;
        WechatUtils.messageText = tvName.getText().toString();
        // Only the first separator is dropped, so "Tom发来微信说hi" is spoken as "Tomhi".
        if (voiceText.toString().contains("发来微信说")) {
            voiceText = voiceText.replaceFirst("发来微信说", "");
        }
        // Branches are tried in order, so a voice tag wins over image, link or location tags in
        // the same item. Only the BLE-connected branches set isAwaitingConfirm and clear
        // isJumpedToWechat; voice and image items have their own branch without BLE, while link
        // and location items without BLE fall through to the text branch.
        if (wechatItem.contains("[语音]") && GlobalState.isBleConnected) {
            GlobalState.isWechatVoiceMsg = true;
            GlobalState.isJumpedToWechat = false;
            GlobalState.isAwaitingConfirm = true;
            WechatUtils.contactName = tvName.getText().toString();
            LogManager.errorTagged(TAG, "播报消息内容=" + voiceText);
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(voiceText, "finish_wechat_voice_to", false);
        } else if (wechatItem.contains("[语音]")) {
            GlobalState.isWechatVoiceMsg = true;
            WechatUtils.contactName = tvName.getText().toString();
            LogManager.errorTagged(TAG, "播报消息内容=" + voiceText);
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(voiceText, "finish_wechat_voice_to_hear", false);
        } else if ((wechatItem.contains("[图片]") || wechatItem.contains("[动画表情]")) && GlobalState.isBleConnected) {
            GlobalState.isWechatImgMsg = true;
            LogManager.errorTagged(TAG, "==IS_WECHAT_IMG_MSG==" + GlobalState.isWechatImgMsg);
            GlobalState.isJumpedToWechat = false;
            GlobalState.isAwaitingConfirm = true;
            WechatUtils.contactName = tvName.getText().toString();
            LogManager.errorTagged(TAG, "播报消息内容=" + voiceText);
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(voiceText, "finish_wechat_img_to", false);
        } else if ((wechatItem.contains("[图片]") || wechatItem.contains("[动画表情]")) && !GlobalState.isBleConnected) {
            GlobalState.isWechatImgMsg = true;
            LogManager.errorTagged(TAG, "==IS_WECHAT_IMG_MSG==" + GlobalState.isWechatImgMsg);
            WechatUtils.contactName = tvName.getText().toString();
            LogManager.errorTagged(TAG, "播报消息内容=" + voiceText);
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(voiceText, "finish_wechat_img_voice_to", false);
        } else if (wechatItem.contains("[链接]") && GlobalState.isBleConnected) {
            GlobalState.isWechatLinkMsg = true;
            GlobalState.isJumpedToWechat = false;
            GlobalState.isAwaitingConfirm = true;
            WechatUtils.contactName = tvName.getText().toString();
            LogManager.errorTagged(TAG, "播报消息内容=" + voiceText);
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(voiceText, "finish_wechat_http_to", false);
        } else if (wechatItem.contains("[位置]") && GlobalState.isBleConnected) {
            GlobalState.isWechatLocationMsg = true;
            GlobalState.isJumpedToWechat = false;
            GlobalState.isAwaitingConfirm = true;
            WechatUtils.contactName = tvName.getText().toString();
            LogManager.errorTagged(TAG, "播报消息内容=" + voiceText);
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(voiceText, "finish_wechat_address_to", false);
        } else {
            // Text path: decides from the message itself whether a reply is expected, stores the
            // answer in GlobalState.isStopReply, and then speaks. Any exception while parsing
            // wechatItem is swallowed, leaving isStopReply at its previous value because it is
            // only assigned at the end.
            if (!TextUtils.isEmpty(voiceText)) {
                try {
                    if (!TextUtils.isEmpty(wechatItem)) {
                        String[] split = wechatItem.split(",");
                        String[] name = split[0].split("/的");
                        String tvContentString;
                        // A name field that splits into exactly two pieces around "/的" yields no
                        // content to classify, so the empty string is used and isStopReply ends up
                        // true.
                        if (name != null && name.length == 2) {
                            tvContentString = "";
                        } else {
                            tvContentString = split[1].trim();
                        }
                        // Content carrying a "说:" marker is reduced with
                        // StringUtils2.substringAfter before the question checks run.
                        if (tvContentString.contains("说:")) {
                            tvContentString = StringUtils2.substringAfter(tvContentString, "说:");
                        }
                        //判断是不是询问语句
                        boolean isWantBack = false;
                        // A half-width or full-width question mark marks the message as a
                        // question.
                        if (tvContentString.contains("?") || tvContentString.contains("？")) {
                            isWantBack = true;
                        }
                        if (!TextUtils.isEmpty(tvContentString)) {
                            // A last character of "吗" also counts, so "明天来吗" sets isWantBack with
                            // no question mark; the emptiness check keeps substring from reading
                            // index -1.
                            String s = tvContentString.substring(tvContentString.length() - 1);
                            if (s.equals("吗")) {
                                isWantBack = true;
                            }
                        }
                        //判断是不是肯定回复语句
                        if (tvContentString.equals("好的") || tvContentString.equals("好的,") || tvContentString.equals("好的，") || tvContentString.equals("好的.") || tvContentString.equals("好的。")

                                || tvContentString.equals("好") || tvContentString.equals("好,") || tvContentString.equals("好，") || tvContentString.equals("好.") || tvContentString.equals("好。")

                                || tvContentString.equals("可以") || tvContentString.equals("可以,") || tvContentString.equals("可以，") || tvContentString.equals("可以.") || tvContentString.equals("可以。")

                                || tvContentString.equals("确定") || tvContentString.equals("确定,") || tvContentString.equals("确定，") || tvContentString.equals("确定.") || tvContentString.equals("确定。")

                                || tvContentString.equals("是的") || tvContentString.equals("是的,") || tvContentString.equals("是的，") || tvContentString.equals("是的.") || tvContentString.equals("是的。")

                                || tvContentString.equals("是") || tvContentString.equals("是,") || tvContentString.equals("是，") || tvContentString.equals("是.") || tvContentString.equals("是。")

                                || tvContentString.equals("知道了") || tvContentString.equals("知道了,") || tvContentString.equals("知道了，") || tvContentString.equals("知道了.") || tvContentString.equals("知道了。")) {
                            // Exact matches only: a listed affirmative, bare or followed by a
                            // half-width or full-width comma or full stop, closes the exchange, so
                            // "好的。" gives true while "好的呀" falls to the question test.
                            GlobalState.isStopReply = true;
                        } else {
                            //将结果同步更新到全局类里面
                            if (isWantBack) {
                                // Otherwise a question means a reply is wanted and anything else
                                // closes the exchange: "明天来吗" gives false and "收到" gives true.
                                GlobalState.isStopReply = false;
                            } else {
                                GlobalState.isStopReply = true;
                            }
                        }
                        LogManager.errorToFileTagged(TAG, "split==" + tvContentString + " lastPerson=" + isWantBack + " isStopReply=" + GlobalState.isStopReply);
                    }
                } catch (Exception e) {

                }
            }
            // && binds tighter than ||, so this reads as model 0, or model -1 with no BLE link;
            // with model -1 and BLE connected the else branch runs. The first branch also clears
            // the image, link and location flags and empties contactName before speaking.
            if (GlobalState.wxBroadcastModel == 0 || GlobalState.wxBroadcastModel == -1 && !GlobalState.isBleConnected) {
                GlobalState.isWechatImgMsg = false;
                GlobalState.isWechatLinkMsg = false;
                GlobalState.isWechatLocationMsg = false;
                WechatUtils.contactName = "";
                LogManager.errorTagged(TAG, "播报消息内容=" + voiceText);
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(voiceText, "finish_tmap_msg", false);
            } else {
                // The reply path marks the message as a voice message and records the contact name
                // from tvName before speaking with the reply id.
                GlobalState.isWechatVoiceMsg = true;
                WechatUtils.contactName = tvName.getText().toString();
                LogManager.errorTagged(TAG, "播报消息内容=" + voiceText);
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(voiceText, "finish_wechat_voice_reply", false);
            }
        }
    }

    /**
     * Inflates the given layout into an AlertDialog, binds the views, fills them from wechatItem
     * and starts typing, then sizes and places the dialog window and installs its dismiss, key and
     * touch listeners. Must run before any broadcast method, since they read tvName.
     */
    private void showReceiveDialog(int id) {
        dialogBuilder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(id, null);
        tvName = view.findViewById(R.id.tv_receive_name);
        tvContent = view.findViewById(R.id.tv_receive_content);
        yanImage = view.findViewById(R.id.iv_yan);
        Glide.with(this).asGif().load(R.drawable.ic_yan_ting3).into(yanImage);
        dialogBuilder.setView(view);
        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // For "Tom,hi there" the name view shows "Tom" and typing starts on "hi there". A null or
        // empty wechatItem leaves both views blank and schedules no typing.
        if (!TextUtils.isEmpty(wechatItem)) {
            String[] split = wechatItem.split(",");
            String[] Name = split[0].split("/的");
            // When the name field splits into exactly two pieces around "/的", senderName and
            // messageContent are left unset, so the name view gets null and the first typing step
            // catches the resulting exception.
            if (Name != null && Name.length == 2) {
            } else {
                senderName = split[0];
                messageContent = split[1];
            }
            tvName.setText(senderName);
            displayText = messageContent;
            // The first character appears 1 s after the dialog shows; typeNextChar then adds one
            // every 200 ms.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
        Window dialogWindow = dialog.getWindow();
        // A dim amount of 0.3 shades what lies behind the dialog lightly; the window is pinned to
        // the top with a transparent background so only the inflated layout is visible.
        dialogWindow.setDimAmount(0.3f);
        dialogWindow.setGravity(Gravity.TOP);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is the display width minus 30 pixels, so 1080 becomes 1050; alpha 0.98 leaves the
        // dialog almost opaque and y 0 keeps it flush with the top.
        params.width = display.getWidth() - 30;
        params.alpha = 0.98f;
        params.y = 0;
        dialog.getWindow().setAttributes(params);
        // Any dismissal, including the one in onDestroy, finishes the activity, so closing the
        // dialog and closing the activity go together.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        //处理音量控制键和后退键
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Every key is consumed: back does nothing, the volume keys adjust the music
                // stream and show the system volume UI, and all other keys are swallowed, so no
                // key press reaches the activity.
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        return true;
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                                AudioManager.FLAG_SHOW_UI);
                        return true;
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                                AudioManager.FLAG_SHOW_UI);
                        return true;
                    default:
                        return true;
                }
            }
        });
        // A touch on the dialog's decor view reports "WECHAT_INTERRUPT" and asks WechatUtils to
        // close the chat dialogs; returning false lets the touch continue to the dialog's own
        // views.
        dialog.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                EventReporter.reportEvent("WECHAT_INTERRUPT");
                WechatUtils.finishWechatDialogs(1);
                return false;
            }
        });
    }

    /**
     * 确认回复
     * 跳转到微信
     */
    public void wechatVoiceTo() {
        LogManager.errorTagged(TAG, "wechatVoiceTo:跳转到微信");
        // The external chat app is opened only when WechatUtils.searchText already holds a name,
        // while this dialog is closed either way. Its launcher activity is named explicitly, and
        // FLAG_ACTIVITY_NEW_TASK starts it in its own task since the caller is not part of that
        // app.
        if (!TextUtils.isEmpty(WechatUtils.searchText)) {
            GlobalState.isOpenedWechat = true;
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            startActivity(intent);
        }
        TMapApplication.getInstance().finishActivityCurrect(WechatDialog.class);
    }

    /**
     * Starts the next round over GlobalState's pending queues, whose entries read "name/,content".
     * In the foreground it groups the entries from senderName, hands the rest back to GlobalState
     * and either speaks the group through mergeMessages or ends through finishReply; in the
     * background it stops the voice assistant and closes every chat dialog activity.
     */
    public void showWechatMessage(int state) {
        wechatMessages = GlobalState.wechatMessageQueue;
        wechatVoiceMessages = GlobalState.wechatVoiceMessageQueue;
        if (TMapApplication.isFrount) {//前台到后台
            LogManager.errorTagged(TAG, "WeChatMesList不为空000000000000000000000000000000" + wechatMessages.size() + "////" + wechatVoiceMessages.size());
            if (wechatVoiceMessages != null && wechatVoiceMessages.size() > 0) {
                LogManager.errorTagged(TAG, "WeChatMesList不为空" + wechatMessages.size());
                // A round starts only when both merge maps are empty; leftovers from an unfinished
                // round only produce a log line.
                if (mergeMap.size() == 0 && mergeMapVoice.size() == 0) {
                    LogManager.errorTagged(TAG, "WeChatMesList不为空111111111111111111111111111111");
                    // Both queues non-empty marks a round with mixed text and voice entries;
                    // finishReply and onDestroy clear the flag in their finishing cases.
                    if (GlobalState.wechatMessageQueue.size() != 0 && GlobalState.wechatVoiceMessageQueue.size() != 0) {//文字和语音消息都存在
                        LogManager.errorTagged(TAG, "WeChatMesList不为空2222222222222222222222222222222222");
                        GlobalState.hasMixedMessages = true;
                    }
                    String voiceContent = "";
                    if (wechatMessages.size() > 0) {
                        LogManager.errorTagged(TAG, "WeChatMesList不为空3333333333333333333333333333333");
                        String targetString = "";
                        remainingMessages = new LinkedList<>();
                        // targetString gathers the content of every entry in order, each after two
                        // spaces and whoever sent it, so the value stored for a key is the run up
                        // to that entry: "Tom/,a" then "Tom/,b" end as "  a  b". Entries whose
                        // text before the first "/" is not senderName go to remainingMessages in
                        // their original order.
                        for (String text : wechatMessages) {
                            String[] split = text.split("/,");
                            if (split != null) {
                                targetString = targetString + "  " + split[1];
                                if (split[0].split("/")[0].equals(senderName)) {//与当前发送人相同的消息合并
                                    mergeMap.put(split[0], targetString);
                                } else {
                                    remainingMessages.offer(text);//入队
                                }
                            }
                        }
                    }
                    if (wechatVoiceMessages.size() > 0) {
                        LogManager.errorTagged(TAG, "WeChatMesList不为空555555555555555555555555555555");
                        remainingVoiceMessages = new LinkedList<>();
                        // Same pass for voice entries, with "/m" before each content so
                        // mergeMessages can cut the run apart again; the loop variable hides the
                        // voiceText field only inside this loop.
                        for (String voiceText : wechatVoiceMessages) {
                            String[] voiceTextSP = voiceText.split("/,");
                            if (voiceTextSP != null) {
                                voiceContent = voiceContent + "/m" + voiceTextSP[1];
                                if (voiceTextSP[0].split("/")[0].equals(senderName)) {//与当前发送人相同的消息合并
                                    mergeMapVoice.put(voiceTextSP[0], voiceContent);
                                } else {
                                    remainingVoiceMessages.offer(voiceText);
                                }
                            }

                        }
                    }
                    // The round continues only if some voice entry's whole name field equals
                    // senderName, not just its first "/" piece; then both queues are emptied and
                    // mergeMessages speaks the group. Otherwise all grouping state is cleared, the
                    // other senders' entries become the new queues and finishReply ends the flow
                    // with shouldContinueQuery false.
                    if (mergeMapVoice.containsKey(senderName)) {
                        LogManager.errorTagged(TAG, "WeChatMesList不为空6666666666666666666666666666666");
                        wechatVoiceMessages.clear();
                        wechatMessages.clear();
                        // From here on GlobalState.wechatMessageQueue and remainingMessages are
                        // the same LinkedList. The voice queue is shared the same way. The next
                        // call reads that list back as wechatMessages and offers the other
                        // senders' entries into a new remainingMessages list.
                        GlobalState.wechatMessageQueue = remainingMessages;
                        GlobalState.wechatVoiceMessageQueue = remainingVoiceMessages;
                        GlobalState.shouldContinueQuery = true;
                        LogManager.errorTagged(TAG, "次接发消息人的名称:" + GlobalState.shouldContinueQuery);
                        mergeMessages();
                    } else {
                        LogManager.errorTagged(TAG, "WeChatMesList不为空7777777777777777777777777777777");
                        GlobalState.shouldContinueQuery = false;
                        wechatMessages.clear();
                        wechatVoiceMessages.clear();
                        mergeMapVoice.clear();
                        mergeMap.clear();
                        GlobalState.wechatMessageQueue = remainingMessages;
                        GlobalState.wechatVoiceMessageQueue = remainingVoiceMessages;
                        LogManager.errorTagged(TAG, "次接发消息人的名称22:" + GlobalState.shouldContinueQuery);
                        finishReply();
                    }
                } else {
                    LogManager.errorTagged(TAG, "可能有一个集合不为空mergeMap:" + mergeMap.size() + "   mergeMapVoice:" + mergeMapVoice.size());
                }
            } else {
                // With no voice entries pending, leftovers in both maps are still merged and
                // spoken; otherwise the round ends the same way as the branch above.
                if (mergeMap.size() > 0 && mergeMapVoice.size() > 0) {
                    LogManager.errorTagged(TAG, "次接发消息人的名称33:" + GlobalState.shouldContinueQuery);
                    mergeMessages();
                } else {
                    wechatMessages.clear();
                    wechatVoiceMessages.clear();
                    mergeMapVoice.clear();
                    mergeMap.clear();
                    GlobalState.wechatMessageQueue = remainingMessages;
                    GlobalState.wechatVoiceMessageQueue = remainingVoiceMessages;
                    GlobalState.shouldContinueQuery = false;
                    LogManager.errorTagged(TAG, "次接发消息人的名称44:" + GlobalState.shouldContinueQuery);
                    finishReply();
                }
            }
        } else {//后台到前台
            // In the background nothing more is spoken: the voice assistant is stopped if running,
            // and this activity plus every send-tip and real-send dialog are closed.
            if (VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).isRunning()) {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).stop();
            }
            TMapApplication.getInstance().finishActivityCurrect(WechatDialog.class);
            TMapApplication.getInstance().finishActivityCurrect(WechatDialogSendTip.class);
            TMapApplication.getInstance().finishActivityCurrect(WechatDialogRealSend.class);
            TMapApplication.getInstance().finishActivityCurrect(WechatDialogSendTipTop.class);
            TMapApplication.getInstance().finishActivityCurrect(WechatDialogRealSendTop.class);
        }
    }

    /**
     * 图片类型消息，跳转到微信查看
     */
    public void gotoImgCheckWechat() {
        // Stops speech, marks the jump to the chat app and the wait for a send, posts
        // "wx_send_TIME", opens the chat app in a new task and closes this dialog.
        VoiceUtils.resetVoice();
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        // Copies the contact name recorded during the broadcast, which is the empty string after
        // the plain-text path with model 0 cleared it.
        WechatUtils.searchText = WechatUtils.contactName;
        GlobalState.isJumpedToWechat = true;
        GlobalState.isOpenedWechat = true;
        GlobalState.isWaitingWechatSend = true;
        BusUtils.post("wx_send_TIME");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        startActivity(intent);
        TMapApplication.getInstance().finishActivityCurrect(WechatDialog.class);
    }


    /**
     * 确认回复
     * 跳转到微信
     */
    @BusUtils.Bus(tag = "wechat_answer_voice")
    public void goToWechat() {
        // Runs when a "wechat_answer_voice" post arrives. It makes the same jump as
        // gotoImgCheckWechat, but also cancels the voice assistant before stopping speech and logs
        // the confirmation to file.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(324);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        LogManager.errorToFileTagged(TAG, "确认回复");
        WechatUtils.searchText = WechatUtils.contactName;
        GlobalState.isJumpedToWechat = true;
        GlobalState.isOpenedWechat = true;
        GlobalState.isWaitingWechatSend = true;
        BusUtils.post("wx_send_TIME");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        startActivity(intent);
        TMapApplication.getInstance().finishActivityCurrect(WechatDialog.class);
    }

    @BusUtils.Bus(tag = "wechat_voice_tips_confirm")
    public void voiceTipsConfirm() {
        // Runs on a "wechat_voice_tips_confirm" post. The quoted full prompt replaces the first
        // character at once; 200 ms later typeNextChar continues from two characters of the
        // unquoted prompt, so its 8 characters are fully typed after 7 steps, at 1400 ms.
        displayText = "确认语音回复吗？";
        displayLength = 1;
        LogManager.errorTagged(TAG, "tvContent==5=" + displayText.substring(0, displayLength));
        tvContent.setText(displayText.substring(0, displayLength)); // 显示从0到displayLength的部分字符串
        handler.sendEmptyMessageDelayed(1, 200);
        tvContent.setText("“确认语音回复吗？”");
    }

    @BusUtils.Bus(tag = "wechat_voice_tips_confirm_hear")
    public void voiceTipsConfirmHear() {
        // Same sequence on a "wechat_voice_tips_confirm_hear" post for the 5-character prompt,
        // fully typed after 4 steps at 800 ms.
        displayText = "要去听吗？";
        displayLength = 1;
        LogManager.errorTagged(TAG, "tvContent==6=" + displayText.substring(0, displayLength));
        tvContent.setText(displayText.substring(0, displayLength)); // 显示从0到displayLength的部分字符串
        handler.sendEmptyMessageDelayed(1, 200);
        tvContent.setText("“要去听吗？”");
    }

    @BusUtils.Bus(tag = "wechat_voice_tips_confirm_img_check")
    public void voiceTipsConfirmImgCheck() {
        // Same sequence on a "wechat_voice_tips_confirm_img_check" post for the 5-character image
        // prompt.
        displayText = "要去看吗？";
        displayLength = 1;
        LogManager.errorTagged(TAG, "tvContent==7=" + displayText.substring(0, displayLength));
        tvContent.setText(displayText.substring(0, displayLength)); // 显示从0到displayLength的部分字符串
        handler.sendEmptyMessageDelayed(1, 200);
        tvContent.setText("“要去看吗？”");
    }

    public void voiceConfirmContent(String tvCo) {
        LogManager.errorTagged(TAG, "tvContent==8=" + tvCo);
        // Sets the text directly with no typing; in Java "" + null yields "null", so a null
        // argument is shown as that word.
        tvContent.setText("" + tvCo);
    }

    /**
     * 合并消息内容
     */
    private void mergeMessages() {
        // Each mergeMap key is a name field with two halves around "/的". When they match after
        // trimming, only the first half is used and every "/" is removed from the dialog text;
        // otherwise the full key is kept. For key "Tom/的Tom" with content "  hi", lastWxName is
        // "Tom" and pendingText is "Tom,  hi". With several keys the last one iterated overwrites
        // pendingText.
        for (Iterator<String> iterator = mergeMap.keySet().iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            if (!TextUtils.isEmpty(key)) {
                String[] split = key.split("/的");
                String[] data = split;
                if (data[0] != null && data[1] != null) {
                    if (data[0].trim().equals(data[1].trim())) {
                        GlobalState.lastWxName = data[0].replace("/", "");

                        pendingText = data[0] + "," + mergeMap.get(key);
                        pendingText = pendingText.replace("/", "");
                    } else {
                        GlobalState.lastWxName = data[0].replace("/", "");
                        pendingText = key + "," + mergeMap.get(key);
                    }
                    // The location marker "的[位置]" is removed from both the stored name and the
                    // dialog text.
                    GlobalState.lastWxName = GlobalState.lastWxName.replace("的[位置]", "");
                }
                pendingText = pendingText.replace("的[位置]", "");
                // Removing through the iterator lets the map be emptied during iteration without a
                // ConcurrentModificationException.
                iterator.remove();
            }
        }
        // Each voice key becomes GlobalState.groupWholeName without "/", and its "/m" run is split
        // back into entries. The run always starts with "/m", so piece 0 is empty and the inner
        // loop starts at 1.
        for (Iterator<String> iterator = mergeMapVoice.keySet().iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            if (!TextUtils.isEmpty(key)) {
                if (key != null)
                    GlobalState.groupWholeName = key.replace("/", "");
                if (mergeMapVoice.get(key) != null) {
                    pollToVoice = mergeMapVoice.get(key).replace("/", "");
                    if (mergeMapVoice.get(key) != null) {
                        String[] procc = mergeMapVoice.get(key).split("/m");
                        if (procc != null) {
                            for (int i = 1; i < procc.length; i++) {
                                if (procc[i] != null) {
                                    // Each entry holds the name halves, then "发来了微信，说", then the
                                    // content; the trimmed second half of the name becomes the
                                    // queued name, giving "Tom/,hi" for "Tom/的Tom发来了微信，说hi".
                                    // isOtherPerson records whether the halves differ, so the last
                                    // entry decides it for the whole queue.
                                    String[] procc2 = procc[i].split("发来了微信，说");
                                    if (procc2[0] != null) {
                                        String[] spData = procc2[0].split("/的");
                                        //判断 姓名和称呼是否相同
                                        if (spData[0].trim().equals(spData[1].trim())) {
                                            isOtherPerson = false;
                                            voiceQueue.add(spData[1].trim() + "/," + procc2[1].replace("的[位置]", ""));
                                        } else {
                                            isOtherPerson = true;
                                            voiceQueue.add(spData[1].trim() + "/," + procc2[1].replace("的[位置]", ""));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                iterator.remove();
            }
        }
        // The dialog shows the second comma field of pendingText, or nothing when its name field
        // splits into two pieces around "/的"; for "Tom,  hi" the content view shows "  hi".
        if (!TextUtils.isEmpty(pendingText)) {
            String[] pendingTextSplit = pendingText.split(",");
            String[] names = pendingTextSplit[0].split("/的");
            String tvContentString;
            if (names != null && names.length == 2) {
                tvContentString = "";
            } else {
                tvContentString = pendingTextSplit[1];
            }
            LogManager.errorTagged(TAG, "tvContent==1=" + tvContentString);
            tvContent.setText(tvContentString);
        }
        // Resetting pendingText, emptying the queues and maps and installing the other senders'
        // lists as the GlobalState queues leaves the next showWechatMessage call to start a fresh
        // round.
        pendingText = "";
        wechatMessages.clear();
        wechatVoiceMessages.clear();
        GlobalState.wechatMessageQueue = remainingMessages;
        GlobalState.wechatVoiceMessageQueue = remainingVoiceMessages;
        mergeMapVoice.clear();
        mergeMap.clear();
        // Speaks the entry at voiceIndex and advances the index, so the next playNextVoice call
        // continues from there. A number in front of the name is removed when WechatUtils accepts
        // it as a phone number, unless nothing would remain, in which case the raw name is kept.
        if (voiceQueue != null && voiceQueue.size() > 0) {
            String voiceTextItem = voiceQueue.get(voiceIndex);
            voiceIndex++;
            String perName = "";
            String[] voiceTextSP = voiceTextItem.split("/,");
            if (!TextUtils.isEmpty(voiceTextSP[0])) {
                String phoneNumString = WechatUtils.extractFirstNumber(voiceTextSP[0].trim());
                if (WechatUtils.isPhoneNumber(phoneNumString)) {
                    perName = voiceTextSP[0].trim().replaceAll(phoneNumString, "");
                    if (TextUtils.isEmpty(perName)) {
                        perName = voiceTextSP[0];
                    }
                } else {
                    perName = voiceTextSP[0];
                }
            }
            // Entries from a sender whose name halves differ are shown as "name说:content"; a name
            // equal to "[位置]" is left out and only the prefix is shown.
            if (isOtherPerson) {
                if (voiceTextSP[0].equals("[位置]")) {
                    tvContent.setText("说:" + voiceTextSP[1]);
                } else {
                    tvContent.setText(voiceTextSP[0] + "说:" + voiceTextSP[1]);
                }
                // The tag checks below read voiceText, which after a replacement no longer holds
                // the content, so the first matching tag in this order sets the wording. The
                // animated-sticker tag only sets flags and leaves the content in place for later
                // checks, and the location wording drops the name.
                voiceText = perName + "发来微信说....." + voiceTextSP[1];
                if (voiceText.contains("[图片]")) {
                    GlobalState.isWechatImgMsg = true;
                    WechatUtils.contactName = tvName.getText().toString();

                    voiceText = perName + "发来图片.....";
                }
                if (voiceText.contains("[动画表情]")) {
                    GlobalState.isWechatImgMsg = true;
                    WechatUtils.contactName = tvName.getText().toString();
                }
                if (voiceText.contains("[视频]")) {
                    voiceText = perName + "发来视频.....";
                }
                if (voiceText.contains("[语音]")) {
                    GlobalState.isWechatVoiceMsg = true;
                    WechatUtils.contactName = tvName.getText().toString();

                    voiceText = perName + "发来语音.....";
                }
                if (voiceText.contains("[小程序]")) {
                    voiceText = perName + "发来小程序.....";
                }
                if (voiceText.contains("[文章]")) {
                    voiceText = perName + "发来文章.....";
                }
                if (voiceText.contains("[链接]")) {
                    GlobalState.isWechatLinkMsg = true;
                    WechatUtils.contactName = tvName.getText().toString();

                    voiceText = perName + "发来微信链接.....";
                }
                if (voiceText.contains("[文件]")) {
                    voiceText = perName + "发来微信文件.....";
                }

                if (voiceText.contains("[位置]")) {
                    GlobalState.isWechatLocationMsg = true;
                    WechatUtils.contactName = tvName.getText().toString();
                    voiceText = "发来了位置.....";
                }
                LogManager.errorTagged("名称", perName);
            } else {
                // Here the checks read the content itself, so every matching tag applies and the
                // last one in this order sets the wording; a location tag only sets flags and
                // keeps the full text.
                tvContent.setText(voiceTextSP[1]);
                voiceText = perName + "发来微信说....." + voiceTextSP[1];
                if (voiceTextSP[1].contains("[位置]")) {
                    GlobalState.isWechatLocationMsg = true;
                    WechatUtils.contactName = tvName.getText().toString();
                }
                if (voiceTextSP[1].contains("[图片]")) {
                    GlobalState.isWechatImgMsg = true;
                    WechatUtils.contactName = tvName.getText().toString();

                    voiceText = perName + "发来微信图片.....";
                }
                if (voiceTextSP[1].contains("[动画表情]")) {
                    GlobalState.isWechatImgMsg = true;
                    WechatUtils.contactName = tvName.getText().toString();
                }
                if (voiceTextSP[1].contains("[视频]")) {
                    voiceText = perName + "发来微信视频.....";
                }
                if (voiceTextSP[1].contains("[语音]")) {
                    GlobalState.isWechatVoiceMsg = true;
                    WechatUtils.contactName = tvName.getText().toString();

                    voiceText = perName + "发来微信语音.....";
                }
                if (voiceTextSP[1].contains("[小程序]")) {
                    voiceText = perName + "发来微信小程序.....";
                }
                if (voiceTextSP[1].contains("[文章]")) {
                    voiceText = perName + "发来微信文章.....";
                }
                if (voiceTextSP[1].contains("[链接]")) {
                    GlobalState.isWechatLinkMsg = true;
                    WechatUtils.contactName = tvName.getText().toString();

                    voiceText = perName + "发来微信链接.....";
                }
                if (voiceTextSP[1].contains("[文件]")) {
                    voiceText = perName + "发来微信文件.....";
                }
            }
            LogManager.errorTagged(TAG, "是否继续查询:" + GlobalState.shouldContinueQuery);
            Log.i(TAG, "pollToVoiceReal==1=" + wechatItem + "    " + pollToVoice + "  pollToVoiceReal=" + voiceText + " perName=" + perName);
            if (!TextUtils.isEmpty(voiceText)) {
                String[] spCarString = voiceText.split("发来微信说");
                if (spCarString.length == 2) {
                    String spName = spCarString[0];
                    if (!TextUtils.isEmpty(spName)) {
                        Log.i("spName====", spName + "  " + spCarString.length + " " + spCarString[1]);
                        voiceText = spName + "发来微信说" + spCarString[1];
                    }
                }
            }
            // Removes the first separator, so "Tom发来微信说.....hi" is spoken as "Tom.....hi"; tag
            // wordings such as "发来微信图片....." hold no separator and stay as built.
            if (voiceText.toString().contains("发来微信说")) {
                voiceText = voiceText.replaceFirst("发来微信说", "");
            }
            // The choice reads GlobalState flags rather than this entry's tags, and mergeMessages
            // clears none of them, so flags set earlier stay in effect here. Only the location
            // case still looks at wechatItem.
            if (GlobalState.isWechatVoiceMsg && GlobalState.isBleConnected) {
                GlobalState.isJumpedToWechat = false;
                GlobalState.isAwaitingConfirm = true;
                LogManager.errorTagged(TAG, "播报消息内容=" + voiceText);
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(voiceText, "finish_wechat_voice_to", false);
            } else if (GlobalState.isWechatImgMsg && GlobalState.isBleConnected) {
                GlobalState.isJumpedToWechat = false;
                GlobalState.isAwaitingConfirm = true;
                LogManager.errorTagged(TAG, "播报消息内容=" + voiceText);
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(voiceText, "finish_wechat_img_to", false);
            } else if (GlobalState.isWechatImgMsg && !GlobalState.isBleConnected) {
                WechatUtils.contactName = tvName.getText().toString();
                LogManager.errorTagged(TAG, "播报消息内容=" + voiceText);
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(voiceText, "finish_wechat_img_voice_to", false);
            } else if (GlobalState.isWechatLinkMsg && GlobalState.isBleConnected) {
                GlobalState.isJumpedToWechat = false;
                GlobalState.isAwaitingConfirm = true;
                LogManager.errorTagged(TAG, "播报消息内容=" + voiceText);
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(voiceText, "finish_wechat_http_to", false);
            } else if (wechatItem.contains("[位置]") && GlobalState.isBleConnected) {
                GlobalState.isWechatLocationMsg = true;
                GlobalState.isJumpedToWechat = false;
                GlobalState.isAwaitingConfirm = true;
                WechatUtils.contactName = tvName.getText().toString();

                LogManager.errorTagged(TAG, "播报消息内容=" + voiceText);
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(voiceText, "finish_wechat_address_to", false);
            } else {
                // Same reply-expected check as in playPollVoice, applied to the entry content but
                // without the trailing "吗" test and the "知道了" forms, so "来吗" with no question mark
                // gives true here.
                if (!TextUtils.isEmpty(voiceText)) {
                    try {
                        LogManager.errorTagged(TAG, "split==" + voiceTextSP[1]);
                        String split = voiceTextSP[1];
                        if (split.contains("说:")) {
                            split = StringUtils2.substringAfter(split, "说:");
                        }
                        //判断是不是询问语句
                        boolean isWantBack = false;
                        if (split.contains("?") || split.contains("？")) {
                            isWantBack = true;
                        }
                        //判断是不是肯定回复语句
                        if (split.equals("好的") || split.equals("好的,") || split.equals("好的，") || split.equals("好的.") || split.equals("好的。")
                                || split.equals("好") || split.equals("好,") || split.equals("好，") || split.equals("好.") || split.equals("好。")
                                || split.equals("可以") || split.equals("可以,") || split.equals("可以，") || split.equals("可以.") || split.equals("可以。")
                                || split.equals("确定") || split.equals("确定,") || split.equals("确定，") || split.equals("确定.") || split.equals("确定。")
                                || split.equals("是的") || split.equals("是的,") || split.equals("是的，") || split.equals("是的.") || split.equals("是的。")
                                || split.equals("是") || split.equals("是,") || split.equals("是，") || split.equals("是.") || split.equals("是。")) {
                            GlobalState.isStopReply = true;
                        } else {
                            //将结果同步更新到全局类里面
                            if (isWantBack) {
                                GlobalState.isStopReply = false;
                            } else {
                                GlobalState.isStopReply = true;
                            }
                        }
                        LogManager.errorToFileTagged(TAG, "split==" + split + " lastPerson=" + isWantBack + " isStopReply=" + GlobalState.isStopReply);
                    } catch (Exception e) {

                    }
                }
                // Same precedence as in playPollVoice: model 0, or model -1 without BLE, clears
                // the image, link and location flags and speaks with "finish_tmap_msg"; any other
                // case speaks with the reply id.
                if (GlobalState.wxBroadcastModel == 0 || GlobalState.wxBroadcastModel == -1 && !GlobalState.isBleConnected) {
                    GlobalState.isWechatImgMsg = false;
                    GlobalState.isWechatLinkMsg = false;
                    GlobalState.isWechatLocationMsg = false;
                    WechatUtils.contactName = "";
                    LogManager.errorTagged(TAG, "播报消息内容=" + voiceText);
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(voiceText, "finish_tmap_msg", false);
                } else {
                    GlobalState.isWechatVoiceMsg = true;
                    WechatUtils.contactName = tvName.getText().toString();

                    LogManager.errorTagged(TAG, "播报消息内容=" + voiceText);
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(voiceText, "finish_wechat_voice_reply", false);
                }
            }
        }
    }

    /**
     * Speaks the next voiceQueue entry the way mergeMessages speaks the first, after clearing
     * isWechatVoiceMsg so the previous entry's voice flag does not pick the voice id again. With
     * three entries, mergeMessages speaks index 0, the next two calls speak 1 and 2, and the third
     * call finds voiceIndex 3 and ends the round.
     */
    public void playNextVoice() {
        if (voiceQueue != null && voiceQueue.size() > 0 && voiceIndex < voiceQueue.size()) {
            String voiceTextItem = voiceQueue.get(voiceIndex);
            voiceIndex++;
            GlobalState.isWechatVoiceMsg = false;
            String perName = "";
            String[] voiceTextSP = voiceTextItem.split("/,");
            if (!TextUtils.isEmpty(voiceTextSP[0])) {
                String phoneNumString = WechatUtils.extractFirstNumber(voiceTextSP[0].trim());
                if (WechatUtils.isPhoneNumber(phoneNumString)) {
                    perName = voiceTextSP[0].trim().replaceAll(phoneNumString, "");
                    if (TextUtils.isEmpty(perName)) {
                        perName = voiceTextSP[0];
                    }
                } else {
                    perName = voiceTextSP[0];
                }
            }
            // Unlike mergeMessages, the name is always put before "说:", with no special case for a
            // name equal to "[位置]".
            if (isOtherPerson) {
                LogManager.errorTagged(TAG, "tvContent==2=" + messageContent);
                tvContent.setText(voiceTextSP[0] + "说:" + voiceTextSP[1]);
                voiceText = perName + "发来微信说....." + voiceTextSP[1];
                if (voiceText.contains("[图片]")) {
                    GlobalState.isWechatImgMsg = true;
                    WechatUtils.contactName = tvName.getText().toString();
                    voiceText = perName + "发来图片.....";
                }
                if (voiceText.contains("[动画表情]")) {
                    GlobalState.isWechatImgMsg = true;
                    WechatUtils.contactName = tvName.getText().toString();
                }
                if (voiceText.contains("[视频]")) {
                    voiceText = perName + "发来视频.....";
                }
                if (voiceText.contains("[语音]")) {
                    GlobalState.isWechatVoiceMsg = true;
                    WechatUtils.contactName = tvName.getText().toString();
                    voiceText = perName + "发来语音.....";
                }
                if (voiceText.contains("[小程序]")) {
                    voiceText = perName + "发来小程序.....";
                }
                if (voiceText.contains("[文章]")) {
                    voiceText = perName + "发来文章.....";
                }
                if (voiceText.contains("[链接]")) {
                    GlobalState.isWechatLinkMsg = true;
                    WechatUtils.contactName = tvName.getText().toString();
                    voiceText = perName + "发来微信链接.....";
                }
                if (voiceText.contains("[文件]")) {
                    voiceText = perName + "发来微信文件.....";
                }

                if (voiceText.contains("[位置]")) {
                    GlobalState.isWechatLocationMsg = true;
                    WechatUtils.contactName = tvName.getText().toString();
                    voiceText = "发来了位置.....";
                }
            } else {
                LogManager.errorTagged(TAG, "tvContent==3=" + messageContent);
                tvContent.setText(voiceTextSP[1]);
                voiceText = perName + "发来微信说....." + voiceTextSP[1];
                if (voiceTextSP[1].contains("[位置]")) {
                    GlobalState.isWechatLocationMsg = true;
                    WechatUtils.contactName = tvName.getText().toString();
                }
                if (voiceTextSP[1].contains("[图片]")) {
                    GlobalState.isWechatImgMsg = true;
                    WechatUtils.contactName = tvName.getText().toString();
                    voiceText = perName + "发来微信图片.....";
                }
                if (voiceTextSP[1].contains("[动画表情]")) {
                    GlobalState.isWechatImgMsg = true;
                    WechatUtils.contactName = tvName.getText().toString();
                }
                if (voiceTextSP[1].contains("[视频]")) {
                    voiceText = perName + "发来微信视频.....";
                }
                if (voiceTextSP[1].contains("[语音]")) {
                    GlobalState.isWechatVoiceMsg = true;
                    WechatUtils.contactName = tvName.getText().toString();

                    voiceText = perName + "发来微信语音.....";
                }
                if (voiceTextSP[1].contains("[小程序]")) {
                    voiceText = perName + "发来微信小程序.....";
                }
                if (voiceTextSP[1].contains("[文章]")) {
                    voiceText = perName + "发来微信文章.....";
                }
                if (voiceTextSP[1].contains("[链接]")) {
                    GlobalState.isWechatLinkMsg = true;
                    WechatUtils.contactName = tvName.getText().toString();

                    voiceText = perName + "发来微信链接.....";
                }
                if (voiceTextSP[1].contains("[文件]")) {
                    voiceText = perName + "发来微信文件.....";
                }
            }
            Log.i(TAG, "pollToVoiceReal==2=" + wechatItem + "    " + pollToVoice + "  pollToVoiceReal=" + voiceText + " perName=" + perName);
            if (!TextUtils.isEmpty(voiceText)) {
                String[] spCarString = voiceText.split("发来微信说");
                if (spCarString.length == 2) {
                    String spName = spCarString[0];
                    if (!TextUtils.isEmpty(spName)) {
                        Log.i("spName====", spName + "  " + spCarString.length + " " + spCarString[1]);
                        voiceText = spName + "发来微信说" + spCarString[1];
                    }
                }
            }
            if (voiceText.toString().contains("发来微信说")) {
                voiceText = voiceText.replaceFirst("发来微信说", "");
            }
            if (GlobalState.isWechatVoiceMsg && GlobalState.isBleConnected) {
                GlobalState.isJumpedToWechat = false;
                GlobalState.isAwaitingConfirm = true;
                LogManager.errorTagged(TAG, "播报消息内容=" + voiceText);
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(voiceText, "finish_wechat_voice_to", false);
            } else if (GlobalState.isWechatImgMsg && GlobalState.isBleConnected) {
                GlobalState.isJumpedToWechat = false;
                GlobalState.isAwaitingConfirm = true;
                LogManager.errorTagged(TAG, "播报消息内容=" + voiceText);
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(voiceText, "finish_wechat_img_to", false);
            } else if (GlobalState.isWechatImgMsg && !GlobalState.isBleConnected) {
                WechatUtils.contactName = tvName.getText().toString();
                LogManager.errorTagged(TAG, "播报消息内容=" + voiceText);
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(voiceText, "finish_wechat_img_voice_to", false);
            } else if (GlobalState.isWechatLinkMsg && GlobalState.isBleConnected) {
                GlobalState.isJumpedToWechat = false;
                GlobalState.isAwaitingConfirm = true;
                LogManager.errorTagged(TAG, "播报消息内容=" + voiceText);
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(voiceText, "finish_wechat_http_to", false);
            } else if (wechatItem.contains("[位置]") && GlobalState.isBleConnected) {
                GlobalState.isWechatLocationMsg = true;
                GlobalState.isJumpedToWechat = false;
                GlobalState.isAwaitingConfirm = true;
                WechatUtils.contactName = tvName.getText().toString();

                LogManager.errorTagged(TAG, "播报消息内容=" + voiceText);
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(voiceText, "finish_wechat_address_to", false);
            } else {
                if (!TextUtils.isEmpty(voiceText)) {
                    try {
                        LogManager.errorTagged(TAG, "split==" + voiceTextSP[1]);
                        String split = voiceTextSP[1];
                        if (split.contains("说:")) {
                            split = StringUtils2.substringAfter(split, "说:");
                        }
                        //判断是不是询问语句
                        boolean isWantBack = false;
                        if (split.contains("?") || split.contains("？")) {
                            isWantBack = true;
                        }
                        //判断是不是肯定回复语句
                        if (split.equals("好的") || split.equals("好的,") || split.equals("好的，") || split.equals("好的.") || split.equals("好的。")
                                || split.equals("好") || split.equals("好,") || split.equals("好，") || split.equals("好.") || split.equals("好。")
                                || split.equals("可以") || split.equals("可以,") || split.equals("可以，") || split.equals("可以.") || split.equals("可以。")
                                || split.equals("确定") || split.equals("确定,") || split.equals("确定，") || split.equals("确定.") || split.equals("确定。")
                                || split.equals("是的") || split.equals("是的,") || split.equals("是的，") || split.equals("是的.") || split.equals("是的。")
                                || split.equals("是") || split.equals("是,") || split.equals("是，") || split.equals("是.") || split.equals("是。")) {
                            GlobalState.isStopReply = true;
                        } else {
                            //将结果同步更新到全局类里面
                            if (isWantBack) {
                                GlobalState.isStopReply = false;
                            } else {
                                GlobalState.isStopReply = true;
                            }
                        }
                        LogManager.errorToFileTagged(TAG, "split==" + split + " lastPerson=" + isWantBack + " isStopReply=" + GlobalState.isStopReply);
                    } catch (Exception e) {

                    }
                }
                if (GlobalState.wxBroadcastModel == 0 || GlobalState.wxBroadcastModel == -1 && !GlobalState.isBleConnected) {
                    GlobalState.isWechatImgMsg = false;
                    GlobalState.isWechatLinkMsg = false;
                    GlobalState.isWechatLocationMsg = false;
                    WechatUtils.contactName = "";
                    LogManager.errorTagged(TAG, "播报消息内容=" + voiceText);
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(voiceText, "finish_tmap_msg", false);
                } else {
                    GlobalState.isWechatVoiceMsg = true;
                    WechatUtils.contactName = tvName.getText().toString();
                    LogManager.errorTagged(TAG, "播报消息内容=" + voiceText);
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(voiceText, "finish_wechat_voice_reply", false);
                }
            }
        } else {
            // 所有语音已播放
            voiceQueue.clear();
            // Resetting the index lets a later round refill voiceQueue from 0.
            // shouldContinueQuery, set by showWechatMessage, decides between looking at the queues
            // again and ending the flow.
            voiceIndex = 0;
            LogManager.errorTagged(TAG, "是否继续查询22:" + GlobalState.shouldContinueQuery);
            if (GlobalState.shouldContinueQuery) {
                showWechatMessage(1);
            } else {
                finishReply();
            }
        }
    }

    /**
     * Ends the flow and closes this activity on every path. In the foreground it first speaks
     * voiceText again with the reply id, or marks the broadcast finished when no reply is wanted,
     * or posts "wechat_send_tip" when one is; in the background it only marks the broadcast
     * finished.
     */
    private void finishReply() {
        if (TMapApplication.isFrount) {//前台状态收到微信
            // Reduces to model -1 with BLE connected, or a model that is neither 0 nor -1: model
            // 2, or -1 with BLE, speaks the text again; model 0, or -1 without BLE, leaves the
            // choice to isStopReply.
            if (GlobalState.wxBroadcastModel != 0 && GlobalState.wxBroadcastModel == -1 && GlobalState.isBleConnected || GlobalState.wxBroadcastModel != 0 && GlobalState.wxBroadcastModel != -1) {//播报消息内容
                GlobalState.isWechatVoiceMsg = true;
                WechatUtils.contactName = tvName.getText().toString();
                if (voiceText.toString().contains("发来微信说"))
                    voiceText = voiceText.replaceFirst("发来微信说", "");
                LogManager.errorTagged(TAG, "播报消息内容=" + voiceText);
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(voiceText, "finish_wechat_voice_reply", false);
            } else if (GlobalState.isStopReply) {
                GlobalState.isWechatStatus = false;
                GlobalState.isWechatBroadcastFinished = true;
                GlobalState.hasMixedMessages = false;
            } else {
                BusUtils.post("wechat_send_tip");
            }
        } else {
            GlobalState.isWechatStatus = false;
            GlobalState.isWechatBroadcastFinished = true;
            GlobalState.hasMixedMessages = false;
        }
        //跳出语音页面
        TMapApplication.getInstance().finishActivityCurrect(WechatDialog.class);
    }

    /**
     * ACTION_OUTSIDE arrives because onCreate set FLAG_WATCH_OUTSIDE_TOUCH; a touch outside the
     * activity window finishes it, and any other event gets the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            this.finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Tears down so no callback touches a dead activity: dismiss the dialog, drop pending typing
     * and broadcast messages, leave the bus, then reset GlobalState flags.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here releases the dialog window with the activity; the dismiss listener's
        // finish() call has no further effect on an activity already being destroyed.
        if (dialog != null)
            dialog.dismiss();
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
        BusUtils.unregister(this);
        // Message-type and confirm flags are reset only when shouldResetMsgFlags is set, and that
        // flag is cleared right after, so one request covers one teardown; isStopReply and
        // isWechatStatus are reset every time.
        if (GlobalState.shouldResetMsgFlags) {
            GlobalState.isWechatImgMsg = false;
            GlobalState.isWechatVoiceMsg = false;
            GlobalState.isAwaitingConfirm = false;
        }
        GlobalState.isStopReply = false;
        GlobalState.shouldResetMsgFlags = false;
        GlobalState.isWechatStatus = false;
        // In the background the broadcast is also marked finished and the mixed-message flag
        // cleared, matching what finishReply does for the same case.
        if (!TMapApplication.isFrount) {
            GlobalState.isWechatBroadcastFinished = true;
            GlobalState.hasMixedMessages = false;
        }
    }
}
