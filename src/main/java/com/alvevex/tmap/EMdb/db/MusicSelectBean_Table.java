/*
 * Maps MusicSelectBean objects to and from the MusicSelectBean SQLite table for DBFlow, which
 * calls these overrides to create, save, update, delete, check or read a model. The static
 * Property fields name the five columns for typed queries. The SQL strings at the bottom fix the
 * placeholder order that each bind method has to follow. The id column is auto-incremented:
 * inserts leave it out, the generated value is written back through updateAutoIncrement, and
 * updates, deletes and existence checks all find rows by it.
 */
package com.alvevex.tmap.EMdb.db;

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

public final class MusicSelectBean_Table extends ModelAdapter<MusicSelectBean> {
  /**
   * Primary key column; exists treats a model value of 0 or less as a row not yet stored.
   */
  public static final Property<Integer> id = new Property<>(MusicSelectBean.class, "id");

  public static final Property<Long> misicId = new Property<>(MusicSelectBean.class, "misicId");

  public static final Property<String> musicName = new Property<>(MusicSelectBean.class, "musicName");

  public static final Property<String> searchRecords = new Property<>(MusicSelectBean.class, "searchRecords");

  public static final Property<Integer> num = new Property<>(MusicSelectBean.class, "num");

  /**
   * Listed in the same order as the columns in the creation and compiled insert queries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,misicId,musicName,searchRecords,num};

  public MusicSelectBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<MusicSelectBean> getModelClass() {
    return MusicSelectBean.class;
  }

  @Override
  public final MusicSelectBean newInstance() {
    return new MusicSelectBean();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "num" and "`num`" reach the same case;
    // any other name, including another table's column, falls through to the exception.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`misicId`": {
        return misicId;
      }
      case "`musicName`": {
        return musicName;
      }
      case "`searchRecords`": {
        return searchRecords;
      }
      case "`num`": {
        return num;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(MusicSelectBean model, Number id) {
    // Receives the row id SQLite generated for an insert, narrowed to int to fit the model field.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(MusicSelectBean model) {
    return model.id;
  }

  @Override
  public final ModelSaver<MusicSelectBean> createSingleModelSaver() {
    // This saver inserts without the id column and then hands the new row id to
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, MusicSelectBean model) {
    // Leaves out id so SQLite assigns it; bindToContentValues puts id in first when a full row is
    // wanted.
    values.put("`misicId`", model.misicId);
    values.put("`musicName`", model.musicName != null ? model.musicName : null);
    values.put("`searchRecords`", model.searchRecords != null ? model.searchRecords : null);
    values.put("`num`", model.num);
  }

  @Override
  public final void bindToContentValues(ContentValues values, MusicSelectBean model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, MusicSelectBean model, int start) {
    // With start 0 these four values fill placeholders 1 to 4 of getInsertStatementQuery;
    // bindToStatement passes start 1 to shift them to 2 to 5.
    statement.bindLong(1 + start, model.misicId);
    statement.bindStringOrNull(2 + start, model.musicName != null ? model.musicName : null);
    statement.bindStringOrNull(3 + start, model.searchRecords != null ? model.searchRecords : null);
    statement.bindLong(4 + start, model.num);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, MusicSelectBean model) {
    // Fills all five placeholders of getCompiledStatementQuery: id at 1, then the other columns at
    // 2 to 5 through bindToInsertStatement.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, MusicSelectBean model) {
    // Six placeholders: the five SET values in column order, then id again at 6 for the WHERE
    // clause, so the row keeps its own id.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.misicId);
    statement.bindStringOrNull(3, model.musicName != null ? model.musicName : null);
    statement.bindStringOrNull(4, model.searchRecords != null ? model.searchRecords : null);
    statement.bindLong(5, model.num);
    statement.bindLong(6, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, MusicSelectBean model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, MusicSelectBean model) {
    // The OrDefault readers give the type's default, such as 0 or null, when the column is missing
    // or holds NULL, so a partial projection still loads.
    model.id = cursor.getIntOrDefault("id");
    model.misicId = cursor.getLongOrDefault("misicId");
    model.musicName = cursor.getStringOrDefault("musicName");
    model.searchRecords = cursor.getStringOrDefault("searchRecords");
    model.num = cursor.getIntOrDefault("num");
  }

  @Override
  public final boolean exists(MusicSelectBean model, DatabaseWrapper wrapper) {
    // An id of 0 or less skips the count query and returns false; otherwise the model exists only
    // if a row with this id is in the table.
    return model.id > 0 && SQLite.selectCountOf()
    .from(MusicSelectBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(MusicSelectBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `MusicSelectBean`(`id`,`misicId`,`musicName`,`searchRecords`,`num`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `MusicSelectBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `misicId` INTEGER, `musicName` TEXT, `searchRecords` TEXT, `num` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `MusicSelectBean` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `MusicSelectBean`(`misicId`,`musicName`,`searchRecords`,`num`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`MusicSelectBean`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `MusicSelectBean` SET `id`=?,`misicId`=?,`musicName`=?,`searchRecords`=?,`num`=? WHERE `id`=?";
  }
}
