/*
 * Holds voice prompt and feedback texts read from JSON, with each private field bound to a
 * snake_case key through @SerializedName. Fields are plain strings, except five that take small
 * nested objects holding two strings each. Gson writes the fields directly by reflection, so the
 * annotation strings define the file format and the Java names and setters do not. Any key absent
 * from the JSON leaves its field null, and every getter then returns null. The JSON key names must
 * stay unique within the class, because Gson rejects a class that declares two fields with the
 * same serialized name.
 */
package com.alvevex.tmap.voice;

import com.google.gson.annotations.SerializedName;

public class VoiceTextConfig {

    /**
     * Public, static and not final, and never assigned inside this class, so it reads null until
     * outside code stores a parsed object here; replacing it does not update references callers
     * already hold.
     */
    public static VoiceTextConfig instance;


    /**
     * Filled from the key talkie_sel_nor; renaming the field is harmless to parsing, but changing
     * the annotation string changes the key Gson looks for.
     */
    @SerializedName("talkie_sel_nor")
    private String talkieSelNor;
    /**
     * The JSON key is talkie_vie while the field is talkieView; only the annotation has to match
     * the data.
     */
    @SerializedName("talkie_vie")
    private String talkieView;


    @SerializedName("talkie_ex_group")
    private String talkieExGroup;

    /**
     * Declared above its field, which Java allows for methods; declaration order also has no
     * effect on Gson's field binding.
     */
    public String getNaviInputHome() {
        return naviInputHome;
    }

    /**
     * Changes only this object. Gson does not call setters while parsing, so logic added to a
     * setter would not run for loaded values.
     */
    public void setNaviInputHome(String naviInputHome) {
        this.naviInputHome = naviInputHome;
    }

    public String getNaviInputCompany() {
        return naviInputCompany;
    }

    public void setNaviInputCompany(String naviInputCompany) {
        this.naviInputCompany = naviInputCompany;
    }

    /**
     * These two keys are read like the rest, even though their fields sit below the accessors that
     * use them.
     */
    @SerializedName("navi_input_home")
    private String naviInputHome;
    @SerializedName("navi_input_company")
    private String naviInputCompany;

    /**
     * Returns null when voice_intercom_who is missing from the JSON.
     */
    public String getVoiceIntercomWho() {
        return voiceIntercomWho;
    }

    public void setVoiceIntercomWho(String voiceIntercomWho) {
        this.voiceIntercomWho = voiceIntercomWho;
    }

    @SerializedName("voice_intercom_who")
    private String voiceIntercomWho;
    /**
     * These four talkie texts are independent strings; nothing ties an open text to its close
     * text.
     */
    @SerializedName("talkie_op_voi")
    private String talkieOpenVoice;
    @SerializedName("talkie_clo_voi")
    private String talkieCloseVoice;
    @SerializedName("talkie_op_loc_dsplay")
    private String talkieOpenLocDisplay;
    @SerializedName("talkie_clo_loc_dsplay")
    private String talkieCloseLocDisplay;

    @SerializedName("navg_open")
    private String navgOpen;
    /**
     * The value under navg_dtn_c_re must be a JSON object with gaode and native keys; a plain
     * string there makes Gson throw a syntax exception and fail the whole parse.
     */
    @SerializedName("navg_dtn_c_re")
    private ConfirmTexts navgDtnCRe;
    /**
     * Unlike its neighbour above, this key takes a plain string, so the expected shape differs
     * from key to key.
     */
    @SerializedName("navg_dtn_uc_re")
    private String navgDtnUcRe;
    /**
     * Same two-key object shape as navg_dtn_c_re, but typed AfmTexts, so the two values cannot be
     * swapped between setters.
     */
    @SerializedName("navg_dtn_afm_re")
    private AfmTexts navgDtnAfmRe;
    /**
     * Written by both setNavgStart and setNavgStartValue; whichever is called last wins.
     */
    @SerializedName("navg_start")
    private String navgStart;

    /**
     * Does the same assignment as setNavgStartValue further down.
     */
    public void setNavgStart(String navgStart) {
        this.navgStart = navgStart;
    }

