/*
 * Supplies the concrete AppDatabase. createOpenHelper gives Room the SQL that builds or drops the
 * seven tables at version 1, and createInvalidationTracker names those tables so observers hear of
 * writes. Each DAO getter lazily creates its *_Impl against this database and caches it.
 * clearAllTables empties every table in one transaction, then checkpoints and vacuums the file.
 * The table list appears in createAllTables, dropAllTables, the tracker and clearAllTables, and
 * all four must name the same tables.
 */
package com.renvodex.te2.core.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.renvodex.te2.core.logger.dao.LoggerEventsDAO;
import com.renvodex.te2.core.logger.dao.LoggerEventsDAO_Impl;
import com.renvodex.te2.core.logger.dao.LocationHistoryDAO;
import com.renvodex.te2.core.logger.dao.LocationHistoryDAO_Impl;
import com.renvodex.te2.core.logger.dao.BeaconsDAO;
import com.renvodex.te2.core.logger.dao.BeaconsDAO_Impl;
import com.renvodex.te2.core.logger.dao.GeofenceDAO;
import com.renvodex.te2.core.logger.dao.GeofenceDAO_Impl;
import com.renvodex.te2.core.logger.dao.LoggerLocationPermissionsDAO;
import com.renvodex.te2.core.logger.dao.LoggerLocationPermissionsDAO_Impl;
import com.renvodex.te2.core.logger.dao.VenueMonitorDAO;
import com.renvodex.te2.core.logger.dao.VenueMonitorDAO_Impl;
import com.renvodex.te2.core.tickets.dao.TicketsDAO;
import com.renvodex.te2.core.tickets.dao.TicketsDAO_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What Room's annotation processor would generate for AppDatabase (the build runs no Room
 * processor): it creates the tables the committed *DAO_Impl classes read and write, and hands
 * out those DAO implementations.
 */
