// Stand-in for DBFlow 4's Delete: from(table).where(…) builds a DELETE that runs on execute();
// table(…) deletes at once (every row when no condition is given).
package com.raizlabs.android.dbflow.sql.language;

public class Delete {
    public static <T> void table(Class<T> table, SQLOperator... conditions) {
        new Delete().from(table).where(conditions).execute();
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, null);
    }
}
