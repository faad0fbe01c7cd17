/*
 * Maps ShowData objects to the ShowData table for DBFlow, keyed by a caller-supplied text id.
 * Static properties name the three columns, the bind methods fill statements in the order given by
 * the query strings, and loadFromCursor reads rows back. No key is generated, so every insert
 * includes the id and the model must carry its key before it is saved.
 */
package biz.te2.seasonpasses.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class ShowData_Table extends ModelAdapter<ShowData> {
  /**
   * Primary Key
   **/
  public static final Property<String> id = new Property<>(ShowData.class, "id");

  public static final Property<String> title = new Property<>(ShowData.class, "title");

  public static final Property<String> description = new Property<>(ShowData.class, "description");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, title, description};

  public ShowData_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ShowData> getModelClass() {
    return ShowData.class;
  }

  @Override
  public final String getTableName() {
    return "`ShowData`";
  }

  @Override
  public final ShowData newInstance() {
    return new ShowData();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both id and `id` match a case; unknown names throw below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":
        return id;
      case "`title`":
        return title;
      case "`description`":
        return description;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ShowData model) {
    // All three columns, id included, go into the insert values because the key is not generated.
    values.put("`id`", model.id);
    values.put("`title`", model.title);
    values.put("`description`", model.description);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ShowData model, int start) {
    // With start 0, the id, title and description fill ?1 to ?3 of the compiled insert query.
    statement.bindStringOrNull(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.title);
    statement.bindStringOrNull(3 + start, model.description);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ShowData model) {
    // There are four placeholders. The id is bound twice, at 1 for the SET list and at 4 for
    // WHERE, so an update keeps the row under the same key.
    statement.bindStringOrNull(1, model.id);
    statement.bindStringOrNull(2, model.title);
    statement.bindStringOrNull(3, model.description);
    statement.bindStringOrNull(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ShowData model) {
    // Deletes match on id only.
    statement.bindStringOrNull(1, model.id);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ShowData`(`id`,`title`,`description`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ShowData` SET `id`=?,`title`=?,`description`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ShowData` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // id is a TEXT primary key with no AUTOINCREMENT. A plain INSERT of an id that is already
    // stored violates the key.
    return "CREATE TABLE IF NOT EXISTS `ShowData`(`id` TEXT, `title` TEXT, `description` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ShowData model) {
    // Each column falls back to the cursor's default when it is absent or NULL.
    model.id = cursor.getStringOrDefault("id");
    model.title = cursor.getStringOrDefault("title");
    model.description = cursor.getStringOrDefault("description");
  }

  @Override
  public final boolean exists(ShowData model, DatabaseWrapper wrapper) {
    // This method has no id guard like the one on SeasonPass, so it runs a count query on the
    // primary key every time.
    return SQLite.selectCountOf()
    .from(ShowData.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ShowData model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
