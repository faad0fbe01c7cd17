/*
 * Maps Event objects to the `Event` table, keyed by the string id column, and supplies DBFlow with
 * column properties, SQL text, and bind and load routines. Unlike Detail, the table has no
 * auto-increment column and inserts with plain INSERT, so a repeated id conflicts at the primary
 * key instead of replacing the row. Deleting an Event also deletes the Detail models returned by
 * getDetails() through the Detail adapter, then clears the details field. The save, insert and
 * update overrides only forward to the base class.
 */
package biz.te2.seasonpasses.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Event_Table extends ModelAdapter<Event> {
  
  
  /**
   * String primary key supplied by the model. Detail rows refer to it through event_id, and their
   * cascade depends on it.
   */
  public static final Property<String> id = new Property<String>(Event.class, "id");
  
  public static final Property<String> title = new Property<String>(Event.class, "title");
  
  public static final Property<String> description = new Property<String>(Event.class, "description");
  
  public static final Property<String> mapId = new Property<String>(Event.class, "mapId");
  
  /**
   * Declared as Integer but bound with bindLong and read with getIntOrDefault, so a NULL stored
   * value loads as the cursor's default.
   */
  public static final Property<Integer> mapVersion = new Property<Integer>(Event.class, "mapVersion");
  

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,title,description,mapId,mapVersion};

  public Event_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Event> getModelClass() {
    return Event.class;
  }

  @Override
  public final String getTableName() {
    return "`Event`";
  }

  @Override
  public final Event newInstance() {
    return new Event();
  }

  /**
   * The name is quoted before matching, so bare and backquoted names are both accepted. Any
   * unknown column throws.
   */
  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`title`": {
        return title;
      }
      case "`description`": {
        return description;
      }
      case "`mapId`": {
        return mapId;
      }
      case "`mapVersion`": {
        return mapVersion;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Unlike Detail's version, this includes the key column id, because the model supplies it rather
   * than SQLite.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, Event model) {
    values.put("`id`", model.id);
    values.put("`title`", model.title);
    values.put("`description`", model.description);
    values.put("`mapId`", model.mapId);
    values.put("`mapVersion`", model.mapVersion);
  }

  /**
   * Fills start+1 to start+5 in the column order of getCompiledStatementQuery, binding mapVersion
   * as a long.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, Event model, int start) {
    sqLiteStatement.bindStringOrNull(start + 1, model.id);
    sqLiteStatement.bindStringOrNull(start + 2, model.title);
    sqLiteStatement.bindStringOrNull(start + 3, model.description);
    sqLiteStatement.bindStringOrNull(start + 4, model.mapId);
    sqLiteStatement.bindLong(start + 5, model.mapVersion);
  }

  /**
   * Binds the five SET values, then id again for WHERE. The row is found by the model's current
   * id, so changing id in memory before an update targets the row with the new id.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, Event model) {
    sqLiteStatement.bindStringOrNull(1, model.id);
    sqLiteStatement.bindStringOrNull(2, model.title);
    sqLiteStatement.bindStringOrNull(3, model.description);
    sqLiteStatement.bindStringOrNull(4, model.mapId);
    sqLiteStatement.bindLong(5, model.mapVersion);
    sqLiteStatement.bindStringOrNull(6, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, Event model) {
    sqLiteStatement.bindStringOrNull(1, model.id);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Event`(`id`,`title`,`description`,`mapId`,`mapVersion`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Event` SET `id`=?,`title`=?,`description`=?,`mapId`=?,`mapVersion`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Event` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // The cascade to Detail is declared on the Detail side, in its foreign key referencing this id
    // column.
    return "CREATE TABLE IF NOT EXISTS `Event`(`id` TEXT, `title` TEXT, `description` TEXT, `mapId` TEXT, `mapVersion` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Event model) {
    model.id = cursor.getStringOrDefault("id");
    model.title = cursor.getStringOrDefault("title");
    model.description = cursor.getStringOrDefault("description");
    model.mapId = cursor.getStringOrDefault("mapId");
    model.mapVersion = cursor.getIntOrDefault("mapVersion");
  }

  @Override
  public final boolean exists(Event model, DatabaseWrapper wrapper) {
    // Unlike Detail's exists, there is no shortcut for an empty key: this always runs a count
    // query on id.
    return SQLite.selectCountOf()
    .from(Event.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Event model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
  @Override
  public final boolean delete(Event model) {
    // The Event row is deleted first, and its result is returned whatever happens to the details.
    boolean retVal = super.delete(model);
    // Deletes the held Detail models by their dbId, which also covers connections where the
    // foreign key cascade is not applied.
    if (model.getDetails() != null) {
      FlowManager.getModelAdapter(Detail.class).deleteAll(model.getDetails());
    }
    // Clears the field directly, so the deleted Event no longer holds the removed Detail models.
    model.details = null;
    return retVal;
  }

  @Override
  public final boolean delete(Event model, DatabaseWrapper wrapper) {
    // Same as delete(Event), but both deletions run on the given wrapper, so they share its
    // connection or transaction.
    boolean retVal = super.delete(model, wrapper);
    if (model.getDetails() != null) {
      FlowManager.getModelAdapter(Detail.class).deleteAll(model.getDetails(), wrapper);
    }
    model.details = null;
    return retVal;
  }

  /**
   * These overrides add nothing to the base behaviour. Unlike delete, none of them touches the
   * details collection.
   */
  @Override
  public final boolean save(Event model) {
    return super.save(model);
  }

  @Override
  public final long insert(Event model) {
    return super.insert(model);
  }

  @Override
  public final boolean update(Event model) {
    return super.update(model);
  }

  @Override
  public final boolean save(Event model, DatabaseWrapper wrapper) {
    return super.save(model, wrapper);
  }

  @Override
  public final long insert(Event model, DatabaseWrapper wrapper) {
    return super.insert(model, wrapper);
  }

  @Override
  public final boolean update(Event model, DatabaseWrapper wrapper) {
    return super.update(model, wrapper);
  }
}
