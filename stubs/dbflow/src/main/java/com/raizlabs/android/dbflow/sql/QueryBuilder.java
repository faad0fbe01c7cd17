// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members the app calls,
// storing for real in SQLite (android.database.sqlite).
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    public static String quoteIfNeeded(String name) {
        if (name != null && !(name.startsWith("`") && name.endsWith("`"))) {
            return "`" + name.replace(".", "`.`") + "`";
        }
        return name;
    }
}
