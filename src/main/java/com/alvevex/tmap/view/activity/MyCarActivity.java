/*
 * Shows a list of cars fetched from CarApi, with confirm dialogs to switch the default car or
 * delete one, and also hosts the set of voice assistant panels that the app's bus events open and
 * close. Car data flows from CarApi.getCarModels through loadCars into the cars field and then
 * into a new MyCarAdapter in showCarList. Switching or deleting calls the server first and, on
 * success, reloads the list the same way, with a loading indicator covering the round trip. The
 * voice panels are built and registered with ViewLifecycleManager in onCreate, each lifecycle
 * callback is forwarded to them, and the bus handlers are live only between the register in
 * onResume and the unregister in onStop. Shared GlobalState fields, above all voiceState,
 * isWakeUpClosed and menuPage, decide which panel is visible and whether wake-up listening runs.
 */
package com.alvevex.tmap.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.CarApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.CarsListBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.adapter.MyCarAdapter;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.tip.TtsManager;
import com.alvevex.tmap.voice.view.VoiceAssistantChangeView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsListView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsView;
import com.alvevex.tmap.voice.view.VoiceAssistantDestinationSelectView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupListView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupView;
import com.alvevex.tmap.voice.view.VoiceAssistantHelpView;
import com.alvevex.tmap.voice.view.VoiceAssistantHomeView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputDestinationView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgListView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgView;
import com.alvevex.tmap.voice.view.VoiceAssistantMusicListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView;
import com.alvevex.tmap.voice.view.VoiceAssistantSendMessageView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Acts as its own click listener for the back arrow and the add-car button. The voice panel fields
 * below are assigned only in initVoiceViews, so every bus handler that calls them relies on
 * onCreate having already run.
 */
