/*
 * Static helpers that record one event row with the current time, read all recorded rows, and
 * clear the whole table, all through DBFlow.
 */
package com.alvevex.tmap.EMdb.db;

import android.util.Log;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.alvevex.tmap.utils.DateTimeUtil;

import java.util.List;

public class BuriedPointDao {

    public static void saveBuriedPoint(String eventType) {
        Log.i("BuriedPointDao", "eventType==" + eventType);
        try {
            // Any exception from building or saving the row is caught and dropped, so the caller
            // gets no sign that nothing was stored.
            BuriedPointBean dbBean = new BuriedPointBean(0, eventType, DateTimeUtil.getCurrentDateTime());
            dbBean.save();
        }catch (Exception e){
        }
    }

    public static List<BuriedPointBean> getBuriedPointList() {
        // There is no filter or ordering, so every row comes back. An empty table yields an empty
        // list.
        List<BuriedPointBean> temperatures
                = new Select()
                .from(BuriedPointBean.class)
                .queryList();
        return temperatures;
    }

    public static void deleteBuriedPoint() {
        // An empty operator array means no WHERE clause, so every row in the table is deleted.
        Delete.table(BuriedPointBean.class, new SQLOperator[0]);
    }

}
