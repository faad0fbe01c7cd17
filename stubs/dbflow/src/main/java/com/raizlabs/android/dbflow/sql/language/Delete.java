// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members the app calls,
// storing for real in SQLite (android.database.sqlite).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

public class Delete {
    /** Deletes the rows of the table that meet all the conditions (every row without one). */
    public static void table(Class<?> table, Operator... conditions) {
        OperatorGroup group = OperatorGroup.clause();
        for (Operator condition : conditions) {
            group.and(condition);
        }
        StringBuilder query = new StringBuilder("DELETE FROM ").append(FlowManager.getTableName(table)).append(" WHERE ");
        List<String> args = new ArrayList<>();
        group.appendTo(query, args);
        FlowManager.getDatabaseForTable(table).getWritableDatabase().execSQL(query.toString(), args.toArray());
    }
}
