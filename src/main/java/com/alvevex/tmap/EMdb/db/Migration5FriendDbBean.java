/*
 * Alter-table migration that adds the remarkName column to the FriendDbBean table as TEXT.
 */
package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * 升级
 */

public class Migration5FriendDbBean extends AlterTableMigration<FriendDbBean> {
    public Migration5FriendDbBean(Class<FriendDbBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        // Reads the name from FriendDbBean_Table.remarkName, the same property the adapter binds
        // at insert index 7.
        addColumn(SQLiteType.TEXT, FriendDbBean_Table.remarkName.getNameAlias().nameRaw());

    }
}
