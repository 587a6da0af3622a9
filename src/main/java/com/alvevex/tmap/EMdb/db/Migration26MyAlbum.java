/*
 * Alter-table migration that adds the playPosition column, as TEXT, to the MyAlbum table.
 */
package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.alvevex.tmap.Music.bean.MyAlbum;
import com.alvevex.tmap.Music.bean.MyAlbum_Table;

/**
 * 升级
 */

public class Migration26MyAlbum extends AlterTableMigration<MyAlbum> {
    public Migration26MyAlbum(Class<MyAlbum> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        // The column is queued after super.onPreMigrate(), using the unquoted name from the
        // generated MyAlbum_Table property.
        addColumn(SQLiteType.TEXT, MyAlbum_Table.playPosition.getNameAlias().nameRaw());

    }



}