    /**
     * Plain string fields for the navg_ keys follow.
     */
    @SerializedName("navg_loc")
    private String navgLoc;
    @SerializedName("navg_wtp_c_re")
    private String navgWtpCRe;
    @SerializedName("navg_wtp_uc_re")
    private String navgWtpUcRe;
    @SerializedName("navg_wtp_c_re_afm")
    private String navgWtpCReAfm;
    @SerializedName("navg_wtp_uc_re_afrm")
    private String navgWtpUcReAfrm;
    @SerializedName("navg_chdtn_c_re")
    private String navgChdtnCRe;
    @SerializedName("navg_chdtn_uc_re")
    private String navgChdtnUcRe;
    @SerializedName("navg_chdtn_afm_re_c")
    private String navgChdtnAfmReC;
    /**
     * Expects a JSON object with gaode and native keys, like the ConfirmTexts and AfmTexts fields.
     */
    @SerializedName("navg_chdtn_afm_re_uc")
    private ChannelTexts navgChdtnAfmReUc;
    @SerializedName("navg_quit")
    private String navgQuit;
    @SerializedName("navg_road_condition")
    private String navgRoadCondition;
    @SerializedName("navg_map")
    private String navgMap;
    @SerializedName("navg_entime")
    private String navgEntime;
    @SerializedName("navg_edistance")
    private String navgEdistance;

    /**
     * The JSON key uses op_voi while the Java name spells out OpenVoice; the annotation string is
     * what must match.
     */
    @SerializedName("navg_op_voi")
    private String navgOpenVoice;

    @SerializedName("navg_clo_voi")
    private String navgCloseVoice;

    /**
     * Negative-feedback texts: each key is a separate nullable string, with no fallback from one
     * to another.
     */
    @SerializedName("home_negt_fb_1")
    private String homeNegtFb1;
    @SerializedName("scene_negt_fb_dtn")
    private String sceneNegtFbDtn;
    @SerializedName("scene_negt_fb_1")
    private String sceneNegtFb1;
    @SerializedName("apply_negt_fb_1")
    private String applyNegtFb1;
    @SerializedName("apply_negt_fb_2")
    private String applyNegtFb2;
    @SerializedName("apply_wtp_c_r_afm_negt_fb")
    private String applyWtpCRAfmNegtFb;
    @SerializedName("apply_navg_chdtn_afm_r_c_negt_fb")
    private String applyNavgChdtnAfmRCNegtFb;

    @SerializedName("apply_negt_fb_3")
    private String applyNegtFb3;
    @SerializedName("scene_negt_fb_3")
    private String sceneNegtFb3;
    @SerializedName("scene_negt_fb_4")
    private String sceneNegtFb4;
    @SerializedName("which_fb_1")
    private String whichFb1;
    @SerializedName("which_fb_2")
    private String whichFb2;
    @SerializedName("which_fb_3")
    private String whichFb3;
    @SerializedName("navi_fb_no_result")
    private String naviFbNoResult;

    /**
     * Filled only from JSON; nothing in this class supplies a default text.
     */
    @SerializedName("home_fb_sleep")
    private String homeFbSleep;
    @SerializedName("home_fb_timeout_one")
    private String homeFbTimeoutOne;
    @SerializedName("home_fb_timeout_two")
    private String homeFbTimeoutTwo;
    @SerializedName("navi_action_share")
    private String naviActionShare;

    @SerializedName("navi_action_share_fb")
    private String naviActionShareFb;
    @SerializedName("waypoint_sure")
    private String waypointSure;
    @SerializedName("home_help_open")
    private String homeHelpOpen;
    @SerializedName("navi_help_passby")
    private String naviHelpPassby;
    @SerializedName("navi_help_home")
    private String naviHelpHome;
    @SerializedName("navi_help_call")
    private String naviHelpCall;
    @SerializedName("navi_help_music")
    private String naviHelpMusic;
    @SerializedName("navi_help_camera")
    private String naviHelpCamera;

    /**
     * The numbered help texts are fourteen separate fields with no array or indexed accessor, so
     * adding one takes a new field, annotation, getter and setter.
     */
    @SerializedName("navi_help_1")
    private String naviHelp1;
    @SerializedName("navi_help_2")
    private String naviHelp2;
    @SerializedName("navi_help_3")
    private String naviHelp3;
    @SerializedName("navi_help_4")
    private String naviHelp4;
    @SerializedName("navi_help_5")
    private String naviHelp5;
    @SerializedName("navi_help_6")
    private String naviHelp6;
    @SerializedName("navi_help_7")
    private String naviHelp7;
    @SerializedName("navi_help_8")
    private String naviHelp8;
    @SerializedName("navi_help_9")
    private String naviHelp9;
    @SerializedName("navi_help_10")
    private String naviHelp10;
    @SerializedName("navi_help_11")
    private String naviHelp11;
    @SerializedName("navi_help_12")
    private String naviHelp12;
    @SerializedName("navi_help_13")
    private String naviHelp13;
    @SerializedName("navi_help_14")
    private String naviHelp14;

