/*
 * Lists a fixed set of ten service phone numbers and dials one when its row's call button is
 * tapped. initRecyclerView builds the list and hands it to the adapter, so every position the
 * adapter reports indexes straight into rescuePhones. Before dialing, both contacts and phone
 * permissions are requested; if they are refused, showPermissionDialog offers a way into the app's
 * permission settings.
 */
package com.alvevex.tmap.view.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.RescuePhoneBean;
import com.alvevex.tmap.utils.NetworkUtils2;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.view.adapter.RescuePhoneAdapter;
import com.alvevex.tmap.view.dialog.TipDialog3;

import java.util.ArrayList;
import java.util.List;

public class InsurePhoneFragment extends Fragment {

    View rootView;
    String tag = "InsurePhoneFragment";
    int phoneType;
    RecyclerView recyclerView;
    RescuePhoneAdapter adapter;
    private List<RescuePhoneBean> rescuePhones;
    private TipDialog3 tipDialog = null;

    /**
     * The type is stored in the arguments bundle under "type" so that initViews can read it back;
     * getArguments() returns null for an instance built without this factory, and initViews would
     * then throw.
     */
    public static Fragment newInstance(int type) {
        InsurePhoneFragment infoFragment = new InsurePhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        infoFragment.setArguments(bundle);
        return infoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view must be inflated before initViews runs, because initViews looks its children up
        // in rootView.
        rootView = inflater.inflate(R.layout.fragment_insure_phone, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        phoneType = getArguments().getInt("type");
        recyclerView = rootView.findViewById(R.id.rv_hnsl);
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Every entry is built with the same third argument, 1, and the insertion order is the
        // order of the rows on screen.
        rescuePhones = new ArrayList<>();
        rescuePhones.add(new RescuePhoneBean("中国人保保险", "95518", 1));
        rescuePhones.add(new RescuePhoneBean("中国平安保险", "95511", 1));
        rescuePhones.add(new RescuePhoneBean("中国太平洋保险", "95500", 1));
        rescuePhones.add(new RescuePhoneBean("中国人寿保险", "95519", 1));
        rescuePhones.add(new RescuePhoneBean("中华联合保险", "95585", 1));
        rescuePhones.add(new RescuePhoneBean("中国大地保险", "95590", 1));
        rescuePhones.add(new RescuePhoneBean("天安保险", "95505", 1));
        rescuePhones.add(new RescuePhoneBean("阳光保险", "95510", 1));
        rescuePhones.add(new RescuePhoneBean("安盛天平财险", "95550", 1));
        rescuePhones.add(new RescuePhoneBean("中国太平人寿保险", "95589", 1));
        adapter = new RescuePhoneAdapter(getActivity(), rescuePhones);
        recyclerView.setAdapter(adapter);
        adapter.setItemActionListener(new RescuePhoneAdapter.OnRescueActionListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onCallClick(int position) {
                // A row with an empty number returns here, before any permission prompt appears.
                if (TextUtils.isEmpty(rescuePhones.get(position).getPhone())) {
                    return;
                }

                // With several permissions, RxPermissions request emits a single boolean that is
                // true only when all of them are granted, so denying either one leads to the
                // dialog.
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                rxPermissions.request(Manifest.permission.READ_CONTACTS,
                        Manifest.permission.CALL_PHONE).subscribe(granted -> {
                    // The permission result can arrive after the fragment has left its activity;
                    // without this check, dialNumber and the dialog would get a null context.
                    if (getActivity() == null) {
                        return;
                    }
                    if (granted) { //授权
                        PhoneUtil.dialNumber(getActivity(), rescuePhones.get(position).getPhone() + "");
                    } else {
                        showPermissionDialog();
                    }
                });

            }
        });
    }

    /**
     * Any dialog that is still showing is dismissed first, so repeated refusals never stack two
     * dialogs, and each call builds a fresh instance.
     */
    public void showPermissionDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = null;
        tipDialog = new TipDialog3(getActivity(), R.style.styleTipDialog, new TipDialog3.TipDialogListener() {

            // Confirm opens the permission settings and then closes the dialog, while cancel only
            // closes it; both reach the dialog through the tipDialog field.
            @Override
            public void callBack() {
                NetworkUtils2.openPermissionSettings(getActivity());
                tipDialog.dismiss();
            }

            @Override
            public void naviCallBack() {
                tipDialog.dismiss();
            }
        });
        // Text and colors are set before show() so that the dialog appears fully configured.
        tipDialog.setContent("使用拨打电话功能，请在权限设置页面打开电话权限和通讯录权限");
        tipDialog.setConfirmText("去授权");
        tipDialog.setConfirmColor(R.color.default_blue);
        tipDialog.setCancelText("取消");
        tipDialog.setCancelColor(R.color.default_grey);
        tipDialog.show();
    }
}
