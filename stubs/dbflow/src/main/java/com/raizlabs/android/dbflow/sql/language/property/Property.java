// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members the app calls,
// storing for real in SQLite (android.database.sqlite).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {
    private final Class<?> table;
    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    /** The value as it is stored; converted properties override this. */
    protected Object toDatabaseValue(Object value) {
        return value;
    }

    protected Class<?> getTable() {
        return table;
    }

    public Operator eq(T value) {
        return new Operator(getQuery(), toDatabaseValue(value));
    }

    public Operator is(T value) {
        return eq(value);
    }
}
