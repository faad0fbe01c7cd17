/*
 * Maps Detail objects to rows of the `Detail` SQLite table for DBFlow's ModelAdapter. The static
 * Property fields name each column for query building. The bind methods copy model fields into
 * ContentValues or positional statement arguments, and loadFromCursor copies a row back into a
 * model. Rows are keyed by the auto-incremented dbId, and updateAutoIncrement copies the new row
 * id back into the model after an insert. The related event is stored only as its id in event_id
 * and is turned back into an Event by a separate query each time a row is loaded.
 */
package biz.te2.seasonpasses.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Detail_Table extends ModelAdapter<Detail> {
  
  
  /**
   * Auto-incremented primary key. exists() reports false without querying while it is not
   * positive, as for a model that has not been inserted yet.
   */
  public static final Property<Long> dbId = new Property<Long>(Detail.class, "dbId");
  
  public static final Property<String> imageSource = new Property<String>(Detail.class, "imageSource");
  
  // Foreign key to Event
  public static final Property<String> event_id = new Property<String>(Detail.class, "event_id");
  
  /**
   * The model's own string id, kept apart from dbId. The table gives it no key or unique
   * constraint, so several rows may hold the same id.
   */
  public static final Property<String> id = new Property<String>(Detail.class, "id");
  
  public static final Property<String> parent_id = new Property<String>(Detail.class, "parent_id");
  
  public static final Property<String> label = new Property<String>(Detail.class, "label");
  
  public static final Property<String> description = new Property<String>(Detail.class, "description");
  

  /**
   * Same order as the columns in getCompiledStatementQuery and the creation query, with dbId
   * first.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{dbId,imageSource,event_id,id,parent_id,label,description};

  public Detail_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Detail> getModelClass() {
    return Detail.class;
  }

  @Override
  public final String getTableName() {
    return "`Detail`";
  }

  @Override
  public final Detail newInstance() {
    return new Detail();
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    return ConflictAction.REPLACE;
  }

  /**
   * The name is quoted first, so "label" and "`label`" both match. Any name outside this table's
   * seven columns throws instead of returning null.
   */
  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`dbId`": {
        return dbId;
      }
      case "`imageSource`": {
        return imageSource;
      }
      case "`event_id`": {
        return event_id;
      }
      case "`id`": {
        return id;
      }
      case "`parent_id`": {
        return parent_id;
      }
      case "`label`": {
        return label;
      }
      case "`description`": {
        return description;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Receives the row id SQLite assigned on insert. longValue() accepts whatever Number type the
   * caller passes.
   */
  @Override
  public final void updateAutoIncrement(Detail model, Number id) {
    model.dbId = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(Detail model) {
    return model.dbId;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "dbId";
  }

  /**
   * The auto-increment saver works with the two insert queries below, one that leaves out dbId and
   * one that binds it.
   */
  @Override
  public final ModelSaver<Detail> createSingleModelSaver() {
    return new AutoIncrementModelSaver<Detail>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Leaves out dbId so SQLite can choose it. A missing event still writes an explicit NULL to
   * event_id rather than omitting the key.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, Detail model) {
    values.put("`imageSource`", model.imageSource);
    // Only the event's id is stored here; nothing in this method saves the Event itself.
    if (model.event != null) {
      values.put("`event_id`", model.event.id);
    } else {
      values.putNull("`event_id`");
    }

    values.put("`id`", model.getId());
    values.put("`parent_id`", model.getParentId());
    values.put("`label`", model.getLabel());
    values.put("`description`", model.getDescription());
  }

  /**
   * Adds dbId on top of the insert values, for writes that must keep an existing row id.
   */
  @Override
  public final void bindToContentValues(ContentValues values, Detail model) {
    values.put("`dbId`", model.dbId);
    bindToInsertValues(values, model);
  }

  /**
   * Binds the six non-key columns at start+1 to start+6. With start 0 they fill placeholders 1 to
   * 6 of getInsertStatementQuery; bindToStatement passes start 1, so they land at 2 to 7, after
   * dbId.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, Detail model, int start) {
    sqLiteStatement.bindStringOrNull(start + 1, model.imageSource);
    if (model.event != null) {
      sqLiteStatement.bindStringOrNull(start + 2, model.event.id);
    } else {
      sqLiteStatement.bindNull(start + 2);
    }

    sqLiteStatement.bindStringOrNull(start + 3, model.getId());
    sqLiteStatement.bindStringOrNull(start + 4, model.getParentId());
    sqLiteStatement.bindStringOrNull(start + 5, model.getLabel());
    sqLiteStatement.bindStringOrNull(start + 6, model.getDescription());
  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, Detail model) {
    // dbId takes placeholder 1 to match getCompiledStatementQuery, whose seven placeholders begin
    // with dbId.
    sqLiteStatement.bindLong(1, model.dbId);
    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  /**
   * Placeholders 1 to 7 are the SET values and 8 is the WHERE dbId. Both come from the same field,
   * so the row is matched by the model's current dbId.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, Detail model) {
    sqLiteStatement.bindLong(1, model.dbId);
    sqLiteStatement.bindStringOrNull(2, model.imageSource);
    if (model.event != null) {
      sqLiteStatement.bindStringOrNull(3, model.event.id);
    } else {
      sqLiteStatement.bindNull(3);
    }

    sqLiteStatement.bindStringOrNull(4, model.getId());
    sqLiteStatement.bindStringOrNull(5, model.getParentId());
    sqLiteStatement.bindStringOrNull(6, model.getLabel());
    sqLiteStatement.bindStringOrNull(7, model.getDescription());
    sqLiteStatement.bindLong(8, model.dbId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, Detail model) {
    sqLiteStatement.bindLong(1, model.dbId);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT OR REPLACE INTO `Detail`(`imageSource`,`event_id`,`id`,`parent_id`,`label`,`description`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same insert with dbId bound explicitly, so a model that already has a dbId replaces the row
    // with that id through OR REPLACE.
    return "INSERT OR REPLACE INTO `Detail`(`dbId`,`imageSource`,`event_id`,`id`,`parent_id`,`label`,`description`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Detail` SET `dbId`=?,`imageSource`=?,`event_id`=?,`id`=?,`parent_id`=?,`label`=?,`description`=? WHERE `dbId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Detail` WHERE `dbId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // ON DELETE CASCADE removes Detail rows when their Event row is deleted, but SQLite applies it
    // only while foreign key support is enabled on the connection.
    return "CREATE TABLE IF NOT EXISTS `Detail`(`dbId` INTEGER PRIMARY KEY AUTOINCREMENT, `imageSource` TEXT, `event_id` TEXT, `id` TEXT, `parent_id` TEXT, `label` TEXT, `description` TEXT, FOREIGN KEY(`event_id`) REFERENCES " + FlowManager.getTableName(Event.class) + "(`id`) ON UPDATE NO ACTION ON DELETE CASCADE);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Detail model) {
    // A column that is missing from the cursor or NULL falls back to the cursor's default value
    // instead of throwing.
    model.dbId = cursor.getLongOrDefault("dbId");
    model.imageSource = cursor.getStringOrDefault("imageSource");
    // The index is looked up once. If the projection lacks event_id, or its value is NULL, event
    // is set to null and no query runs.
    int index_event_id = cursor.getColumnIndex("event_id");
    if (index_event_id != -1 && !cursor.isNull(index_event_id)) {
      // Runs one extra query per loaded row. If no Event has this id, querySingle yields null, so
      // event can be null even when event_id is set.
      model.event = SQLite.select()
          .from(Event.class).where()
          .and(Event_Table.id.eq(cursor.getString(index_event_id)))
          .querySingle();
    } else
    {
      model.event = null;
    }
    model.setId(cursor.getStringOrDefault("id"));
    model.setParentId(cursor.getStringOrDefault("parent_id"));
    model.setLabel(cursor.getStringOrDefault("label"));
    model.setDescription(cursor.getStringOrDefault("description"));
  }

  @Override
  public final boolean exists(Detail model, DatabaseWrapper wrapper) {
    // Short-circuits on a non-positive dbId, so an unsaved model counts as absent without touching
    // the database. Otherwise it checks for a row matching dbId.
    return model.dbId > 0 && SQLite.selectCountOf()
    .from(Detail.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Detail model) {
    // The primary key is dbId alone, so exists, update and delete match rows by it and never by
    // the string id.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(dbId.eq(model.dbId));
    return clause;
  }
}
