package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.Where;

/**
 * Stand-in for DBFlow 4's Property: a column of a table, used to build conditions.
 */
public class Property<T> implements IProperty {
    private final String name;

    public Property(Class<?> table, String columnName) {
        name = QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String getQuery() {
        return name;
    }

    public NameAlias getNameAlias() {
        return new NameAlias(name);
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

    public Operator<T> notEq(T value) {
        return new Operator<>(this, "!=", null, value);
    }

    public Operator<T> isNot(T value) {
        return notEq(value);
    }

    public Operator<T> lessThan(T value) {
        return new Operator<>(this, "<", null, value);
    }

    public Operator<T> like(String pattern) {
        return new Operator<>(this, "LIKE", null, pattern);
    }

    public Operator<T> isNull() {
        return new Operator<>(this, "IS NULL", null);
    }

    @SafeVarargs
    public final Operator<T> in(T first, T... rest) {
        Object[] values = new Object[rest.length + 1];
        values[0] = first;
        System.arraycopy(rest, 0, values, 1, rest.length);
        return new Operator<>(this, "IN", null, values);
    }

    public Operator<T> in(Where<?> subQuery) {
        return new Operator<>(this, "IN", subQuery);
    }
}
