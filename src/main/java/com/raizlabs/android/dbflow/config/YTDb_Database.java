package com.raizlabs.android.dbflow.config;

import com.alvevex.tmap.EMdb.db.BuriedPointBean_Table;
import com.alvevex.tmap.EMdb.db.CarDbBean_Table;
import com.alvevex.tmap.EMdb.db.ChatAutomaticDbBean_Table;
import com.alvevex.tmap.EMdb.db.ChatGroupDbBean_Table;
import com.alvevex.tmap.EMdb.db.ChatGroupMemberDbBean_Table;
import com.alvevex.tmap.EMdb.db.ChatHideLocationDbBean_Table;
import com.alvevex.tmap.EMdb.db.ChatSetDistrubDbBean_Table;
import com.alvevex.tmap.EMdb.db.ChatSetTopDbBean_Table;
import com.alvevex.tmap.EMdb.db.EMMessageDbBean_Table;
import com.alvevex.tmap.EMdb.db.FriendDbBean;
import com.alvevex.tmap.EMdb.db.FriendDbBean_Table;
import com.alvevex.tmap.EMdb.db.Migration20AddressDbBean;
import com.alvevex.tmap.EMdb.db.Migration24UserDbBean;
import com.alvevex.tmap.EMdb.db.Migration26MyAlbum;
import com.alvevex.tmap.EMdb.db.Migration5FriendDbBean;
import com.alvevex.tmap.EMdb.db.MusicSelectBean_Table;
import com.alvevex.tmap.EMdb.db.NaviVoiceRecordBean_Table;
import com.alvevex.tmap.EMdb.db.SendMsgRecordDbBean_Table;
import com.alvevex.tmap.EMdb.db.UserInfoDbBean;
import com.alvevex.tmap.EMdb.db.UserInfoDbBean_Table;
import com.alvevex.tmap.EMdb.db.XiaoYanNoticeDbBean;
import com.alvevex.tmap.EMdb.db.XiaoYanNoticeDbBean_Table;
import com.alvevex.tmap.EMdb.db.YTDb;
import com.alvevex.tmap.Music.bean.MusicRecord_Table;
import com.alvevex.tmap.Music.bean.MyAlbum;
import com.alvevex.tmap.Music.bean.MyAlbum_Table;
import com.alvevex.tmap.Music.bean.TrackBean_Table;
import com.alvevex.tmap.bean.AddTagBean_Table;
import com.alvevex.tmap.bean.AddressBeanNew_Table;
import com.alvevex.tmap.bean.AddressClassBean_Table;
import com.alvevex.tmap.bean.CommonAd_Table;
import com.alvevex.tmap.bean.LocationDetailInfo_Table;
import com.alvevex.tmap.bean.SearchHis_Table;

/**
 * The YTDb database ("AlveVexDb"): what DBFlow's annotation processor generates for a database,
 * written out by hand. It registers the adapter of every table with the holder, and the
 * migrations whose class names carry their version.
 */
public final class YTDb_Database extends DatabaseDefinition {
  public YTDb_Database(DatabaseHolder holder) {
    addMigration(5, new Migration5FriendDbBean(FriendDbBean.class));
    addMigration(20, new Migration20AddressDbBean(XiaoYanNoticeDbBean.class));
    addMigration(24, new Migration24UserDbBean(UserInfoDbBean.class));
    addMigration(26, new Migration26MyAlbum(MyAlbum.class));
    addModelAdapter(new AddTagBean_Table(this), holder);
    addModelAdapter(new AddressBeanNew_Table(this), holder);
    addModelAdapter(new AddressClassBean_Table(this), holder);
    addModelAdapter(new CommonAd_Table(this), holder);
    addModelAdapter(new LocationDetailInfo_Table(this), holder);
    addModelAdapter(new SearchHis_Table(this), holder);
    addModelAdapter(new BuriedPointBean_Table(this), holder);
    addModelAdapter(new CarDbBean_Table(this), holder);
    addModelAdapter(new ChatAutomaticDbBean_Table(this), holder);
    addModelAdapter(new ChatGroupDbBean_Table(this), holder);
    addModelAdapter(new ChatGroupMemberDbBean_Table(this), holder);
    addModelAdapter(new ChatHideLocationDbBean_Table(this), holder);
    addModelAdapter(new ChatSetDistrubDbBean_Table(this), holder);
    addModelAdapter(new ChatSetTopDbBean_Table(this), holder);
    addModelAdapter(new EMMessageDbBean_Table(holder, this), holder);
    addModelAdapter(new FriendDbBean_Table(this), holder);
    addModelAdapter(new MusicSelectBean_Table(this), holder);
    addModelAdapter(new NaviVoiceRecordBean_Table(this), holder);
    addModelAdapter(new SendMsgRecordDbBean_Table(this), holder);
    addModelAdapter(new UserInfoDbBean_Table(this), holder);
    addModelAdapter(new XiaoYanNoticeDbBean_Table(this), holder);
    addModelAdapter(new MusicRecord_Table(this), holder);
    addModelAdapter(new MyAlbum_Table(this), holder);
    addModelAdapter(new TrackBean_Table(this), holder);
  }

  @Override
  public final int getDatabaseVersion() {
    return YTDb.VERSION;
  }

  @Override
  public final String getDatabaseName() {
    return YTDb.NAME;
  }
}
