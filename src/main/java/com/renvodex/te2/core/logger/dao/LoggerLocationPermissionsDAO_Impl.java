/*
 * Stores and reads a location-permission value recorded for logger events through the Room
 * database passed in. An insertion adapter and an update adapter both bind the same four entity
 * fields, converting the log date with DateConverter. insertLoggerHasPermissions and
 * updateLoggerHasPermissions run them inside a transaction. getDetail fetches the row for one
 * event id, and getLastPermissionRecorded fetches the row with the highest event id. Each returns
 * LiveData that re-runs its query when the LocationPermissionsEntity table is invalidated and
 * emits null when no row matches.
 */
package com.renvodex.te2.core.logger.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renvodex.te2.core.entity.LocationPermissionsEntity;
import com.renvodex.te2.core.util.DateConverter;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class LoggerLocationPermissionsDAO_Impl implements LoggerLocationPermissionsDAO {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<LocationPermissionsEntity> insertionAdapterOfLocationPermissionsEntity;

    /**
     * Matches rows by uid, so an entity passed to updateLoggerHasPermissions must carry the uid of
     * an existing row.
     */
    private final EntityDeletionOrUpdateAdapter<LocationPermissionsEntity> updateAdapterOfLocationPermissionsEntity;

    public LoggerLocationPermissionsDAO_Impl(final RoomDatabase db) {
        this.db = db;
        this.insertionAdapterOfLocationPermissionsEntity = new EntityInsertionAdapter<LocationPermissionsEntity>(db) {
            @Override
            protected String createQuery() {
                // OR REPLACE deletes an existing row that breaks a uniqueness constraint with this
                // one and inserts the new row. nullif maps uid 0 to NULL, so an unsaved entity is
                // inserted without an explicit key.
                return "INSERT OR REPLACE INTO `LocationPermissionsEntity` (`uid`,`location_permission`,`date_of_log`,`event_id`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement stmt,
                                final LocationPermissionsEntity value) {
                stmt.bindLong(1, value.getUid());
                stmt.bindString(2, value.getLocationPermission());
                final Long _tmp;
                // A null Date is stored as SQL NULL.
                _tmp = DateConverter.dateToTimestamp(value.getDateOfLog());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
                stmt.bindLong(4, value.getEventId());
            }
        };
        this.updateAdapterOfLocationPermissionsEntity = new EntityDeletionOrUpdateAdapter<LocationPermissionsEntity>(db) {
            @Override
            protected String createQuery() {
                // uid is both set and used as the key, and both get the same value at indexes 1
                // and 5, so a row's key never changes. OR REPLACE means that if the new values
                // break a uniqueness constraint, the conflicting row is deleted so the update
                // still goes through.
                return "UPDATE OR REPLACE `LocationPermissionsEntity` SET `uid` = ?,`location_permission` = ?,`date_of_log` = ?,`event_id` = ? WHERE `uid` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement stmt,
                                final LocationPermissionsEntity value) {
                stmt.bindLong(1, value.getUid());
                stmt.bindString(2, value.getLocationPermission());
                final Long _tmp;
                _tmp = DateConverter.dateToTimestamp(value.getDateOfLog());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
                stmt.bindLong(4, value.getEventId());
                // This is the WHERE key; an entity whose uid matches no row changes nothing and
                // raises no error.
                stmt.bindLong(5, value.getUid());
            }
        };
    }

    @Override
    public void insertLoggerHasPermissions(final LocationPermissionsEntity loggerLocationPermissions) {
        // Room rejects this blocking call if it is made inside a suspending transaction.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertionAdapterOfLocationPermissionsEntity.insert(loggerLocationPermissions);
            // Reached only if the insert did not throw; otherwise endTransaction rolls back.
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void updateLoggerHasPermissions(final LocationPermissionsEntity loggerLocationPermissions) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // handle returns the number of rows changed, which is dropped here, so a miss cannot
            // be told from a hit.
            this.updateAdapterOfLocationPermissionsEntity.handle(loggerLocationPermissions);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public LiveData<LocationPermissionsEntity> getDetail(final long parentId) {
        // parentId is bound once, so the LiveData keeps reading that one event id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM LocationPermissionsEntity WHERE event_id = ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, parentId);
        return this.db.getInvalidationTracker().createLiveData(new String[]{"LocationPermissionsEntity"}, false, new Callable<LocationPermissionsEntity>() {
            @Override
            public LocationPermissionsEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(LoggerLocationPermissionsDAO_Impl.this.db, _statement, false, null);
                try {
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfLocationPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "location_permission");
                    final int _cursorIndexOfDateOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "date_of_log");
                    final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
                    final LocationPermissionsEntity _result;
                    // Only the first row is mapped; with no ORDER BY, which row sharing the event
                    // id comes first is up to SQLite. No row gives null.
                    if (_cursor.moveToFirst()) {
                        _result = new LocationPermissionsEntity();
                        final long _tmpUid;
                        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
                        _result.setUid(_tmpUid);
                        final String _tmpLocationPermission;
                        _tmpLocationPermission = _cursor.getString(_cursorIndexOfLocationPermission);
                        _result.setLocationPermission(_tmpLocationPermission);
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
                        _result.setDateOfLog(_tmpDateOfLog);
                        final long _tmpEventId;
                        _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                        _result.setEventId(_tmpEventId);
                    } else {
                        _result = null;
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
    public LiveData<LocationPermissionsEntity> getLastPermissionRecorded() {
        // The highest event_id wins: rows with event ids 3, 9 and 5 give the row for 9. If two
        // rows tie on the highest id, SQLite picks which one is returned, and an empty table gives
        // null.
        final String _sql = "SELECT * FROM LocationPermissionsEntity ORDER BY event_id DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The query is re-run whenever LocationPermissionsEntity is invalidated, so an insert with
        // a higher event id updates the emitted row.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"LocationPermissionsEntity"}, false, new Callable<LocationPermissionsEntity>() {
            @Override
            public LocationPermissionsEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(LoggerLocationPermissionsDAO_Impl.this.db, _statement, false, null);
                try {
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfLocationPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "location_permission");
                    final int _cursorIndexOfDateOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "date_of_log");
                    final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
                    final LocationPermissionsEntity _result;
                    if (_cursor.moveToFirst()) {
                        _result = new LocationPermissionsEntity();
                        final long _tmpUid;
                        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
                        _result.setUid(_tmpUid);
                        final String _tmpLocationPermission;
                        _tmpLocationPermission = _cursor.getString(_cursorIndexOfLocationPermission);
                        _result.setLocationPermission(_tmpLocationPermission);
                        final Date _tmpDateOfLog;
                        final Long _tmp;
                        // The same NULL-date handling as in getDetail.
                        if (_cursor.isNull(_cursorIndexOfDateOfLog)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfDateOfLog);
                        }
                        _tmpDateOfLog = DateConverter.fromTimestamp(_tmp);
                        _result.setDateOfLog(_tmpDateOfLog);
                        final long _tmpEventId;
                        _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                        _result.setEventId(_tmpEventId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query object lives as long as the callable that re-runs it and is released
                // only when that callable is garbage-collected.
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
