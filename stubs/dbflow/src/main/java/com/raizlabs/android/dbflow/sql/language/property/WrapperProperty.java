// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members the app calls,
// storing for real in SQLite (android.database.sqlite).
package com.raizlabs.android.dbflow.sql.language.property;

/** A column stored as T of a model value V (an enum stored by its name). */
public class WrapperProperty<T, V> extends Property<V> {
    public WrapperProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }

    @Override
    protected Object toDatabaseValue(Object value) {
        return value instanceof Enum ? ((Enum<?>) value).name() : value;
    }
}
