/*
 * Shows a vertical list of recorded locations fetched from AddressApi and lets the user navigate
 * to, edit or delete each one. setupList connects the adapter and its action callbacks to the
 * shared addressList, then loadRecordLocations fills that list. Successful edits, successful
 * deletes and bus refreshes all call loadRecordLocations again, so the list follows the server.
 * The two dialogs are created on first use and reused afterwards. selectLocation lets other code
 * start navigation by index, and plays a spoken not-found prompt otherwise.
 */
package com.alvevex.tmap.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api2.AddressApi;
import com.alvevex.tmap.bean.AddressInfoBean;
import com.alvevex.tmap.bean.RecordLocationBean;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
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

public class StartPointFragment extends Fragment{
    View rootView;
    private List<AddressInfoBean> addressList;
    private AddressInfoAdapter adapter;
    int fragmentType;
    RecyclerView recyclerView;
    AddressEditDialog addressDialog;
    DeleteRecordDialog inputDialog;
    String logTag="StartPointFragment";
    /**
     * The type goes into the fragment's arguments Bundle, which Android keeps across fragment
     * re-creation, under the key that initViews reads.
     */
    public static StartPointFragment newInstance(int type) {
        StartPointFragment fragment = new StartPointFragment();
        Bundle args=new Bundle();
        args.putInt("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_start_point,container,false);
        initViews();
        // This fragment is registered on the bus. onDestroy unregisters the same fragment.
        BusUtils.register(this);
        return rootView;
    }

    private void initViews() {
        // Needs the Bundle set by newInstance; a fragment built any other way has null arguments
        // here.
        fragmentType = getArguments().getInt("type");

        recyclerView = rootView.findViewById(R.id.recycler_view);
        setupList();
    }

    private void setupList() {
        // The adapter keeps this exact list object, so later loads clear and refill it in place
        // instead of assigning a new list.
        addressList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new AddressInfoAdapter(getActivity(), addressList,0);
        recyclerView.setAdapter(adapter);
        // Callbacks get adapter positions and use them directly as indexes into addressList.
        // Navigate uses the location name, edit passes the whole bean, and delete passes only its
        // id.
        adapter.setListener(new AddressInfoAdapter.OnAddressActionListener() {
            @Override
            public void onNavigate(int position) {
                // Concatenating with an empty string yields a String; a null name becomes the text
                // "null".
                VoiceUtils.searchAndNavigate(""+addressList.get(position).getLocationName());
            }

            @Override
            public void onUpdate(int position) {
                showEditDialog(addressList.get(position));
            }

            @Override
            public void onDelete(int position) {
                showDeleteDialog(addressList.get(position).getId());
            }
        });
        // Only logs the first visible item position on scroll and on state change; the list
        // content is not touched.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogManager.errorTagged(logTag,"addOnScrollListener=onScrollStateChanged="+layoutManager.findFirstVisibleItemPosition());
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogManager.errorTagged(logTag,"addOnScrollListener=onScrolled="+layoutManager.findFirstVisibleItemPosition());

            }
        });
        // Loading starts after the adapter is attached, so notifyDataSetChanged in the callback
        // can show the first result.
        loadRecordLocations();
    }

    /**
     * 获取行程
     */
    private void loadRecordLocations() {
        // Requests the records with argument 1 and, on success, replaces the whole list with the
        // parsed data.
        AddressApi.getRecordLocationList(1, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.errorToFileTagged(logTag,"getRecordLocationList=1=onSuccess="+result);
                RecordLocationBean locationBean= JsonUtil.fromJson(result, RecordLocationBean.class);
                // The list is cleared before the null checks, so a result that parses to null or
                // carries no data empties the list rather than keeping old rows.
                addressList.clear();
                if(locationBean!=null){
                    if(locationBean.getData()!=null){
                        addressList.addAll(locationBean.getData());
                    }
                }
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onFault(String info) {
                // Failures are only logged and onError does nothing, so the current list stays as
                // it was.
                LogManager.errorToFileTagged(logTag,"getRecordLocationList=1=onFault="+info);
            }

            @Override
            public void onError(int errorCode) {
            }
        }));
    }

    /**
     * 修改行程
     */
    private void updateRecordLocation(AddressInfoBean addressInfoBean) {
        // Sends every editable field of the bean, then reloads the full list on success instead of
        // patching the row locally.
        AddressApi.updateAddress(addressInfoBean.getId(), addressInfoBean.getLocationType(), addressInfoBean.getLocationName(),
                addressInfoBean.getLat(), addressInfoBean.getLng(), addressInfoBean.getNotes(), new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogManager.errorToFileTagged(logTag,"updateRecordLocation=1修改目的地记录=onSuccess=result="+ result);
                        loadRecordLocations();
                    }

                    @Override
                    public void onFault(String info) {
                        LogManager.errorToFileTagged(logTag,"updateRecordLocation=1修改目的地记录=onFault="+ info);
                    }

                    @Override
                    public void onError(int errorCode) {

                    }
                }));
    }

    /**
     * 删除行程
     */
    private void deleteRecordLocation(String id) {
        // The list is fetched again only on success, so the deleted row disappears once the server
        // has confirmed.
        AddressApi.deleteRecordLocation(id, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.errorToFileTagged(logTag,"deleteRecordLocation=1删除行程=onSuccess=result="+result );
                loadRecordLocations();
            }

            @Override
            public void onFault(String info) {
                LogManager.errorToFileTagged(logTag,"deleteRecordLocation=1删除行程=onFault=="+ info);
            }

            @Override
            public void onError(int errorCode) {

            }
        }));
    }


    private void showEditDialog(AddressInfoBean addressInfoBean){
        // The dialog and its listener are built once, with the first bean. Later calls reuse it
        // and only swap in the new bean through fillAddress.
        if(addressDialog==null){
            addressDialog = new AddressEditDialog(getActivity(), R.style.styleTipDialog, addressInfoBean, new AddressEditDialog.AddressEditListener() {
                @Override
                public void onConfirmed(AddressInfoBean addressInfoBean) {
                   // The bean reported by the dialog, not the one from the list, is what gets sent
                   // to the server.
                   updateRecordLocation(addressInfoBean);
                }

                @Override
                public void onCancelled() {
                }

            });
            addressDialog.show();
        }else{
            addressDialog.fillAddress(addressInfoBean);
            addressDialog.show();
        }
    }

    private void showDeleteDialog(String s){
        // Built once; later calls reuse it and set the new record id as its content.
        if(inputDialog==null){
            inputDialog = new DeleteRecordDialog(getActivity(), R.style.styleTipDialog, s, new DeleteRecordDialog.DeleteRecordListener() {
                @Override
                public void onConfirm() {
                }
                @Override
                public void onConfirmContent(String content) {
                    // The content string reported on confirm is passed on as the record id to
                    // delete; the dialog was given that id as its content.
                    deleteRecordLocation(content);
                }
            });
            inputDialog.show();
        }else{
            inputDialog.setContent(s);
            inputDialog.show();
        }
    }

    /**
     * Bus entry point under this tag; it only reloads the record list.
     */
    @BusUtils.Bus(tag = "navi_start_record_refresh")
    public void refreshNaviStartRecord() {
        loadRecordLocations();
    }

    /**
     * Only index 0 with a non-empty list navigates, using the first record's name. Any other
     * index, or an empty list, plays the not-found voice prompt. For example, selectLocation(1)
     * speaks the prompt even when three records are loaded.
     */
    public void selectLocation(int index) {
        if (index==0) {
            if (addressList != null && addressList.size() > 0) {
                if(index - 1 < addressList.size()){
                    VoiceUtils.searchAndNavigate(""+addressList.get(index).getLocationName());
                }else{
                    //无结果
                    TtsManager.getInstance(TMapApplication.getInstance()).playWithId("未找到结果", "未找到结果", false);
                }
            } else {
                //无结果
                TtsManager.getInstance(TMapApplication.getInstance()).playWithId("未找到结果", "未找到结果", false);
            }
        } else {
            //无结果
            TtsManager.getInstance(TMapApplication.getInstance()).playWithId("未找到结果", "未找到结果", false);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }
}
