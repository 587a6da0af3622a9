/*
 * Shows a voice-driven list of place suggestions and saves the one the user picks as the home or
 * company address. initView registers this view as the result consumer of the "search_address"
 * MapSearchHandler. accept turns the delivered tips into PoiItems, and showResults fills
 * DestinationSelectAdapter, shows the page and restarts recognition. A spoken ordinal arrives on
 * the "which" bus tag and passes through mHandler to adapter.autoChoice, while a tap goes to
 * chooseItem; both build an AddressBeanNew and call saveAddress. addressType, captured by
 * refreshPage from GlobalState.voiceState, decides whether the pick is saved as home, saved as
 * company, or only dismissed.
 */
package com.alvevex.tmap.voice.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.alvevex.tmap.BaseAdapter;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.AddressApi2;
import com.alvevex.tmap.base.BaseViewHolder;
import com.alvevex.tmap.bean.AddressBeanNew;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.custom.MaxHeightRecyclerView;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.handler.HandlerManager;
import com.alvevex.tmap.voice.handler.MapSearchHandler;
import com.alvevex.tmap.voice.recyclerview.RecyclerViewInterSpaceDivider;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * 目的地选择页面
 */
public class VoiceAssistantNaviSetAddressView extends BaseVoiceView implements View.OnClickListener, Consumer<Object> {
    private static final String logTag = VoiceAssistantNaviSetAddressView.class.getName().toString();

    /**
     * 输入框的内容
     */
    private TextView inputContentTv;
    private TextView asrListenTv;
    private ConstraintLayout naviListLayout;
    private RelativeLayout inputContentLayout;


    /**
     * Root of the page. Every other view here is looked up inside it, and the null checks on it
     * make the page methods do nothing until initView has run.
     */
    private RelativeLayout selectLayout;
    /**
     * 关闭按钮
     */
    private ImageView closeIv;
    /**
     * Message code for a spoken ordinal. mHandler acts on it only while
     * GlobalState.voiceState is 32.
     */
    public final int MSG_ORDER_ONE = 1;


    /**
     * Fetched from HandlerManager in initView and possibly null, so every use is guarded.
     * Registration is repeated in onResume and cleared in onPause.
     */
    private MapSearchHandler searchAddressCallback;

    private MaxHeightRecyclerView destinationRv;

    /**
     * A new instance is created by each showResults call. It stays null until the first non-empty
     * result, and mHandler checks for that before forwarding a spoken number.
     */
    private DestinationSelectAdapter adapter;
    private RelativeLayout destHeadLayout;

    /**
     * 帮助按钮
     */
    private ImageView helperIv;
    private RecyclerViewInterSpaceDivider itemDivider;
    public VoiceAssistantNaviSetAddressView(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        // The activity must already hold this layout; if findViewById returns null here, the
        // lookups below throw.
        selectLayout = activity.findViewById(R.id.voice_search_address_select_cl);
        asrListenTv = selectLayout.findViewById(R.id.tv_asr_listen);
        naviListLayout = selectLayout.findViewById(R.id.inc_asr_navi_list);
        inputContentLayout = selectLayout.findViewById(R.id.rl_input_content);
        inputContentTv =  selectLayout.findViewById(R.id.tv_input_content);
        helperIv = selectLayout.findViewById(R.id.voice_assistant_helper_iv);
        closeIv = selectLayout.findViewById(R.id.voice_assistant_close_iv);
        destinationRv = selectLayout.findViewById(R.id.voice_assistant_destination_select_rv);
        destHeadLayout = selectLayout.findViewById(R.id.rl_dest_head);
        // A RecyclerView lays out no rows without a layout manager, so this must be set before an
        // adapter is attached.
        destinationRv.setLayoutManager(new LinearLayoutManager(activity));

        closeIv.setOnClickListener(this);
        helperIv.setOnClickListener(this);

        yanIconIv = selectLayout.findViewById(R.id.voice_assistant_icon_iv);
        Glide.with(activity).asGif().load(R.drawable.ic_home_yan3).into(yanIconIv);
        yanLayout = selectLayout.findViewById(R.id.lin_asr_yan);
        yanLayout.setVisibility(View.VISIBLE);

        // The cast assumes the "search_address" entry is a MapSearchHandler. A missing entry
        // yields null, which the check below tolerates.
        searchAddressCallback = (MapSearchHandler) HandlerManager.getInstance().getHandlers().get("search_address");
        MapSearchHandler callback = searchAddressCallback;
        if (callback != null) {
            callback.setResultConsumer(this);
        }

    }

