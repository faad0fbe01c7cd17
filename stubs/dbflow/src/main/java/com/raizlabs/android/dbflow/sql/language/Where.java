// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members the app calls,
// storing for real in SQLite (android.database.sqlite).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/** SELECT columns FROM table WHERE the operators joined by AND. */
public class Where<T> {
    private final String columns;
    private final Class<T> table;
    private final OperatorGroup group = OperatorGroup.clause();

    Where(String columns, Class<T> table) {
        this.columns = columns;
        this.table = table;
    }

    public Where<T> and(Operator operator) {
        group.and(operator);
        return this;
    }

    private FlowCursor query(DatabaseWrapper wrapper, String limit) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        // Unlike DBFlow, which writes WHERE only when there are conditions, this stub always
        // writes WHERE; a group with no conditions renders as (1), so every row still matches.
        StringBuilder query = new StringBuilder("SELECT ").append(columns).append(" FROM ").append(adapter.getTableName()).append(" WHERE ");
        List<String> args = new ArrayList<>();
        group.appendTo(query, args);
        query.append(limit);
        if (wrapper == null) {
            wrapper = FlowManager.getDatabaseForTable(table).getWritableDatabase();
        }
        return wrapper.rawQuery(query.toString(), args.toArray(new String[0]));
    }

    public CursorResult<T> queryResults() {
        return new CursorResult<>(FlowManager.getModelAdapter(table), query(null, ""));
    }

    public List<T> queryList() {
        return queryResults().toListClose();
    }

    public T querySingle() {
        List<T> list = new CursorResult<>(FlowManager.getModelAdapter(table), query(null, " LIMIT 1")).toListClose();
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        FlowCursor cursor = query(wrapper, "");
        try {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }
}
