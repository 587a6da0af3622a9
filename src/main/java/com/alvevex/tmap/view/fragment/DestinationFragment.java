/*
 * Shows the user's saved destination records in a vertical list and lets each row navigate to,
 * edit or delete its record. The adapter holds the same list instance as addressList, so every
 * reload clears and refills that list in place and then notifies the adapter. Edits and deletions
 * go to AddressApi through reusable dialogs, and each successful change triggers a full reload, as
 * does a bus event with the tag navi_start_record_refresh. The fragment registers on the bus when
 * its view is created and unregisters in onDestroy.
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
import com.alvevex.tmap.bean.AddressInfoBean;
import com.alvevex.tmap.bean.RecordLocationBean;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.api2.AddressApi;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.JsonUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.adapter.AddressInfoAdapter;
import com.alvevex.tmap.view.dialog.AddressEditDialog;
import com.alvevex.tmap.view.dialog.DeleteRecordDialog;
import com.alvevex.tmap.voice.tip.TtsManager;

import java.util.ArrayList;
import java.util.List;

public class DestinationFragment extends Fragment {


    /**
     * Read from the arguments in initViews, so it holds its real value only after the view has
     * been created.
     */
    int type;
    String tag = DestinationFragment.class.getSimpleName();

    View rootView;
    RecyclerView recyclerView;

    private AddressInfoAdapter addressAdapter;
    private List<AddressInfoBean> addressList;


    AddressEditDialog addressEditDialog;
    DeleteRecordDialog deleteDialog;

    /**
     * Passes type through the arguments Bundle rather than a constructor, because Android restores
     * arguments when it recreates a fragment.
     */
    public static DestinationFragment newInstance(int type) {
        Bundle args = new Bundle();
        DestinationFragment fragment = new DestinationFragment();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_destination, container, false);
        // Pairs with the unregister in onDestroy; refreshNaviStartRecord can receive bus events
        // only between the two calls.
        BusUtils.register(this);
        initViews();
        return rootView;
    }

    private void initViews() {
        type = getArguments().getInt("type");
        recyclerView = rootView.findViewById(R.id.schedule_list_view);
        initAdapter();
    }

    private void initAdapter() {
        // The adapter keeps this same list instance, so later code must change it in place with
        // clear and addAll rather than assign a new list.
        addressList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        addressAdapter = new AddressInfoAdapter(getActivity(), addressList, 0);
        recyclerView.setAdapter(addressAdapter);
        // Each callback looks up its row in addressList by adapter position, so positions must
        // match the list contents the adapter was last notified about.
        addressAdapter.setListener(new AddressInfoAdapter.OnAddressActionListener() {
            @Override
            public void onNavigate(int position) {
                // Appending an empty string makes the argument a String; a null name becomes the
                // text null.
                VoiceUtils.searchAndNavigate(addressList.get(position).getLocationName() + "");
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
        // Loading starts as soon as the adapter is attached, so the first result fills a list that
        // is already on screen.
        loadRecordList();
    }

    private void loadRecordList() {

        AddressApi.getRecordLocationList(2, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(final String msg) {
                LogManager.errorToFileTagged(tag, "getRecordLocationList=2=onSuccess=" + msg);
                RecordLocationBean recordLocationBean = JsonUtil.fromJson(msg, RecordLocationBean.class);

                // The list is cleared before the null checks. A reply that fails to parse, or
                // whose data is null, therefore shows zero rows rather than the old ones.
                addressList.clear();
                if (recordLocationBean != null && recordLocationBean.getData() != null) {
                    addressList.addAll(recordLocationBean.getData());
                }

                addressAdapter.notifyDataSetChanged();
            }

            // A fault only logs and leaves the previous rows on screen; onError below does nothing
            // at all.
            @Override
            public void onFault(String errMsg) {
                LogManager.errorToFileTagged(tag, "getRecordLocationList=2=onFault=" + errMsg);
            }

            @Override
            public void onError(int MSGCODE) {

            }
        }));
    }

    private void updateRecord(final AddressInfoBean addressInfoBean) {
        // Sends every field of the edited bean, not only the fields that changed.
        AddressApi.updateAddress(addressInfoBean.getId(), addressInfoBean.getLocationType(), addressInfoBean.getLocationName(),
                addressInfoBean.getLat(), addressInfoBean.getLng(), addressInfoBean.getNotes(),
                new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String their) {
                        LogManager.errorToFileTagged(tag, "updateRecordLocation=2修改目的地记录=onSuccess=result=" + their);
                        // Reloads the whole list from the server instead of patching the local
                        // row, so the screen shows what the server stored.
                        loadRecordList();
                    }

                    @Override
                    public void onFault(String errMsg) {
                        LogManager.errorToFileTagged(tag, "updateRecordLocation=2修改目的地记录=onFault=" + errMsg);
                    }

                    @Override
                    public void onError(int MSGCODE) {

                    }
                }));
    }

    private void deleteRecord(final String recordKey) {
        AddressApi.deleteRecordLocation(recordKey, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String their) {
                LogManager.errorToFileTagged(tag, "deleteRecordLocation=2删除行程=onSuccess=result=" + their);
                // The same full reload as after an update; on a fault the deleted row stays
                // visible.
                loadRecordList();
            }

            @Override
            public void onFault(String errMsg) {
                LogManager.errorToFileTagged(tag, "deleteRecordLocation=2删除行程=onFault==" + errMsg);
            }

            @Override
            public void onError(int MSGCODE) {

            }
        }));

    }

    private void showEditDialog(final AddressInfoBean destinationBean) {
        // Builds the dialog once and reuses it. The listener is bound at creation, and later calls
        // only load the new bean with fillAddress before showing the dialog again.
        if (addressEditDialog == null) {
            addressEditDialog = new AddressEditDialog(getActivity(), R.style.styleTipDialog, destinationBean, new AddressEditDialog.AddressEditListener() {
                @Override
                public void onConfirmed(AddressInfoBean addressInfoBean) {
                    // Sends the bean the dialog hands back, not the row object that was passed in.
                    updateRecord(addressInfoBean);
                }

                @Override
                public void onCancelled() {

                }
            });
            addressEditDialog.show();
        } else {
            addressEditDialog.fillAddress(destinationBean);
            addressEditDialog.show();
        }
    }

    private void showDeleteDialog(final String locationId) {
        // Uses the same reuse pattern as the edit dialog: the record id becomes the dialog's
        // content and is replaced with setContent on later calls.
        if (deleteDialog == null) {
            deleteDialog = new DeleteRecordDialog(getActivity(), R.style.styleTipDialog, locationId, new DeleteRecordDialog.DeleteRecordListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onConfirmContent(String content) {
                    // The content returned here is the record id set at creation or by setContent,
                    // and it is the id that deleteRecord sends.
                    deleteRecord(content);
                }
            });
            deleteDialog.show();
        } else {
            deleteDialog.setContent(locationId);
            deleteDialog.show();
        }
    }

    /**
     * Navigation happens only for position 0 with at least one record loaded, and it uses the
     * first entry's name. Every other case, including an empty list, plays the same spoken
     * not-found prompt.
     */
    public void speakLocation(int position) {

        if (position == 0) {
            if (addressList != null && addressList.size() > 0) {
                if((position-1) < addressList.size()) {
                    VoiceUtils.searchAndNavigate("" + addressList.get(position).getLocationName());
                } else {
                    TtsManager.getInstance(TMapApplication.getInstance()).playWithId("未找到结果","未找到结果",false);

                }
            } else {
                TtsManager.getInstance(TMapApplication.getInstance()).playWithId("未找到结果","未找到结果",false);
            }
        } else {
            TtsManager.getInstance(TMapApplication.getInstance()).playWithId("未找到结果","未找到结果",false);
        }
    }

    /**
     * Called through the bus for the tag named here, and only while the fragment is registered.
     */
    @BusUtils.Bus(tag = "navi_start_record_refresh")
    public void refreshNaviStartRecord(){
        loadRecordList();//刷新记录
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);

    }
}
