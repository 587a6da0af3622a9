/*
 * Alter-table migration on the XiaoYanNoticeDbBean table whose pre-migrate step only runs the base
 * class's, adding no columns of its own.
 */
package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * 升级
 */

public class Migration20AddressDbBean extends AlterTableMigration<XiaoYanNoticeDbBean> {
    public Migration20AddressDbBean(Class<XiaoYanNoticeDbBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();

    }
}
