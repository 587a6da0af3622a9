/*
 * Alter-table migration that adds the playProgress column, as INTEGER, to the MusicRecord table.
 */
package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.alvevex.tmap.Music.bean.MusicRecord;
import com.alvevex.tmap.Music.bean.MusicRecord_Table;

/**
 * 升级
 */

public class MusicRecordTimeTypeDbBean extends AlterTableMigration<MusicRecord> {
    public MusicRecordTimeTypeDbBean(Class<MusicRecord> table) {
        super(table);

    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        // Queued after super.onPreMigrate(), with the unquoted name taken from
        // MusicRecord_Table.playProgress; rows already in the table get NULL for it.
        addColumn(SQLiteType.INTEGER, MusicRecord_Table.playProgress.getNameAlias().nameRaw());

    }
}
