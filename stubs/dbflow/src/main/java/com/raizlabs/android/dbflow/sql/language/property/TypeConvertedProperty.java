// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members the app calls,
// storing for real in SQLite (android.database.sqlite).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;

/** A column stored as T of a model value V, converted by the table's TypeConverter. */
public class TypeConvertedProperty<T, V> extends Property<V> {
    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    private final TypeConverterGetter getter;

    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB, TypeConverterGetter getter) {
        super(table, columnName);
        this.getter = getter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object toDatabaseValue(Object value) {
        return value == null ? null : getter.getTypeConverter(getTable()).getDBValue(value);
    }
}
