/*
 * Maps VenueMessage key/value pairs to the VenueMessage table for DBFlow, keyed by the text column
 * messageKey. Static properties name the two columns for queries, the bind methods fill statements
 * in the column order of their query strings, and loadFromCursor copies a row back. The caller
 * supplies the key and every insert includes it, so each key can hold only one row.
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

public final class VenueMessage_Table extends ModelAdapter<VenueMessage> {
  /**
   * Primary Key
   **/
  public static final Property<String> messageKey = new Property<>(VenueMessage.class, "messageKey");

  public static final Property<String> messageValue = new Property<>(VenueMessage.class, "messageValue");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{messageKey, messageValue};

  public VenueMessage_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<VenueMessage> getModelClass() {
    return VenueMessage.class;
  }

  @Override
  public final String getTableName() {
    return "`VenueMessage`";
  }

  @Override
  public final VenueMessage newInstance() {
    return new VenueMessage();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting lets both messageKey and `messageKey` match; any other name throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`messageKey`":
        return messageKey;
      case "`messageValue`":
        return messageValue;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, VenueMessage model) {
    // Both columns go in, the key included, because nothing generates it.
    values.put("`messageKey`", model.messageKey);
    values.put("`messageValue`", model.messageValue);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, VenueMessage model,
                                          int start) {
    // With start 0, the key and value fill ?1 and ?2 of the compiled insert.
    statement.bindStringOrNull(1 + start, model.messageKey);
    statement.bindStringOrNull(2 + start, model.messageValue);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, VenueMessage model) {
    // The key is bound at 1 for SET and again at 3 for WHERE, and the value sits at 2.
    statement.bindStringOrNull(1, model.messageKey);
    statement.bindStringOrNull(2, model.messageValue);
    statement.bindStringOrNull(3, model.messageKey);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, VenueMessage model) {
    // A delete matches on the key alone.
    statement.bindStringOrNull(1, model.messageKey);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `VenueMessage`(`messageKey`,`messageValue`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `VenueMessage` SET `messageKey`=?,`messageValue`=? WHERE `messageKey`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `VenueMessage` WHERE `messageKey`=?";
  }

  @Override
  public final String getCreationQuery() {
    // The PRIMARY KEY on messageKey rejects a plain INSERT of a key that is already stored.
    return "CREATE TABLE IF NOT EXISTS `VenueMessage`(`messageKey` TEXT, `messageValue` TEXT, PRIMARY KEY(`messageKey`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, VenueMessage model) {
    // Columns that are missing or NULL fall back to the cursor's default.
    model.messageKey = cursor.getStringOrDefault("messageKey");
    model.messageValue = cursor.getStringOrDefault("messageValue");
  }

  @Override
  public final boolean exists(VenueMessage model, DatabaseWrapper wrapper) {
    // Looks for any row whose key equals the model's key, using a count query built from the
    // primary clause.
    return SQLite.selectCountOf()
    .from(VenueMessage.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(VenueMessage model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only the key defines identity, so two models with the same key but different values refer to
    // the same row.
    clause.and(messageKey.eq(model.messageKey));
    return clause;
  }
}
