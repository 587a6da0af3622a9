/*
 * Alter-table migration that adds the isDelete column to the FriendDbBean table, declared here as
 * BLOB.
 */
package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * 升级
 */

public class MigrationFriendDbBean extends AlterTableMigration<FriendDbBean> {
    public MigrationFriendDbBean(Class<FriendDbBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        // Rows already present get NULL in the new column, which FriendDbBean_Table reads back as
        // false.
        addColumn(SQLiteType.BLOB, FriendDbBean_Table.isDelete.getNameAlias().nameRaw());

    }
}