    /**
     * Read from main_group; null when absent.
     */
    @SerializedName("main_group")
    private String mainGroup;

    @SerializedName("already_in_group")
    private String alreadyInGroup;

    @SerializedName("vc_change_chat")
    private String vcChangeChat;

    /**
     * Accessors placed before their field, like the others above.
     */
    public String getVcChangeChat() {
        return vcChangeChat;
    }

    public void setVcChangeChat(String vcChangeChat) {
        this.vcChangeChat = vcChangeChat;
    }

    public String getVideoTooLong() {
        return videoTooLong;
    }

    public void setVideoTooLong(String videoTooLong) {
        this.videoTooLong = videoTooLong;
    }

    @SerializedName("video_too_long")
    private String videoTooLong;

    /**
     * Read by two getters, getHomeWeakShort and getHomeWeakShortValue, which return the same
     * value.
     */
    @SerializedName("home_weak_short")
    private String homeWeakShort;
    /**
     * The only field here with a getter but no setter; its value comes solely from
     * deserialization.
     */
    @SerializedName("talkie_navg_start")
    private String talkieNavgStart;
    @SerializedName("home_weak_up")
    private String homeWeakUp;
    @SerializedName("home_trfc_res_y")
    private String homeTrfcResY;
    /**
     * Takes a JSON object with city and native keys. If the key is absent this stays null, and
     * chaining a call on getHomeTrfcResN() throws a NullPointerException.
     */
    @SerializedName("home_trfc_res_n")
    private CityTexts homeTrfcResN;
    @SerializedName("home_trfc_res_nr")
    private String homeTrfcResNr;
    /**
     * The key home_volume_tup feeds homeVolumeUp, and home_volume_tdow below feeds homeVolumeDown;
     * keep the annotations if the fields are renamed.
     */
    @SerializedName("home_volume_tup")
    private String homeVolumeUp;

    @SerializedName("home_volume_tdow")
    private String homeVolumeDown;
    @SerializedName("home_user_help")
    private String homeUserHelp;

    @SerializedName("home_unab_deal")
    private String homeUnabDeal;
    @SerializedName("home_return")
    private String homeReturn;
    @SerializedName("home_cancel")
    private String homeCancel;


    public String getHomeUnabWeakUp() {
        return homeUnabWeakUp;
    }

    public void setHomeUnabWeakUp(String homeUnabWeakUp) {
        this.homeUnabWeakUp = homeUnabWeakUp;
    }
    /**
     * Plain string; the accessors above work even though the field is declared after them.
     */
    @SerializedName("home_unab_weak_up")
    private String homeUnabWeakUp;

    /**
     * The vc_ and phone_ texts that follow are independent strings with no ordering or dependency
     * between them.
     */
    @SerializedName("vc_open")
    private String vcOpen;
    @SerializedName("vc_c_re")
    private String vcCRe;
    @SerializedName("vc_uc_re")
    private String vcUcRe;
    @SerializedName("phone_open")
    private String phoneOpen;
    @SerializedName("ptp_open")
    private String ptpOpen;
    @SerializedName("phone_c_re")
    private String phoneCRe;
    @SerializedName("phone_uc_re")
    private String phoneUcRe;
    @SerializedName("talkie_open")
    private String talkieOpen;
    @SerializedName("talkie_f_re")
    private String talkieFRe;
    @SerializedName("talkie_f_nor")
    private String talkieFNor;
    @SerializedName("talkie_f_afm_re")
    private String talkieFAfmRe;

    /**
     * Like every other string here, the last field stays null if its key is missing.
     */
    @SerializedName("talkie_sel_re")
    private String talkieSelRe;



    /**
     * Private, so other code cannot construct one with new; Gson can still call a private no-arg
     * constructor reflectively, leaving every field null until the JSON values are written.
     */
    private VoiceTextConfig() {

    }

    public String getHomeWeakUp() {
        return homeWeakUp;
    }

    public void setHomeWeakUp(String homeWeakUp) {
        this.homeWeakUp = homeWeakUp;
    }

