/*
 * Alter-table migration that adds the isAdmin column to the ChatGroupDbBean table with the BLOB
 * type.
 */
package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * 升级
 */

public class MigrationChatGroupDbBean extends AlterTableMigration<ChatGroupDbBean> {
    public MigrationChatGroupDbBean(Class<ChatGroupDbBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        // The name comes unquoted from the generated ChatGroupDbBean_Table property.
        addColumn(SQLiteType.BLOB, ChatGroupDbBean_Table.isAdmin.getNameAlias().nameRaw());

    }
}
