/*
 * Turns a phone-call voice command into a map from a display name to candidate contacts and hands
 * that map to a consumer set from outside. handleIntent reads NLU slots and handleVoiceState takes
 * raw follow-up text. Both first check the shared GlobalState.voiceState and the contacts and call
 * permissions. resolveCallTarget picks a slot, and searchContact chooses between dialing a number
 * and searching by name. Each path builds a cold Observable that does its work when subscribed and
 * delivers the map on the Android main thread, while reading and writing GlobalState.searchWord
 * and GlobalState.isBleDeviceCall114.
 */
package com.alvevex.tmap.voice.handler;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api2.VoiceCollectApi;
import com.alvevex.tmap.bean.CollectVocieRequestBean;
import com.alvevex.tmap.bean.HighSpeedPhone;
import com.alvevex.tmap.bean.PhoneVoBean;
import com.alvevex.tmap.bean.RescuePhoneBean;
import com.alvevex.tmap.contacts.ContactInfo;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PinyinUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.ValidationUtils;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.voice.ContactsManager;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * 打电话语音命令意图的处理
 */

public class TelephoneHandler2 implements VoiceHandler {

    private static final String TAG = "TelephoneHandler";
    /**
     * Receives every result map and is set through setCallback. handleIntent returns without
     * searching while it is null, so it must be set before the first intent arrives.
     */
    private Consumer<Map<String, List<ContactInfo>>> callback;

