// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members the app calls,
// storing for real in SQLite (android.database.sqlite).
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {
    public static Select select() {
        return new Select();
    }

    public static Select selectCountOf() {
        return new Select("COUNT(*)");
    }
}