    public String getHomeWeakShort() {
        return homeWeakShort;
    }

    public void setHomeWeakShort(String homeWeakShort) {
        this.homeWeakShort = homeWeakShort;
    }

    /**
     * Returns exactly what getHomeWeakShort returns.
     */
    public String getHomeWeakShortValue(){
        return homeWeakShort;
    }


    /**
     * Since there is no setter, this returns whatever the parse produced, or null.
     */
    public String getTalkieNavgStart() {
        return talkieNavgStart;
    }

    public String getHomeTrfcResY() {
        return homeTrfcResY;
    }

    public void setHomeTrfcResY(String homeTrfcResY) {
        this.homeTrfcResY = homeTrfcResY;
    }

    /**
     * Returns the stored object itself, so calling setCity or setNativeText on it changes what
     * later callers of this getter see.
     */
    public CityTexts getHomeTrfcResN() {
        return homeTrfcResN;
    }

    /**
     * Accepts null, after which the getter returns null.
     */
    public void setHomeTrfcResN(CityTexts homeTrfcResN) {
        this.homeTrfcResN = homeTrfcResN;
    }

    public String getHomeTrfcResNr() {
        return homeTrfcResNr;
    }

    public void setHomeTrfcResNr(String homeTrfcResNr) {
        this.homeTrfcResNr = homeTrfcResNr;
    }


    public String getHomeVolumeUp() {
        return homeVolumeUp;
    }

    public void setHomeVolumeUp(String homeVolumeUp) {
        this.homeVolumeUp = homeVolumeUp;
    }

    public String getHomeVolumeDown() {
        return homeVolumeDown;
    }

    public void setHomeVolumeDown(String homeVolumeDown) {
        this.homeVolumeDown = homeVolumeDown;
    }

    public String getHomeUserHelp() {
        return homeUserHelp;
    }

    public void setHomeUserHelp(String homeUserHelp) {
        this.homeUserHelp = homeUserHelp;
    }

    public String getHomeUnabDeal() {
        return homeUnabDeal;
    }

    public void setHomeUnabDeal(String homeUnabDeal) {
        this.homeUnabDeal = homeUnabDeal;
    }

    public String getHomeReturn() {
        return homeReturn;
    }

    public void setHomeReturn(String homeReturn) {
        this.homeReturn = homeReturn;
    }

    public String getHomeCancel() {
        return homeCancel;
    }

    public void setHomeCancel(String homeCancel) {
        this.homeCancel = homeCancel;
    }

    public String getVcOpen() {
        return vcOpen;
    }

    public void setVcOpen(String vcOpen) {
        this.vcOpen = vcOpen;
    }

    public String getVcCRe() {
        return vcCRe;
    }

    public void setVcCRe(String vcCRe) {
        this.vcCRe = vcCRe;
    }

    public String getVcUcRe() {
        return vcUcRe;
    }

    public void setVcUcRe(String vcUcRe) {
        this.vcUcRe = vcUcRe;
    }

    public String getPhoneOpen() {
        return phoneOpen;
    }

    public void setPhoneOpen(String phoneOpen) {
        this.phoneOpen = phoneOpen;
    }

    public String getPtpOpen() {
        return ptpOpen;
    }

    public void setPtpOpen(String ptpOpen) {
        this.ptpOpen = ptpOpen;
    }

    public String getPhoneCRe() {
        return phoneCRe;
    }

    public void setPhoneCRe(String phoneCRe) {
        this.phoneCRe = phoneCRe;
    }

    public String getPhoneUcRe() {
        return phoneUcRe;
    }

    public void setPhoneUcRe(String phoneUcRe) {
        this.phoneUcRe = phoneUcRe;
    }

    public String getTalkieOpen() {
        return talkieOpen;
    }

    public void setTalkieOpen(String talkieOpen) {
        this.talkieOpen = talkieOpen;
    }

    public String getTalkieFRe() {
        return talkieFRe;
    }

    public void setTalkieFRe(String talkieFRe) {
        this.talkieFRe = talkieFRe;
    }

    public String getTalkieFNor() {
        return talkieFNor;
    }

    public void setTalkieFNor(String talkieFNor) {
        this.talkieFNor = talkieFNor;
    }

    public String getTalkieFAfmRe() {
        return talkieFAfmRe;
    }

    public void setTalkieFAfmRe(String talkieFAfmRe) {
        this.talkieFAfmRe = talkieFAfmRe;
    }

