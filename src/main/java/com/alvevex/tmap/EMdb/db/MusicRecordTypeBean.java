/*
 * Alter-table migration that adds two columns to the MusicRecord table: voiceType as INTEGER and
 * playTime as TEXT.
 */
package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.alvevex.tmap.Music.bean.MusicRecord;
import com.alvevex.tmap.Music.bean.MusicRecord_Table;

/**
 * 升级
 */

public class MusicRecordTypeBean extends AlterTableMigration<MusicRecord> {
    public MusicRecordTypeBean(Class<MusicRecord> table) {
        super(table);

    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        // The two columns are queued in this order, each named from its generated
        // MusicRecord_Table property without quotes.
        addColumn(SQLiteType.INTEGER, MusicRecord_Table.voiceType.getNameAlias().nameRaw());
        addColumn(SQLiteType.TEXT, MusicRecord_Table.playTime.getNameAlias().nameRaw());

    }
}
