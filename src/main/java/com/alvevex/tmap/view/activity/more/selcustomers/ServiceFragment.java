/*
 * Shows two three-column grids of fixed service entries and a dial button, and places a phone call
 * when an entry or the button is tapped. setUpView builds both entry lists in code, each entry
 * holding a label, an icon and a dial string, and gives one list to SeletCusAdapter and the other
 * to One14ServiceAdapter, with this fragment as the item listener of both. Every call first asks
 * for READ_CONTACTS and CALL_PHONE through RxPermissions and dials only if both are granted,
 * otherwise showing a toast.
 */
package com.alvevex.tmap.view.activity.more.selcustomers;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.Interface.RecycleViewItemListener;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.SeletCusBean;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.adapter.One14ServiceAdapter;
import com.alvevex.tmap.view.adapter.SeletCusAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 不同界面显示不同电话
 */
public class ServiceFragment extends EaseBaseFragment implements View.OnClickListener, RecycleViewItemListener {

    private static final String TAG = "ServiceFragment";
    private RecyclerView rvDomprehensive;
    private RecyclerView rvOrder;
    private View rootView;
    /**
     * Entries for the first grid; data1 below holds the second.
     */
    private List<SeletCusBean> data;
    private SeletCusAdapter adapter;
    private Button btnDial;
    private List<SeletCusBean> data1;
    private One14ServiceAdapter adapter1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain rv_domprehensive, rv_order and btn_dial, looked up in initView.
        rootView = inflater.inflate(R.layout.frag_select_customer, container, false);
        return rootView;
    }

    @Override
    protected void initView() {
        rvDomprehensive = rootView.findViewById(R.id.rv_domprehensive);
        rvOrder = rootView.findViewById(R.id.rv_order);
        btnDial = rootView.findViewById(R.id.btn_dial);
        // Only btn_dial is routed through onClick; grid taps arrive in onItemClick instead.
        btnDial.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        btnDial = null;
    }

    @Override
    protected void setUpView() {
        // Built from literals, so every call yields the same entries; each dial string is passed
        // unchanged to PhoneUtil.dialNumber, and several entries share the same string.
        data = new ArrayList<>();
        SeletCusBean s101 = new SeletCusBean("1", R.mipmap.order);
        s101.setPhoneNum("0451114,2,1");
        data.add(s101);
        SeletCusBean s102 = new SeletCusBean("2", R.mipmap.unlock);
        s102.setPhoneNum("0451114,1");
        data.add(s102);
        SeletCusBean s103 = new SeletCusBean("3", R.mipmap.logistics);
        s103.setPhoneNum("0451114,1");
        data.add(s103);
        SeletCusBean s104 = new SeletCusBean("4", R.mipmap.move);
        s104.setPhoneNum("0451114,1");
        data.add(s104);
        SeletCusBean s105 = new SeletCusBean("5", R.mipmap.cleaning);
        s105.setPhoneNum("0451114,1");
        data.add(s105);
        SeletCusBean s106 = new SeletCusBean("6", R.mipmap.housekeeping);
        s106.setPhoneNum("0451114,1");
        data.add(s106);
        SeletCusBean s107 = new SeletCusBean("7", R.mipmap.rescue);
        s107.setPhoneNum("0451114,1");
        data.add(s107);
        SeletCusBean s108 = new SeletCusBean("8", R.mipmap.finddriver);
        s108.setPhoneNum("0451114,5");
        data.add(s108);
        SeletCusBean s109 = new SeletCusBean("9", R.mipmap.drive);
        s109.setPhoneNum("0451114,6");
        data.add(s109);

        // The second list differs only in its entries and goes to One14ServiceAdapter.
        data1 = new ArrayList<>();
        SeletCusBean s201 = new SeletCusBean("1", R.mipmap.register);
        s201.setPhoneNum("0451114,1");
        data1.add(s201);
        SeletCusBean s202 = new SeletCusBean("2", R.mipmap.book_hotel);
        s202.setPhoneNum("0451114,2,1");
        data1.add(s202);
        SeletCusBean s203 = new SeletCusBean("3", R.mipmap.book_air);
        s203.setPhoneNum("0451114,2,2");
        data1.add(s203);
        SeletCusBean s204 = new SeletCusBean("4", R.mipmap.book_train);
        s204.setPhoneNum("0451114,2,3");
        data1.add(s204);
        SeletCusBean s205 = new SeletCusBean("5", R.mipmap.broadband);
        s205.setPhoneNum("0451114,4");
        data1.add(s205);


        //一行显示三列

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // A layout manager can be attached to only one RecyclerView, so each grid gets its own.
        GridLayoutManager layoutManager1 = new GridLayoutManager(getActivity(), 3);
        rvDomprehensive.setLayoutManager(layoutManager);
        adapter = new SeletCusAdapter(data);
        // Both adapters report taps to onItemClick here, so entries from either grid are handled
        // the same way.
        adapter.setItemListener(this);
        rvDomprehensive.setAdapter(adapter);

        rvOrder.setLayoutManager(layoutManager1);
        adapter1 = new One14ServiceAdapter(data1);
        adapter1.setItemListener(this);
        rvOrder.setAdapter(adapter1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dial:
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                // Same permission flow as onItemClick, but the number dialed does not depend on
                // any entry.
                rxPermissions.request(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE)
                        .subscribe(granted -> {
                            if (granted) {
                              PhoneUtil.dialNumber(getActivity(), "0451-114");
                            } else {
                                ToastUtil.showShortToast(getActivity(), "请授权后再试");
                            }
                        });
                break;
        }
    }

    @Override
    public void onItemClick(View itemView, int position, SeletCusBean data) {
        LogManager.info(TAG, "onItemClick--------data=" + data + ",position=" + position);
        // Returns before any permission prompt when the entry or its number is missing, so no
        // prompt appears for something that cannot be dialed.
        if (data == null || TextUtils.isEmpty(data.getPhoneNum())) {
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // The lambda captures the clicked entry, so the number dialed is the one tapped even
        // though permission is granted later.
        rxPermissions.request(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE)
                .subscribe(granted -> {
                    if (granted) {
                        PhoneUtil.dialNumber(getActivity(), data.getPhoneNum());
                    } else {
                        ToastUtil.showShortToast(getActivity(), "请授权后再试");
                    }
                });
    }
}
