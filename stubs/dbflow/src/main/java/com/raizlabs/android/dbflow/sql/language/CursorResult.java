// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members the app calls,
// storing for real in SQLite (android.database.sqlite).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class CursorResult<T> {
    private final ModelAdapter<T> adapter;
    private final FlowCursor cursor;

    CursorResult(ModelAdapter<T> adapter, FlowCursor cursor) {
        this.adapter = adapter;
        this.cursor = cursor;
    }

    public List<T> toList() {
        List<T> list = new ArrayList<>();
        if (!cursor.isClosed() && cursor.moveToFirst()) {
            do {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            } while (cursor.moveToNext());
        }
        return list;
    }

    public List<T> toListClose() {
        List<T> list = toList();
        close();
        return list;
    }

    public void close() {
        cursor.close();
    }
}
