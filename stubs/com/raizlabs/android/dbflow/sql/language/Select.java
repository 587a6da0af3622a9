// Stand-in for DBFlow 4's Select: the given columns, or every column when none is given.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {
    private final String columns;

    public Select(IProperty... properties) {
        StringBuilder builder = new StringBuilder();
        for (IProperty property : properties) {
            builder.append(builder.length() == 0 ? "" : ", ").append(property.getQuery());
        }
        columns = builder.length() == 0 ? "*" : builder.toString();
    }

    Select(String columns) {
        this.columns = columns;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, columns);
    }
}
