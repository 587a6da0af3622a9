// Stand-in for LitePal 3's FluentQuery: rows of a LitePalSupport class that match the conditions.
package org.litepal;

import org.litepal.crud.LitePalSupport;

import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String... conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePalSupport.query(modelClass, LitePal.whereClause(conditions), LitePal.whereArgs(conditions));
    }
}