    public String getTalkieSelRe() {
        return talkieSelRe;
    }

    public void setTalkieSelRe(String talkieSelRe) {
        this.talkieSelRe = talkieSelRe;
    }

    public String getTalkieSelNor() {
        return talkieSelNor;
    }

    public void setTalkieSelNor(String talkieSelNor) {
        this.talkieSelNor = talkieSelNor;
    }

    public String getTalkieView() {
        return talkieView;
    }

    public void setTalkieView(String talkieView) {
        this.talkieView = talkieView;
    }

    public String getTalkieExGroup() {
        return talkieExGroup;
    }

    public void setTalkieExGroup(String talkieExGroup) {
        this.talkieExGroup = talkieExGroup;
    }

    public String getTalkieOpenVoice() {
        return talkieOpenVoice;
    }

    public void setTalkieOpenVoice(String talkieOpenVoice) {
        this.talkieOpenVoice = talkieOpenVoice;
    }

    public String getTalkieCloseVoice() {
        return talkieCloseVoice;
    }

    public void setTalkieCloseVoice(String talkieCloseVoice) {
        this.talkieCloseVoice = talkieCloseVoice;
    }

    public String getTalkieOpenLocDisplay() {
        return talkieOpenLocDisplay;
    }

    public void setTalkieOpenLocDisplay(String talkieOpenLocDisplay) {
        this.talkieOpenLocDisplay = talkieOpenLocDisplay;
    }

    public String getTalkieCloseLocDisplay() {
        return talkieCloseLocDisplay;
    }

    public void setTalkieCloseLocDisplay(String talkieCloseLocDisplay) {
        this.talkieCloseLocDisplay = talkieCloseLocDisplay;
    }

    public String getNavgOpen() {
        return navgOpen;
    }

    public void setNavgOpen(String navgOpen) {
        this.navgOpen = navgOpen;
    }

    /**
     * Returns the shared ConfirmTexts reference, not a copy; it is null if navg_dtn_c_re was
     * absent.
     */
    public ConfirmTexts getNavgDtnCRe() {
        return navgDtnCRe;
    }

    public void setNavgDtnCRe(ConfirmTexts navgDtnCRe) {
        this.navgDtnCRe = navgDtnCRe;
    }

    public String getNavgDtnUcRe() {
        return navgDtnUcRe;
    }

    public void setNavgDtnUcRe(String navgDtnUcRe) {
        this.navgDtnUcRe = navgDtnUcRe;
    }

    /**
     * Same reference semantics as getNavgDtnCRe, for an AfmTexts value.
     */
    public AfmTexts getNavgDtnAfmRe() {
        return navgDtnAfmRe;
    }

    public void setNavgDtnAfmRe(AfmTexts navgDtnAfmRe) {
        this.navgDtnAfmRe = navgDtnAfmRe;
    }

    /**
     * Reflects the last write from either navgStart setter, or the parsed value if neither was
     * called.
     */
    public String getNavgStart() {
        return navgStart;
    }
    /**
     * Assigns the same field as setNavgStart.
     */
    public void setNavgStartValue(String navgStart) {
        this.navgStart = navgStart;
    }

    public String getNavgLoc() {
        return navgLoc;
    }

    public void setNavgLoc(String navgLoc) {
        this.navgLoc = navgLoc;
    }

    public String getNavgWtpCRe() {
        return navgWtpCRe;
    }

    public void setNavgWtpCRe(String navgWtpCRe) {
        this.navgWtpCRe = navgWtpCRe;
    }

    public String getNavgWtpUcRe() {
        return navgWtpUcRe;
    }

    public void setNavgWtpUcRe(String navgWtpUcRe) {
        this.navgWtpUcRe = navgWtpUcRe;
    }

    public String getNavgWtpCReAfm() {
        return navgWtpCReAfm;
    }

    public void setNavgWtpCReAfm(String navgWtpCReAfm) {
        this.navgWtpCReAfm = navgWtpCReAfm;
    }

    public String getNavgWtpUcReAfrm() {
        return navgWtpUcReAfrm;
    }

    public void setNavgWtpUcReAfrm(String navgWtpUcReAfrm) {
        this.navgWtpUcReAfrm = navgWtpUcReAfrm;
    }

    public String getNavgChdtnCRe() {
        return navgChdtnCRe;
    }

