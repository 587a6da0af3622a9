// Stand-in for DBFlow 4's QueryBuilder; only its quoting helper is used.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    /**
     * Wraps a column or table name in backticks unless it already is.
     */
    public static String quoteIfNeeded(String name) {
        if (name == null || (name.startsWith("`") && name.endsWith("`") && name.length() > 1)) {
            return name;
        }
        return "`" + name.replace("`", "") + "`";
    }
}
