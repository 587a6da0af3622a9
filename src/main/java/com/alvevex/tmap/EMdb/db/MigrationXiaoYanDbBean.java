/*
 * Alter-table migration that adds two columns to the XiaoYanNoticeDbBean table: fromNickName as
 * TEXT and msgType as INTEGER.
 */
package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * 升级
 */

public class MigrationXiaoYanDbBean extends AlterTableMigration<XiaoYanNoticeDbBean> {
    public MigrationXiaoYanDbBean(Class<XiaoYanNoticeDbBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        // Both columns are queued in this order after the base pre-migrate step, with unquoted
        // names from XiaoYanNoticeDbBean_Table.
        addColumn(SQLiteType.TEXT, XiaoYanNoticeDbBean_Table.fromNickName.getNameAlias().nameRaw());
        addColumn(SQLiteType.INTEGER, XiaoYanNoticeDbBean_Table.msgType.getNameAlias().nameRaw());

    }
}