    @Override
    public void handleIntent(HandlerManager.NluResult.NluDomainResult resultBean, String voiceText) {
        LogUtils.i(" TelephoneHandler handler--> " + GlobalState.voiceState+",resultBean.getIntent()="+resultBean.getIntent());
        // Only the three call intents are handled; any other intent value matches no case and does
        // nothing.
        switch (resultBean.getIntent()) {
            case "PHONE_CALL":
            case "CALL":
            case "PERSON":
                LogUtils.i(" TelephoneHandler --> 1111");
                // For these voiceState values a fixed prompt is spoken and no search starts.
                // The 8465 branch speaks poiListSpeechText only when it is non-empty; with an empty
                // address it continues to the normal path. Both checks run before the permission
                // test, so no permission prompt is shown in these states.
                if (GlobalState.voiceState == VOICE_STATE_POI_LIST||GlobalState.voiceState == VOICE_STATE_TEL_LIST || GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(VoiceTextConfig.instance.getWhichFb1(),"finish_open_recogni", false);
                    return;
                } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND && !TextUtils.isEmpty(GlobalState.poiListSpeechText)) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).play(GlobalState.poiListSpeechText, false);
                    return;
                }
                // Both READ_CONTACTS and CALL_PHONE must be granted. If either is missing, only a
                // show_permission bus event is posted and no search runs.
                if (ActivityCompat.checkSelfPermission(TMapApplication.getAppContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(TMapApplication.getAppContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    if (callback == null) {
                        return;
                    }
                    LogUtils.i(" TelephoneHandler --> 222");
                    // The Observable is cold, so the search runs here on the caller's thread at
                    // subscribe time; observeOn only moves delivery of the map to the main thread.
                    resolveCallTarget(resultBean).subscribe(callback);
                } else {
                    BusUtils.post("show_permission");
                }
                break;
        }

    }

    /**
     * 语音唤醒进入二次语义
     */
    @Override
    public void handleVoiceState(String voiceType, Object voiceContent, String voiceText) {
        // Only PHONE_CALL follow-ups are handled, with the same voice-state and permission checks
        // as handleIntent.
        switch (voiceType) {
            case "PHONE_CALL":
                if (GlobalState.voiceState == VOICE_STATE_POI_LIST||GlobalState.voiceState == VOICE_STATE_TEL_LIST || GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(VoiceTextConfig.instance.getWhichFb1(),"finish_open_recogni", false);
                    return;
                } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND && !TextUtils.isEmpty(GlobalState.poiListSpeechText)) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).play(GlobalState.poiListSpeechText, false);
                    return;
                }
                if (ActivityCompat.checkSelfPermission(TMapApplication.getAppContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(TMapApplication.getAppContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    // String.valueOf turns a null voiceContent into the text "null". No NLU result
                    // is passed, so an empty contact search ends in a single entry for the word
                    // with an empty list.
                    dispatch(String.valueOf(voiceContent),null);
                } else {
                    BusUtils.post("show_permission");
                }
                break;
        }
    }

    /**
     * Reports the event, then uploads the utterance under the Telephone category only for a
     * logged-in user; every callback outcome is ignored.
     */
    private void collectVoice(String voiceText) {
        EventReporter.reportEvent("TP_YiTu");
        if (!UserPrefs.isLogin()) return;
        VoiceCollectApi.collectVoice(new CollectVocieRequestBean(voiceText, "Telephone"), new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFault(String errorMsg) {
            }

            @Override
            public void onError(int error) {
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * 从语义信息初步判断当前语义是自身通讯录还是行业通讯录还是指定号码,并且进行对应的操作
     *
     * @param resultBean 一次语义或者二次语义的解析结果
     * @return 处理结果
     */
    private Observable<Map<String, List<ContactInfo>>> resolveCallTarget(HandlerManager.NluResult.NluDomainResult resultBean) {
        LogManager.errorTagged(TAG, "callPhone-----resultBean=" + resultBean);
        // Slots are checked in a fixed order: user_call_target, user_contact, user_phone_number,
        // user_person_name. The first key present decides the path, even when a later key holds a
        // usable value.
        if (resultBean.getSlots().containsKey("user_call_target")) {
            // 搜全部的呼叫目标
            LogUtils.i(" TelephoneHandler --> 333");
            if (resultBean.getSlots().get("user_call_target") == null || resultBean.getSlots().get("user_call_target").get(0) == null) {
                LogUtils.i(" TelephoneHandler --> 444");
                // A present key with a null list or a null first entry plays the fallback prompt
                // instead of searching.
                return fallbackResult();
            }

            // Only the word of the first slot value is used; any further values are ignored.
            String word = resultBean.getSlots().get("user_call_target").get(0).getWord();
            LogUtils.i(" TelephoneHandler --> 555---word="+word);
            return searchContact(word, resultBean);
        } else if (resultBean.getSlots().containsKey("user_contact")) {
            // 搜全套的联系人
            LogUtils.i(" TelephoneHandler --> 666");
            if (resultBean.getSlots().get("user_contact") == null || resultBean.getSlots().get("user_contact").get(0) == null) {
                LogUtils.i(" TelephoneHandler --> 777");
                return fallbackResult();
            }
            LogUtils.i(" TelephoneHandler --> 888");
            return searchContact(resultBean.getSlots().get("user_contact").get(0).getWord(), resultBean);
        } else if (resultBean.getSlots().containsKey("user_phone_number")) {
            // A number slot skips the checks in searchContact and dials its first word directly.
            return callNumber(resultBean.getSlots().get("user_phone_number").get(0).getWord());
        } else if (resultBean.getSlots().containsKey("user_person_name")) {
            // 搜全套的联系人
            if (resultBean.getSlots().get("user_person_name") == null || resultBean.getSlots().get("user_person_name").get(0) == null) {
                LogUtils.i(" TelephoneHandler --> 777");
                return fallbackResult();
            }
            LogUtils.i(" TelephoneHandler --> 888");
            return searchContact(resultBean.getSlots().get("user_person_name").get(0).getWord(), resultBean);
        } else {
            LogUtils.i(" TelephoneHandler --> 999");
            return fallbackResult();
        }
    }

    /**
     * Replaces the consumer shared by handleIntent and dispatch; the latest one set receives all
     * later results.
     */
    public void setCallback(Consumer<Map<String, List<ContactInfo>>> callback) {
        this.callback = callback;
    }

    /**
     * 无法理解命令时播放兜底话术
     */
    private Observable<Map<String, List<ContactInfo>>> fallbackResult() {
        // The prompt is spoken when the Observable is subscribed and no map is emitted, so the
        // consumer is not called on this path.
        return Observable.create(TelephoneHandler2::playFallback).observeOn(AndroidSchedulers.mainThread());
    }

    private static void playFallback(ObservableEmitter<Map<String, List<ContactInfo>>> emitter) throws Exception {
        TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getSceneNegtFb3(), false);
    }

    /**
     * 号码直接呼叫, 否则按名字搜索联系人
     */
    private Observable<Map<String, List<ContactInfo>>> searchContact(String word, HandlerManager.NluResult.NluDomainResult resultBean) {
        LogManager.errorToFile("拨打电话意图 TelephoneHandler searshResult  word--> " + word);
        // 如果search 是数字
        if (ValidationUtils.isMobilePhone(word) || word.equals("10086") || word.equals("10000") || word.equals("10010") || (VoiceUtils.isNumeric(word) && word.length() >= 3)) {
            return callNumber(word);
        }

        String pinYin = PinyinUtils.toPinyin(word);
        LogUtils.i("TelephoneHandler callPhone  pinYin--> " + pinYin);
        // The lookup is deferred into the Observable, so contacts and shared state are read only
        // at subscribe time, with the pinyin computed once above.
        return Observable.<Map<String, List<ContactInfo>>>create(emitter -> searchAndEmit(word, pinYin,resultBean, emitter)).observeOn(AndroidSchedulers.mainThread());
    }

    private static void searchAndEmit(String word, String py, HandlerManager.NluResult.NluDomainResult resultBean, ObservableEmitter<Map<String, List<ContactInfo>>> emitter) throws Exception {
        // An empty word clears GlobalState.searchWord and emits one entry keyed by the word with
        // an empty list, without reading any contact source.
        if (TextUtils.isEmpty(word)) {
            GlobalState.searchWord = "";
            Map<String, List<ContactInfo>> serchResultMap = new HashMap<>();
            if (serchResultMap.size() == 0) {
                serchResultMap = new HashMap<>();
                serchResultMap.put(word, new ArrayList<ContactInfo>());
            }
            emitter.onNext(serchResultMap);
            return;
        }
        GlobalState.searchWord = word;
        Map<String, List<ContactInfo>> serchResultMap = new HashMap<>();
        // Words containing 高速 are matched against the highway rescue list by pinyin substring in
        // either direction, so both a longer and a shorter spoken form of a listed name match.
        if (word.contains("高速") ){
            List<RescuePhoneBean> listContacts = HighSpeedPhone.getInstance().getData();
            for (int i = 0; i < listContacts.size(); i++) {
                if (PinyinUtils.toPinyin(word).contains(PinyinUtils.toPinyin(listContacts.get(i).getHighSpeedName()))||PinyinUtils.toPinyin(listContacts.get(i).getHighSpeedName()).contains(PinyinUtils.toPinyin(word))){

                    List<ContactInfo> list =new ArrayList<>();
                    ContactInfo contactInfo = new ContactInfo();

                    List<ContactInfo.PhoneInfo> phoneInfos = new ArrayList<>();
                    contactInfo.setFullPy(PinyinUtils.toPinyin(listContacts.get(i).getHighSpeedName()));
                    contactInfo.setName(listContacts.get(i).getHighSpeedName());
                    // Each match becomes a one-contact list holding one number. The entry is keyed
                    // by getName(), while the contact is named getHighSpeedName().
                    ContactInfo.PhoneInfo phoneInfo = contactInfo.new PhoneInfo(listContacts.get(i).getPhone(), "0");
                    phoneInfos.add(phoneInfo);
                    contactInfo.setPhoneInfoList(phoneInfos);
                    list.add(contactInfo);

                    serchResultMap.put(listContacts.get(i).getName(),list);

                }
            }
            // Emits only when something matched, and the map is not cleared afterwards.
            if (serchResultMap.size()>0){
                LogManager.errorTagged(TAG,"serchResultMap0=="+serchResultMap.size());
                emitter.onNext(serchResultMap);
            }


        }if (word.contains("保险") ){
            List<RescuePhoneBean> listContacts = HighSpeedPhone.getInstance().getInsureData();
            for (int i = 0; i < listContacts.size(); i++) {
                if (PinyinUtils.toPinyin(word).contains(PinyinUtils.toPinyin(listContacts.get(i).getHighSpeedName()))||PinyinUtils.toPinyin(listContacts.get(i).getHighSpeedName()).contains(PinyinUtils.toPinyin(word))){

                    List<ContactInfo> list =new ArrayList<>();
                    ContactInfo contactInfo = new ContactInfo();

                    List<ContactInfo.PhoneInfo> phoneInfos = new ArrayList<>();
                    contactInfo.setFullPy(PinyinUtils.toPinyin(listContacts.get(i).getHighSpeedName()));
                    contactInfo.setName(listContacts.get(i).getHighSpeedName());
                    ContactInfo.PhoneInfo phoneInfo = contactInfo.new PhoneInfo(listContacts.get(i).getPhone(), "0");
                    phoneInfos.add(phoneInfo);
                    contactInfo.setPhoneInfoList(phoneInfos);
                    list.add(contactInfo);

                    serchResultMap.put(listContacts.get(i).getName(),list);

                }
            }
            if (serchResultMap.size()>0){
                LogManager.errorTagged(TAG,"serchResultMap0=="+serchResultMap.size());
                emitter.onNext(serchResultMap);
            }


        } if (serchResultMap.size()==0){
            Map<String, List<ContactInfo>> serchresultMap = new HashMap<>();
            Map<String, List<ContactInfo>> resultMap = ContactsManager.getInstance().getContactsByName1(py, word);

            LogManager.errorTagged(TAG, "searshResult-----Constants.isBleDeviceCall114=" + GlobalState.isBleDeviceCall114 + ",resultMap=" + resultMap);

            // While the flag is set, the contact results are discarded and the flag is cleared.
            // Only this one search is affected, and it falls through to the NLU phone list or an
            // empty entry.
            if (GlobalState.isBleDeviceCall114) {
                resultMap = null;
                GlobalState.isBleDeviceCall114 = false;
            } else {
                if (resultMap != null && resultMap.size() > 0) {
                    Iterator<String> iterator_r = resultMap.keySet().iterator();
                    while (iterator_r.hasNext()) {
                        String name = iterator_r.next();
                        // Keeps names whose pinyin contains the word's pinyin. For a spoken 张三, a
                        // contact 张三丰 is kept when its pinyin contains that of 张三; a contact whose
                        // pinyin does not contain it is dropped.
                        if (PinyinUtils.toPinyin(name).contains(PinyinUtils.toPinyin(word))) {
                            serchresultMap.put(name, resultMap.get(name));
                        }
                    }
                }
            }

            // With no contacts, numbers carried in the NLU result become contacts. Without them
            // the result is one entry for the word with an empty list, so the consumer still gets
            // a map.
            if (resultMap == null || resultMap.size() == 0) {
                LogManager.errorTagged(TAG, "TelephoneHandler------searshResult--resultMap为空");
                resultMap = new HashMap<>();
                if (resultBean != null && resultBean.getPhoneVos() != null && resultBean.getPhoneVos().size() > 0) {
                    for (PhoneVoBean phoneVoBean : resultBean.getPhoneVos()) {
                        if (!TextUtils.isEmpty(phoneVoBean.getValue())) {
                            List<ContactInfo> list =new ArrayList<>();
                            ContactInfo contactInfo = new ContactInfo();

                            List<ContactInfo.PhoneInfo> phoneInfos = new ArrayList<>();
                            contactInfo.setFullPy(PinyinUtils.toPinyin(phoneVoBean.getName()));

                            if (!TextUtils.isEmpty(phoneVoBean.getName())) {
                                contactInfo.setName(phoneVoBean.getName());
                            } else {
                                // An entry without a name is shown by its number, but it is still
                                // keyed by getName(), so entries sharing a name replace one
                                // another in the map.
                                contactInfo.setName(phoneVoBean.getValue());
                            }
                            ContactInfo.PhoneInfo phoneInfo = contactInfo.new PhoneInfo(phoneVoBean.getValue(), "0");
                            phoneInfos.add(phoneInfo);
                            contactInfo.setPhoneInfoList(phoneInfos);
                            list.add(contactInfo);
                            resultMap.put(phoneVoBean.getName(), list);
                        }
                    }
                } else {
                    resultMap.put(word, new ArrayList<ContactInfo>());
                }
            }
            LogUtils.i("TelephoneHandler callPhone 222 Map size--> " + resultMap.size());
            // The pinyin-filtered map wins when it is non-empty; otherwise the unfiltered contacts
            // or the rebuilt map are sent.
            if (serchresultMap.size() > 0) {
                emitter.onNext(serchresultMap);
            } else {
                emitter.onNext(resultMap);
            }


        }
    }

    /**
     * 直接从语义信息判断呼叫的号码
     *
     * @param phone 解析出要拨打的号码
     * @return 根据此作出的反应
     */
    private Observable<Map<String, List<ContactInfo>>> callNumber(final String phone) {
        // Like the other builders, this runs emitDirectNumber on subscribe and delivers the map on
        // the main thread.
        return Observable.<Map<String, List<ContactInfo>>>create(emitter -> emitDirectNumber(phone, emitter)).observeOn(AndroidSchedulers.mainThread());
    }

    private static void emitDirectNumber(String phone, ObservableEmitter<Map<String, List<ContactInfo>>> emitter) throws Exception {
        // 直接呼叫号码
        GlobalState.searchWord = "";
        Map<String, List<ContactInfo>> directCallResultMap = new HashMap<>();
        List<ContactInfo> contractInfoList = new ArrayList<ContactInfo>();
        ContactInfo contactInfo = new ContactInfo();
        // The number is wrapped as a single contact with id 1 and the number as its name, so the
        // consumer sees one entry keyed and named by the number.
        contactInfo.setContactId(1L);
        contactInfo.setName(phone);

        // The phone type here is an empty string, unlike the "0" used for the entries built in
        // searchAndEmit.
        ContactInfo.PhoneInfo phoneInfo = (new ContactInfo()).new PhoneInfo(phone, "");
        List<ContactInfo.PhoneInfo> phongList = new ArrayList<ContactInfo.PhoneInfo>();
        phongList.add(phoneInfo);
        contactInfo.setPhoneInfoList(phongList);
        contractInfoList.add(contactInfo);
        directCallResultMap.put(phone, contractInfoList);
        LogUtils.i("TelephoneHandler callPhone  Map size--> " + directCallResultMap.size());
        emitter.onNext(directCallResultMap);
    }

    /**
     * Public entry point for raw text. It searches with the current callback, and a null
     * resultBean makes an empty contact search end in a single empty entry for the word.
     */
    public void dispatch(String word, HandlerManager.NluResult.NluDomainResult resultBean) {
        LogUtils.e("HandlerManager---------->" + word);
        searchContact(word,resultBean).subscribe(callback);
    }
}
