/*
 * Stores Te2Ticket objects in one SQLite table through Room and reads them back, flattening each
 * ticket and its nested product details, content, validity window, seating data and holder photo
 * reference into 37 columns. Writes go through one insert-or-replace adapter and two shared delete
 * statements, and each write runs in its own transaction that commits only if the statement
 * finishes without throwing. Reads return LiveData whose query runs again whenever Room sees the
 * Te2Ticket table change, rebuilding the nested objects column by column. The bind positions on
 * the write side and the column names looked up on the read side must both match the table's
 * schema.
 */
package com.renvodex.te2.core.tickets.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renvodex.te2.core.tickets.entity.ExtendedData;
import com.renvodex.te2.core.tickets.entity.PhotoRef;
import com.renvodex.te2.core.tickets.entity.Te2CommerceImages;
import com.renvodex.te2.core.tickets.entity.Te2Content;
import com.renvodex.te2.core.tickets.entity.Te2ProductDetails;
import com.renvodex.te2.core.tickets.entity.Te2Ticket;
import com.renvodex.te2.core.tickets.entity.Te2ValidityWindow;
import com.renvodex.te2.core.tickets.entity.TicketHolderDetails;
import com.renvodex.te2.core.util.DateConverter;
import com.renvodex.te2.core.util.StringConverter;
import com.renvodex.te2.core.util.TE2CommerceImageConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements TicketsDAO against the RoomDatabase passed in. All statements are built once in the
 * constructor and reused for every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TicketsDAO_Impl implements TicketsDAO {
  // The database that every statement and transaction here runs against. Its invalidation tracker
  // is also what drives the LiveData queries.
  private final RoomDatabase __db;

  // Writes whole tickets. It is shared by logTicket and logTickets, so both have the same
  // replace-on-conflict behaviour.
  private final EntityInsertionAdapter<Te2Ticket> __insertionAdapterOfTe2Ticket;

  // Reusable DELETE by ticketId. Room hands out one compiled statement through acquire and takes
  // it back through release, so callers must pair the two calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTicketById;

  // Reusable DELETE that removes a customer's expired tickets, and also that customer's tickets
  // with no maxDate.
  private final SharedSQLiteStatement __preparedStmtOfDeleteNotActiveTicketsByCustomer;

  // Builds the insert adapter and the two delete statements. The SQL is compiled lazily, when a
  // statement is first acquired, so constructing this object does not touch the database.
  public TicketsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTe2Ticket = new EntityInsertionAdapter<Te2Ticket>(__db) {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE means that a new row colliding with an existing row on a unique or
        // primary key replaces it instead of failing. The 37 column names and the 37 placeholders
        // are matched by position. For example, placeholder 13 is `id`, which bind fills from the
        // product details' id, so adding or reordering a column means changing both this list and
        // every index in bind.
        return "INSERT OR REPLACE INTO `Te2Ticket` (`ticketId`,`passholderId`,`orderId`,`productId`,`purchaseDate`,`barcodeType`,`barcode`,`ticketState`,`ticketholderName`,`customerUuid`,`redemptionUrl`,`usageCount`,`id`,`externalId`,`bundleIds`,`displayName`,`images`,`productClass`,`ticketType`,`barcodeFormat`,`validPlaces`,`description`,`ticketColor`,`instructions`,`terms`,`startDate`,`endDate`,`maxDate`,`startDateTime`,`endDateTime`,`isEvent`,`datesFinalized`,`hasSeating`,`seatingText`,`vendor`,`island`,`filename`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Te2Ticket value) {
        // Positions 1 to 12 hold the ticket's own fields, 13 to 25 hold product details and their
        // content, 26 to 32 hold the validity window, 33 and 34 hold the extended data, and 35 to
        // 37 hold the photo reference. Fields bound with bindString and no null check are expected
        // to be non-null. Nullable ones go through the isNull branches.
        stmt.bindString(1, value.getTicketId());
        stmt.bindString(2, value.getPassholderId());
        stmt.bindString(3, value.getOrderId());
        stmt.bindString(4, value.getProductId());
        stmt.bindString(5, value.getPurchaseDate());
        if (value.getBarcodeType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBarcodeType());
        }
        if (value.getBarcode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBarcode());
        }
        stmt.bindString(8, value.getTicketState());
        if (value.getTicketholderName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTicketholderName());
        }
        stmt.bindString(10, value.getCustomerUuid());
        if (value.getRedemptionUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRedemptionUrl());
        }
        // usageCount is a primitive int, so it is always bound as a number and never as NULL.
        stmt.bindLong(12, value.getUsageCount());
        // When product details are absent, all thirteen of its columns are set to NULL. The read
        // side treats exactly that all-NULL pattern as "no product details".
        final Te2ProductDetails _tmpProductDetails = value.getProductDetails();
        if (_tmpProductDetails != null) {
          stmt.bindString(13, _tmpProductDetails.getId());
          stmt.bindString(14, _tmpProductDetails.getExternalId());
          // The bundle id list is stored as a single text value produced by StringConverter. It is
          // turned back into a list on read by StringConverter.fromString, so the two methods must
          // stay inverses of each other.
          final String _tmp = StringConverter.fromArrayListToString(_tmpProductDetails.getBundleIds());
          stmt.bindString(15, _tmp);
          stmt.bindString(16, _tmpProductDetails.getDisplayName());
          // The image list is also flattened into one text column.
          // TE2CommerceImageConverter.fromObject reverses it when the row is read.
          final String _tmp_1 = TE2CommerceImageConverter.fromArrayListToObject(_tmpProductDetails.getImages());
          stmt.bindString(17, _tmp_1);
          stmt.bindString(18, _tmpProductDetails.getProductClass());
          stmt.bindString(19, _tmpProductDetails.getTicketType());
          stmt.bindString(20, _tmpProductDetails.getBarcodeFormat());
          final String _tmp_2 = StringConverter.fromArrayListToString(_tmpProductDetails.getValidPlaces());
          stmt.bindString(21, _tmp_2);
          // The content object is read straight from the product details and is not null-checked
          // here. Its description and ticketColor fill columns 22 and 23. Instructions and terms
          // may be NULL.
          final Te2Content _tmpContent = _tmpProductDetails.getContent();
          stmt.bindString(22, _tmpContent.getDescription());
          stmt.bindString(23, _tmpContent.getTicketColor());
          if (_tmpContent.getInstructions() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpContent.getInstructions());
          }
          if (_tmpContent.getTerms() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpContent.getTerms());
          }
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
        // A missing validity window sets columns 26 to 32 to NULL. A present window whose seven
        // fields are all null produces the same seven NULLs, so on read it comes back as a null
        // window rather than an empty one.
        final Te2ValidityWindow _tmpValidity = value.getValidity();
        if (_tmpValidity != null) {
          if (_tmpValidity.getStartDate() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpValidity.getStartDate());
          }
          if (_tmpValidity.getEndDate() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpValidity.getEndDate());
          }
          // maxDate is stored as the long produced by DateConverter, or as NULL when the converter
          // returns null. Both queries compare this column with the current time in epoch
          // milliseconds, so the converter's output has to use that unit for expiry to work.
          final Long _tmp_3 = DateConverter.dateToTimestamp(_tmpValidity.getMaxDate());
          if (_tmp_3 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindLong(28, _tmp_3);
          }
          if (_tmpValidity.getStartDateTime() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpValidity.getStartDateTime());
          }
          if (_tmpValidity.getEndDateTime() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpValidity.getEndDateTime());
          }
          // The nullable Boolean is mapped to three states: null becomes SQL NULL, true becomes 1
          // and false becomes 0. This keeps "unknown" apart from "false" after a round trip.
          final Integer _tmp_4;
          if (_tmpValidity.isEvent() == null) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _tmpValidity.isEvent() ? 1 : 0;
          }
          if (_tmp_4 == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindLong(31, _tmp_4);
          }
          final Integer _tmp_5;
          if (_tmpValidity.getDatesFinalized() == null) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _tmpValidity.getDatesFinalized() ? 1 : 0;
          }
          if (_tmp_5 == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindLong(32, _tmp_5);
          }
        } else {
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
        }
        // hasSeating is a primitive boolean, so whenever ExtendedData is present column 33 holds 0
        // or 1 and is never NULL. As a result, a stored ExtendedData always reads back as
        // non-null, even when its seatingText is null.
        final ExtendedData _tmpExtendedData = value.getExtendedData();
        if (_tmpExtendedData != null) {
          stmt.bindLong(33, _tmpExtendedData.getHasSeating() ? 1 : 0);
          if (_tmpExtendedData.getSeatingText() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpExtendedData.getSeatingText());
          }
        } else {
          stmt.bindNull(33);
          stmt.bindNull(34);
        }
        // Both a missing TicketHolderDetails and a TicketHolderDetails whose photo reference is
        // null write three NULLs to columns 35 to 37. On read, both cases come back as a null
        // TicketHolderDetails.
        final TicketHolderDetails _tmpTicketHolderDetails = value.getTicketHolderDetails();
        if (_tmpTicketHolderDetails != null) {
          final PhotoRef _tmpPhotoRef = _tmpTicketHolderDetails.getPhotoRef();
          if (_tmpPhotoRef != null) {
            // vendor and filename are bound with no null check, so a present photo reference must
            // carry both. Only island may be null.
            stmt.bindString(35, _tmpPhotoRef.getVendor());
            if (_tmpPhotoRef.getIsland() == null) {
              stmt.bindNull(36);
            } else {
              stmt.bindString(36, _tmpPhotoRef.getIsland());
            }
            stmt.bindString(37, _tmpPhotoRef.getFilename());
          } else {
            stmt.bindNull(35);
            stmt.bindNull(36);
            stmt.bindNull(37);
          }
        } else {
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
        }
      }
    };
    this.__preparedStmtOfDeleteTicketById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Te2Ticket WHERE ticketId = ?";
        return _query;
      }
    };
    // strftime('%s','now') gives the current Unix time in seconds, and multiplying it by 1000
    // compares it with maxDate in milliseconds. A ticket whose maxDate equals the current
    // millisecond counts as expired here. The maxDate IS NULL clause means tickets without a
    // maxDate are deleted too, even though getTicketsByCustomerId lists them.
    this.__preparedStmtOfDeleteNotActiveTicketsByCustomer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Te2Ticket WHERE customerUuid = ? AND (maxDate <= strftime('%s','now') * 1000 OR maxDate IS NULL)";
        return _query;
      }
    };
  }

  @Override
  public long logTicket(final Te2Ticket te2Ticket) {
    // assertNotSuspendingTransaction makes this blocking call fail fast if the thread is already
    // inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the SQLite rowid of the row written. When INSERT OR REPLACE
      // replaces an existing row, the id returned is that of the newly written row.
      long _result = __insertionAdapterOfTe2Ticket.insertAndReturnId(te2Ticket);
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // endTransaction in the finally block rolls it back and the exception reaches the caller.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void logTickets(final List<Te2Ticket> te2Ticket) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted inside one transaction, so a failure on any element rolls back
      // the elements already written. An empty list writes nothing, and the transaction still
      // commits.
      __insertionAdapterOfTe2Ticket.insert(te2Ticket);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTicketById(final String ticketId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the try block. The outer finally releases it back to
    // Room whether the delete succeeds or throws, so the next caller can acquire it again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTicketById.acquire();
    _stmt.bindString(1, ticketId);
    try {
      __db.beginTransaction();
      try {
        // The number of rows deleted is not returned. A ticketId that matches no row simply
        // deletes nothing and still commits.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteTicketById.release(_stmt);
    }
  }

  @Override
  public void deleteNotActiveTicketsByCustomer(final String customerUuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotActiveTicketsByCustomer.acquire();
    // Only the customer id is bound. The cutoff time is computed by SQLite when the statement
    // executes, not when it is bound.
    _stmt.bindString(1, customerUuid);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteNotActiveTicketsByCustomer.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Te2Ticket>> getTicketsByCustomerId(final String customerUuid) {
    // The customer's tickets whose maxDate (epoch milliseconds) is still ahead, and those with no
    // maxDate. Order is by ticketId descending, compared as text; for example "9" sorts before "10".
    final String _sql = "SELECT * FROM Te2Ticket WHERE customerUuid = ? AND (maxDate > strftime('%s','now') * 1000 OR maxDate IS NULL) ORDER BY ticketId DESC";
    // The bound query object is captured by the callable below and reused each time the LiveData
    // refreshes. It is released only when that callable is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, customerUuid);
    // The array names the table whose changes trigger a re-query, and false means the query is not
    // wrapped in a transaction. The callable runs on an active observer and after each write to
    // Te2Ticket. Because "now" is read only when the query runs, a ticket whose maxDate passes
    // stays in the list until the next write or re-activation.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Te2Ticket"}, false, new Callable<List<Te2Ticket>>() {
      @Override
      public List<Te2Ticket> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws if a named column is missing from the result. Any schema
          // change that drops or renames a column therefore fails here, at read time.
          final int _cursorIndexOfTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketId");
          final int _cursorIndexOfPassholderId = CursorUtil.getColumnIndexOrThrow(_cursor, "passholderId");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseDate");
          final int _cursorIndexOfBarcodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "barcodeType");
          final int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
          final int _cursorIndexOfTicketState = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketState");
          final int _cursorIndexOfTicketholderName = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketholderName");
          final int _cursorIndexOfCustomerUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "customerUuid");
          final int _cursorIndexOfRedemptionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "redemptionUrl");
          final int _cursorIndexOfUsageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "usageCount");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
          final int _cursorIndexOfBundleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "bundleIds");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfProductClass = CursorUtil.getColumnIndexOrThrow(_cursor, "productClass");
          final int _cursorIndexOfTicketType = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketType");
          final int _cursorIndexOfBarcodeFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "barcodeFormat");
          final int _cursorIndexOfValidPlaces = CursorUtil.getColumnIndexOrThrow(_cursor, "validPlaces");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfTicketColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketColor");
          final int _cursorIndexOfInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "instructions");
          final int _cursorIndexOfTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "terms");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfMaxDate = CursorUtil.getColumnIndexOrThrow(_cursor, "maxDate");
          final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
          final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
          final int _cursorIndexOfIsEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "isEvent");
          final int _cursorIndexOfDatesFinalized = CursorUtil.getColumnIndexOrThrow(_cursor, "datesFinalized");
          final int _cursorIndexOfHasSeating = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSeating");
          final int _cursorIndexOfSeatingText = CursorUtil.getColumnIndexOrThrow(_cursor, "seatingText");
          final int _cursorIndexOfVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "vendor");
          final int _cursorIndexOfIsland = CursorUtil.getColumnIndexOrThrow(_cursor, "island");
          final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
          // The list is sized from the cursor's row count, and rows are added in the SQL order, so
          // an empty result gives an empty list rather than null.
          final List<Te2Ticket> _result = new ArrayList<Te2Ticket>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Te2Ticket _item;
            final String _tmpTicketId;
            _tmpTicketId = _cursor.getString(_cursorIndexOfTicketId);
            final String _tmpPassholderId;
            _tmpPassholderId = _cursor.getString(_cursorIndexOfPassholderId);
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            final String _tmpPurchaseDate;
            _tmpPurchaseDate = _cursor.getString(_cursorIndexOfPurchaseDate);
            final String _tmpBarcodeType;
            // Nullable text columns are checked with isNull first so that SQL NULL becomes a Java
            // null. Columns read without this check are expected to be non-null.
            if (_cursor.isNull(_cursorIndexOfBarcodeType)) {
              _tmpBarcodeType = null;
            } else {
              _tmpBarcodeType = _cursor.getString(_cursorIndexOfBarcodeType);
            }
            final String _tmpBarcode;
            if (_cursor.isNull(_cursorIndexOfBarcode)) {
              _tmpBarcode = null;
            } else {
              _tmpBarcode = _cursor.getString(_cursorIndexOfBarcode);
            }
            final String _tmpTicketState;
            _tmpTicketState = _cursor.getString(_cursorIndexOfTicketState);
            final String _tmpTicketholderName;
            if (_cursor.isNull(_cursorIndexOfTicketholderName)) {
              _tmpTicketholderName = null;
            } else {
              _tmpTicketholderName = _cursor.getString(_cursorIndexOfTicketholderName);
            }
            final String _tmpCustomerUuid;
            _tmpCustomerUuid = _cursor.getString(_cursorIndexOfCustomerUuid);
            final String _tmpRedemptionUrl;
            if (_cursor.isNull(_cursorIndexOfRedemptionUrl)) {
              _tmpRedemptionUrl = null;
            } else {
              _tmpRedemptionUrl = _cursor.getString(_cursorIndexOfRedemptionUrl);
            }
            final int _tmpUsageCount;
            _tmpUsageCount = _cursor.getInt(_cursorIndexOfUsageCount);
            final Te2ProductDetails _tmpProductDetails;
            // Product details are built unless all thirteen of their columns are NULL. For
            // example, a row with only displayName set still produces a Te2ProductDetails, with
            // the other fields read from their NULL columns.
            if (((_cursor.isNull(_cursorIndexOfId)) && (_cursor.isNull(_cursorIndexOfExternalId)) && (_cursor.isNull(_cursorIndexOfBundleIds)) && (_cursor.isNull(_cursorIndexOfDisplayName)) && (_cursor.isNull(_cursorIndexOfImages)) && (_cursor.isNull(_cursorIndexOfProductClass)) && (_cursor.isNull(_cursorIndexOfTicketType)) && (_cursor.isNull(_cursorIndexOfBarcodeFormat)) && (_cursor.isNull(_cursorIndexOfValidPlaces)) && (_cursor.isNull(_cursorIndexOfDescription)) && (_cursor.isNull(_cursorIndexOfTicketColor)) && (_cursor.isNull(_cursorIndexOfInstructions)) && (_cursor.isNull(_cursorIndexOfTerms)))) {
              _tmpProductDetails = null;
            } else {
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpExternalId;
              _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
              final ArrayList<String> _tmpBundleIds;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfBundleIds);
              // StringConverter.fromString turns the stored text back into the bundle id list. It
              // is the reverse of the conversion done in bind.
              _tmpBundleIds = StringConverter.fromString(_tmp);
              final String _tmpDisplayName;
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
              final ArrayList<Te2CommerceImages> _tmpImages;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfImages);
              _tmpImages = TE2CommerceImageConverter.fromObject(_tmp_1);
              final String _tmpProductClass;
              _tmpProductClass = _cursor.getString(_cursorIndexOfProductClass);
              final String _tmpTicketType;
              _tmpTicketType = _cursor.getString(_cursorIndexOfTicketType);
              final String _tmpBarcodeFormat;
              _tmpBarcodeFormat = _cursor.getString(_cursorIndexOfBarcodeFormat);
              final ArrayList<String> _tmpValidPlaces;
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfValidPlaces);
              _tmpValidPlaces = StringConverter.fromString(_tmp_2);
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              final String _tmpTicketColor;
              _tmpTicketColor = _cursor.getString(_cursorIndexOfTicketColor);
              final String _tmpInstructions;
              if (_cursor.isNull(_cursorIndexOfInstructions)) {
                _tmpInstructions = null;
              } else {
                _tmpInstructions = _cursor.getString(_cursorIndexOfInstructions);
              }
              final String _tmpTerms;
              if (_cursor.isNull(_cursorIndexOfTerms)) {
                _tmpTerms = null;
              } else {
                _tmpTerms = _cursor.getString(_cursorIndexOfTerms);
              }
              final Te2Content _tmpContent;
              // The content object is rebuilt from columns 22 to 25 and nested inside the product
              // details. This mirrors how bind flattened it.
              _tmpContent = new Te2Content(_tmpDescription,_tmpTicketColor,_tmpInstructions,_tmpTerms);
              _tmpProductDetails = new Te2ProductDetails(_tmpId,_tmpExternalId,_tmpBundleIds,_tmpDisplayName,_tmpContent,_tmpImages,_tmpProductClass,_tmpTicketType,_tmpBarcodeFormat,_tmpValidPlaces);
            }
            final Te2ValidityWindow _tmpValidity;
            // The validity window is null only when all seven of its columns are NULL. One
            // non-NULL value, such as maxDate alone, produces a window whose other fields are
            // null.
            if (((_cursor.isNull(_cursorIndexOfStartDate)) && (_cursor.isNull(_cursorIndexOfEndDate)) && (_cursor.isNull(_cursorIndexOfMaxDate)) && (_cursor.isNull(_cursorIndexOfStartDateTime)) && (_cursor.isNull(_cursorIndexOfEndDateTime)) && (_cursor.isNull(_cursorIndexOfIsEvent)) && (_cursor.isNull(_cursorIndexOfDatesFinalized)))) {
              _tmpValidity = null;
            } else {
              final String _tmpStartDate;
              if (_cursor.isNull(_cursorIndexOfStartDate)) {
                _tmpStartDate = null;
              } else {
                _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
              }
              final String _tmpEndDate;
              if (_cursor.isNull(_cursorIndexOfEndDate)) {
                _tmpEndDate = null;
              } else {
                _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
              }
              final Date _tmpMaxDate;
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfMaxDate)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfMaxDate);
              }
              // A NULL maxDate reaches DateConverter.fromTimestamp as a null Long, so the
              // converter decides the resulting Date for that case.
              _tmpMaxDate = DateConverter.fromTimestamp(_tmp_3);
              final String _tmpStartDateTime;
              if (_cursor.isNull(_cursorIndexOfStartDateTime)) {
                _tmpStartDateTime = null;
              } else {
                _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
              }
              final String _tmpEndDateTime;
              if (_cursor.isNull(_cursorIndexOfEndDateTime)) {
                _tmpEndDateTime = null;
              } else {
                _tmpEndDateTime = _cursor.getString(_cursorIndexOfEndDateTime);
              }
              final Boolean _tmpIsEvent;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfIsEvent)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsEvent);
              }
              // Any non-zero integer reads as true and 0 reads as false. NULL stays null, so the
              // three states written by bind survive the round trip.
              _tmpIsEvent = _tmp_4 == null ? null : _tmp_4 != 0;
              final Boolean _tmpDatesFinalized;
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfDatesFinalized)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfDatesFinalized);
              }
              _tmpDatesFinalized = _tmp_5 == null ? null : _tmp_5 != 0;
              _tmpValidity = new Te2ValidityWindow(_tmpStartDate,_tmpEndDate,_tmpMaxDate,_tmpStartDateTime,_tmpEndDateTime,_tmpIsEvent,_tmpDatesFinalized);
            }
            final ExtendedData _tmpExtendedData;
            // ExtendedData is null only when both of its columns are NULL. Since bind always
            // writes 0 or 1 for hasSeating when ExtendedData is present, a stored ExtendedData
            // always returns here.
            if (((_cursor.isNull(_cursorIndexOfHasSeating)) && (_cursor.isNull(_cursorIndexOfSeatingText)))) {
              _tmpExtendedData = null;
            } else {
              final boolean _tmpHasSeating;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfHasSeating);
              _tmpHasSeating = _tmp_6 != 0;
              final String _tmpSeatingText;
              if (_cursor.isNull(_cursorIndexOfSeatingText)) {
                _tmpSeatingText = null;
              } else {
                _tmpSeatingText = _cursor.getString(_cursorIndexOfSeatingText);
              }
              _tmpExtendedData = new ExtendedData(_tmpHasSeating,_tmpSeatingText);
            }
            final TicketHolderDetails _tmpTicketHolderDetails;
            // The same all-NULL test gates both TicketHolderDetails and its PhotoRef. So whenever
            // a holder object is built it carries a non-null photo reference, and a holder saved
            // with a null photo reference comes back as a null holder.
            if (((_cursor.isNull(_cursorIndexOfVendor)) && (_cursor.isNull(_cursorIndexOfIsland)) && (_cursor.isNull(_cursorIndexOfFilename)))) {
              _tmpTicketHolderDetails = null;
            } else {
              final PhotoRef _tmpPhotoRef;
              if (((_cursor.isNull(_cursorIndexOfVendor)) && (_cursor.isNull(_cursorIndexOfIsland)) && (_cursor.isNull(_cursorIndexOfFilename)))) {
                _tmpPhotoRef = null;
              } else {
                final String _tmpVendor;
                _tmpVendor = _cursor.getString(_cursorIndexOfVendor);
                final String _tmpIsland;
                if (_cursor.isNull(_cursorIndexOfIsland)) {
                  _tmpIsland = null;
                } else {
                  _tmpIsland = _cursor.getString(_cursorIndexOfIsland);
                }
                final String _tmpFilename;
                _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
                _tmpPhotoRef = new PhotoRef(_tmpVendor,_tmpIsland,_tmpFilename);
              }
              _tmpTicketHolderDetails = new TicketHolderDetails(_tmpPhotoRef);
            }
            // The constructor takes its arguments in the entity's field order, not in column
            // order. For example, productDetails comes fifth here but occupies columns 13 to 25.
            _item = new Te2Ticket(_tmpTicketId,_tmpPassholderId,_tmpOrderId,_tmpProductId,_tmpProductDetails,_tmpPurchaseDate,_tmpBarcodeType,_tmpBarcode,_tmpTicketState,_tmpTicketholderName,_tmpCustomerUuid,_tmpRedemptionUrl,_tmpUsageCount,_tmpValidity,_tmpExtendedData,_tmpTicketHolderDetails);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query to Room once the callable is garbage collected, because the
      // statement has to outlive every refresh of the LiveData.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Te2Ticket> getTicketById(final String ticketId) {
    // Matches on ticketId only, with no customer or expiry filter, so expired tickets can still be
    // returned.
    final String _sql = "SELECT * FROM Te2Ticket WHERE ticketId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, ticketId);
    // Re-queries on every change to Te2Ticket, so the value moves to null if the ticket is deleted
    // and updates if it is replaced.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Te2Ticket"}, false, new Callable<Te2Ticket>() {
      @Override
      public Te2Ticket call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketId");
          final int _cursorIndexOfPassholderId = CursorUtil.getColumnIndexOrThrow(_cursor, "passholderId");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseDate");
          final int _cursorIndexOfBarcodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "barcodeType");
          final int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
          final int _cursorIndexOfTicketState = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketState");
          final int _cursorIndexOfTicketholderName = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketholderName");
          final int _cursorIndexOfCustomerUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "customerUuid");
          final int _cursorIndexOfRedemptionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "redemptionUrl");
          final int _cursorIndexOfUsageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "usageCount");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
          final int _cursorIndexOfBundleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "bundleIds");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfProductClass = CursorUtil.getColumnIndexOrThrow(_cursor, "productClass");
          final int _cursorIndexOfTicketType = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketType");
          final int _cursorIndexOfBarcodeFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "barcodeFormat");
          final int _cursorIndexOfValidPlaces = CursorUtil.getColumnIndexOrThrow(_cursor, "validPlaces");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfTicketColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketColor");
          final int _cursorIndexOfInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "instructions");
          final int _cursorIndexOfTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "terms");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfMaxDate = CursorUtil.getColumnIndexOrThrow(_cursor, "maxDate");
          final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDateTime");
          final int _cursorIndexOfEndDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateTime");
          final int _cursorIndexOfIsEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "isEvent");
          final int _cursorIndexOfDatesFinalized = CursorUtil.getColumnIndexOrThrow(_cursor, "datesFinalized");
          final int _cursorIndexOfHasSeating = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSeating");
          final int _cursorIndexOfSeatingText = CursorUtil.getColumnIndexOrThrow(_cursor, "seatingText");
          final int _cursorIndexOfVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "vendor");
          final int _cursorIndexOfIsland = CursorUtil.getColumnIndexOrThrow(_cursor, "island");
          final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
          final Te2Ticket _result;
          // Only the first row is mapped. When no row has this ticketId, the LiveData emits null
          // instead of throwing.
          if(_cursor.moveToFirst()) {
            final String _tmpTicketId;
            _tmpTicketId = _cursor.getString(_cursorIndexOfTicketId);
            final String _tmpPassholderId;
            _tmpPassholderId = _cursor.getString(_cursorIndexOfPassholderId);
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            final String _tmpPurchaseDate;
            _tmpPurchaseDate = _cursor.getString(_cursorIndexOfPurchaseDate);
            final String _tmpBarcodeType;
            if (_cursor.isNull(_cursorIndexOfBarcodeType)) {
              _tmpBarcodeType = null;
            } else {
              _tmpBarcodeType = _cursor.getString(_cursorIndexOfBarcodeType);
            }
            final String _tmpBarcode;
            if (_cursor.isNull(_cursorIndexOfBarcode)) {
              _tmpBarcode = null;
            } else {
              _tmpBarcode = _cursor.getString(_cursorIndexOfBarcode);
            }
            final String _tmpTicketState;
            _tmpTicketState = _cursor.getString(_cursorIndexOfTicketState);
            final String _tmpTicketholderName;
            if (_cursor.isNull(_cursorIndexOfTicketholderName)) {
              _tmpTicketholderName = null;
            } else {
              _tmpTicketholderName = _cursor.getString(_cursorIndexOfTicketholderName);
            }
            final String _tmpCustomerUuid;
            _tmpCustomerUuid = _cursor.getString(_cursorIndexOfCustomerUuid);
            final String _tmpRedemptionUrl;
            if (_cursor.isNull(_cursorIndexOfRedemptionUrl)) {
              _tmpRedemptionUrl = null;
            } else {
              _tmpRedemptionUrl = _cursor.getString(_cursorIndexOfRedemptionUrl);
            }
            final int _tmpUsageCount;
            _tmpUsageCount = _cursor.getInt(_cursorIndexOfUsageCount);
            final Te2ProductDetails _tmpProductDetails;
            // Product details are rebuilt with the same all-NULL rule used for the list query, so
            // both reads return identical objects for the same row.
            if (((_cursor.isNull(_cursorIndexOfId)) && (_cursor.isNull(_cursorIndexOfExternalId)) && (_cursor.isNull(_cursorIndexOfBundleIds)) && (_cursor.isNull(_cursorIndexOfDisplayName)) && (_cursor.isNull(_cursorIndexOfImages)) && (_cursor.isNull(_cursorIndexOfProductClass)) && (_cursor.isNull(_cursorIndexOfTicketType)) && (_cursor.isNull(_cursorIndexOfBarcodeFormat)) && (_cursor.isNull(_cursorIndexOfValidPlaces)) && (_cursor.isNull(_cursorIndexOfDescription)) && (_cursor.isNull(_cursorIndexOfTicketColor)) && (_cursor.isNull(_cursorIndexOfInstructions)) && (_cursor.isNull(_cursorIndexOfTerms)))) {
              _tmpProductDetails = null;
            } else {
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpExternalId;
              _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
              final ArrayList<String> _tmpBundleIds;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfBundleIds);
              _tmpBundleIds = StringConverter.fromString(_tmp);
              final String _tmpDisplayName;
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
              final ArrayList<Te2CommerceImages> _tmpImages;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfImages);
              _tmpImages = TE2CommerceImageConverter.fromObject(_tmp_1);
              final String _tmpProductClass;
              _tmpProductClass = _cursor.getString(_cursorIndexOfProductClass);
              final String _tmpTicketType;
              _tmpTicketType = _cursor.getString(_cursorIndexOfTicketType);
              final String _tmpBarcodeFormat;
              _tmpBarcodeFormat = _cursor.getString(_cursorIndexOfBarcodeFormat);
              final ArrayList<String> _tmpValidPlaces;
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfValidPlaces);
              _tmpValidPlaces = StringConverter.fromString(_tmp_2);
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              final String _tmpTicketColor;
              _tmpTicketColor = _cursor.getString(_cursorIndexOfTicketColor);
              final String _tmpInstructions;
              if (_cursor.isNull(_cursorIndexOfInstructions)) {
                _tmpInstructions = null;
              } else {
                _tmpInstructions = _cursor.getString(_cursorIndexOfInstructions);
              }
              final String _tmpTerms;
              if (_cursor.isNull(_cursorIndexOfTerms)) {
                _tmpTerms = null;
              } else {
                _tmpTerms = _cursor.getString(_cursorIndexOfTerms);
              }
              final Te2Content _tmpContent;
              _tmpContent = new Te2Content(_tmpDescription,_tmpTicketColor,_tmpInstructions,_tmpTerms);
              _tmpProductDetails = new Te2ProductDetails(_tmpId,_tmpExternalId,_tmpBundleIds,_tmpDisplayName,_tmpContent,_tmpImages,_tmpProductClass,_tmpTicketType,_tmpBarcodeFormat,_tmpValidPlaces);
            }
            final Te2ValidityWindow _tmpValidity;
            // Uses the same seven-column all-NULL test as the list query, so a window stored with
            // every field null again comes back as null.
            if (((_cursor.isNull(_cursorIndexOfStartDate)) && (_cursor.isNull(_cursorIndexOfEndDate)) && (_cursor.isNull(_cursorIndexOfMaxDate)) && (_cursor.isNull(_cursorIndexOfStartDateTime)) && (_cursor.isNull(_cursorIndexOfEndDateTime)) && (_cursor.isNull(_cursorIndexOfIsEvent)) && (_cursor.isNull(_cursorIndexOfDatesFinalized)))) {
              _tmpValidity = null;
            } else {
              final String _tmpStartDate;
              if (_cursor.isNull(_cursorIndexOfStartDate)) {
                _tmpStartDate = null;
              } else {
                _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
              }
              final String _tmpEndDate;
              if (_cursor.isNull(_cursorIndexOfEndDate)) {
                _tmpEndDate = null;
              } else {
                _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
              }
              final Date _tmpMaxDate;
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfMaxDate)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfMaxDate);
              }
              _tmpMaxDate = DateConverter.fromTimestamp(_tmp_3);
              final String _tmpStartDateTime;
              if (_cursor.isNull(_cursorIndexOfStartDateTime)) {
                _tmpStartDateTime = null;
              } else {
                _tmpStartDateTime = _cursor.getString(_cursorIndexOfStartDateTime);
              }
              final String _tmpEndDateTime;
              if (_cursor.isNull(_cursorIndexOfEndDateTime)) {
                _tmpEndDateTime = null;
              } else {
                _tmpEndDateTime = _cursor.getString(_cursorIndexOfEndDateTime);
              }
              final Boolean _tmpIsEvent;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfIsEvent)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsEvent);
              }
              _tmpIsEvent = _tmp_4 == null ? null : _tmp_4 != 0;
              final Boolean _tmpDatesFinalized;
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfDatesFinalized)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfDatesFinalized);
              }
              _tmpDatesFinalized = _tmp_5 == null ? null : _tmp_5 != 0;
              _tmpValidity = new Te2ValidityWindow(_tmpStartDate,_tmpEndDate,_tmpMaxDate,_tmpStartDateTime,_tmpEndDateTime,_tmpIsEvent,_tmpDatesFinalized);
            }
            final ExtendedData _tmpExtendedData;
            if (((_cursor.isNull(_cursorIndexOfHasSeating)) && (_cursor.isNull(_cursorIndexOfSeatingText)))) {
              _tmpExtendedData = null;
            } else {
              final boolean _tmpHasSeating;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfHasSeating);
              _tmpHasSeating = _tmp_6 != 0;
              final String _tmpSeatingText;
              if (_cursor.isNull(_cursorIndexOfSeatingText)) {
                _tmpSeatingText = null;
              } else {
                _tmpSeatingText = _cursor.getString(_cursorIndexOfSeatingText);
              }
              _tmpExtendedData = new ExtendedData(_tmpHasSeating,_tmpSeatingText);
            }
            final TicketHolderDetails _tmpTicketHolderDetails;
            // Uses the same combined test for holder and photo reference, so a saved holder with a
            // null photo reference reads back as a null holder here too.
            if (((_cursor.isNull(_cursorIndexOfVendor)) && (_cursor.isNull(_cursorIndexOfIsland)) && (_cursor.isNull(_cursorIndexOfFilename)))) {
              _tmpTicketHolderDetails = null;
            } else {
              final PhotoRef _tmpPhotoRef;
              if (((_cursor.isNull(_cursorIndexOfVendor)) && (_cursor.isNull(_cursorIndexOfIsland)) && (_cursor.isNull(_cursorIndexOfFilename)))) {
                _tmpPhotoRef = null;
              } else {
                final String _tmpVendor;
                _tmpVendor = _cursor.getString(_cursorIndexOfVendor);
                final String _tmpIsland;
                if (_cursor.isNull(_cursorIndexOfIsland)) {
                  _tmpIsland = null;
                } else {
                  _tmpIsland = _cursor.getString(_cursorIndexOfIsland);
                }
                final String _tmpFilename;
                _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
                _tmpPhotoRef = new PhotoRef(_tmpVendor,_tmpIsland,_tmpFilename);
              }
              _tmpTicketHolderDetails = new TicketHolderDetails(_tmpPhotoRef);
            }
            _result = new Te2Ticket(_tmpTicketId,_tmpPassholderId,_tmpOrderId,_tmpProductId,_tmpProductDetails,_tmpPurchaseDate,_tmpBarcodeType,_tmpBarcode,_tmpTicketState,_tmpTicketholderName,_tmpCustomerUuid,_tmpRedemptionUrl,_tmpUsageCount,_tmpValidity,_tmpExtendedData,_tmpTicketHolderDetails);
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

  // Returns an empty list because every converter in this class is called through static methods,
  // so no converter instance has to be supplied to the database.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
