/*
 * Alter-table migration that adds a TEXT column for sex to the UserInfoDbBean table.
 */
package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * 升级
 */

public class Migration24UserDbBean extends AlterTableMigration<UserInfoDbBean> {
    public Migration24UserDbBean(Class<UserInfoDbBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        // nameRaw takes the column name from the generated property without quotes, so it follows
        // the table class.
        addColumn(SQLiteType.TEXT, UserInfoDbBean_Table.sex.getNameAlias().nameRaw());

    }
}
