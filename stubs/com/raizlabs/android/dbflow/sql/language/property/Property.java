// Stand-in for DBFlow 4's Property: a column of a table, used to build conditions.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.Where;

public class Property<T> implements IProperty {
    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.columnName = columnName;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    public NameAlias getNameAlias() {
        return new NameAlias(columnName);
    }

    /**
     * The value as it is stored in the column.
     */
    public Object toDatabaseValue(Object value) {
        return value;
    }

    public Operator<T> eq(T value) {
        return new Operator<>(this, "=", null, value);
    }

    public Operator<T> is(T value) {
        return eq(value);
    }

    public Operator<T> notEq(T value) {
        return new Operator<>(this, "!=", null, value);
    }

    public Operator<T> isNot(T value) {
        return notEq(value);
    }

    public Operator<T> lessThan(T value) {
        return new Operator<>(this, "<", null, value);
    }

    public Operator<T> lessThanOrEq(T value) {
        return new Operator<>(this, "<=", null, value);
    }

    public Operator<T> like(String pattern) {
        return new Operator<>(this, "LIKE", null, pattern);
    }

    public Operator<T> isNull() {
        return new Operator<>(this, "IS NULL", null);
    }

    public Operator<T> in(Where<?> subQuery) {
        return new Operator<>(this, "IN", subQuery);
    }
}