    public void setNavgChdtnCRe(String navgChdtnCRe) {
        this.navgChdtnCRe = navgChdtnCRe;
    }

    public String getNavgChdtnUcRe() {
        return navgChdtnUcRe;
    }

    public void setNavgChdtnUcRe(String navgChdtnUcRe) {
        this.navgChdtnUcRe = navgChdtnUcRe;
    }

    public String getNavgChdtnAfmReC() {
        return navgChdtnAfmReC;
    }

    public void setNavgChdtnAfmReC(String navgChdtnAfmReC) {
        this.navgChdtnAfmReC = navgChdtnAfmReC;
    }

    /**
     * Returns the ChannelTexts object parsed from navg_chdtn_afm_re_uc, or null.
     */
    public ChannelTexts getNavgChdtnAfmReUc() {
        return navgChdtnAfmReUc;
    }

    /**
     * Takes only ChannelTexts; an AfmTexts or ConfirmTexts value with the same fields will not
     * compile here.
     */
    public void setNavgChdtnAfmReUc(ChannelTexts navgChdtnAfmReUc) {
        this.navgChdtnAfmReUc = navgChdtnAfmReUc;
    }

    public String getNavgQuit() {
        return navgQuit;
    }

    public void setNavgQuit(String navgQuit) {
        this.navgQuit = navgQuit;
    }

    public String getNavgRoadCondition() {
        return navgRoadCondition;
    }

    public void setNavgRoadCondition(String navgRoadCondition) {
        this.navgRoadCondition = navgRoadCondition;
    }

    public String getNavgMap() {
        return navgMap;
    }

    public void setNavgMap(String navgMap) {
        this.navgMap = navgMap;
    }

    public String getNavgEntime() {
        return navgEntime;
    }

    public void setNavgEntime(String navgEntime) {
        this.navgEntime = navgEntime;
    }

    public String getNavgEdistance() {
        return navgEdistance;
    }

    public void setNavgEdistance(String navgEdistance) {
        this.navgEdistance = navgEdistance;
    }

    public String getNavgOpenVoice() {
        return navgOpenVoice;
    }

    public void setNavgOpenVoice(String navgOpenVoice) {
        this.navgOpenVoice = navgOpenVoice;
    }

    public String getNavgCloseVoice() {
        return navgCloseVoice;
    }

    public void setNavgCloseVoice(String navgCloseVoice) {
        this.navgCloseVoice = navgCloseVoice;
    }

    /**
     * The negative-feedback getters below each return their own field with no fallback, so a
     * missing key shows up as null at the caller.
     */
    public String getHomeNegtFb1() {
        return homeNegtFb1;
    }

    public void setHomeNegtFb1(String homeNegtFb1) {
        this.homeNegtFb1 = homeNegtFb1;
    }

    public String getSceneNegtFbDtn() {
        return sceneNegtFbDtn;
    }

    public void setSceneNegtFbDtn(String sceneNegtFbDtn) {
        this.sceneNegtFbDtn = sceneNegtFbDtn;
    }

    public String getSceneNegtFb1() {
        return sceneNegtFb1;
    }

    public void setSceneNegtFb1(String sceneNegtFb1) {
        this.sceneNegtFb1 = sceneNegtFb1;
    }

    public String getApplyNegtFb1() {
        return applyNegtFb1;
    }

    public void setApplyNegtFb1(String applyNegtFb1) {
        this.applyNegtFb1 = applyNegtFb1;
    }

    public String getApplyNegtFb2() {
        return applyNegtFb2;
    }

    public void setApplyNegtFb2(String applyNegtFb2) {
        this.applyNegtFb2 = applyNegtFb2;
    }

    public String getApplyWtpCRAfmNegtFb() {
        return applyWtpCRAfmNegtFb;
    }

    public void setApplyWtpCRAfmNegtFb(String applyWtpCRAfmNegtFb) {
        this.applyWtpCRAfmNegtFb = applyWtpCRAfmNegtFb;
    }

    public String getApplyNavgChdtnAfmRCNegtFb() {
        return applyNavgChdtnAfmRCNegtFb;
    }

    public void setApplyNavgChdtnAfmRCNegtFb(String applyNavgChdtnAfmRCNegtFb) {
        this.applyNavgChdtnAfmRCNegtFb = applyNavgChdtnAfmRCNegtFb;
    }

    public String getApplyNegtFb3() {
        return applyNegtFb3;
    }

