/*
 * Alter-table migration that adds the phoneNumber column, as TEXT, to the FriendDbBean table.
 */
package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * 升级
 */

public class MigrationFriendDbPhoneBean extends AlterTableMigration<FriendDbBean> {
    public MigrationFriendDbPhoneBean(Class<FriendDbBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        // Existing rows get NULL here, which loadFromCursor turns into a null phoneNumber.
        addColumn(SQLiteType.TEXT, FriendDbBean_Table.phoneNumber.getNameAlias().nameRaw());

    }
}
