/*
 * Caches JSON text per URL in the `cache` table that DBHelper opens, and turns that text back into
 * Track, Radio or Album lists. setDataList serializes a list with Gson and stores it through
 * insertData. getDataList and getAlumDataList read the text through getData and parse it element
 * by element. Each insertData and getData call opens the database and closes it again. insertData,
 * getData and deletelisten are synchronized on the shared instance.
 */
package com.alvevex.tmap.EMdb.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.alvevex.tmap.TMapApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DBManager {
    /**
     * Created when the class loads, so getInstance normally returns this object.
     */
    private static DBManager dbManager = new DBManager();
    private SQLiteDatabase db;
    private final String TAG = "DBManager";
    private DBHelper dbHelper ;

    public DBManager() {
        dbHelper = new DBHelper(TMapApplication.getAppContext());
    }

    public static synchronized DBManager getInstance() {
        if (dbManager == null) {
            dbManager = new DBManager();
        }
        return dbManager;
    }

    public synchronized void insertData(String URL,String data){
        db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("url",URL);
        contentValues.put("data",data);
        contentValues.put("time",System.currentTimeMillis());
        // replace inserts the row; if the row collides with a unique constraint on the table, the
        // old row is removed first. time records when the entry was written.
        db.replace("cache",null,contentValues);
        db.close();
    }
    public synchronized String getData(String URL){
        String getData = "";
        db= dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM cache WHERE URL  = ?",new String[]{URL});
        // If several rows match, the last one's data wins; with no match the result stays empty.
        while (cursor.moveToNext()){
            getData = cursor.getString(cursor.getColumnIndex("data"));
        }
        cursor.close();
        db.close();
        return getData;
    }
    public synchronized void deletelisten(){
        db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            // Removes every cached row; unlike insertData and getData, it leaves the database
            // open.
            db.delete("cache", null, null);
        }
    }

    /**
     * Object here is the method's own type parameter, not java.lang.Object. A null list stores
     * nothing.
     */
    public <Object> void setDataList(String URL,List<Object> dataList){
        if(dataList==null){
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(dataList);
        Log.d(TAG,"setDataList, json:" + json);
        insertData(URL,json);
    }

    public <Object> List<Object> getDataList(String URL) {
        List<Object> dataList = new ArrayList<>();
        String json = getData(URL);
        // Empty cache text or an empty JSON array returns an empty list without parsing.
        if("[]".equals(json)||json==null||"".equals(json)){
            return dataList;
        }
        Log.d(TAG, "getDataList, json:" + json);
        try {
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            // A JSON value that is not an array throws here and is caught below, which leaves the
            // list empty.
            JsonArray Jarray = parser.parse(json).getAsJsonArray();
            // The type is chosen by field name in each element's JSON: "track_title" gives a Track
            // and "radio_name" gives a Radio. An element with both adds two objects, and one with
            // neither is skipped.
            for (JsonElement obj : Jarray) {
                // 根据字段判断得到声音或者电台
                if(obj.toString().contains("track_title")){
                    Track cse = gson.fromJson(obj, (Type) Track.class);
                    dataList.add((Object) cse);
                }
                if(obj.toString().contains("radio_name")){
                    Radio cse = gson.fromJson(obj, (Type) Radio.class);
                    dataList.add((Object) cse);
                }
            }
            Log.d("dasda",dataList.toString());
        } catch (Exception e) {
            // Parse failures are logged, and the objects read before the failure are still
            // returned.
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        return dataList;

    }
    public <Object> List<Object> getAlumDataList(String URL) {
        List<Object> dataList = new ArrayList<>();
        String json = getData(URL);
        if("[]".equals(json)||json==null||"".equals(json)){
            return dataList;
        }
        Log.d(TAG, "getDataList, json:" + json);
        try {
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonArray Jarray = parser.parse(json).getAsJsonArray();
            for (JsonElement obj : Jarray) {
                // Every element is read as an Album, with no field check.
                Album cse = gson.fromJson(obj, (Type) Album.class);
                dataList.add((Object) cse);
            }
            Log.d("dasda",dataList.toString());
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        return dataList;

    }
}
