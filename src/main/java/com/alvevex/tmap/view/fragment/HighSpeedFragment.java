/*
 * Shows phone entries taken from the HighSpeedPhone singleton, sorted by the pinyin of each
 * entry's highway name, with a side letter bar that jumps to a section. The entries are copied,
 * wrapped as SortModel items with a full sort key and a single index letter, and sorted before the
 * adapter receives them. Tapping an entry that has a phone number requests contacts and call
 * permissions and then dials it, or shows a dialog leading to the permission settings. onDestroy
 * empties and nulls both lists, and the permission callback checks for that.
 */
package com.alvevex.tmap.view.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.HighSpeedPhone;
import com.alvevex.tmap.bean.RescuePhoneBean;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.NetworkUtils2;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.SortKeyComparator;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.PinyinHelper;
import com.alvevex.tmap.view.adapter.HighSpeedAdapter;
import com.alvevex.tmap.view.custom.SideBar;
import com.alvevex.tmap.view.dialog.TipDialog3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HighSpeedFragment extends Fragment{

    int type;
    View rootView;
    String tag = "InsurePhoneFragment";

    private List<RescuePhoneBean> rescueList;
    private ListView listView;
    HighSpeedAdapter adapter;
    private SideBar sideBar;

    private PinyinHelper dataManager;
    private SortKeyComparator pinyinComparator;
    private List<SortModel> sortedItems;
    private TipDialog3 permissionDialog = null;

    public static Fragment newInstance(int type) {
        Bundle args = new Bundle();
        HighSpeedFragment fragment = new HighSpeedFragment();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_high_speed, container, false);
        initViews();
        return rootView;
    }

    /**
     * initData must run before setupList, which reads rescueList.
     */
    private void initViews() {
        type = getArguments().getInt("type");
        listView = (ListView) rootView.findViewById(R.id.choice_car_brand_listview);
        sideBar = (SideBar) rootView.findViewById(R.id.choice_car_brand_sidebar);
        initData();
        setupList();
    }

    private void initData() {
        rescueList = new ArrayList<>();
        // Copies the entries into a new ArrayList, so clearing rescueList in onDestroy leaves the
        // singleton's list untouched.
        rescueList.addAll(HighSpeedPhone.getInstance().getData());
        LogManager.errorTagged(tag, "initData==" + rescueList.size());
    }

    protected void setupList() {
        dataManager = PinyinHelper.getInstance();
        pinyinComparator = new SortKeyComparator();
        sortedItems = buildSortItems(rescueList);
        // Sorting must happen before the adapter is built, because the adapter receives this list.
        Collections.sort(sortedItems, pinyinComparator);

        adapter = new HighSpeedAdapter(getActivity(), sortedItems);
        listView.setAdapter(adapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used. A result of -1 means no
                // item has that letter, and the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        adapter.setOnHighSpeedClickListener(new HighSpeedAdapter.OnHighSpeedClickListener() {
            @Override
            public void onItemClick(int position) {
                LogManager.errorToFileTagged(tag, "onItemClickListener==position=" + position + " RescuePhoneBean=" + sortedItems.get(position).getRescuePhoneBean().toString());
                if (!TextUtils.isEmpty(sortedItems.get(position).getRescuePhoneBean().getPhone())) {
                    // RxPermissions emits a single true only when both permissions are granted;
                    // any refusal leads to the settings dialog.
                    new RxPermissions(getActivity()).request(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE)
                            .subscribe(aBoolean -> {
                                // The grant can arrive after the fragment is destroyed or
                                // detached, when sortedItems is null or there is no activity. In
                                // that case the number is not dialed.
                                if (sortedItems == null || getActivity() == null) {
                                    return;
                                }
                                if (aBoolean) {
                                    PhoneUtil.dialNumber(getActivity(),""+sortedItems.get(position).getRescuePhoneBean().getPhone());
                                } else {
                                    showPermissionDialog();
                                }
                            });

                }
            }
        });
    }

    /**
     * Each item shows the entry's name but is sorted and indexed by the pinyin of its highway
     * name. For example, pinyin beijing gives sort key BEIJING and letter B. Pinyin that starts
     * with a digit, or empty pinyin, gives letter #.
     */
    private List<SortModel> buildSortItems(List<RescuePhoneBean> oilInfoList) {
        List<SortModel> items = new ArrayList<>();
        // A null input returns an empty list instead of throwing.
        if (oilInfoList == null) {
            return items;
        }

        for (int i = 0; i < oilInfoList.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(oilInfoList.get(i).getName());
            sortModel.setRescuePhoneBean(oilInfoList.get(i));
            String pinyin = dataManager.toPinyin(oilInfoList.get(i).getHighSpeedName());
            String sortKey = "";
            if (!com.blankj.utilcode.util.StringUtils.isEmpty((CharSequence) pinyin)) {
                sortKey = pinyin.substring(0, 1).toUpperCase();
                sortModel.setSortKey(pinyin.toUpperCase());
            } else {
                sortModel.setSortKey("");
            }

            // Only a single uppercase Latin letter counts as an index letter; anything else is
            // filed under #.
            if (sortKey.matches("[A-Z]")) {
                sortModel.setSortLetters(sortKey.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            items.add(sortModel);
        }

        return items;
    }

    public void showPermissionDialog() {
        // Any earlier dialog is dismissed and replaced, so at most one is shown at a time.
        if (permissionDialog != null) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
        }
        permissionDialog = null;
        permissionDialog = new TipDialog3(getActivity(), R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                // Opens the permission settings and then closes the dialog; the cancel side only
                // closes it.
                NetworkUtils2.openPermissionSettings(getActivity());
                permissionDialog.dismiss();
            }

            @Override
            public void naviCallBack() {
                permissionDialog.dismiss();
            }
        });
        permissionDialog.setContent("使用拨打电话功能，请在权限设置页面打开电话权限和通讯录权限");
        permissionDialog.setConfirmText("去授权");
        permissionDialog.setConfirmColor(R.color.default_blue);
        permissionDialog.setCancelText("取消");
        permissionDialog.setCancelColor(R.color.default_grey);
        permissionDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling sortedItems is what makes a late permission callback return early.
        if (null != rescueList) {
            rescueList.clear();
            rescueList = null;
        }

        if (null != sortedItems) {
            sortedItems.clear();
            sortedItems = null;

        }
    }
}
