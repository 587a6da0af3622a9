// Stand-in for DBFlow 4's Operator: a condition on one column, made by Property (eq, like, in, …).
// Values go into the query as parameters; a sub-select is written inline with its own parameters.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

public class Operator<T> implements SQLOperator {
    private final Property<T> property;
    private final String operation;
    private final Object[] values;
    private final Where<?> subQuery;

    public Operator(Property<T> property, String operation, Where<?> subQuery, Object... values) {
        this.property = property;
        this.operation = operation;
        this.subQuery = subQuery;
        this.values = values;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(property.getQuery()).append(' ').append(operation);
        if (subQuery != null) {
            query.append(" (").append(subQuery.getQuery(args)).append(')');
        } else if (values.length > 0) {
            query.append(" ?");
            args.add(property.toDatabaseValue(values[0]));
        }
    }
}
