/*
 * Records logger events and reads them back through the Room database given to the constructor.
 * Writes use two prebuilt pieces: an insertion adapter that replaces a conflicting row and returns
 * the row id, and a shared DELETE statement that empties the table. Each write runs inside its own
 * transaction. Both read methods map the same six columns into LoggerEventsEntity lists ordered by
 * uid, highest first. They return LiveData that re-queries whenever the LoggerEventsEntity table
 * is invalidated, and getFilteredEvents builds its IN list at call time to fit the number of
 * filter values.
 */
package com.renvodex.te2.core.logger.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renvodex.te2.core.entity.LoggerEventsEntity;
import com.renvodex.te2.core.util.DateConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class LoggerEventsDAO_Impl implements LoggerEventsDAO {
    private final RoomDatabase db;

    /**
     * The column list in its INSERT must line up with the bind indexes 1 to 6 set in bind.
     */
    private final EntityInsertionAdapter<LoggerEventsEntity> insertionAdapterOfLoggerEventsEntity;

    /**
     * Holds the DELETE used by clearEvents, so the statement is compiled once and handed out
     * through acquire and release.
     */
    private final SharedSQLiteStatement preparedStmtOfClearEvents;

    public LoggerEventsDAO_Impl(final RoomDatabase db) {
        this.db = db;
        this.insertionAdapterOfLoggerEventsEntity = new EntityInsertionAdapter<LoggerEventsEntity>(db) {
            @Override
            protected String createQuery() {
                // OR REPLACE deletes any existing row that breaks a uniqueness constraint with
                // this one and writes the new row in its place. nullif turns uid 0 into NULL, so
                // an unsaved entity is inserted without an explicit key, while a uid such as 5 is
                // written as 5.
                return "INSERT OR REPLACE INTO `LoggerEventsEntity` (`uid`,`type`,`filter`,`data`,`date_of_log`,`exportFilter`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement stmt,
                                final LoggerEventsEntity value) {
                stmt.bindLong(1, value.getUid());
                stmt.bindString(2, value.getType());
                stmt.bindString(3, value.getFilter());
                stmt.bindString(4, value.getData());
                final Long _tmp;
                // A null Date becomes a null Long and is stored as SQL NULL.
                _tmp = DateConverter.dateToTimestamp(value.getDateOfLog());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp);
                }
                stmt.bindString(6, value.getExportFilter());
            }
        };
        this.preparedStmtOfClearEvents = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM LoggerEventsEntity";
                return _query;
            }
        };
    }

    @Override
    public long insertLogEvent(final LoggerEventsEntity loggerEventsEntity) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // insertAndReturnId gives the row id of the inserted row, so a caller that passed uid
            // 0 learns the key the new row received.
            long _result = this.insertionAdapterOfLoggerEventsEntity.insertAndReturnId(loggerEventsEntity);
            this.db.setTransactionSuccessful();
            // The return runs before the finally block, so endTransaction still runs and commits
            // the marked transaction.
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void clearEvents() {
        this.db.assertNotSuspendingTransaction();
        // The statement is acquired outside the transaction and released in the outer finally, so
        // it is returned even when the delete or the commit throws.
        final SupportSQLiteStatement _stmt = this.preparedStmtOfClearEvents.acquire();
        try {
            this.db.beginTransaction();
            try {
                // There is no WHERE clause, so every event row is removed; the count of deleted
                // rows is discarded.
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.preparedStmtOfClearEvents.release(_stmt);
        }
    }

    @Override
    public LiveData<List<LoggerEventsEntity>> getUnfilteredEvents() {
        // Descending uid puts the row with the highest uid first in the list.
        final String _sql = "SELECT * FROM LoggerEventsEntity ORDER BY uid DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The invalidation tracker re-runs call() whenever LoggerEventsEntity changes while the
        // LiveData is observed; false means no wrapping transaction.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"LoggerEventsEntity"}, false, new Callable<List<LoggerEventsEntity>>() {
            @Override
            public List<LoggerEventsEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(LoggerEventsDAO_Impl.this.db, _statement, false, null);
                try {
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "filter");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    final int _cursorIndexOfDateOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "date_of_log");
                    final int _cursorIndexOfExportFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "exportFilter");
                    // The list is sized to the row count up front; an empty table yields an empty
                    // list, not null.
                    final List<LoggerEventsEntity> _result = new ArrayList<LoggerEventsEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LoggerEventsEntity _item;
                        _item = new LoggerEventsEntity();
                        final long _tmpUid;
                        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
                        _item.setUid(_tmpUid);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final String _tmpFilter;
                        _tmpFilter = _cursor.getString(_cursorIndexOfFilter);
                        _item.setFilter(_tmpFilter);
                        final String _tmpData;
                        _tmpData = _cursor.getString(_cursorIndexOfData);
                        _item.setData(_tmpData);
                        final Date _tmpDateOfLog;
                        final Long _tmp;
                        // getLong cannot report NULL, so a NULL date is turned into a null Long
                        // before DateConverter sees it.
                        if (_cursor.isNull(_cursorIndexOfDateOfLog)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfDateOfLog);
                        }
                        _tmpDateOfLog = DateConverter.fromTimestamp(_tmp);
                        _item.setDateOfLog(_tmpDateOfLog);
                        final String _tmpExportFilter;
                        // exportFilter is the column that getFilteredEvents matches against.
                        _tmpExportFilter = _cursor.getString(_cursorIndexOfExportFilter);
                        _item.setExportFilter(_tmpExportFilter);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<LoggerEventsEntity>> getFilteredEvents(final String[] filter) {
        // The SQL is assembled per call because the number of placeholders depends on the filter;
        // for a filter of "gps" and "net" it becomes SELECT * FROM LoggerEventsEntity WHERE
        // exportFilter IN (?,?) ORDER BY uid DESC.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM LoggerEventsEntity WHERE exportFilter IN (");
        // A null array still gets one placeholder, bound to NULL below. exportFilter IN (NULL) is
        // never true in SQL, so the query returns no rows instead of failing on a malformed
        // statement.
        final int _inputSize = filter == null ? 1 : filter.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ORDER BY uid DESC");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the placeholder count, so every ? receives exactly one bind.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (filter == null) {
            _statement.bindNull(_argIndex);
        } else {
            // Values are bound in array order at indexes 1 to n, matching the placeholders; a
            // duplicate value only repeats an entry in the IN list.
            for (String _item : filter) {
                _statement.bindString(_argIndex, _item);
                _argIndex++;
            }
        }
        // The filter values were bound once above, so this LiveData stays tied to them; a
        // different filter needs a new call.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"LoggerEventsEntity"}, false, new Callable<List<LoggerEventsEntity>>() {
            @Override
            public List<LoggerEventsEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(LoggerEventsDAO_Impl.this.db, _statement, false, null);
                try {
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "filter");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    final int _cursorIndexOfDateOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "date_of_log");
                    final int _cursorIndexOfExportFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "exportFilter");
                    // The list is sized to the row count; no matches give an empty list.
                    final List<LoggerEventsEntity> _result = new ArrayList<LoggerEventsEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LoggerEventsEntity _item_1;
                        _item_1 = new LoggerEventsEntity();
                        final long _tmpUid;
                        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
                        _item_1.setUid(_tmpUid);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _item_1.setType(_tmpType);
                        final String _tmpFilter;
                        _tmpFilter = _cursor.getString(_cursorIndexOfFilter);
                        _item_1.setFilter(_tmpFilter);
                        final String _tmpData;
                        _tmpData = _cursor.getString(_cursorIndexOfData);
                        _item_1.setData(_tmpData);
                        final Date _tmpDateOfLog;
                        final Long _tmp;
                        // The same NULL-date handling as in getUnfilteredEvents: a NULL column
                        // becomes a null Long before conversion.
                        if (_cursor.isNull(_cursorIndexOfDateOfLog)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfDateOfLog);
                        }
                        _tmpDateOfLog = DateConverter.fromTimestamp(_tmp);
                        _item_1.setDateOfLog(_tmpDateOfLog);
                        final String _tmpExportFilter;
                        _tmpExportFilter = _cursor.getString(_cursorIndexOfExportFilter);
                        _item_1.setExportFilter(_tmpExportFilter);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query object is shared by every re-run of call(), so it is released only
                // when the callable is garbage-collected.
                _statement.release();
            }
        });
    }

    /**
     * Returns an empty list: no converter classes are declared here, and DateConverter is called
     * directly.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
