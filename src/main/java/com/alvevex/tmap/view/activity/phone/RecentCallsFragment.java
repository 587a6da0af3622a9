/*
 * Lists the device call log in a RecyclerView, newest first by the provider's default order. A
 * row's call click dials that number unless the app is already on a call. onActivityCreated checks
 * the call log and contact permissions. If all are held, it loads the log at once. Otherwise it
 * requests them and, when the result arrives, either loads the log or shows the not-authorised
 * panel. The "set power" text opens a dialog that can send the user to the app's system settings
 * page. Loading copies cursor rows into RecentCallsBean records and binds them, or shows the
 * no-record text when the log is empty.
 */
package com.alvevex.tmap.view.activity.phone;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.RecentCallsBean;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.view.adapter.RecentCallsAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecentCallsFragment extends Fragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private RelativeLayout undelegatedLayout;
    private TextView setPowerText;
    private TextView noRecordText;
    /**
     * Replaced with a new list on every load.
     */
    private List<RecentCallsBean> callRecords;
    private String logTag = "RecentCallsFragment";
    private RecentCallsAdapter adapter;


    /**
     * Holds only the permissions missing at the last check. Its size decides whether to request,
     * but the request itself asks for the full permissions array.
     */
    private List<String> mPermissionLists = new ArrayList<>();
    /**
     * Set in onActivityCreated and used to build the "package:" URI for the app settings screen.
     */
    private String packageName;
    /**
     * Built on first use and reused after that; dismissDialog cancels it but keeps the instance.
     */
    private AlertDialog permissionDialog;

    /**
     * READ_CONTACTS is included, so a grant here also covers the contact list tab, which loads in
     * its onResume once the permission is held.
     */
    private String[] permissions = {
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.READ_CONTACTS
    };

    private Uri callLogUri = CallLog.Calls.CONTENT_URI;
    /**
     * Each column is looked up by name on the cursor in loadCallLog, so their order here does not
     * matter.
     */
    private String[] callLogColumns = {
            CallLog.Calls.CACHED_NAME,
            CallLog.Calls.NUMBER,
            CallLog.Calls.DATE,
            CallLog.Calls.DURATION,
            CallLog.Calls.TYPE
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_call, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_call_records);
        undelegatedLayout = (RelativeLayout) view.findViewById(R.id.rl_undelegated);
        setPowerText = (TextView) view.findViewById(R.id.tv_set_power);
        // Only this view is given the click listener, so onClick sees just its id.
        setPowerText.setOnClickListener(this);
        noRecordText = (TextView) view.findViewById(R.id.tv_no_record);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        packageName = getActivity().getPackageName();
        checkPermissions();
    }


    public void checkPermissions() {
        mPermissionLists.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(getActivity(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {//判断是否拥有权限
                mPermissionLists.add(permissions[i]);
            }
        }
        if (mPermissionLists.size() > 0) {//有权限没有通过，需要申请
            // Fragment.requestPermissions delivers the result to this fragment's own
            // onRequestPermissionsResult, which matches the code 100.
            requestPermissions(permissions, 100);
            Log.i(logTag, "check 有权限未通过");
        } else {
            //说明权限都已经通过，可以做你想做的事情去
            loadCallLog();
            Log.i(logTag, "check 权限都已经申请通过");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(logTag, "申请结果反馈");
        boolean hasPermissionDismiss = false;//有权限没有通过
        // Other request codes skip the loop and leave the flag false, so the else branch shows the
        // list and loads it.
        if (100 == requestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                // An empty grantResults array leaves the
                // flag false.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                    Log.i(logTag, "有权限没有被通过");
                    break;
                }
            }
        }
        // For example, if READ_CALL_LOG is granted but WRITE_CALL_LOG is denied, the flag is true,
        // the panel shows and nothing is loaded.
        if (hasPermissionDismiss) {//如果有没有被允许的权限
            undelegatedLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            undelegatedLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            Log.i(logTag, "onRequestPermissionsResult 权限都已经申请通过");
            loadCallLog();
        }
    }


    /**
     * 显示提示缺失权限对话框
     */
    private void showPermissionDialog() {
        Log.i(logTag, "mPackName: " + packageName);
        // Built once and reused, so its buttons and message are set only on the first call.
        if (null == permissionDialog) {
            permissionDialog = new AlertDialog.Builder(getActivity())
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", (dialog, which) -> goToAppSettings(dialog, which))
                    .setNegativeButton("取消", (dialog, which) -> onDialogCancel(dialog, which))
                    .create();
        }
        permissionDialog.show();
    }




    /**
     * The dialog is dismissed first, then the system page for this package opens, where
     * permissions can be granted by hand.
     */
    private void goToAppSettings(DialogInterface dialog, int which) {
        //引导用户到应用设置界面
        dismissDialog();
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        startActivity(intent);
    }

    private void onDialogCancel(DialogInterface dialog, int which) {
        dismissDialog();
    }


    /**
     * Only reached from the dialog's own buttons, by which time showPermissionDialog has created
     * permissionDialog.
     */
    private void dismissDialog() {
        permissionDialog.cancel();
    }


    /**
     * Each call queries the whole call log again and builds callRecords from scratch. Rows arrive
     * in CallLog.Calls.DEFAULT_SORT_ORDER, which is by date, newest first.
     */
    private void loadCallLog(){
        callRecords = new ArrayList<>();
        Cursor cursor = getActivity().getContentResolver().query(callLogUri, callLogColumns, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
        Log.i(logTag, "cursor count:" + cursor.getCount());
        while (cursor.moveToNext()){
            String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
            String phoneNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
            long dateLong = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
            // The pattern has two spaces between date and time and uses a 24-hour clock in the
            // device's default time zone. Only this string is stored on the bean, through setTime.
            SimpleDateFormat longFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");//时间格式，年月日-时分
            String date = longFormat.format(new Date(dateLong));
            SimpleDateFormat shortFormat = new SimpleDateFormat("HH:mm");//时间格式，时分
            String shortDate = shortFormat.format(new Date(dateLong));
            int duration = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION));
            int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
            String nowDay = dayFormat.format(new Date());
            String callDay = dayFormat.format(new Date(dateLong));

            RecentCallsBean recentCallsBean = new RecentCallsBean();
            recentCallsBean.setNumber(phoneNumber);
            recentCallsBean.setName(name);
            recentCallsBean.setType(type);
            recentCallsBean.setTime(date);
            callRecords.add(recentCallsBean);
            Log.i(logTag, "Call log: " + "\n" +
                    "name: " + name + "\n" +
                    "phone number: " + phoneNumber + "\n" +
                    "duration：" + duration + "\n"
            );
        }
        // Closed once every row has been copied into a bean, before the views are updated.
        cursor.close();
        Log.i(logTag, "call==" + callRecords.size());
        // When the log has rows, a vertical layout manager and a new adapter are set. When it is
        // empty, no adapter is set and noRecordText is made visible.
        if(callRecords.size() > 0){
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
            adapter = new RecentCallsAdapter(getActivity(),callRecords);
            recyclerView.setAdapter(adapter);
            // A row's call click passes its number here, and showToast dials it.
            adapter.setOnCallClickListener((phone) -> {
                showToast(phone);
            });
        }else{
            noRecordText.setVisibility(View.VISIBLE);
        }

    }

    private void showToast(String phone){
        // TMapApplication.isOnPhone gates dialing; while it is true the click does nothing.
        if(!TMapApplication.isOnPhone){
            PhoneUtil.dialNumber(getActivity(),phone);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the set-power text is wired to this listener; other ids are ignored.
        switch (view.getId()){
            case R.id.tv_set_power:
                showPermissionDialog();
                break;
        }
    }

}