public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Filled lazily by the getters below; volatile so that an unlocked read which sees non-null
     * also sees a fully built DAO.
     */
    private volatile LoggerEventsDAO _loggerEventsDAO;
    private volatile LocationHistoryDAO _locationDAO;
    private volatile BeaconsDAO _beaconsDAO;
    private volatile GeofenceDAO _geofenceDAO;
    private volatile LoggerLocationPermissionsDAO _loggerLocationPermissionsDAO;
    private volatile VenueMonitorDAO _venueMonitorDAO;
    private volatile TicketsDAO _ticketsDAO;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
        // The 1 is the schema version and must equal the version in AppDatabase's @Database;
        // RoomOpenHelper compares it with the file's stored version to choose between creating,
        // migrating or resetting. The two strings passed after the delegate are the identity
        // hashes Room stores in the file and compares on each open.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // Each logger table gets an autoincrement uid, so SQLite assigns each inserted row
                // a new id that is never reused; columns without NOT NULL, such as date_of_log,
                // may hold null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `LoggerEventsEntity` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `filter` TEXT NOT NULL, `data` TEXT NOT NULL, `date_of_log` INTEGER, `exportFilter` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `LocationHistoryEntity` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL NOT NULL, `longitud` REAL NOT NULL, `accuracy` REAL NOT NULL, `event_id` INTEGER NOT NULL, `date_of_log` INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `BeaconsEntity` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `proximity_uuid` TEXT NOT NULL, `date_of_log` INTEGER, `boundary_transition` TEXT NOT NULL, `major` INTEGER NOT NULL, `minor` INTEGER NOT NULL, `event_id` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `GeofenceEntity` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date_of_log` INTEGER, `boundary_transition` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `accuracy` REAL NOT NULL, `event_id` INTEGER NOT NULL, `id` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `LocationPermissionsEntity` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `location_permission` TEXT NOT NULL, `date_of_log` INTEGER, `event_id` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `VenueMonitorEntity` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `venueId` TEXT NOT NULL, `date_of_log` INTEGER, `boundary_transition` TEXT, `event_id` INTEGER NOT NULL)");
                // Te2Ticket is keyed by its text ticketId rather than a uid, so two rows cannot
                // share a ticketId; every column after usageCount accepts null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Te2Ticket` (`ticketId` TEXT NOT NULL, `passholderId` TEXT NOT NULL, `orderId` TEXT NOT NULL, `productId` TEXT NOT NULL, `purchaseDate` TEXT NOT NULL, `barcodeType` TEXT, `barcode` TEXT, `ticketState` TEXT NOT NULL, `ticketholderName` TEXT, `customerUuid` TEXT NOT NULL, `redemptionUrl` TEXT, `usageCount` INTEGER NOT NULL, `id` TEXT, `externalId` TEXT, `bundleIds` TEXT, `displayName` TEXT, `images` TEXT, `productClass` TEXT, `ticketType` TEXT, `barcodeFormat` TEXT, `validPlaces` TEXT, `description` TEXT, `ticketColor` TEXT, `instructions` TEXT, `terms` TEXT, `startDate` TEXT, `endDate` TEXT, `maxDate` INTEGER, `startDateTime` TEXT, `endDateTime` TEXT, `isEvent` INTEGER, `datesFinalized` INTEGER, `hasSeating` INTEGER, `seatingText` TEXT, `vendor` TEXT, `island` TEXT, `filename` TEXT, PRIMARY KEY(`ticketId`))");
            }

            // Room calls this when fallbackToDestructiveMigration resets the file, before
            // createAllTables rebuilds it; a table left out here would keep its old shape and
            // rows, because the CREATE statements use IF NOT EXISTS.
            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `LoggerEventsEntity`");
                db.execSQL("DROP TABLE IF EXISTS `LocationHistoryEntity`");
                db.execSQL("DROP TABLE IF EXISTS `BeaconsEntity`");
                db.execSQL("DROP TABLE IF EXISTS `GeofenceEntity`");
                db.execSQL("DROP TABLE IF EXISTS `LocationPermissionsEntity`");
                db.execSQL("DROP TABLE IF EXISTS `VenueMonitorEntity`");
                db.execSQL("DROP TABLE IF EXISTS `Te2Ticket`");
            }

            // Runs after createAllTables on a new file; nothing extra is seeded.
            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            // Keeps the opened connection as the database's own, then starts the invalidation
            // tracker on it, so observers of the tables get change notices.
            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            // No hooks run around migrations, and the builder in AppDatabase registers none.
            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            // Reports every existing file as valid without comparing its tables to the entities,
            // so a changed CREATE statement reaches only new or reset files unless the version is
            // raised.
            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "te2-database-1", "te2-database-1");
        // Opens the file named by the builder's configuration (te2-database, from AppDatabase) and
        // routes its create, open and version events through openCallback.
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openCallback)
                .build();
        // The factory comes from the configuration, which is the framework SQLite helper unless
        // the builder sets another one.
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables and no views; a table missing from this list gets
        // no change notices, so a new entity needs its name added here as well.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0),
                "LoggerEventsEntity", "LocationHistoryEntity", "BeaconsEntity", "GeofenceEntity", "LocationPermissionsEntity", "VenueMonitorEntity", "Te2Ticket");
    }

    @Override
    public void clearAllTables() {
        // Room refuses to run this on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        // All seven deletes commit together; if one fails, endTransaction rolls back and no table
        // is emptied.
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `LoggerEventsEntity`");
            db.execSQL("DELETE FROM `LocationHistoryEntity`");
            db.execSQL("DELETE FROM `BeaconsEntity`");
            db.execSQL("DELETE FROM `GeofenceEntity`");
            db.execSQL("DELETE FROM `LocationPermissionsEntity`");
            db.execSQL("DELETE FROM `VenueMonitorEntity`");
            db.execSQL("DELETE FROM `Te2Ticket`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends: the FULL checkpoint moves write-ahead-log pages
            // into the main file, and VACUUM then shrinks it.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // If this was called inside an outer transaction, endTransaction did not close it, and
            // SQLite cannot VACUUM within a transaction, so the vacuum is skipped.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation declares; Room uses
        // the map to match them with converters supplied by the builder.
        final HashMap<Class<?>, List<Class<?>>> typeConverters = new HashMap<>();

        typeConverters.put(LoggerEventsDAO.class, LoggerEventsDAO_Impl.getRequiredConverters());
        typeConverters.put(LocationHistoryDAO.class, LocationHistoryDAO_Impl.getRequiredConverters());
        typeConverters.put(BeaconsDAO.class, BeaconsDAO_Impl.getRequiredConverters());
        typeConverters.put(GeofenceDAO.class, GeofenceDAO_Impl.getRequiredConverters());
        typeConverters.put(LoggerLocationPermissionsDAO.class, LoggerLocationPermissionsDAO_Impl.getRequiredConverters());
        typeConverters.put(VenueMonitorDAO.class, VenueMonitorDAO_Impl.getRequiredConverters());
        typeConverters.put(TicketsDAO.class, TicketsDAO_Impl.getRequiredConverters());
        return typeConverters;
    }

    @NonNull
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migrations, so version changes fall to fallbackToDestructiveMigration in
        // AppDatabase.
        return new HashSet<>();
    }

    @NonNull
    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }


    /**
     * Double-checked: the unlocked read returns an already built DAO without locking, and the
     * second check inside synchronized(this) makes racing threads share one instance. The getters
     * below repeat this pattern.
     */
    @Override
    public LoggerEventsDAO loggerEventsDAO() {
        if (_loggerEventsDAO != null) {
            return _loggerEventsDAO;
        }
        synchronized (this) {
            if (_loggerEventsDAO == null) {
                _loggerEventsDAO = new LoggerEventsDAO_Impl(this);
            }
            return _loggerEventsDAO;
        }
    }

    /**
     * The method is named locationDAO, while its type and implementation are named
     * LocationHistory.
     */
    @Override
    public LocationHistoryDAO locationDAO() {
        if (_locationDAO != null) {
            return _locationDAO;
        }
        synchronized (this) {
            if (_locationDAO == null) {
                _locationDAO = new LocationHistoryDAO_Impl(this);
            }
            return _locationDAO;
        }
    }

    @Override
    public BeaconsDAO beaconsDAO() {
        if (_beaconsDAO != null) {
            return _beaconsDAO;
        }
        synchronized (this) {
            if (_beaconsDAO == null) {
                _beaconsDAO = new BeaconsDAO_Impl(this);
            }
            return _beaconsDAO;
        }
    }

    @Override
    public GeofenceDAO geofenceDAO() {
        if (_geofenceDAO != null) {
            return _geofenceDAO;
        }
        synchronized (this) {
            if (_geofenceDAO == null) {
                _geofenceDAO = new GeofenceDAO_Impl(this);
            }
            return _geofenceDAO;
        }
    }

    @Override
    public LoggerLocationPermissionsDAO loggerLocationPermissionsDAO() {
        if (_loggerLocationPermissionsDAO != null) {
            return _loggerLocationPermissionsDAO;
        }
        synchronized (this) {
            if (_loggerLocationPermissionsDAO == null) {
                _loggerLocationPermissionsDAO = new LoggerLocationPermissionsDAO_Impl(this);
            }
            return _loggerLocationPermissionsDAO;
        }
    }

    @Override
    public VenueMonitorDAO venueMonitorDAO() {
        if (_venueMonitorDAO != null) {
            return _venueMonitorDAO;
        }
        synchronized (this) {
            if (_venueMonitorDAO == null) {
                _venueMonitorDAO = new VenueMonitorDAO_Impl(this);
            }
            return _venueMonitorDAO;
        }
    }

    @Override
    public TicketsDAO ticketsDAO() {
        if (_ticketsDAO != null) {
            return _ticketsDAO;
        }
        synchronized (this) {
            if (_ticketsDAO == null) {
                _ticketsDAO = new TicketsDAO_Impl(this);
            }
            return _ticketsDAO;
        }
    }
}
