// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members the app calls,
// storing for real in SQLite (android.database.sqlite).
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.sql.language.CursorResult;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** Runs a query and hands its CursorResult to the callback. */
public final class QueryTransaction<T> implements ITransaction {
    public interface QueryResultCallback<T> {
        void onQueryResult(QueryTransaction<T> transaction, CursorResult<T> result);
    }

    private final Builder<T> builder;

    private QueryTransaction(Builder<T> builder) {
        this.builder = builder;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        CursorResult<T> result = builder.query.queryResults();
        if (builder.callback != null) {
            builder.callback.onQueryResult(this, result);
        }
    }

    public static final class Builder<T> {
        final Where<T> query;
        QueryResultCallback<T> callback;

        public Builder(Where<T> query) {
            this.query = query;
        }

        public Builder<T> queryResult(QueryResultCallback<T> callback) {
            this.callback = callback;
            return this;
        }

        public QueryTransaction<T> build() {
            return new QueryTransaction<>(this);
        }
    }
}
