// Stand-in for DBFlow 4's From: the table part of a Select or Delete; where() adds its conditions.
package com.raizlabs.android.dbflow.sql.language;

public class From<T> extends Where<T> {
    From(Class<T> table, String columns) {
        super(table, columns);
    }

    public Where<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            and(condition);
        }
        return this;
    }
}