    public void setApplyNegtFb3(String applyNegtFb3) {
        this.applyNegtFb3 = applyNegtFb3;
    }

    public String getSceneNegtFb3() {
        return sceneNegtFb3;
    }

    public void setSceneNegtFb3(String sceneNegtFb3) {
        this.sceneNegtFb3 = sceneNegtFb3;
    }

    public String getSceneNegtFb4() {
        return sceneNegtFb4;
    }

    public void setSceneNegtFb4(String sceneNegtFb4) {
        this.sceneNegtFb4 = sceneNegtFb4;
    }

    public String getWhichFb1() {
        return whichFb1;
    }

    public void setWhichFb1(String whichFb1) {
        this.whichFb1 = whichFb1;
    }

    public String getWhichFb2() {
        return whichFb2;
    }

    public void setWhichFb2(String whichFb2) {
        this.whichFb2 = whichFb2;
    }

    public String getWhichFb3() {
        return whichFb3;
    }

    public void setWhichFb3(String whichFb3) {
        this.whichFb3 = whichFb3;
    }

    public String getNaviFbNoResult() {
        return naviFbNoResult;
    }

    public void setNaviFbNoResult(String naviFbNoResult) {
        this.naviFbNoResult = naviFbNoResult;
    }

    public String getHomeFbSleep() {
        return homeFbSleep;
    }

    public void setHomeFbSleep(String homeFbSleep) {
        this.homeFbSleep = homeFbSleep;
    }

    public String getHomeFbTimeoutOne() {
        return homeFbTimeoutOne;
    }

    public void setHomeFbTimeoutOne(String homeFbTimeoutOne) {
        this.homeFbTimeoutOne = homeFbTimeoutOne;
    }

    public String getHomeFbTimeoutTwo() {
        return homeFbTimeoutTwo;
    }

    public void setHomeFbTimeoutTwo(String homeFbTimeoutTwo) {
        this.homeFbTimeoutTwo = homeFbTimeoutTwo;
    }

    public String getNaviActionShare() {
        return naviActionShare;
    }

    public void setNaviActionShare(String naviActionShare) {
        this.naviActionShare = naviActionShare;
    }

    public String getNaviActionShareFb() {
        return naviActionShareFb;
    }

    public void setNaviActionShareFb(String naviActionShareFb) {
        this.naviActionShareFb = naviActionShareFb;
    }

    public String getWaypointSure() {
        return waypointSure;
    }

    public void setWaypointSure(String waypointSure) {
        this.waypointSure = waypointSure;
    }

    public String getHomeHelpOpen() {
        return homeHelpOpen;
    }

    public void setHomeHelpOpen(String homeHelpOpen) {
        this.homeHelpOpen = homeHelpOpen;
    }

    public String getNaviHelpPassby() {
        return naviHelpPassby;
    }

    public void setNaviHelpPassby(String naviHelpPassby) {
        this.naviHelpPassby = naviHelpPassby;
    }

    public String getNaviHelpHome() {
        return naviHelpHome;
    }

    public void setNaviHelpHome(String naviHelpHome) {
        this.naviHelpHome = naviHelpHome;
    }

    public String getNaviHelpCall() {
        return naviHelpCall;
    }

    public void setNaviHelpCall(String naviHelpCall) {
        this.naviHelpCall = naviHelpCall;
    }

    public String getNaviHelpMusic() {
        return naviHelpMusic;
    }

    public void setNaviHelpMusic(String naviHelpMusic) {
        this.naviHelpMusic = naviHelpMusic;
    }

    public String getMainGroup() {
        return mainGroup;
    }

    public void setMainGroup(String mainGroup) {
        this.mainGroup = mainGroup;
    }

    public String getNaviHelpCamera() {
        return naviHelpCamera;
    }

    public void setNaviHelpCamera(String naviHelpCamera) {
        this.naviHelpCamera = naviHelpCamera;
    }

    /**
     * The numbered help getters map one to one onto navi_help_1 through navi_help_14.
     */
    public String getNaviHelp1() {
        return naviHelp1;
    }

    public void setNaviHelp1(String naviHelp1) {
        this.naviHelp1 = naviHelp1;
    }

    public String getNaviHelp2() {
        return naviHelp2;
    }

    public void setNaviHelp2(String naviHelp2) {
        this.naviHelp2 = naviHelp2;
    }

    public String getNaviHelp3() {
        return naviHelp3;
    }

