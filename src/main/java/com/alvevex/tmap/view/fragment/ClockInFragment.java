/*
 * Lists the user's recorded locations fetched from AddressApi and lets each row start voice
 * navigation, open an edit dialog or confirm a deletion. Each successful update or delete calls
 * loadRecordLocations again, as does a bus event tagged "navi_start_record_refresh", so the list
 * is refetched rather than patched locally. The edit and delete dialogs are created once and
 * refilled with each later row's data. speakLocation offers the same navigation by index to
 * callers holding the fragment.
 */
package com.alvevex.tmap.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api2.AddressApi;
import com.alvevex.tmap.bean.AddressInfoBean;
import com.alvevex.tmap.bean.RecordLocationBean;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.JsonUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.adapter.AddressInfoAdapter;
import com.alvevex.tmap.view.dialog.AddressEditDialog;
import com.alvevex.tmap.view.dialog.DeleteRecordDialog;
import com.alvevex.tmap.voice.tip.TtsManager;

import java.util.ArrayList;
import java.util.List;

public class ClockInFragment extends Fragment {

    View rootView;
    RecyclerView addressList;
    private List<AddressInfoBean> addresses;
    private AddressInfoAdapter addressAdapter;
    String logTag = "ClockInFragment";
    int type;
    AddressEditDialog dialog;
    DeleteRecordDialog deleteDialog;
    /**
     * Puts type into the arguments bundle; initViews reads it back with getArguments().getInt, so
     * the fragment needs these arguments.
     */
    public static ClockInFragment newInstance(int type){
        ClockInFragment fragment =new ClockInFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        {

            rootView = inflater.inflate(R.layout.fragment_destination, container, false);
            // Registration is made with this fragment and undone in onDestroy. Both calls must
            // use the same object.
            BusUtils.register(this);
            initViews();
            return rootView;
        }

    }

    private void initViews() {
        type = getArguments().getInt("type");
        addressList = rootView.findViewById(R.id.recycler_view_list);
        setupAdapter();
    }

    private void setupAdapter() {
        addresses = new ArrayList<>();
        addressList.setLayoutManager(new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false));
        // The addresses list passed here is the one loadRecordLocations clears and refills before
        // calling notifyDataSetChanged.
        addressAdapter = new AddressInfoAdapter(getActivity(),addresses,0);
        addressList.setAdapter(addressAdapter);
        addressAdapter.setListener(new AddressInfoAdapter.OnAddressActionListener() {
            @Override
            public void onNavigate(int pos) {
                // The adapter's position indexes into addresses, and that row's location name is
                // handed to VoiceUtils as a search-and-navigate request.
                VoiceUtils.searchAndNavigate(addresses.get(pos).getLocationName()+"");
            }

            @Override
            public void onUpdate(int pos) {
                showEditDialog(addresses.get(pos));
            }

            @Override
            public void onDelete(int pos) {
                showDeleteDialog(addresses.get(pos).getId());
            }
        });

        loadRecordLocations();
    }

    private void loadRecordLocations() {

        // Any successful response clears the list first. A body that does not parse, or has no
        // data, therefore leaves the list empty. Faults and errors leave it unchanged.
        AddressApi.getRecordLocationList(3, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.errorToFileTagged(logTag, "getRecordLocationList=3=onSuccess=" + result);
                RecordLocationBean recordLocationBean = JsonUtil.fromJson(result, RecordLocationBean.class);
                addresses.clear();
                if(recordLocationBean!=null){
                    if(recordLocationBean.getData()!=null){
                        addresses.addAll(recordLocationBean.getData());
                    }

                }
                addressAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFault(String errMsg) {
                LogManager.errorToFileTagged(logTag, "getRecordLocationList=3=onFault=" + errMsg);
            }

            @Override
            public void onError(int errCode) {

            }
        }));
    }

    /**
     * Sends every editable field of the bean returned by the dialog, then refetches the whole list
     * on success.
     */
    private void updateAddress(AddressInfoBean addressInfoBean) {
        AddressApi.updateAddress(addressInfoBean.getId(), addressInfoBean.getLocationType(), addressInfoBean.getLocationName(),
                addressInfoBean.getLat(), addressInfoBean.getLng(), addressInfoBean.getNotes(), new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogManager.errorToFileTagged(logTag, "updateRecordLocation=3修改目的地记录=onSuccess=result=" + result);
                        loadRecordLocations();
                    }

                    @Override
                    public void onFault(String errMsg) {
                        LogManager.errorToFileTagged(logTag, "updateRecordLocation=3修改目的地记录=onFault=" + errMsg);
                    }

                    @Override
                    public void onError(int code) {

                    }
                }));
    }

    private void deleteRecord(String id) {
        AddressApi.deleteRecordLocation(id, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.errorToFileTagged(logTag, "deleteRecordLocation=3删除行程=onSuccess=result=" + result);
                loadRecordLocations();
            }

            @Override
            public void onFault(String errMsg) {
                LogManager.errorToFileTagged(logTag, "deleteRecordLocation=3删除行程=onFault==" + errMsg);
            }

            @Override
            public void onError(int code) {

            }
        }));
    }

    /**
     * The dialog is built with the first bean it shows; later calls refill it with fillAddress.
     * The listener from the first call handles every later confirm.
     */
    private void showEditDialog(AddressInfoBean addressInfoBean) {
        if(dialog==null){
            dialog = new AddressEditDialog(getActivity(), R.style.styleTipDialog, addressInfoBean, new AddressEditDialog.AddressEditListener() {
                @Override
                public void onConfirmed(AddressInfoBean addressInfoBean) {
                    updateAddress(addressInfoBean);
                }

                @Override
                public void onCancelled() {

                }
            });
            dialog.show();
        }else{
            dialog.fillAddress(addressInfoBean);
            dialog.show();
        }

    }

    /**
     * The record id travels as the dialog's content: onConfirmContent hands it back and
     * deleteRecord uses it. Later calls put the new id into the reused dialog with setContent.
     */
    private void showDeleteDialog(String id) {
        if(deleteDialog==null){
            deleteDialog = new DeleteRecordDialog(getActivity(), R.style.styleTipDialog, id, new DeleteRecordDialog.DeleteRecordListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onConfirmContent(String content) {
                    deleteRecord(content);
                }
            });
            deleteDialog.show();
        }else{
            deleteDialog.setContent(id);
            deleteDialog.show();
        }

    }

    /**
     * Only index 0 can navigate. With a non-empty list, index-1 is -1, below any size, so the
     * first address is used. Any other index, or a null or empty list, speaks the not-found prompt
     * instead.
     */
    public void speakLocation(int index){
        if(index==0){
            if(addresses!=null&&addresses.size()>0){
                if(index-1<addresses.size()){
                    VoiceUtils.searchAndNavigate(addresses.get(index).getLocationName()+"");
                }else{
                    TtsManager.getInstance(TMapApplication.getInstance()).playWithId("未找到结果", "未找到结果", false);

                }
            }else{
                TtsManager.getInstance(TMapApplication.getInstance()).playWithId("未找到结果", "未找到结果", false);

            }

        }else{
            TtsManager.getInstance(TMapApplication.getInstance()).playWithId("未找到结果", "未找到结果", false);

        }
    }

    /**
     * Invoked through BusUtils for this tag while the fragment is registered, and refetches the
     * list.
     */
    @BusUtils.Bus(tag = "navi_start_record_refresh")
    public void refreshNaviStartRecord() {
        loadRecordLocations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }
}
