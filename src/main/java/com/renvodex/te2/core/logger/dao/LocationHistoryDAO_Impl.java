/*
 * Stores location fixes tied to an event and reads them back through the Room database passed to
 * the constructor. The constructor builds one insertion adapter that maps each
 * LocationHistoryEntity field to a column, converting the log date with DateConverter.
 * insertLocation runs that adapter inside a transaction. getDetail reads the fix for one event id
 * as LiveData, which re-runs its query whenever the LocationHistoryEntity table is invalidated.
 * Both paths share the db handle and the column order uid, latitude, longitud, accuracy, event_id,
 * date_of_log.
 */
package com.renvodex.te2.core.logger.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renvodex.te2.core.entity.LocationHistoryEntity;
import com.renvodex.te2.core.util.DateConverter;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class LocationHistoryDAO_Impl implements LocationHistoryDAO {
    private final RoomDatabase db;

    /**
     * Built once in the constructor and reused for every insert; the column list in its INSERT
     * must line up with the bind indexes 1 to 6.
     */
    private final EntityInsertionAdapter<LocationHistoryEntity> insertionAdapterOfLocationHistoryEntity;

    public LocationHistoryDAO_Impl(final RoomDatabase db) {
        this.db = db;
        this.insertionAdapterOfLocationHistoryEntity = new EntityInsertionAdapter<LocationHistoryEntity>(db) {
            @Override
            protected String createQuery() {
                // OR IGNORE skips a row that breaks a table constraint without raising an error,
                // and insertLocation returns nothing, so the caller cannot tell the row was
                // dropped. nullif turns uid 0 into NULL, so an entity whose uid was never set is
                // inserted without an explicit key; a uid such as 7 is written as 7.
                return "INSERT OR IGNORE INTO `LocationHistoryEntity` (`uid`,`latitude`,`longitud`,`accuracy`,`event_id`,`date_of_log`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement stmt,
                                final LocationHistoryEntity value) {
                stmt.bindLong(1, value.getUid());
                stmt.bindDouble(2, value.getLatitude());
                stmt.bindDouble(3, value.getLongitud());
                // Accuracy is widened to double for binding and read back with getFloat in
                // getDetail.
                stmt.bindDouble(4, value.getAccuracy());
                stmt.bindLong(5, value.getEventId());
                final Long _tmp;
                // A null Date becomes a null Long here and is stored as SQL NULL rather than
                // failing.
                _tmp = DateConverter.dateToTimestamp(value.getDateOfLog());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, _tmp);
                }
            }
        };
    }

    @Override
    public void insertLocation(final LocationHistoryEntity locationEntity) {
        // Room rejects this blocking call if it is made inside a suspending transaction.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertionAdapterOfLocationHistoryEntity.insert(locationEntity);
            // Success is marked only after the insert returns; if the insert throws, this line is
            // skipped and endTransaction in the finally rolls the insert back.
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public LiveData<LocationHistoryEntity> getDetail(final long parentId) {
        // parentId is bound once here, so the returned LiveData keeps querying the same event id
        // for its whole life.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM LocationHistoryEntity WHERE event_id = ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, parentId);
        // The table list tells the invalidation tracker which table's changes re-run call(); false
        // means the query is not wrapped in a transaction.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"LocationHistoryEntity"}, false, new Callable<LocationHistoryEntity>() {
            @Override
            public LocationHistoryEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(LocationHistoryDAO_Impl.this.db, _statement, false, null);
                try {
                    // Columns are looked up by name, and a missing column throws rather than
                    // reading the wrong field.
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitud = CursorUtil.getColumnIndexOrThrow(_cursor, "longitud");
                    final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
                    final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
                    final int _cursorIndexOfDateOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "date_of_log");
                    final LocationHistoryEntity _result;
                    // Only the first row is mapped; there is no ORDER BY, so if several rows share
                    // the event id, which one comes first is up to SQLite. No matching row gives
                    // null, which the LiveData emits.
                    if (_cursor.moveToFirst()) {
                        _result = new LocationHistoryEntity();
                        final long _tmpUid;
                        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
                        _result.setUid(_tmpUid);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        _result.setLatitude(_tmpLatitude);
                        final double _tmpLongitud;
                        _tmpLongitud = _cursor.getDouble(_cursorIndexOfLongitud);
                        _result.setLongitud(_tmpLongitud);
                        final float _tmpAccuracy;
                        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
                        _result.setAccuracy(_tmpAccuracy);
                        final long _tmpEventId;
                        _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                        _result.setEventId(_tmpEventId);
                        final Date _tmpDateOfLog;
                        final Long _tmp;
                        // getLong returns a primitive and cannot report NULL, so the NULL case is
                        // caught first and passed to DateConverter as a null Long.
                        if (_cursor.isNull(_cursorIndexOfDateOfLog)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfDateOfLog);
                        }
                        _tmpDateOfLog = DateConverter.fromTimestamp(_tmp);
                        _result.setDateOfLog(_tmpDateOfLog);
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
                // The query object is reused by every re-run of call(), so it goes back to the
                // pool only when this callable is garbage-collected.
                _statement.release();
            }
        });
    }

    /**
     * Returns an empty list: no converter classes are declared here, and DateConverter is called
     * directly in the bind and read code.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