    public void setNaviHelp3(String naviHelp3) {
        this.naviHelp3 = naviHelp3;
    }

    public String getNaviHelp4() {
        return naviHelp4;
    }

    public void setNaviHelp4(String naviHelp4) {
        this.naviHelp4 = naviHelp4;
    }

    public String getNaviHelp5() {
        return naviHelp5;
    }

    public void setNaviHelp5(String naviHelp5) {
        this.naviHelp5 = naviHelp5;
    }

    public String getNaviHelp6() {
        return naviHelp6;
    }

    public void setNaviHelp6(String naviHelp6) {
        this.naviHelp6 = naviHelp6;
    }

    public String getNaviHelp7() {
        return naviHelp7;
    }

    public void setNaviHelp7(String naviHelp7) {
        this.naviHelp7 = naviHelp7;
    }

    public String getNaviHelp8() {
        return naviHelp8;
    }

    public void setNaviHelp8(String naviHelp8) {
        this.naviHelp8 = naviHelp8;
    }

    public String getNaviHelp9() {
        return naviHelp9;
    }

    public void setNaviHelp9(String naviHelp9) {
        this.naviHelp9 = naviHelp9;
    }

    public String getNaviHelp10() {
        return naviHelp10;
    }

    public void setNaviHelp10(String naviHelp10) {
        this.naviHelp10 = naviHelp10;
    }

    public String getNaviHelp11() {
        return naviHelp11;
    }

    public void setNaviHelp11(String naviHelp11) {
        this.naviHelp11 = naviHelp11;
    }

    public String getNaviHelp12() {
        return naviHelp12;
    }

    public void setNaviHelp12(String naviHelp12) {
        this.naviHelp12 = naviHelp12;
    }

    public String getNaviHelp13() {
        return naviHelp13;
    }

    public void setNaviHelp13(String naviHelp13) {
        this.naviHelp13 = naviHelp13;
    }

    /**
     * The highest numbered help text; there is no accessor beyond 14.
     */
    public String getNaviHelp14() {
        return naviHelp14;
    }

    public void setNaviHelp14(String naviHelp14) {
        this.naviHelp14 = naviHelp14;
    }

    public String getAlreadyInGroup() {
        return alreadyInGroup;
    }

    public void setAlreadyInGroup(String alreadyInGroup) {
        this.alreadyInGroup = alreadyInGroup;
    }

    /**
     * The native key is bound to nativeText because native is a reserved word in Java and cannot
     * be used as a field name.
     */
    public static class ConfirmTexts {
        @SerializedName("gaode")
        private String gaode;
        @SerializedName("native")
        private String nativeText;

        public String getGaode() {
            return gaode;
        }

        public void setGaode(String gaode) {
            this.gaode = gaode;
        }

        public String getNativeText() {
            return nativeText;
        }

        public void setNativeText(String nativeText) {
            this.nativeText = nativeText;
        }
    }

    /**
     * Identical fields and keys to ConfirmTexts; a separate type only keeps the two values apart
     * at compile time.
     */
    public static class AfmTexts {
        @SerializedName("gaode")
        private String gaode;
        @SerializedName("native")
        private String nativeText;

        public String getGaode() {
            return gaode;
        }

        public void setGaode(String gaode) {
            this.gaode = gaode;
        }

        public String getNativeText() {
            return nativeText;
        }

        public void setNativeText(String nativeText) {
            this.nativeText = nativeText;
        }
    }

    /**
     * A third type with the same gaode and native layout, used only by navgChdtnAfmReUc.
     */
    public static class ChannelTexts {
        @SerializedName("gaode")
        private String gaode;
        @SerializedName("native")
        private String nativeText;

        public String getGaode() {
            return gaode;
        }

        public void setGaode(String gaode) {
            this.gaode = gaode;
        }

        public String getNativeText() {
            return nativeText;
        }

        public void setNativeText(String nativeText) {
            this.nativeText = nativeText;
        }
    }

    /**
     * Shares the native key with the other nested types but takes city in place of gaode, so JSON
     * written for the others leaves city null here.
     */
    public static class CityTexts {
        @SerializedName("city")
        private String city;
        @SerializedName("native")
        private String nativeText;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getNativeText() {
            return nativeText;
        }

        /**
         * Overwrites only this nested object; the parent field still points to the same CityTexts
         * instance.
         */
        public void setNativeText(String nativeText) {
            this.nativeText = nativeText;
        }
    }
}
