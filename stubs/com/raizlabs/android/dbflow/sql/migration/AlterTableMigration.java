// Stand-in for DBFlow 4's AlterTableMigration: adds the columns named in onPreMigrate
// (addColumn) to the model's table. A column the table already has (for example because the
// table was just created with it) is left alone.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AlterTableMigration<T> implements Migration {
    private final Class<T> table;
    private final Map<String, SQLiteType> columns = new LinkedHashMap<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    public AlterTableMigration<T> addColumn(SQLiteType type, String columnName) {
        columns.put(QueryBuilder.quoteIfNeeded(columnName), type);
        return this;
    }

    @Override
    public void onPreMigrate() {
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        String tableName = FlowManager.getModelAdapter(table).getTableName();
        FlowCursor cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", new ArrayList<>());
        ArrayList<String> existing = new ArrayList<>();
        try {
            for (String name : cursor.getColumnNames()) {
                existing.add(QueryBuilder.quoteIfNeeded(name).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        for (Map.Entry<String, SQLiteType> column : columns.entrySet()) {
            if (!existing.contains(column.getKey().toLowerCase())) {
                database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column.getKey() + " " + column.getValue().name(), new ArrayList<>());
            }
        }
    }

    @Override
    public void onPostMigrate() {
    }
}
