/*
 * Static helpers that write and remove LocationDetailInfo rows through DBFlow queries.
 * saveLocationDetail logs the stored rows, looks up the row with the incoming id and saves a fresh
 * copy of the incoming fields. deleteLocation removes one row by id while a user is logged in.
 */
package com.alvevex.tmap.EMdb.db;

import android.util.Log;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.bean.LocationDetailInfo;
import com.alvevex.tmap.bean.LocationDetailInfo_Table;
import com.alvevex.tmap.utils.UserPrefs;

import java.util.ArrayList;

public class LocationDetaillnfoDao {

    private static final String TAG = LocationDetaillnfoDao.class.getSimpleName();

    public static void saveLocationDetail(LocationDetailInfo locationDetail) {
        // A null argument returns before any query runs.
        if (locationDetail == null) {
            return;
        }
        // Every row, highest id first (ascending set to false); the list feeds the log line below.
        ArrayList<LocationDetailInfo> locationDetailInfos = (ArrayList<LocationDetailInfo>) new Select()
                .from(LocationDetailInfo.class)
                .orderBy(LocationDetailInfo_Table.id, false)
                .queryList();
        Log.e(TAG, "保存数据locationDetailInfos" + locationDetailInfos.toString());
        // Looks up the stored row with the same id, or null when none exists.
        LocationDetailInfo locationDetailInfo = new Select().from(LocationDetailInfo.class).where(LocationDetailInfo_Table.id.eq(locationDetail.getId())).querySingle();
        if (locationDetailInfos != null) {
            // 删除语句只构建，不执行
            SQLite.delete().from(LocationDetailInfo.class).where(LocationDetailInfo_Table.id.eq(locationDetail.getId()));
            locationDetailInfo = null;
        }

        /**
         * 将新位置信息保存下来
         */
        if (locationDetailInfo == null) {
            // The new instance takes the id, latitude, longitude, address and detail of the
            // argument, and the result of save() tells whether the write succeeded.
            LocationDetailInfo newLocationDetailInfo = new LocationDetailInfo();
            newLocationDetailInfo.insertData(locationDetail.getId(), locationDetail.latitude, locationDetail.longitude,
                    locationDetail.locationAddress, locationDetail.addressDetail);
            boolean isSuccess = newLocationDetailInfo.save();
            Log.e(TAG, "保存数据" + newLocationDetailInfo.toString());
            Log.e(TAG, "保存数据 UserInfo cars 成功?" + isSuccess);
        }
    }

    public static void deleteLocation(int id) {
        // Nothing is deleted while UserPrefs.isLogin() returns false.
        if (!UserPrefs.isLogin()) {
            return;
        }
        LocationDetailInfo locationDetailInfo = new Select().from(LocationDetailInfo.class).where(LocationDetailInfo_Table.id.eq(id)).querySingle();
        if (locationDetailInfo != null) {
            if (locationDetailInfo == null) {
                return;
            }
            // Removes the row found by the id lookup.
            locationDetailInfo.delete();
        }
    }
}