    /**
     * Shows the select-several prompt, then clears it 1000 ms later on mHandler's looper.
     * setTextContent shows text only while the page is visible, so the prompt appears only if the
     * page is already open.
     */
    public void selectNum() {
        setTextContent(activity.getResources().getString(R.string.select_several));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTextContent("");
            }
        }, 1000);
    }
    /**
     * There are three outcomes. A visible page with text shows the input strip and removes the
     * list background. A visible page with empty or null text hides the strip and restores the
     * title background. A hidden page clears and hides the strip. asrListenTv is reset in every
     * case after the null check.
     */
    public void setTextContent(String content) {
        if (selectLayout == null) {
            return;
        }
        asrListenTv.setText("小言正在听");
        if (selectLayout.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged(logTag, "窄条显示===content=" + content);
            if (!TextUtils.isEmpty(content)) {
                naviListLayout.setBackground(null);
                inputContentTv.setText(content);
                inputContentLayout.setVisibility(View.VISIBLE);
            } else {
                naviListLayout.setBackground(activity.getResources().getDrawable(R.drawable.shape_bg_voice_title));
                inputContentTv.setText("");
                inputContentLayout.setVisibility(View.GONE);
            }
        } else {
            naviListLayout.setBackground(null);
            inputContentTv.setText("");
            inputContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that builds this view. It
     * handles only MSG_ORDER_ONE. The message is dropped unless voiceState is 32 (set by
     * refreshPage(true)) and an adapter exists.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ORDER_ONE) {
                LogManager.errorTagged(logTag, " handleMessage  11111:" + GlobalState.voiceState);
                if (GlobalState.voiceState == VOICE_STATE_SEARCH_ADDRESS_LIST) {
                    if (adapter != null) {
                        adapter.autoChoice(msg.obj);
                    }
                }
            }
        }
    };

    @BusUtils.Bus(tag = "which")
    public void oneParamFun(String msg){//msg="几号"
        LogManager.warn(logTag,"选择第几个="+msg);
        Message message = mHandler.obtainMessage(MSG_ORDER_ONE, msg);
        mHandler.sendMessage(message);
    }
    /**
     * When the page is visible this clears the strip through setTextContent. When the page is
     * hidden it only resets asrListenTv.
     */
    public void hideInput(){
        LogUtils.i("VoiceAssistantContactsListView 识别超时 关闭语音反馈框 qqqqq ======== Constants.VOICE_STATE->" + com.alvevex.tmap.state.GlobalState.voiceState);
        if (selectLayout == null) {
            return;
        }
        asrListenTv.setText("小言正在听");
        if (selectLayout.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged(logTag, "窄条显示===content=");
            setTextContent("");
        }
    }

    /**
     * Only a false flag has an effect. It hides the page through refreshPage(false), which leaves
     * voiceState and addressType as they were.
     */
    public void hideView(boolean isQxHide){
        if (isQxHide){
        }else{
            refreshPage(false);
        }
    }

    /**
     * When showing, addressType is read from voiceState before that value is replaced with
     * 32. Reversing these steps would lose the home/company choice. Values other than 30 or 31
     * keep the previous addressType, which starts at -1.
     */
    @Override
    public void refreshPage(boolean isShow) {
        if (selectLayout == null) {
            return;
        }
        int showFlag = isShow ? View.VISIBLE : View.GONE;
        selectLayout.setVisibility(showFlag);
        if (isShow) {
            if (com.alvevex.tmap.state.GlobalState.voiceState == SET_HOME_ADDRESS) {
                addressType = 1;
            } else if (com.alvevex.tmap.state.GlobalState.voiceState == SET_COMPANY_ADDRESS) {
                addressType = 2;
            }
            com.alvevex.tmap.state.GlobalState.voiceState = VOICE_STATE_SEARCH_ADDRESS_LIST;

        }
        // Called after the visibility change so the shown page draws above its sibling views; it
        // is skipped when hiding.
        if (isShow) selectLayout.bringToFront();

    }

    /**
     * 语音显示弹层
     */
    @Override
    public boolean pageIsShow() {
        if (selectLayout != null && selectLayout.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void refreshYanState(int state) {

    }

    @Override
    public void onClick(View v) {
        // Close runs resetVoiceState from BaseVoiceView and help opens the skill center; any other
        // id is ignored.
        switch (v.getId()) {
            case R.id.voice_assistant_close_iv:
                resetVoiceState();
                break;
            case R.id.voice_assistant_helper_iv:
                openSkillCenter();
                break;
        }

    }


    /**
     * 要设置的地址类型：1 家庭地址，2 公司地址
     */
    public  int addressType = -1;

    private LinearLayout yanLayout;
    private ImageView yanIconIv;

    /**
     * The last tips delivered to accept. They serve only as the source for the PoiItem conversion
     * below.
     */
    List<Tip> tipList;

    PoiResult poiSearchResult;
    ArrayList<PoiItem> poiItems;
    ArrayList<PoiItem> pendingPoiItems;
    @Override
    public void accept(Object tipsList) throws Exception {
        this.tipList = (List<Tip>) tipsList;

        ArrayList<PoiItem> amaplllPoiItems = new ArrayList<>();
        for (Tip tip : tipList) {
            if (tip.getPoint() != null && !TextUtils.isEmpty(tip.getAddress())) {
                amaplllPoiItems.add(new PoiItem(tip.getPoiID(), tip.getPoint(), tip.getName(), tip.getAddress()));
            }
        }


        // Wrapping the filtered list in a PoiResult and reading it back gives poiItems the list
        // that showResults hands to the adapter.
        poiSearchResult = PoiResult.createPagedResult(null, null, null, null, 1, 1, amaplllPoiItems);
        poiItems = poiSearchResult.getPois();
        // Results are shown only if selectLayout is GONE. If the page is already visible, poiItems
        // is replaced but the adapter keeps its old list. An empty list sets voiceState to
        // 4096 and speaks "未找到结果" instead of showing the page.
        if (poiItems.size() > 0) {
            if (selectLayout.getVisibility() == View.GONE) {
                // The global empty-result retry counter is cleared because this search produced
                // rows.
                com.alvevex.tmap.state.GlobalState.emptyResultRetryCount = 0;
                destinationRv.setVisibility(View.VISIBLE);
                showResults();
            }
        } else {
            com.alvevex.tmap.state.GlobalState.emptyResultRetryCount = 0;
            LogManager.errorTagged(logTag, "未找到结果-----");
            com.alvevex.tmap.state.GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("未找到结果", "no_result", false);
        }
    }

    /**
     * The order of steps matters. The adapter is attached first. refreshPage(true) then makes the
     * page visible and switches voiceState to the list state, and only after that can
     * setTextContent show the prompt, because it shows text only on a visible page. Speech is
     * stopped before recognition restarts to listen for a number.
     */
    private void showResults() {

        adapter = new DestinationSelectAdapter(poiItems);
        destinationRv.setAdapter(adapter);
        LogManager.error("  accept 111 pois size->" + poiItems.size());
        refreshPage(true);
        /**
         * 多条记录时进行语音播放引导
         */
        LogManager.errorTagged("VoiceAssistantDestinationSelectView", "多条记录，开始播放语音");
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        setTextContent(activity.getResources().getString(R.string.select_several));
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches this view to the handler again after onPause detached it, so accept receives
        // search results once more.
        MapSearchHandler callback = searchAddressCallback;
        if (callback != null) {
            callback.setResultConsumer(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches this view from the handler while paused; onResume attaches it again.
        if (searchAddressCallback != null) {
            searchAddressCallback.clearResultConsumer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the address to the server. On a success code it speaks the confirmation that matches
     * tagName, posts "update_home_address" for both home and company, and saves the bean locally.
     * resetVoiceState runs as soon as the request is issued, so the page closes before any reply
     * arrives. Parse errors, including a non-numeric error code passed to Integer.valueOf, are
     * caught and only logged, and onFault does nothing.
     */
    private void saveAddress(AddressBeanNew addressBean, String tagName) {
        AddressApi2.addAddress(addressBean, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    MyResult result = JsonUtils.fromJson(response, MyResult.class);
                    if (AppConfig.successCode.equals(result.code)) {
                        Log.i("addAddress==地址设置成功=", "" + tagName);
                        if ("家庭地址".equals(tagName)) {
                            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已设置为家庭地址", "set_home_address_navi", false);
                        } else if ("公司地址".equals(tagName)) {
                            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已设置为公司地址", "set_company_address_navi", false);
                        }

                        BusUtils.post("update_home_address");
                        if (addressBean != null) {
                            addressBean.save();
                        }
                    } else {
                        ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.code)));
                    }

                } catch (Exception e) {
                    Log.i("addAddress==Exception=", "" + e);
                }
            }

            @Override
            public void onFault(String msg) {

            }

            @Override
            public void onError(int error) {
                ToastUtil.showToast(Constant.getErrorMessage(error));
            }
        }));

        resetVoiceState();
    }

    /**
     * Lists poiItems with a 1-based number, title, snippet and straight-line distance. selectItem
     * starts at -2 and is never reassigned, so no position matches it: every row shows its
     * distance and hides the up arrow.
     */
    public class DestinationSelectAdapter extends BaseAdapter<PoiItem> {

        private int selectItem = -2;
        private int trueSelect = 0;

        /**
         * getItemViewType returns this for every row and getLayoutId ignores it, so all rows share
         * one layout.
         */
        private int viewType = 0;

        public boolean isFadeTips() {
            return fadeTips;
        }

        private boolean fadeTips = false;
        private boolean showTips = true;

        public DestinationSelectAdapter(List<PoiItem> datas) {
            super(datas);
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            PoiItem item = datas.get(position);
            convert(holder, item, position);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.voice_assistant_search_address_item;
        }

        /**
         * 按语音说出的序号自动选择
         */
        public void autoChoice(Object values) {
            LogManager.error("还没有autoTest>>处理6！"+values);
            // Turns the spoken 1-based ordinal into an index, so "2" gives index 1, the second
            // row. "0", a number past the end of the list, or text that VoiceUtils.isNumeric
            // rejects all go to resetBadFeedbackState. When addressType is still -1, a valid pick
            // only closes the page without saving.
            if (VoiceUtils.isNumeric(String.valueOf(values))) {
                int ii = Integer.parseInt(String.valueOf(values)) - 1;
                if (ii >= 0 && ii < datas.size()) {
                    AddressBeanNew addressBean = new AddressBeanNew();
                    addressBean.setName(datas.get(ii).getTitle() + "");
                    addressBean.setLatitude(datas.get(ii).getLatLonPoint().getLatitude());
                    addressBean.setLongitude(datas.get(ii).getLatLonPoint().getLongitude());
                    addressBean.setDescription(datas.get(ii).getSnippet() + "");
                    addressBean.setTagId(0);

                    if (addressType == 1) {
                        addressBean.setCategory("Home");
                        saveAddress(addressBean, "家庭地址");
                    }else if(addressType==2){
                        addressBean.setCategory("Company");
                        saveAddress(addressBean, "公司地址");
                    }else {
                        resetVoiceState();
                    }


                }else {
                    resetBadFeedbackState();
                }
            } else {
                LogManager.error("还没有autoTest>>处理7！ Constants.badFeedbackNum -->" + GlobalState.badFeedbackCount);
                resetBadFeedbackState();
            }
        }
        @Override
        public void convert(BaseViewHolder holder, PoiItem item, int position) {
            ImageView upImage = (ImageView) holder.getView(R.id.asr_add_item_up);
            TextView numberTv = (TextView) holder.getView(R.id.voice_assistant_destination_select_item_number_tv);
            TextView nameTv = (TextView) holder.getView(R.id.voice_assistant_destination_select_item_destination_name_tv);
            TextView addressTv = (TextView) holder.getView(R.id.voice_assistant_destination_select_item_destination_address_tv);
            TextView distanceTv = (TextView) holder.getView(R.id.voice_assistant_destination_select_item_destination_distance_tv);
            ConstraintLayout item_cl = (ConstraintLayout) holder.getView(R.id.voice_assistant_destination_select_item_cl);

            if (this.selectItem == position) {
                distanceTv.setVisibility(View.GONE);
                upImage.setVisibility(View.VISIBLE);
            } else {

                holder.getView(R.id.voice_assistant_destination_select_item_cl).setBackground(null);
                distanceTv.setVisibility(View.VISIBLE);
                upImage.setVisibility(View.GONE);

            }

            // A new listener is set on every bind, so a recycled row always picks the item it
            // currently shows.
            item_cl.setOnClickListener(view -> chooseItem(item,view));

            // Numbers are 1-based to match the ordinal that autoChoice expects.
            numberTv.setText("" + (position + 1));
            nameTv.setText(item.getTitle() + "");
            addressTv.setText(item.getSnippet() + "");

            // 在后台计算当前位置到该地点的直线距离
            Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                // This runs on the computation scheduler, because subscribeOn applies to the
                // source wherever it sits in the chain. observeOn delivers the result to the main
                // thread before the TextView is touched. The reference point is
                // TalkieLocationManager's target coordinates as read at that moment.
                LatLng startLatLng = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
                LatLng endLatLng = new LatLng(TalkieLocationManager.targetLatitude, TalkieLocationManager.targetLongitude);
                // The cast truncates toward zero, so 999.7 m becomes 999.
                int distance = (int) AMapUtils.calculateLineDistance(endLatLng, startLatLng);
                emitter.onNext(distance);
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .subscribe(
                            distance -> {
                                // Above 1000 m the value is shown in km with up to two decimals:
                                // 1234 becomes 1.234, is formatted as "1.23" and shows as 1.23km,
                                // and 2500 shows as 2.5km. Exactly 1000 stays 1000m. Locale.US
                                // keeps a dot as the separator so Double.parseDouble accepts the
                                // formatted text.
                                if (distance > 1000) {
                                    DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                                    double d = ((double) distance / 1000);
                                    double distanceBig = Double.parseDouble(decimalFormat.format(d));
                                    distanceTv.setText(distanceBig + "km");
                                } else {
                                    distanceTv.setText(distance + "m");
                                }
                            }
                    );

        }

        /**
         * The tap path, with the same bean building and addressType branching as autoChoice. It
         * needs no index check because the item comes from the bound row.
         */
        private void chooseItem(PoiItem item, View v) {
            AddressBeanNew addressBean = new AddressBeanNew();
            addressBean.setName(item.getTitle() + "");
            addressBean.setLatitude(item.getLatLonPoint().getLatitude());
            addressBean.setLongitude(item.getLatLonPoint().getLongitude());
            addressBean.setDescription(item.getSnippet() + "");
            addressBean.setTagId(0);
            if (addressType == 1) {
                addressBean.setCategory("Home");
                saveAddress(addressBean, "家庭地址");
            }else if(addressType==2){
                addressBean.setCategory("Company");
                saveAddress(addressBean, "公司地址");
            }else {
                resetVoiceState();
            }

        }

        public int getTrueSelect() {
            return trueSelect;
        }

        public int getSelectItem() {
            return selectItem;
        }
    }
}
