// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members the app calls,
// storing for real in SQLite (android.database.sqlite).
package com.raizlabs.android.dbflow.sql.language;

public class From<T> extends Where<T> {
    From(String columns, Class<T> table) {
        super(columns, table);
    }

    public Where<T> where(Operator... operators) {
        for (Operator operator : operators) {
            and(operator);
        }
        return this;
    }
}
