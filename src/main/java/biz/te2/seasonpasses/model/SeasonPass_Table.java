/*
 * Maps SeasonPass objects to and from the SeasonPass SQLite table for the DBFlow ORM. Static
 * Property fields name each column for query building. The bind methods push model fields into
 * insert, update and delete statements in the column order their SQL strings list, and
 * loadFromCursor reads a row back. The id column auto-increments, so inserts leave it out and the
 * saver writes the assigned value back through updateAutoIncrement. Dates pass through a
 * DateTimeConverter taken from the database holder at construction, and the seasonType enum is
 * stored as its constant name.
 */
package biz.te2.seasonpasses.model;

import android.content.ContentValues;

import biz.te2.seasonpasses.database.converters.DateTimeConverter;
import biz.te2.seasonpasses.model.enums.SeasonType;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.language.property.WrapperProperty;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import org.joda.time.DateTime;

public final class SeasonPass_Table extends ModelAdapter<SeasonPass> {
  /**
   * Primary Key
   **/
  public static final Property<Long> id = new Property<>(SeasonPass.class, "id");

  /**
   * The converter is resolved lazily through the registered adapter instance rather than held
   * statically. Queries on date therefore convert DateTime values with the same converter the
   * adapter uses. This needs a SeasonPass_Table registered with FlowManager before the property
   * converts anything.
   */
  public static final TypeConvertedProperty<String, DateTime> date = new TypeConvertedProperty<String, DateTime>(SeasonPass.class, "date", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        SeasonPass_Table adapter = (SeasonPass_Table) FlowManager.getInstanceAdapter(modelClass);
        return adapter.typeConverterDateTimeConverter;
      }
    });

  /**
   * Declared with a String database type because the enum is stored by name(), as the bind methods
   * show.
   */
  public static final WrapperProperty<String, SeasonType> seasonType = new WrapperProperty<>(SeasonPass.class, "seasonType");

  public static final Property<String> ticketType = new Property<>(SeasonPass.class, "ticketType");

  public static final Property<Integer> visitCount = new Property<>(SeasonPass.class, "visitCount");

  public static final Property<String> passDescription = new Property<>(SeasonPass.class, "passDescription");

  public static final Property<Boolean> isNew = new Property<>(SeasonPass.class, "isNew");

  public static final Property<String> addOnType = new Property<>(SeasonPass.class, "addOnType");

  /**
   * The order matches the column order in the creation query and the compiled insert query.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, date, seasonType, ticketType, visitCount, passDescription, isNew, addOnType};

  private final DateTimeConverter typeConverterDateTimeConverter;

  public SeasonPass_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Looked up by the DateTime class. The cast assumes the holder registered a DateTimeConverter
    // for that class; if it holds some other converter type, construction fails with a
    // ClassCastException.
    typeConverterDateTimeConverter = (DateTimeConverter) holder.getTypeConverterForClass(org.joda.time.DateTime.class);
  }

  @Override
  public final Class<SeasonPass> getModelClass() {
    return SeasonPass.class;
  }

  @Override
  public final String getTableName() {
    return "`SeasonPass`";
  }

  @Override
  public final SeasonPass newInstance() {
    return new SeasonPass();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass either id or `id`, and both reach the same case.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":
        return id;
      case "`date`":
        return date;
      case "`seasonType`":
        return seasonType;
      case "`ticketType`":
        return ticketType;
      case "`visitCount`":
        return visitCount;
      case "`passDescription`":
        return passDescription;
      case "`isNew`":
        return isNew;
      case "`addOnType`":
        return addOnType;
      default:
        // Any name other than the eight columns, including a column of another table, ends here.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(SeasonPass model, Number id) {
    // Called with the row id that SQLite assigns after an insert, narrowed to long.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(SeasonPass model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<SeasonPass> createSingleModelSaver() {
    // Pairs with the insert query below, which omits id so that the database picks the key.
    return new AutoIncrementModelSaver<SeasonPass>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SeasonPass model) {
    // A null date or seasonType is bound as SQL NULL instead of being passed to the converter or
    // to name().
    values.put("`date`", model.getDate() != null ? typeConverterDateTimeConverter.getDBValue(model.getDate()) : null);
    values.put("`seasonType`", model.getSeasonType() != null ? model.getSeasonType().name() : null);
    values.put("`ticketType`", model.getTicketType());
    values.put("`visitCount`", model.getVisitCount());
    values.put("`passDescription`", model.passDescription);
    // Booleans are stored as 1 or 0 in the INTEGER column, and loadFromCursor reads them back with
    // getBoolean.
    values.put("`isNew`", model.isNew ? 1 : 0);
    values.put("`addOnType`", model.getAddOnType());
  }

  @Override
  public final void bindToContentValues(ContentValues values, SeasonPass model) {
    // Adds the id on top of the insert values, which gives every column.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SeasonPass model, int start) {
    // Placeholders are numbered from 1 and start shifts them. With start 0, date goes to ?1 and
    // addOnType to ?7, which matches the seven-column insert query.
    statement.bindStringOrNull(1 + start, model.getDate() != null ? typeConverterDateTimeConverter.getDBValue(model.getDate()) : null);
    statement.bindStringOrNull(2 + start, model.getSeasonType() != null ? model.getSeasonType().name() : null);
    statement.bindStringOrNull(3 + start, model.getTicketType());
    statement.bindLong(4 + start, model.getVisitCount());
    statement.bindStringOrNull(5 + start, model.passDescription);
    statement.bindLong(6 + start, model.isNew ? 1L : 0L);
    statement.bindStringOrNull(7 + start, model.getAddOnType());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, SeasonPass model) {
    statement.bindLong(1, model.id);
    // Passing start 1 moves date to ?2 and addOnType to ?8, after id at ?1. This matches the
    // eight-placeholder compiled query.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SeasonPass model) {
    // The update query has nine placeholders. The id is bound at 1 for SET and again at 9 for the
    // WHERE clause, and the other columns sit at 2 through 8 in table order.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.getDate() != null ? typeConverterDateTimeConverter.getDBValue(model.getDate()) : null);
    statement.bindStringOrNull(3, model.getSeasonType() != null ? model.getSeasonType().name() : null);
    statement.bindStringOrNull(4, model.getTicketType());
    statement.bindLong(5, model.getVisitCount());
    statement.bindStringOrNull(6, model.passDescription);
    statement.bindLong(7, model.isNew ? 1L : 0L);
    statement.bindStringOrNull(8, model.getAddOnType());
    statement.bindLong(9, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SeasonPass model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits id so that SQLite assigns the AUTOINCREMENT primary key.
    return "INSERT INTO `SeasonPass`(`date`,`seasonType`,`ticketType`,`visitCount`,`passDescription`,`isNew`,`addOnType`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SeasonPass`(`id`,`date`,`seasonType`,`ticketType`,`visitCount`,`passDescription`,`isNew`,`addOnType`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SeasonPass` SET `id`=?,`date`=?,`seasonType`=?,`ticketType`=?,`visitCount`=?,`passDescription`=?,`isNew`=?,`addOnType`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SeasonPass` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `SeasonPass`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` TEXT, `seasonType` TEXT, `ticketType` TEXT, `visitCount` INTEGER, `passDescription` TEXT, `isNew` INTEGER, `addOnType` TEXT)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SeasonPass model) {
    // A missing or NULL id column falls back to the cursor's default value instead of throwing.
    model.id = cursor.getLongOrDefault("id");
    int index_date = cursor.getColumnIndex("date");
    // The column may be absent from the projection (index -1) or hold NULL, and in both cases null
    // is handed to the converter.
    if (index_date != -1 && !cursor.isNull(index_date)) {
      model.setDate(typeConverterDateTimeConverter.getModelValue(cursor.getString(index_date)));
    } else {
      model.setDate(typeConverterDateTimeConverter.getModelValue(null));
    }
    int index_seasonType = cursor.getColumnIndex("seasonType");
    if (index_seasonType != -1 && !cursor.isNull(index_seasonType)) {
      try {
        // If a stored name matches no SeasonType constant, valueOf throws. The catch turns that
        // into a null seasonType instead of failing the whole load.
        model.setSeasonType(SeasonType.valueOf(cursor.getString(index_seasonType)));
      } catch (java.lang.IllegalArgumentException exception) {
        model.setSeasonType(null);
      }
    } else {
      model.setSeasonType(null);
    }
    model.setTicketType(cursor.getStringOrDefault("ticketType"));
    model.setVisitCount(cursor.getIntOrDefault("visitCount"));
    model.passDescription = cursor.getStringOrDefault("passDescription");
    int index_isNew = cursor.getColumnIndex("isNew");
    if (index_isNew != -1 && !cursor.isNull(index_isNew)) {
      model.isNew = cursor.getBoolean(index_isNew);
    } else {
      // An absent or NULL isNew column reads as false.
      model.isNew = false;
    }
    model.setAddOnType(cursor.getStringOrDefault("addOnType"));
  }

  @Override
  public final boolean exists(SeasonPass model, DatabaseWrapper wrapper) {
    // An id of 0 or less means the model has not been inserted, so this returns false without
    // running a query. Otherwise it counts the rows that match the primary key.
    return model.id > 0 && SQLite.selectCountOf()
    .from(SeasonPass.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SeasonPass model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Rows are identified by id alone.
    clause.and(id.eq(model.id));
    return clause;
  }
}
