/*
 * Shows the device's contacts as a list sorted by pinyin, with a side bar of letters that jumps
 * the list to the first contact under a touched letter. Contacts load only once READ_CONTACTS is
 * held. onActivityCreated either loads at once or asks for the permission, and onResume and the
 * permission callback cover a later grant. Loading reads contacts through PhoneUtil and rebuilds
 * each one into a new PhoneDto with its sort fields. It then sorts them with PhoneComparator and
 * hands them to the adapter, which also answers the side bar's letter lookups.
 */
package com.alvevex.tmap.view.activity.phone;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.StringUtils;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.PhoneDto;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.PhoneComparator;
import com.alvevex.tmap.utils.PinyinHelper;
import com.alvevex.tmap.view.adapter.PhoneContactAdapter;
import com.alvevex.tmap.view.custom.FlexibleListView;
import com.alvevex.tmap.view.custom.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MailListFragment extends Fragment {
    private FlexibleListView listView;
    private SideBar sideBar;
    private RelativeLayout undelegatedLayout;
    private TextView setPowerText;
    private TextView noContactsText;
    private FrameLayout mainLayout;


    /**
     * Both helpers are set in loadContacts before convertToDtos uses characterParser, so they are
     * null until the first load.
     */
    private PinyinHelper characterParser;//汉字转拼音
    private PhoneComparator sortComparator;//按拼音排序
    private List<PhoneDto> phones;
    /**
     * Stays null until the first load, and onResume reads it as the sign that contacts are already
     * shown.
     */
    private PhoneContactAdapter adapter;
    private static final int PERMISSION_REQUEST_CODE = 101;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params from the XML are not applied
        // against the container.
        View view = inflater.inflate(R.layout.fragment_mail_list, null);
        listView = (FlexibleListView) view.findViewById(R.id.lv_phone);
        sideBar = (SideBar) view.findViewById(R.id.sb_select);
        undelegatedLayout = (RelativeLayout) view.findViewById(R.id.rl_undelegated);
        setPowerText = (TextView) view.findViewById(R.id.tv_set_power);
        noContactsText = (TextView) view.findViewById(R.id.tv_no_contacts);
        mainLayout = (FrameLayout) view.findViewById(R.id.fl_main);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        checkPermissionAndLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // READ_CONTACTS is granted in the recent-calls tab's request, which is shown first; this
        // fragment's own request is then refused as a second one. Load once the grant is there.
        if (adapter == null && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    /**
     * Uses listView and sideBar, so it must run after onCreateView. Each call reads every contact
     * again, replaces phones and the adapter, and sets a fresh side bar listener.
     */
    private void loadContacts() {
        PhoneUtil reader = new PhoneUtil(getActivity());
        List<PhoneDto> usersList = reader.getContacts();//获取联系人
        characterParser = PinyinHelper.getInstance();
        sortComparator = new PhoneComparator();
        phones = convertToDtos(usersList);
        Collections.sort(phones, sortComparator);
        adapter = new PhoneContactAdapter(getActivity(), phones);
        listView.setAdapter(adapter);
        // The lambda reads the adapter field only when a letter is touched, so it always uses the
        // adapter from the latest load.
        sideBar.setOnTouchingLetterChangedListener((s) -> {
            scrollToLetter(s);
        });
    }

    private void scrollToLetter(String s) {
        // Only the first character of the touched letter is used. A result of -1 is taken as no
        // contact under that letter, and the list keeps its position.
        int position = adapter.getPositionForSection(s.charAt(0));
        if(position != -1){
            listView.setSelection(position);
        }
    }

    /**
     * Builds new objects rather than editing the read ones. A contact with no name takes its
     * number as its name. sortPin holds the whole pinyin in upper case and sortLetters its first
     * letter. If the pinyin were "zhangsan", sortPin becomes "ZHANGSAN" and sortLetters "Z".
     */
    private List<PhoneDto> convertToDtos(List<PhoneDto> usersList) {
        List<PhoneDto> sortDTOList = new ArrayList<>();
        for (PhoneDto userDto : usersList) {
            PhoneDto sortDto = new PhoneDto();
            String name = "";
            if(!TextUtils.isEmpty(userDto.getName())){
                sortDto.setName(userDto.getName());
            }else{
                sortDto.setName(userDto.getTelPhone());
            }
            // A null or empty number leaves telPhone unset on the new item; otherwise every space
            // is removed.
            if(!TextUtils.isEmpty(userDto.getTelPhone())){
                sortDto.setTelPhone(userDto.getTelPhone().replace(" ",""));
            }
            String pinyin = characterParser.toPinyin(sortDto.getName());
            if(!StringUtils.isEmpty(pinyin)){
                name = pinyin.substring(0, 1).toUpperCase();
                sortDto.setSortPin(pinyin.toUpperCase());
            }else{
                sortDto.setSortPin("");
            }
            // name stays "" when the pinyin is empty, so the match fails and "#" is used, as it is
            // for a first character that is not A–Z.
            sortDto.setSortLetters(name.matches("[A-Z]") ? name.toUpperCase() : "#");
            sortDTOList.add(sortDto);
        }

        return sortDTOList;
    }

    private void checkPermissionAndLoad() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // When permission is not yet granted, loading waits for onResume after the grant.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_CONTACTS},
                    PERMISSION_REQUEST_CODE);
        } else {
            // Permissions already granted, proceed to load contacts
            loadContacts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this fragment's request code is handled; loadContacts runs here without reading
        // grantResults.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            loadContacts();
        }
    }

}
