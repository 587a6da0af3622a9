/*
 * Maps BuriedPointBean objects to the `BuriedPointBean` SQLite table, which has the columns id,
 * eventType and eventTime. DBFlow calls these methods to get the SQL text, to bind model getters
 * into statements or ContentValues, and to fill a model from a cursor row. The id column is
 * AUTOINCREMENT, so the plain insert leaves it out and SQLite assigns it. updateAutoIncrement then
 * writes the generated key back into the model. The static Property fields are shared by query
 * builders and by getPrimaryConditionClause.
 */
package com.alvevex.tmap.EMdb.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class BuriedPointBean_Table extends ModelAdapter<BuriedPointBean>{
  public static final Property<Integer> id =
    new Property<>(BuriedPointBean.class, "id");

  public static final Property<String> eventType =
    new Property<>(BuriedPointBean.class, "eventType");

  public static final Property<String> eventTime =
    new Property<>(BuriedPointBean.class, "eventTime");

  /**
   * The order here matches the column order in getCreationQuery and getCompiledStatementQuery: id,
   * eventType, eventTime.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,eventType,eventTime};

  public BuriedPointBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<BuriedPointBean> getModelClass() {
    return BuriedPointBean.class;
  }

  @Override
  public final BuriedPointBean newInstance() {
    return new BuriedPointBean();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "id" and "`id`" reach the "`id`" case.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName)  {
      case "`id`":  {
        return id;
      }
      case "`eventType`":  {
        return eventType;
      }
      case "`eventTime`":  {
        return eventTime;
      }
      default:  {
        // An unknown column throws instead of returning null, so a column name from another table
        // fails at once.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(BuriedPointBean model,
      Number id) {
    // The generated key is narrowed with intValue, so a key beyond the int range would not survive
    // unchanged.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(BuriedPointBean model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `BuriedPointBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `eventType` TEXT, `eventTime` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // id is left out so that SQLite picks the key. The two placeholders are filled by
    // bindToInsertStatement with start 0.
    return "INSERT INTO `BuriedPointBean`(`eventType`,`eventTime`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // This variant carries id as its first placeholder. bindToStatement binds id at 1, then passes
    // start 1 so eventType lands at 2 and eventTime at 3.
    return "INSERT INTO `BuriedPointBean`(`id`,`eventType`,`eventTime`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // There are four placeholders, three in SET and one in WHERE, so bindToUpdateStatement binds
    // the id twice.
    return "UPDATE `BuriedPointBean` SET `id`=?,`eventType`=?,`eventTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `BuriedPointBean` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`BuriedPointBean`";
  }

  @Override
  public final ModelSaver<BuriedPointBean> createSingleModelSaver() {
    // This saver goes with the id-less insert query and with updateAutoIncrement, which stores the
    // new key on the model.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, BuriedPointBean model) {
    values.put("`eventType`", model.getEventType());
    values.put("`eventTime`", model.getEventTime());
  }

  @Override
  public final void bindToContentValues(ContentValues values, BuriedPointBean model) {
    values.put("`id`", model.getId());
    // id is put first, then the shared non-key columns are added by reusing the insert binding.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, BuriedPointBean model,
      int start) {
    // bindStringOrNull writes SQL NULL for a null string. The indices are offset by start: 1 and 2
    // for a plain insert, 2 and 3 for the compiled one.
    statement.bindStringOrNull(1 + start, model.getEventType());
    statement.bindStringOrNull(2 + start, model.getEventTime());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, BuriedPointBean model) {
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, BuriedPointBean model) {
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getEventType());
    statement.bindStringOrNull(3, model.getEventTime());
    // Position 4 is the WHERE key. For id 7 the statement becomes SET id=7 ... WHERE id=7.
    statement.bindLong(4, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, BuriedPointBean model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, BuriedPointBean model) {
    // The OrDefault getters fall back to 0 for id and null for the strings when a column is absent
    // or NULL.
    model.setId(cursor.getIntOrDefault("id"));
    model.setEventType(cursor.getStringOrDefault("eventType"));
    model.setEventTime(cursor.getStringOrDefault("eventTime"));
  }

  @Override
  public final boolean exists(BuriedPointBean model, DatabaseWrapper wrapper) {
    // A model whose id is 0 or less counts as new without touching the database. Only a positive
    // id triggers the count query.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(BuriedPointBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(BuriedPointBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The row is matched on id alone, which is the table's only key.
    clause.and(id.eq(model.getId()));
    return clause;
  }
}
