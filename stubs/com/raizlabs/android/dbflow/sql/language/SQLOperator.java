// Stand-in for DBFlow 4's SQLOperator: one condition of a WHERE clause. It writes its SQL with ?
// placeholders and adds the matching values to args, in order.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
