// Stand-in for DBFlow 4's Where: a SELECT (or, made by Delete, a DELETE) on one table with its
// conditions, order, limit and offset. Nothing runs until queryList, querySingle, hasData or
// execute is called; the rows are read through the table's ModelAdapter.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    final Class<T> table;
    private final String columns;
    private final OperatorGroup conditions = OperatorGroup.nonGroupingClause();
    private final List<String> orderBy = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;

    Where(Class<T> table, String columns) {
        this.table = table;
        this.columns = columns;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> or(SQLOperator condition) {
        conditions.or(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    public Where<T> offset(int count) {
        offset = count;
        return this;
    }

    String getQuery(List<Object> args) {
        StringBuilder query = new StringBuilder(columns == null ? "DELETE" : "SELECT " + columns);
        query.append(" FROM ").append(FlowManager.getModelAdapter(table).getTableName());
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query, args);
        }
        for (int i = 0; i < orderBy.size(); i++) {
            query.append(i == 0 ? " ORDER BY " : ", ").append(orderBy.get(i));
        }
        if (limit >= 0 || offset >= 0) {
            query.append(" LIMIT ?");
            args.add(limit);
        }
        if (offset >= 0) {
            query.append(" OFFSET ?");
            args.add(offset);
        }
        return query.toString();
    }

    private DatabaseWrapper database() {
        return FlowManager.getWritableDatabaseForTable(table);
    }

    /**
     * Every matching row as a model; an ArrayList, so callers may cast it.
     */
    public List<T> queryList() {
        ArrayList<T> list = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        FlowCursor cursor = database().rawQuery(getQuery(args), args);
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The first matching row, or null.
     */
    public T querySingle() {
        List<T> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean hasData() {
        return hasData(database());
    }

    /**
     * True when the query finds a row; for a selectCountOf query, when the count is above 0.
     */
    public boolean hasData(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String query = getQuery(args);
        if (!"COUNT(*)".equals(columns)) {
            query = "SELECT COUNT(*) FROM (" + query + ")";
        }
        return wrapper.longForQuery(query, args) > 0;
    }

    public void execute() {
        List<Object> args = new ArrayList<>();
        database().execSQL(getQuery(args), args);
    }
}
