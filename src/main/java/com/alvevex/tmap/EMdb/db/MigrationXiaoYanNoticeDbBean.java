/*
 * Alter-table migration that adds to the XiaoYanNoticeDbBean table the four TEXT columns named in
 * the class comment.
 */
package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * 升级
 * feedbackTitle, feedbackContent, replyTitle, replyContent
 */

public class MigrationXiaoYanNoticeDbBean extends AlterTableMigration<XiaoYanNoticeDbBean> {
    public MigrationXiaoYanNoticeDbBean(Class<XiaoYanNoticeDbBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        // Each name comes unquoted from XiaoYanNoticeDbBean_Table, so renaming a property changes
        // the column added here. All four columns share the TEXT type and are queued in this order
        // after the base step.
        addColumn(SQLiteType.TEXT, XiaoYanNoticeDbBean_Table.feedbackTitle.getNameAlias().nameRaw());
        addColumn(SQLiteType.TEXT, XiaoYanNoticeDbBean_Table.feedbackContent.getNameAlias().nameRaw());
        addColumn(SQLiteType.TEXT, XiaoYanNoticeDbBean_Table.replyTitle.getNameAlias().nameRaw());
        addColumn(SQLiteType.TEXT, XiaoYanNoticeDbBean_Table.replyContent.getNameAlias().nameRaw());

    }
}
