/*
 * Keeps a list of spoken phrases for each named destination in the NaviVoiceRecordBean table and
 * finds the destination a phrase belongs to. The phrases sit in one text column as entries that
 * each end in a comma, such as "go home,home,". Both methods look for a whole entry by wrapping it
 * in commas. Saving a phrase adds it to the row with the same address name, or creates such a row,
 * and removes it from every other row, so the phrase moves to the address it was last saved with.
 */
package com.alvevex.tmap.EMdb.db;

import android.text.TextUtils;
import android.util.Log;

import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

/**
 * @Description:录制语音
 */
public class NaviVoiceRecordDao {

    private static final String TAG = NaviVoiceRecordDao.class.getSimpleName();

    /**
     * 保存修改音频
     */
    public static void saveVoiceRecord(String addressName, String statement, double lat, double lng) {

        //查询数据库表数据
        List<NaviVoiceRecordBean> recordBeanList = new Select().from(NaviVoiceRecordBean.class).queryList();

        // Loads the whole table and scans it in memory; each row whose phrase list changes is
        // saved on its own inside the loop.
        Log.e("saveVoiceRecord", "save==addressName=" + addressName + " statement=" + statement);

        try {

            //表中是否存在地址标记
            if (null != recordBeanList) {
                // Set once a row with the same address name is found, so the new-row step below
                // runs only when none matched.
                boolean isAddressName = false;
                for (NaviVoiceRecordBean bean : recordBeanList) {

                    if (bean.getAddressName().equals(addressName)) {
                        if (!TextUtils.isEmpty(bean.getStatement())) { //是否记录说法
                            // The commas around it stop a phrase from matching part of a longer
                            // one. For example, ",ho," is not found in ",home,".
                            if (!("," + bean.getStatement()).contains("," + statement + ",")) { //是否已存在说法
                                // Appends the phrase with its trailing comma; for example "home,"
                                // plus "work" gives "home,work,".
                                String statement2 = bean.getStatement() + statement + ",";//多个说法
                                bean.setStatement(statement2);

                                Log.e("saveVoiceRecord", "save==0=" + bean.save());
                            }
                        } else {
                            // An empty list starts fresh, so the stored text is just the phrase
                            // and a comma.
                            bean.setStatement(statement + ",");
                            Log.e("saveVoiceRecord", "save==1=" + bean.save());
                        }
                        isAddressName = true;
                    } else {
                        //清除其他目的地中的该说法
                        if (("," + bean.getStatement()).contains("," + statement + ","))
                        {
                            // The added leading comma lets the first entry match too; for "a,b,"
                            // and phrase "a", the text ",a,b," becomes ",b," after the replace,
                            // and substring(1) drops the added comma to leave "b,".
                            String statement1 = ("," + bean.getStatement()).replace("," + statement + ",", ",").substring(1);
                            bean.setStatement(statement1);
                            bean.save();
                            Log.e("saveVoiceRecord", "清除相同说法");
                        }
                    }

                }
                // The table is read again only to log every row after the changes.
                List<NaviVoiceRecordBean> recordBeanList2 = new Select().from(NaviVoiceRecordBean.class).queryList();
                Log.e("saveVoiceRecord", "recordBeanList2==" + recordBeanList2);
                if (null != recordBeanList2) {
                    for (NaviVoiceRecordBean beanRecord2 : recordBeanList2) {
                        Log.e("saveVoiceRecord", "遍历数据==" + beanRecord2.toString());
                    }
                }

                if (!isAddressName) {
                    // Coordinates are stored only when the row is created; later saves for an
                    // existing address keep its old lat and lng.
                    NaviVoiceRecordBean recordBean1 = new NaviVoiceRecordBean(addressName, statement + ",", lat, lng);
                    recordBean1.save();
                    Log.e("saveVoiceRecord", "isAddressName=" + isAddressName + "已保存");
                }else {
                    Log.e("saveVoiceRecord", "isAddressName=" + isAddressName + "已保存");
                }

            } else {
                //没有数据
                NaviVoiceRecordBean recordBean = new NaviVoiceRecordBean(addressName, statement + ",", lat, lng);
                boolean save = recordBean.save();
                Log.e("saveVoiceRecord", "save==2=" + save);
            }
        } catch (Exception e) {
            // Any failure, even one part way through the loop, is only logged, so earlier saves
            // stay and the caller is not told.
            Log.e("saveVoiceRecord", "Exception=" + e);

        }



    }

    /**
     * 查询该说法是否已存在
     */
    public static NaviVoiceRecordBean getNaviVoiceRecordStatement(String statement)  {

        //查询数据库表数据
        List<NaviVoiceRecordBean> recordBeanList = new Select().from(NaviVoiceRecordBean.class).queryList();
        // Returns the first row, in query order, whose list holds the phrase as a whole entry, or
        // null if none does.
        NaviVoiceRecordBean naviVoiceRecordBean = null;
        //表中是否存在说法
        if (null != recordBeanList) {
            for (NaviVoiceRecordBean bean : recordBeanList) {

                Log.e("getNaviVoiceRecordStatement", "bean=" + bean.toString());

                if (("," + bean.getStatement()).contains("," + statement + ",")) {
                    return bean;
                }
            }

        }
        return naviVoiceRecordBean;
    }

}
