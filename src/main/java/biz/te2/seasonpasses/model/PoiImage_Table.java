/*
 * Maps PoiImage objects to the `PoiImage` table, keyed by the string id, for DBFlow. Property
 * fields name the six columns for queries, the bind methods copy fields into insert, update and
 * delete statements, and loadFromCursor copies a row back into a model. poiId is a plain text
 * column with no foreign key, so no constraint ties these rows to another table or cascades a
 * delete to them. height and width are integer columns, bound as longs and read back as ints.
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

public final class PoiImage_Table extends ModelAdapter<PoiImage> {
  
  
  /**
   * Text primary key supplied by the model. Inserts use plain INSERT, so a second image with the
   * same id conflicts instead of replacing the first.
   */
  public static final Property<String> id = new Property<String>(PoiImage.class, "id");
  
  /**
   * Stored as plain text; no constraint checks it against any other table.
   */
  public static final Property<String> poiId = new Property<String>(PoiImage.class, "poiId");
  
  public static final Property<Integer> height = new Property<Integer>(PoiImage.class, "height");
  
  public static final Property<Integer> width = new Property<Integer>(PoiImage.class, "width");
  
  public static final Property<String> resolution = new Property<String>(PoiImage.class, "resolution");
  
  public static final Property<String> src = new Property<String>(PoiImage.class, "src");
  

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,poiId,height,width,resolution,src};

  public PoiImage_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PoiImage> getModelClass() {
    return PoiImage.class;
  }

  @Override
  public final String getTableName() {
    return "`PoiImage`";
  }

  @Override
  public final PoiImage newInstance() {
    return new PoiImage();
  }

  /**
   * Quotes the name before matching, so "src" and "`src`" both resolve. Any other name throws
   * IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`poiId`": {
        return poiId;
      }
      case "`height`": {
        return height;
      }
      case "`width`": {
        return width;
      }
      case "`resolution`": {
        return resolution;
      }
      case "`src`": {
        return src;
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
   * Includes id because the caller assigns it, not SQLite.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, PoiImage model) {
    values.put("`id`", model.id);
    values.put("`poiId`", model.poiId);
    values.put("`height`", model.height);
    values.put("`width`", model.width);
    values.put("`resolution`", model.resolution);
    values.put("`src`", model.src);
  }

  /**
   * Fills start+1 to start+6 in the column order of getCompiledStatementQuery. The int height and
   * width are widened to long for bindLong.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, PoiImage model, int start) {
    sqLiteStatement.bindStringOrNull(start + 1, model.id);
    sqLiteStatement.bindStringOrNull(start + 2, model.poiId);
    sqLiteStatement.bindLong(start + 3, model.height);
    sqLiteStatement.bindLong(start + 4, model.width);
    sqLiteStatement.bindStringOrNull(start + 5, model.resolution);
    sqLiteStatement.bindStringOrNull(start + 6, model.src);
  }

  /**
   * Placeholders 1 to 6 set every column and 7 is the WHERE id. Both take model.id, so the row is
   * located by the model's current id.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, PoiImage model) {
    sqLiteStatement.bindStringOrNull(1, model.id);
    sqLiteStatement.bindStringOrNull(2, model.poiId);
    sqLiteStatement.bindLong(3, model.height);
    sqLiteStatement.bindLong(4, model.width);
    sqLiteStatement.bindStringOrNull(5, model.resolution);
    sqLiteStatement.bindStringOrNull(6, model.src);
    sqLiteStatement.bindStringOrNull(7, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, PoiImage model) {
    sqLiteStatement.bindStringOrNull(1, model.id);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PoiImage`(`id`,`poiId`,`height`,`width`,`resolution`,`src`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PoiImage` SET `id`=?,`poiId`=?,`height`=?,`width`=?,`resolution`=?,`src`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PoiImage` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `PoiImage`(`id` TEXT, `poiId` TEXT, `height` INTEGER, `width` INTEGER, `resolution` TEXT, `src` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PoiImage model) {
    model.id = cursor.getStringOrDefault("id");
    model.poiId = cursor.getStringOrDefault("poiId");
    // Size columns are read with getIntOrDefault, so a NULL or missing column yields the default
    // instead of an error.
    model.height = cursor.getIntOrDefault("height");
    model.width = cursor.getIntOrDefault("width");
    model.resolution = cursor.getStringOrDefault("resolution");
    model.src = cursor.getStringOrDefault("src");
  }

  /**
   * Always runs a count query on id; there is no shortcut for an empty key like the one in
   * Detail's exists.
   */
  @Override
  public final boolean exists(PoiImage model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(PoiImage.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Used by exists. The update and delete statements match on the same id column.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(PoiImage model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
