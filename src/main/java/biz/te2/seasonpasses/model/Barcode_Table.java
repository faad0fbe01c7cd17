// Written in the form of DBFlow's generated adapters (the committed *_Table.java), which the DBFlow stand-in
// loads by name: the `Barcode` table.
package biz.te2.seasonpasses.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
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

/**
 * Maps Barcode objects to the `Barcode` table. It holds the three column properties, the SQL for
 * create, insert, update and delete, and how a model's fields bind to each statement's
 * placeholders.
 */
public final class Barcode_Table extends ModelAdapter<Barcode> {
  public static final Property<Long> id = new Property<>(Barcode.class, "id");

  public static final Property<String> data = new Property<>(Barcode.class, "data");

  public static final Property<Long> season_pass_id = new Property<>(Barcode.class, "season_pass_id");

  /**
   * Listed in the same order as the table's columns.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, data, season_pass_id};

  public Barcode_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Barcode> getModelClass() {
    return Barcode.class;
  }

  @Override
  public final String getTableName() {
    return "`Barcode`";
  }

  @Override
  public final Barcode newInstance() {
    return new Barcode();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both id and `id` match; any other name throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":
        return id;
      case "`data`":
        return data;
      case "`season_pass_id`":
        return season_pass_id;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(Barcode model, Number id) {
    // After an insert, the row id SQLite assigned is written back here, so later updates and
    // deletes find the row.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(Barcode model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<Barcode> createSingleModelSaver() {
    return new AutoIncrementModelSaver<Barcode>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Barcode model) {
    // Insert values leave id out, so AUTOINCREMENT picks it.
    values.put("`data`", model.getData());
    values.put("`season_pass_id`", model.getSeasonPassId());
  }

  @Override
  public final void bindToContentValues(ContentValues values, Barcode model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Barcode model, int start) {
    statement.bindStringOrNull(1 + start, model.getData());
    statement.bindLong(2 + start, model.getSeasonPassId());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Barcode model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Barcode model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
    // The update query has four placeholders: id, data and season_pass_id at 1 to 3, then the
    // WHERE id at 4, both id slots bound from the same value.
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Barcode model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `Barcode`(`data`,`season_pass_id`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Barcode`(`id`,`data`,`season_pass_id`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Barcode` SET `id`=?,`data`=?,`season_pass_id`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Barcode` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // season_pass_id is a plain INTEGER with no foreign-key constraint, so the table does not
    // check that the pass exists.
    return "CREATE TABLE IF NOT EXISTS `Barcode`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `data` TEXT, `season_pass_id` INTEGER)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Barcode model) {
    // Each column is read by name, so its position in the cursor does not matter; a null value
    // gives the cursor's default.
    model.id = cursor.getLongOrDefault("id");
    model.setData(cursor.getStringOrDefault("data"));
    model.setSeasonPassId(cursor.getLongOrDefault("season_pass_id"));
  }

  @Override
  public final boolean exists(Barcode model, DatabaseWrapper wrapper) {
    // A model with id 0 or less counts as absent without a query; otherwise a count over its id
    // decides.
    return model.id > 0 && SQLite.selectCountOf()
    .from(Barcode.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Barcode model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Rows are identified by id alone.
    clause.and(id.eq(model.id));
    return clause;
  }
}
