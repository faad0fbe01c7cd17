// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members the app calls,
// storing for real in SQLite (android.database.sqlite).
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds each model's adapter by name (Model_Table) in place of the annotation processor's generated holder;
 * an adapter's constructor takes (DatabaseHolder, DatabaseDefinition) or (DatabaseDefinition).
 */
public final class FlowManager {
    private static FlowConfig config;
    private static final DatabaseHolder holder = new DatabaseHolder();
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig flowConfig) {
        config = flowConfig;
        databases.clear();
        adapters.clear();
    }

    /** Registers the converter for a model type; the database classes do this in their initialiser. */
    public static void putTypeConverter(Class<?> modelType, TypeConverter converter) {
        holder.typeConverters.put(modelType, converter);
    }

    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init() was not called");
        }
        DatabaseDefinition definition = databases.get(databaseClass);
        if (definition == null) {
            try {
                Class.forName(databaseClass.getName(), true, databaseClass.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            definition = new DatabaseDefinition(config.context, databaseClass);
            databases.put(databaseClass, definition);
        }
        return definition;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        Table annotation = table.getAnnotation(Table.class);
        if (annotation == null) {
            throw new IllegalArgumentException(table + " is not a @Table");
        }
        return getDatabase(annotation.database());
    }

    /**
     * The table is created outside the lock: a transaction on another thread holds the database while it
     * asks for an adapter, so creating under the lock could wait on it forever.
     */
    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter;
        DatabaseDefinition definition;
        synchronized (FlowManager.class) {
            adapter = (ModelAdapter<T>) adapters.get(table);
            if (adapter != null) {
                return adapter;
            }
            definition = getDatabaseForTable(table);
            try {
                Class<?> adapterClass = Class.forName(table.getName() + "_Table", true, table.getClassLoader());
                Constructor<?> constructor = adapterClass.getConstructors()[0];
                adapter = (ModelAdapter<T>) (constructor.getParameterTypes().length == 2
                        ? constructor.newInstance(holder, definition) : constructor.newInstance(definition));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No adapter for " + table, e);
            }
        }
        definition.getWritableDatabase().execSQL(adapter.getCreationQuery());
        synchronized (FlowManager.class) {
            adapters.putIfAbsent(table, adapter);
            return (ModelAdapter<T>) adapters.get(table);
        }
    }

    public static ModelAdapter<?> getInstanceAdapter(Class<?> table) {
        return getModelAdapter(table);
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }
}
