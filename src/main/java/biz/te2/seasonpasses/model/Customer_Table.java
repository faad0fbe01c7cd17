// Written in the form of DBFlow's generated adapters (the committed *_Table.java), which the DBFlow stand-in
// loads by name: the `Customer` table.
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
 * Maps Customer objects to the `Customer` table. It holds the four column properties, the SQL for
 * each statement and the binding of a model's fields to the placeholders.
 */
public final class Customer_Table extends ModelAdapter<Customer> {
  public static final Property<Long> id = new Property<>(Customer.class, "id");

  public static final Property<String> firstName = new Property<>(Customer.class, "firstName");

  public static final Property<String> lastName = new Property<>(Customer.class, "lastName");

  public static final Property<Long> season_pass_id = new Property<>(Customer.class, "season_pass_id");

  /**
   * Same order as the creation query's columns.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, firstName, lastName, season_pass_id};

  public Customer_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Customer> getModelClass() {
    return Customer.class;
  }

  @Override
  public final String getTableName() {
    return "`Customer`";
  }

  @Override
  public final Customer newInstance() {
    return new Customer();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Matching uses the quoted name, so firstName and `firstName` both work; a name this table
    // does not have throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":
        return id;
      case "`firstName`":
        return firstName;
      case "`lastName`":
        return lastName;
      case "`season_pass_id`":
        return season_pass_id;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(Customer model, Number id) {
    // Called after an insert with the new row id, which later updates and deletes match on.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(Customer model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<Customer> createSingleModelSaver() {
    return new AutoIncrementModelSaver<Customer>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Customer model) {
    // id is left out of the insert values so the database assigns it.
    values.put("`firstName`", model.getFirstName());
    values.put("`lastName`", model.getLastName());
    values.put("`season_pass_id`", model.getSeasonPassId());
  }

  @Override
  public final void bindToContentValues(ContentValues values, Customer model) {
    // Content values put id first, then the same three columns as an insert.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Customer model, int start) {
    // The placeholders run from 1 + start to 3 + start. With start 0 the insert query gets
    // firstName, lastName and season_pass_id at 1, 2 and 3. bindToStatement binds id at 1 and
    // passes start 1, which gives 2, 3 and 4.
    statement.bindStringOrNull(1 + start, model.getFirstName());
    statement.bindStringOrNull(2 + start, model.getLastName());
    statement.bindLong(3 + start, model.getSeasonPassId());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Customer model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Customer model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
    // The update query has five placeholders: the four SET values at 1 to 4 and the WHERE id at 5,
    // both id slots bound from the same value.
    statement.bindLong(5, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Customer model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `Customer`(`firstName`,`lastName`,`season_pass_id`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Customer`(`id`,`firstName`,`lastName`,`season_pass_id`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Customer` SET `id`=?,`firstName`=?,`lastName`=?,`season_pass_id`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Customer` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table as it is; season_pass_id carries no foreign-key
    // constraint.
    return "CREATE TABLE IF NOT EXISTS `Customer`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `firstName` TEXT, `lastName` TEXT, `season_pass_id` INTEGER)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Customer model) {
    // Columns are looked up by name; a null value gives the cursor's default.
    model.id = cursor.getLongOrDefault("id");
    model.setFirstName(cursor.getStringOrDefault("firstName"));
    model.setLastName(cursor.getStringOrDefault("lastName"));
    model.setSeasonPassId(cursor.getLongOrDefault("season_pass_id"));
  }

  @Override
  public final boolean exists(Customer model, DatabaseWrapper wrapper) {
    // An unsaved customer (id 0) is reported absent at once; a saved one is checked by counting
    // rows with its id.
    return model.id > 0 && SQLite.selectCountOf()
    .from(Customer.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Customer model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The primary condition is id alone, which exists above relies on.
    clause.and(id.eq(model.id));
    return clause;
  }
}