public class MyCarActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_addCar;
    private ImageView iv_back;
    private RecyclerView rv_myCar;
    /**
     * Null until the first non-empty load, then replaced with a new instance on every non-empty
     * load.
     */
    private MyCarAdapter myCarAdapter;
    /**
     * Assigned only on the permission request path in requestRecordPermission, with a new instance
     * each time, and null until then.
     */
    private RxPermissions rxPermissions;
    /**
     * Gate for screenshot, which returns at once while this is false; onResume sets it true.
     */
    private boolean resumed = false;
    /**
     * One panel per voice assistant screen. Each case of closeDialogEvent that shows a panel hides
     * all the others first.
     */
    private VoiceAssistantHomeView home;
    private VoiceAssistantInputView input;
    private VoiceAssistantInputDestinationView inputDestination;
    private VoiceAssistantDestinationSelectView destinationSelect;
    private VoiceAssistantContactsListView contactsList;
    private VoiceAssistantContactsView contacts;
    private VoiceAssistantMusicListView musicList;
    private VoiceAssistantPTPListView ptpList;
    private VoiceAssistantPtpView ptpView;
    private VoiceAssistantMsgView msgView;
    private VoiceAssistantMsgListView msgList;
    private VoiceAssistantHelpView helpView;
    private VoiceAssistantShareListView shareList;
    private VoiceAssistantShareView shareView;
    private VoiceAssistantGroupView groupView;
    private VoiceAssistantGroupListView groupList;
    private VoiceAssistantChangeView changeView;
    private VoiceAssistantWeChatView weChatView;
    private VoiceAssistantRecommendAddressView recommendAddressView;
    private VoiceAssistantSendMessageView sendMessageView;
    /**
     * Backing list for the adapter built in showCarList. loadCars clears and refills it in place,
     * and showConfirmDialog reads car ids from it by the position the adapter reports, so
     * positions must match this list's order.
     */
    private List<CarsListBean.DataDTO.CarsDTO> cars = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Voice views are created before registerVoiceViews so that register receives built
        // objects rather than null fields. refreshCars runs here and again in onResume, which
        // Android calls after onCreate on every start.
        setLayout(R.layout.activity_my_car);
        super.onCreate(savedInstanceState);
        initViews();
        refreshCars();
        initVoiceViews();
        registerVoiceViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Fetches the list again whenever the activity comes back to the front, for example after
        // an AddCarInfoActivity it started has closed.
        refreshCars();
        // Wake-up listening is restarted only when closeWakeUp has not switched it off;
        // isWakeUpClosed is the shared flag for that.
        if (!GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
        // Panels receive resume after the car reload has been requested and after wake-up has
        // possibly been started.
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // Paired with the unregister in onStop, so openCamera, closeDialogEvent and the other
        // tagged handlers receive events only from here until onStop, including while paused but
        // still visible.
        BusUtils.register(this);
    }

    /**
     * Thin wrapper over loadCars that puts up no loading indicator; in this class only the dialog
     * confirm path shows one.
     */
    private void refreshCars() {
        loadCars();
    }

    private void initViews() {
        // Replaces the field's list before the first load. Later loads refill this same object
        // rather than replacing it.
        cars = new ArrayList<>();
        rv_myCar = (RecyclerView) findViewById(R.id.rv_my_car);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(com.kd.charge.R.id.tv_title);
        tv_title.setText("我的车辆");
        tv_addCar = (TextView) findViewById(R.id.tv_add_car);
        iv_back.setOnClickListener(this);
        tv_addCar.setOnClickListener(this);
    }

    /**
     * operateType 0 means switch and 1 means delete. carPosition is an index into cars that is
     * read when confirm is tapped, not when the dialog opens, so a reload in between would be
     * indexed against the refreshed list.
     */
    private void showConfirmDialog(int operateType, int carPosition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyCarActivity.this);
        View dialogView = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_mycar, null, false);
        builder.setView(dialogView);
        TextView tv_cancel = dialogView.findViewById(R.id.tv_dialog_cancel);
        TextView tv_confirm = dialogView.findViewById(R.id.tv_dialog_confirm);
        TextView tv_dialog_title = dialogView.findViewById(R.id.tv_dialog_title);
        if (operateType == 0) {
            tv_dialog_title.setText("确认切换车辆吗？");
        } else if (operateType == 1) {
            tv_dialog_title.setText("确认删除车辆吗？");
        }
        // builder.show() creates and displays the dialog; its return value is kept so that both
        // button handlers can dismiss it.
        AlertDialog dialog = builder.show();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operateType == 0) {
                    // The car id is looked up at tap time. On a success code, switchCar and
                    // deleteCar both reload through loadCars.
                    switchCar(cars.get(carPosition).getCarId());
                } else if (operateType == 1) {
                    deleteCar(cars.get(carPosition).getCarId());
                }
                dialog.dismiss();
                // This loading indicator is dismissed in showCarList once the reload succeeds, or
                // on any failure path of switchCar, deleteCar or the reload.
                VoiceUtils.showLoading(MyCarActivity.this, "正在加载...");
            }
        });
    }

    /**
     * 获取车辆列表
     */
    private void loadCars() {

        // The response is parsed twice: first as MyResult to read the code, then as CarsListBean
        // for the cars. Only a code equal to AppConfig.successCode replaces cars. Every other
        // outcome shows a toast and dismisses the loading indicator, leaving cars and the adapter
        // as they were.
        CarApi.getCarModels(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);

                if (myResult.getCode().equals(AppConfig.successCode)) {
                    Log.e("@@@@", "获取用户信息" + " 请求成功!!!");
                    Gson gson = new Gson();
                    CarsListBean carsListBean = gson.fromJson(result.toString(), CarsListBean.class);
                    // If Gson returns null, the old contents of cars stay, yet showCarList still
                    // runs and dismisses the loading indicator.
                    if (carsListBean != null) {
                        List<CarsListBean.DataDTO.CarsDTO> carsDTOList = carsListBean.getData().getCars();
                        // Cleared and refilled in place rather than reassigned, so the field keeps
                        // the same object that earlier showCarList calls passed to MyCarAdapter.
                        cars.clear();
                        cars.addAll(carsDTOList);
                    }
                    showCarList(cars);
                } else {
                    // A non-success code string is converted to an integer to look up its
                    // user-facing message in Constant.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                    VoiceUtils.dismissLoading();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e("@@@@", "请求失败：" + errorMsg);
                VoiceUtils.dismissLoading();
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                VoiceUtils.dismissLoading();
            }
        }, this));
    }

    /**
     * For a non-empty list, a fresh LinearLayoutManager and MyCarAdapter are installed on every
     * call and the three row listeners are bound again. For an empty or null list nothing is
     * rebuilt: an existing adapter is only told its data changed, and if no adapter exists yet the
     * RecyclerView is left without one. In both cases the loading indicator is dismissed at the
     * end.
     */
    private void showCarList(List<CarsListBean.DataDTO.CarsDTO> carsDTOList) {

        if (carsDTOList != null && carsDTOList.size() > 0) {
            rv_myCar.setLayoutManager(new LinearLayoutManager(MyCarActivity.this, RecyclerView.VERTICAL, false));
            myCarAdapter = new MyCarAdapter(this, carsDTOList);
            rv_myCar.setAdapter(myCarAdapter);

            myCarAdapter.setOnExchangeClickListener(new MyCarAdapter.OnCarExchangeListener() {
                @Override
                public void onExchangeClick(View view, int position, List<CarsListBean.DataDTO.CarsDTO> list) {
                    // Passing 0 to showConfirmDialog selects the switch flow for the tapped row.
                    showConfirmDialog(0, position);
                }
            });


            myCarAdapter.setOnDeleteClickListener(new MyCarAdapter.OnCarDeleteListener() {
                @Override
                public void onDeleteClick(View view, int position, List<CarsListBean.DataDTO.CarsDTO> list) {
                    // Passing 1 to showConfirmDialog selects the delete flow for the tapped row.
                    showConfirmDialog(1, position);
                }
            });

            myCarAdapter.setOnItemClickListener(new MyCarAdapter.OnCarItemClickListener() {
                @Override
                public void onItemClick(View view, int position, List<CarsListBean.DataDTO.CarsDTO> list) {
                    // Opens AddCarInfoActivity with the whole list under "data" and the tapped
                    // index under "position"; the add button in onClick opens the same activity
                    // with no extras. The Serializable cast works only if the list's runtime class
                    // implements Serializable.
                    Intent intent = new Intent(MyCarActivity.this, AddCarInfoActivity.class);
                    intent.putExtra("data", (Serializable) list);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
        } else if (myCarAdapter != null) {
            // This is the path taken when the server returns an empty list, for example after the
            // last car is removed: cars was just cleared in loadCars and the existing adapter is
            // asked to redraw.
            myCarAdapter.notifyDataSetChanged();
        }
        VoiceUtils.dismissLoading();
    }

    /**
     * Asks the server to make carId the default. On a success code it calls loadCars, whose
     * showCarList dismisses the loading indicator put up by showConfirmDialog; failure paths
     * dismiss it here. The subscriber gets the application context, while loadCars passes the
     * activity.
     */
    private void switchCar(String carId) {
        CarApi.setDefaultCar(
                carId,
                new LoginGuardSubscriber(
                        new ResultCallback() {
                            @Override
                            public void onSuccess(String result) {
                                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);

                                if (myResult.getCode().equals(AppConfig.successCode)) {
                                    Log.e("@@@@", "获取用户信息" + " 请求成功!!!");
                                    // The list is fetched again rather than edited locally, so the
                                    // screen shows what the server returns after the switch.
                                    loadCars();
                                } else {
                                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                                    VoiceUtils.dismissLoading();
                                }
                            }

                            @Override
                            public void onFault(String errorMsg) {
                                ToastUtil.showToast("请求失败：" + errorMsg);
                                Log.e("@@@@", "请求失败：" + errorMsg);
                                VoiceUtils.dismissLoading();
                            }

                            @Override
                            public void onError(int errorCode) {
                                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                                VoiceUtils.dismissLoading();
                            }
                        }, TMapApplication.getAppContext()));
    }

    /**
     * Follows the same pattern as switchCar but calls CarApi.removeCar. A success code triggers a
     * fresh loadCars, so the list on screen reflects the server after the delete rather than a
     * local removal.
     */
    private void deleteCar(String carId) {
        CarApi.removeCar(
                carId,
                new LoginGuardSubscriber(
                        new ResultCallback() {
                            @Override
                            public void onSuccess(String result) {
                                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);

                                if (myResult.getCode().equals(AppConfig.successCode)) {
                                    Log.e("@@@@", "获取用户信息" + " 请求成功!!!");
                                    loadCars();
                                } else {
                                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                                    VoiceUtils.dismissLoading();
                                }
                            }

                            @Override
                            public void onFault(String errorMsg) {
                                ToastUtil.showToast("请求失败：" + errorMsg);
                                Log.e("@@@@", "请求失败：" + errorMsg);
                                VoiceUtils.dismissLoading();
                            }

                            @Override
                            public void onError(int errorCode) {
                                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                                VoiceUtils.dismissLoading();
                            }
                        }, TMapApplication.getAppContext()));
    }


    /**
     * Dispatches by view id. Only the back arrow and the add-car text are given this listener, in
     * initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_car:
                Intent intent = new Intent(MyCarActivity.this, AddCarInfoActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Forwards pause to the voice panels, stops speech output and wake-up logging, and cancels the
     * voice assistant. Each caller of cancel in this class passes a different number.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = true;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG, "LifeCycle:ShopOrderListActivity========onPause======");
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();

        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(248);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    /**
     * Unregisters from the bus here, pairing with onResume, and forwards stop to the panels.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:ShopOrderListActivity========onStop======");
        BusUtils.unregister(this);
    }

    /**
     * Tears down in this order: destroy dispatch, removal of the registration keyed by the simple
     * class name, then the application's finishCurrentActivity. dispatchDestroy runs while the
     * panels are still registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(this.getClass().getSimpleName());
        TMapApplication.getInstance().finishCurrentActivity(this);
    }

    /**
     * Each panel is built with this activity. Every field must be set before registerVoiceViews
     * and before any bus handler runs, because those use the fields without null checks.
     */
    private void initVoiceViews() {
        input = new VoiceAssistantInputView(this);
        home = new VoiceAssistantHomeView(this);
        inputDestination = new VoiceAssistantInputDestinationView(this);
        destinationSelect = new VoiceAssistantDestinationSelectView(this);
        contactsList = new VoiceAssistantContactsListView(this);
        contacts = new VoiceAssistantContactsView(this);
        ptpList = new VoiceAssistantPTPListView(this);
        ptpView = new VoiceAssistantPtpView(this);
        msgView = new VoiceAssistantMsgView(this);
        msgList = new VoiceAssistantMsgListView(this);
        musicList = new VoiceAssistantMusicListView(this);
        helpView = new VoiceAssistantHelpView(this);
        shareView = new VoiceAssistantShareView(this);
        shareList = new VoiceAssistantShareListView(this);
        groupView = new VoiceAssistantGroupView(this);
        groupList = new VoiceAssistantGroupListView(this);
        changeView = new VoiceAssistantChangeView(this);
        weChatView = new VoiceAssistantWeChatView(this);
        recommendAddressView = new VoiceAssistantRecommendAddressView(this);
        sendMessageView = new VoiceAssistantSendMessageView(this);
    }

    private void registerVoiceViews() {
        // 注册语音View视图，每次有新视图加入，都要在这注册
        ViewLifecycleManager.getInstance().register(this, home, input, inputDestination, destinationSelect, contactsList,
                contacts, ptpList, ptpView, msgView, msgList, musicList, helpView, shareView, shareList, groupView, groupList,
                changeView, weChatView, recommendAddressView, sendMessageView);
        // Create is dispatched right after registering, so the panels get their create step inside
        // onCreate, before the onStart and onResume dispatches.
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    /**
     * 打开拍摄相关
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String s) {
        // Handler for the openCamera tag. s must not be null, because startCameraByType calls
        // equals on it.
        LogManager.errorTagged(TAG, "CarWastDetailActivity:openCamera==>" + s);
        startCameraByType(s);
    }

    /**
     * 根据类型打开相机
     */
    private void startCameraByType(String type) {
        // Only the exact string "0" passes 0 as the first argument; any other value, such as "1",
        // passes 1. Both calls pass 0 as the last argument, while homeOpenDialog's camera orders
        // pass 1.
        if (type.equals("0")) {
            VoiceUtils.openCamera(this, 0,0,0);
        } else {
            VoiceUtils.openCamera(this, 1,0,0);
        }
    }


    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean flag) {
        // Runs on the closeDialog tag. No case below passes true to input or weChatView; this
        // switch only ever hides them.
        LogUtils.i(new Object[]{"closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState});
        // The view to show is chosen from GlobalState.voiceState; the boolean parameter is
        // not read. Each case hides the other voice views and shows its own view last, so none of
        // the hide calls can undo it. Values and the view each one shows: 4097 home, 8193
        // inputDestination, 8449/8465 destinationSelect, 8466 recommendAddressView, 12289
        // contacts, 12545/12561 contactsList, 16385 ptpView, 16641/16657 ptpList, 24833/24849
        // msgList, 36865 shareView, 37121/37137 shareList, 41217/41233 musicList, 45057 helpView,
        // 49153 groupView, 49409 groupList, 57345/57601 changeView, 61953 sendMessageView.
        switch (GlobalState.voiceState) {
            case VOICE_STATE_WAKE_ON:
                contactsList.refreshPage(false);
                input.refreshPageState(false);
                // contacts is hidden through refreshPageWitTTS with two false flags. Every hiding
                // call in this switch uses that form, while closeDialogs uses plain refreshPage.
                contacts.refreshPageWitTTS(false, false);
                inputDestination.refreshPageState(false);
                destinationSelect.refreshPage(false);
                ptpList.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgList.refreshPage(false);
                musicList.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareList.refreshPage(false);
                groupView.refreshPage(false);
                groupList.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                home.refreshHomePage(true);
                break;
            case VOICE_STATE_MAIN_NAVI:
                contactsList.refreshPage(false);
                input.refreshPageState(false);
                contacts.refreshPageWitTTS(false, false);
                destinationSelect.refreshPage(false);
                home.refreshHomePage(false);
                ptpList.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgList.refreshPage(false);
                musicList.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareList.refreshPage(false);
                groupView.refreshPage(false);
                groupList.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                inputDestination.refreshPageState(true);
                break;
            case VOICE_STATE_POI_LIST:
            case VOICE_STATE_POI_LIST_EXPEND:

                contactsList.refreshPage(false);
                input.refreshPageState(false);
                contacts.refreshPageWitTTS(false, false);
                inputDestination.refreshPageState(false);
                home.refreshHomePage(false);
                ptpList.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgList.refreshPage(false);
                musicList.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareList.refreshPage(false);
                groupView.refreshPage(false);
                groupList.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                destinationSelect.refreshPage(true);
                break;
            case VOICE_STATE_RECOMMEND_ADDRESS:

                contactsList.refreshPage(false);
                input.refreshPageState(false);
                contacts.refreshPageWitTTS(false, false);
                inputDestination.refreshPageState(false);
                destinationSelect.refreshPage(false);
                home.refreshHomePage(false);
                ptpList.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgList.refreshPage(false);
                musicList.refreshPage(false);
                shareView.refreshPage(false);
                shareList.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupList.refreshPage(false);
                weChatView.refreshPage(false);
                changeView.refreshPage(false);
                sendMessageView.refreshPage(false);

                recommendAddressView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_TEL:

                contactsList.refreshPage(false);
                input.refreshPageState(false);
                home.refreshHomePage(false);
                inputDestination.refreshPageState(false);
                destinationSelect.refreshPage(false);
                ptpList.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgList.refreshPage(false);
                musicList.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareList.refreshPage(false);
                groupView.refreshPage(false);
                groupList.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                // The telephone state shows contacts with refreshPageWitTTS(true, false). The
                // 61953 case is the only one that passes true as the second flag, to
                // sendMessageView.
                contacts.refreshPageWitTTS(true, false);
                break;
            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_TEL_LIST_ZERO:

                input.refreshPageState(false);
                contacts.refreshPageWitTTS(false, false);
                inputDestination.refreshPageState(false);
                destinationSelect.refreshPage(false);
                home.refreshHomePage(false);
                ptpList.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgList.refreshPage(false);
                musicList.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareList.refreshPage(false);
                groupView.refreshPage(false);
                groupList.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                contactsList.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_PTP:


                contactsList.refreshPage(false);
                input.refreshPageState(false);
                contacts.refreshPageWitTTS(false, false);
                inputDestination.refreshPageState(false);
                destinationSelect.refreshPage(false);
                home.refreshHomePage(false);
                ptpList.refreshPage(false);
                msgView.refreshPage(false);
                msgList.refreshPage(false);
                musicList.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareList.refreshPage(false);
                groupView.refreshPage(false);
                groupList.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                ptpView.refreshPage(true);
                break;
            case VOICE_STATE_PTP_LIST:
            case VOICE_STATE_PTP_LIST_ZERO:


                contactsList.refreshPage(false);
                input.refreshPageState(false);
                contacts.refreshPageWitTTS(false, false);
                inputDestination.refreshPageState(false);
                destinationSelect.refreshPage(false);
                home.refreshHomePage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgList.refreshPage(false);
                musicList.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareList.refreshPage(false);
                groupView.refreshPage(false);
                groupList.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                ptpList.refreshPage(true);
                break;
            // This state changes nothing: whatever panels are visible stay as they are.
            case VOICE_STATE_MAIN_TALK:
                break;
            // The talk list states hide every panel and, unlike the other list states, show none
            // afterwards.
            case VOICE_STATE_TALK_LIST:
            case VOICE_STATE_TALK_LIST_ZERO:


                contactsList.refreshPage(false);
                input.refreshPageState(false);
                contacts.refreshPageWitTTS(false, false);
                inputDestination.refreshPageState(false);
                destinationSelect.refreshPage(false);
                home.refreshHomePage(false);
                ptpList.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgList.refreshPage(false);
                musicList.refreshPage(false);
                shareView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupList.refreshPage(false);
                shareList.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                break;
            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_VMSG_LIST_ZERO:


                contactsList.refreshPage(false);
                input.refreshPageState(false);
                contacts.refreshPageWitTTS(false, false);
                inputDestination.refreshPageState(false);
                destinationSelect.refreshPage(false);
                home.refreshHomePage(false);
                ptpList.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicList.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareList.refreshPage(false);
                groupView.refreshPage(false);
                groupList.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                msgList.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_SHARE:


                contactsList.refreshPage(false);
                input.refreshPageState(false);
                contacts.refreshPageWitTTS(false, false);
                inputDestination.refreshPageState(false);
                destinationSelect.refreshPage(false);
                home.refreshHomePage(false);
                ptpList.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgList.refreshPage(false);
                musicList.refreshPage(false);
                helpView.refreshPage(false);
                shareList.refreshPage(false);
                groupView.refreshPage(false);
                groupList.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                shareView.refreshPage(true);
                break;
            case VOICE_STATE_SHARE_LIST:
            case VOICE_STATE_SHARE_LIST_ZERO:

                contactsList.refreshPage(false);
                input.refreshPageState(false);
                contacts.refreshPageWitTTS(false, false);
                inputDestination.refreshPageState(false);
                destinationSelect.refreshPage(false);
                home.refreshHomePage(false);
                ptpList.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgList.refreshPage(false);
                musicList.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupList.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                shareList.refreshPage(true);
                break;
            case VOICE_STATE_MUSIC_LIST:
            case VOICE_STATE_MUSIC_LIST_ZERO:


                contactsList.refreshPage(false);
                input.refreshPageState(false);
                contacts.refreshPageWitTTS(false, false);
                inputDestination.refreshPageState(false);
                destinationSelect.refreshPage(false);
                home.refreshHomePage(false);
                ptpList.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgList.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareList.refreshPage(false);
                groupView.refreshPage(false);
                groupList.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                musicList.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_HELP:


                contactsList.refreshPage(false);
                input.refreshPageState(false);
                contacts.refreshPageWitTTS(false, false);
                inputDestination.refreshPageState(false);
                destinationSelect.refreshPage(false);
                home.refreshHomePage(false);
                ptpList.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgList.refreshPage(false);
                musicList.refreshPage(false);
                shareView.refreshPage(false);
                shareList.refreshPage(false);
                groupView.refreshPage(false);
                groupList.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                helpView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_GROUP:

                contactsList.refreshPage(false);
                input.refreshPageState(false);
                contacts.refreshPageWitTTS(false, false);
                inputDestination.refreshPageState(false);
                destinationSelect.refreshPage(false);
                home.refreshHomePage(false);
                ptpList.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgList.refreshPage(false);
                musicList.refreshPage(false);
                shareView.refreshPage(false);
                shareList.refreshPage(false);
                helpView.refreshPage(false);
                groupList.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                groupView.refreshPage(true);
                break;
            case VOICE_STATE_GROUP_LIST:


                contactsList.refreshPage(false);
                input.refreshPageState(false);
                contacts.refreshPageWitTTS(false, false);
                inputDestination.refreshPageState(false);
                destinationSelect.refreshPage(false);
                home.refreshHomePage(false);
                ptpList.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgList.refreshPage(false);
                musicList.refreshPage(false);
                shareView.refreshPage(false);
                shareList.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                groupList.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST:

                contactsList.refreshPage(false);
                input.refreshPageState(false);
                contacts.refreshPageWitTTS(false, false);
                inputDestination.refreshPageState(false);
                destinationSelect.refreshPage(false);
                home.refreshHomePage(false);
                ptpList.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgList.refreshPage(false);
                musicList.refreshPage(false);
                shareView.refreshPage(false);
                shareList.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupList.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                changeView.refreshPage(true);
                break;

            // Matched by a literal value rather than a named constant. This case shows its panel
            // through refreshPageWitTTS instead of refreshPage.
            case 61953:



                contactsList.refreshPage(false);
                input.refreshPageState(false);
                contacts.refreshPageWitTTS(false, false);
                inputDestination.refreshPageState(false);
                destinationSelect.refreshPage(false);
                home.refreshHomePage(false);
                ptpList.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgList.refreshPage(false);
                musicList.refreshPage(false);
                shareView.refreshPage(false);
                shareList.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupList.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);

                recommendAddressView.refreshPage(false);

                sendMessageView.refreshPageWitTTS(true,true);
                break;

            default:
                // Any state without a case here hides every panel through closeDialogs.
                closeDialogs("");
                break;
        }
    }

    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        // Hides only the home panel; voiceState and the other panels are left untouched.
        home.refreshHomePage(false);
    }

    /**
     * 关闭语音弹窗
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        // Full close: reset voice, cancel the assistant, stop speech, start wake-up listening,
        // then hide every panel. Wake-up is started here without the isWakeUpClosed check that
        // onResume and checkAudioState apply.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(249);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }


    /**
     * 关闭语音弹窗
     */
    public void closeDialogs(String from) {
        // The from argument is not read. Unlike closeAllDialog, this method only hides the twenty
        // panels and leaves the voice, speech and wake-up state alone.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        contactsList.refreshPage(false);
        input.refreshPageState(false);
        contacts.refreshPage(false);
        inputDestination.refreshPageState(false);
        destinationSelect.refreshPage(false);
        home.refreshHomePage(false);
        ptpList.refreshPage(false);
        ptpView.refreshPage(false);
        msgList.refreshPage(false);
        msgView.refreshPage(false);
        musicList.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareList.refreshPage(false);
        groupView.refreshPage(false);
        groupList.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        sendMessageView.refreshPage(false);

        recommendAddressView.refreshPage(false);  //都变成false 了
    }

    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        // Same sequence as closeAllDialog, except that it resets through VoiceUtils.resetVoiceBle
        // and hides the panels through closeDialogsBle.
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(250);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    public void closeDialogsBle(String from) {
        // Hides all twenty panels like closeDialogs, in a slightly different order. The log line
        // also records voiceState, and from is not read.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================" + GlobalState.voiceState + "   8449");
        contactsList.refreshPage(false);
        input.refreshPageState(false);
        contacts.refreshPage(false);
        inputDestination.refreshPageState(false);
        destinationSelect.refreshPage(false);
        home.refreshHomePage(false);
        ptpList.refreshPage(false);
        ptpView.refreshPage(false);
        msgList.refreshPage(false);
        msgView.refreshPage(false);
        musicList.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareList.refreshPage(false);
        groupView.refreshPage(false);
        groupList.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);

    }

    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String from) {
        // Runs the same steps as closeAllDialog, including starting wake-up listening, and differs
        // only in the value passed to cancel. from is not read.
        LogManager.errorTagged(TAG,"closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(251);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    private void checkAudioState() {
        // Called from callIdle. The local isaudio value is only logged; the condition below asks
        // VoiceUtils again, and listening restarts only if audio is enabled and wake-up has not
        // been closed.
        Boolean isaudio = VoiceUtils.isAudioEnabled(this);
        LogManager.errorTagged(TAG, "isaudio=" + isaudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        if (VoiceUtils.isAudioEnabled(this) && !GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
    }

    //申请录音权限
    private void requestRecordPermission() {
        // Acts as a toggle. It does nothing while the app is not in front or a voice message is
        // recording, closes all panels when a voice session is open, and otherwise checks the
        // microphone permission before waking the assistant.
        if (!TMapApplication.isFrount) {
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        // Any state other than VOICE_STATE_WAKE_OFF means a session is open, so the same trigger
        // closes it instead of waking.
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else {
            int checkPermission = ActivityCompat.checkSelfPermission(MyCarActivity.this, Manifest.permission.RECORD_AUDIO);
            if (checkPermission == PackageManager.PERMISSION_DENIED) {
                // The RxPermissions request is issued only when Android reports that a rationale
                // should be shown; each result emitted by requestEach goes to handleResult.
                if (ActivityCompat.shouldShowRequestPermissionRationale(MyCarActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    rxPermissions = new RxPermissions(this);
                    rxPermissions
                            .requestEach(Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Observer<Permission>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Permission permission) {
                                    handleResult(permission);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }

                            });
                }
            } else {
                // Permission already held: clear the wake-up-closed flag and restart listening if
                // needed, then post the weakUp tag with a fixed phrase.
                if (GlobalState.isWakeUpClosed) {
                    GlobalState.isWakeUpClosed = false;
                    //恢复语音唤醒
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                }
                BusUtils.post("weakUp", "小言你好");
            }
        }
    }

    /**
     * 处理权限申请结果
     *
     * @param permission
     */
    private void handleResult(Permission permission) {
        // Only the granted branch does more than log or show a toast. It clears isWakeUpClosed,
        // records whether music was playing, saves a buried point and posts weakUp. Unlike the
        // already-granted path in requestRecordPermission, it does not call WakeUpManager.start.
        if (permission.granted) {
            //已授权
            LogUtils.i(new Object[]{permission.name + " is granted."});
            if (GlobalState.isWakeUpClosed) {
                GlobalState.isWakeUpClosed = false;
            }


            /**
             * 收音之前是否有歌曲在播放
             */
            boolean isDj = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
            // isPlayingToPause tells weakUpClose to resume playback when the voice session ends.
            if (isDj) {
                GlobalState.isPlayingToPause = true;
            }
            BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
            BusUtils.post("weakUp", "小言你好");
        } else if (permission.shouldShowRequestPermissionRationale) {
            //拒绝授权
            LogUtils.i(new Object[]{permission.name + " is denied. More info should be provided."});
        } else {
            // Denied with no rationale to show, which Android reports once the user has chosen not
            // to be asked again; a short toast reports the refusal.
            LogUtils.i(new Object[]{permission.name + " is denied."});
            ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));

        }
    }

    /**
     * Routes a page up or down to the list panel for the current voiceState. MAIN_CHANGE and
     * CHANGE_LIST both go to changeView. The _ZERO list states and any state not named here make
     * no call.
     */
    private void setVoiceUpAndDown(boolean isUpAndDown) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsList.setUpAndDown(isUpAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpList.setUpAndDown(isUpAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
            // 此状态下不翻页
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            destinationSelect.setUpAndDown(isUpAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            msgList.setUpAndDown(isUpAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            musicList.setUpAndDown(isUpAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            shareList.setUpAndDown(isUpAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            shareView.setUpAndDown(isUpAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
            changeView.setUpAndDown(isUpAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            changeView.setUpAndDown(isUpAndDown);
        }
    }

    /**
     * Handles a command string and ignores it while TMapApplication.isFrount is false. cc010a and
     * aa010c toggle the voice session, aa010a closes it, aa010b and aa030b open the camera, and
     * aa010e and aa030e post openPTP and openTel. Any other string does nothing.
     */
    public void homeOpenDialog(String order) {
        LogUtils.i(new Object[]{"DEV -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState});
        if (!TMapApplication.isFrount) {
            return;
        }
        switch (order) {
            case "cc010a":
            case "aa010c":
                // Any GlobalState.menuPage other than -1 blocks this order. aa010a is the
                // only case below without this check.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // With no session open, the trigger is reported and goes through
                // requestRecordPermission. With any session open, both branches below close
                // everything, force voiceState to VOICE_STATE_WAKE_OFF and post try_to_play_music.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    EventReporter.reportEvent("YKQ_HuanXing");
                    requestRecordPermission();
                } else {
                    if (GlobalState.voiceState == VOICE_STATE_POI_LIST
                            || GlobalState.voiceState == VOICE_STATE_MAIN_SHARE
                            || GlobalState.voiceState == VOICE_STATE_SHARE_LIST
                            || GlobalState.voiceState == VOICE_STATE_TEL_LIST
                            || GlobalState.voiceState == VOICE_STATE_TALK_LIST
                            || GlobalState.voiceState == VOICE_STATE_PTP_LIST
                            || GlobalState.voiceState == VOICE_STATE_MUSIC_LIST
                            || GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE
                            || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST
                            || GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    } else {
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    }
                }
                break;
            case "aa010a":
                // These two posts run on every aa010a, even when no session is open.
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                // Closing, the event report and clearing GlobalState.sharePicPath and
                // shareVideoPath all happen only when the state is not already 4096.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;

            case "aa010b":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                // Also blocked while a call is being dialed, as are aa010e and aa030e.
                if (GlobalState.isDialing) {
                    return;
                }

                LogUtils.i(new Object[]{"DEV -> homeOpenDialog  4444 ->$order"});

                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // Passes 0 as the first argument and 1 as the last. aa030b passes 1 first and
                // checks only menuPage, not dialing or recording.
                VoiceUtils.openCamera(this,0,0,1);
                break;
            case "aa010e":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isDialing) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i(new Object[]{"DEV -> homeOpenDialog  6666 ->$order"});
                // Acts only from the idle or just-woken state, and only when neither a point call
                // nor a phone call is active. In that case broadcast state 12 is announced, all
                // panels are closed, openPTP is posted and the event is reported.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    if (!TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                        LogUtils.i(new Object[]{"DEV -> homeOpenDialog  6666 ->" + "===================="});
                        closeAllDialog();
                        BusUtils.post("openPTP", "");
                        EventReporter.reportEvent("YKQ_BoYuYin");
                    }
                }
                break;
            case "aa030b":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                VoiceUtils.openCamera(MyCarActivity.this,1,0,1);
                EventReporter.reportEvent("YKQ_SheXiang");
                break;
            case "aa030e":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isDialing) {
                    return;
                }

                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i(new Object[]{"DEV -> homeOpenDialog  5555 ->$order"});
                // Same guards and sequence as aa010e, but posts openTel with true and reports a
                // different event name.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    if (!TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                        closeAllDialog();
                        BusUtils.post("openTel", Boolean.valueOf(true));
                        EventReporter.reportEvent("YKQ_BoDian");
                    }
                }
                break;
        }
    }

    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");

        // Opens the system screen where the user grants this app permission to draw over other
        // apps, addressed by a package: URI built from this app's package name.
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.getPackageName())));
    }

    public void closeWakeUp() {
        // Runs only when audio is enabled, GlobalState.isFeatureDG is set, wake-up is still on and
        // no voice session is open. Setting isWakeUpClosed stops onResume and checkAudioState from
        // restarting listening until openWakeUp or a permission path clears it.
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isFeatureDG && !GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(252);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                GlobalState.isWakeUpClosed = true;
                closeDialogs("");
                // A spoken notice follows the closing steps, and close_wakeup_img is posted after
                // it.
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
                BusUtils.post("close_wakeup_img");
            } catch (Exception e) {
                // The exception is only printed. If it is thrown before isWakeUpClosed is set, the
                // flag stays false and a later call can try again.
                e.printStackTrace();
            }
        }
    }

    public void openWakeUp() {
        // Counterpart of closeWakeUp, run only when audio is enabled, wake-up was closed and no
        // session is open. It does not check isFeatureDG. The flag is cleared before the notice is
        // spoken, and listening starts after it.
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                closeDialogs("");
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(253);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                GlobalState.isWakeUpClosed = false;
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true);
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                BusUtils.post("open_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        // Handler for the CALL_STATE_IDLE tag; checkAudioState decides whether listening restarts.
        checkAudioState();
    }

    /**
     * 关闭按钮通用方法
     */
    @Override
    public void weakUpClose() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        // voiceState was set to 4096 just above, so the last test always holds. Music resumes
        // only if it was paused for voice input (isPlayingToPause, set in handleResult) and both
        // ttsSpeedStatus and waitTtsSpeed are 0.
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----");
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(7);
            GlobalState.isPlayingToPause = false;
        }
        // After the optional music resume, it cancels the assistant, stops speech, starts wake-up
        // and resets voice, then posts closeAllDialog. While registered on the bus, this activity
        // handles that post in closeAllDialog, which repeats those steps and hides every panel.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(254);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        BusUtils.post("closeAllDialog", "");
    }

    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        // Does nothing until resumed is true.
        if (!resumed) {
            return;
        }
        try {
            // The capture is stored in GlobalState.screenshotBitmap. A null capture skips saving,
            // the speech stop and the enquire_tips post.
            GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);
            if (GlobalState.screenshotBitmap != null) {
                try {
                    // If saving or the media scan throws, the inner catch swallows it and
                    // sharePicPath is not updated. The speech stop and the enquire_tips post with
                    // 37 still run, because they come after that catch.
                    String fileStr = MediaUtils2.saveBitmap("acme", GlobalState.screenshotBitmap);
                    //刷新相册
                    File file = new File(fileStr);
                    Uri uri = Uri.fromFile(file);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(uri);
                    sendBroadcast(intent);
                    Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                    // The saved path is kept in GlobalState.sharePicPath.
                    GlobalState.sharePicPath = fileStr + "";
                } catch (Exception e) {
                }
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                BusUtils.post("enquire_tips", Integer.valueOf(37));
            }
        } catch (Exception e) {
            //语音截图失败
        }
    }

    @Override
    public void recordingContent(String contentStr) {
    }
}
