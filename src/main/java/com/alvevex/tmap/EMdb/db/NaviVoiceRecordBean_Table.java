/*
 * Reads and writes NaviVoiceRecordBean rows for DBFlow, each pairing a place name and its
 * coordinates with a text column of recorded phrases. The model is reached only through its
 * getters and setters. Each override converts between those values and SQL: the static Properties
 * give typed column references, the query strings set the placeholder order, and the bind methods
 * fill that order. Insert statements omit id so SQLite generates it, and updateAutoIncrement then
 * stores it on the model; update, delete and exists all find the row by that id.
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

public final class NaviVoiceRecordBean_Table extends ModelAdapter<NaviVoiceRecordBean> {
  public static final Property<Integer> id = new Property<>(NaviVoiceRecordBean.class, "id");

  public static final Property<String> addressName = new Property<>(NaviVoiceRecordBean.class, "addressName");

  /**
   * Column holding this place's phrases; NaviVoiceRecordDao stores them as entries each followed
   * by a comma.
   */
  public static final Property<String> statement = new Property<>(NaviVoiceRecordBean.class, "statement");

  /**
   * lat and lng are stored as REAL and bound with bindDouble, so they keep double precision.
   */
  public static final Property<Double> lat = new Property<>(NaviVoiceRecordBean.class, "lat");

  public static final Property<Double> lng = new Property<>(NaviVoiceRecordBean.class, "lng");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,addressName,statement,lat,lng};

  public NaviVoiceRecordBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NaviVoiceRecordBean> getModelClass() {
    return NaviVoiceRecordBean.class;
  }

  @Override
  public final NaviVoiceRecordBean newInstance() {
    return new NaviVoiceRecordBean();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Property getProperty(String columnName) {
    // The name is quoted before the switch, so names with or without backticks match the same
    // column; an unknown name throws rather than returning null.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`addressName`": {
        return addressName;
      }
      case "`statement`": {
        return statement;
      }
      case "`lat`": {
        return lat;
      }
      case "`lng`": {
        return lng;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(NaviVoiceRecordBean model, Number id) {
    // Gets the generated row id after an insert and narrows it to int for the model.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(NaviVoiceRecordBean model) {
    return model.getId();
  }

  @Override
  public final ModelSaver<NaviVoiceRecordBean> createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NaviVoiceRecordBean model) {
    // Binds only the four non-key columns, leaving id for SQLite to assign; bindToContentValues
    // adds id first for a full-row write.
    values.put("`addressName`", model.getAddressName() != null ? model.getAddressName() : null);
    values.put("`statement`", model.getStatement() != null ? model.getStatement() : null);
    values.put("`lat`", model.getLat());
    values.put("`lng`", model.getLng());
  }

  @Override
  public final void bindToContentValues(ContentValues values, NaviVoiceRecordBean model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NaviVoiceRecordBean model, int start) {
    // Offsets by start: start 0 fills placeholders 1 to 4 of getInsertStatementQuery, and start 1
    // fills 2 to 5 of getCompiledStatementQuery after the id.
    statement.bindStringOrNull(1 + start, model.getAddressName() != null ? model.getAddressName() : null);
    statement.bindStringOrNull(2 + start, model.getStatement() != null ? model.getStatement() : null);
    statement.bindDouble(3 + start, model.getLat());
    statement.bindDouble(4 + start, model.getLng());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, NaviVoiceRecordBean model) {
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NaviVoiceRecordBean model) {
    // id is bound twice, at 1 as a SET value and at 6 for WHERE `id`=?, matching the six
    // placeholders of getUpdateStatementQuery.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getAddressName() != null ? model.getAddressName() : null);
    statement.bindStringOrNull(3, model.getStatement() != null ? model.getStatement() : null);
    statement.bindDouble(4, model.getLat());
    statement.bindDouble(5, model.getLng());
    statement.bindLong(6, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NaviVoiceRecordBean model) {
    // Only the key is bound, since getDeleteStatementQuery matches rows by id alone.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NaviVoiceRecordBean model) {
    // Each reader falls back to the type default when the column is absent or NULL, so lat and lng
    // read as 0.0 and the text columns as null.
    model.setId(cursor.getIntOrDefault("id"));
    model.setAddressName(cursor.getStringOrDefault("addressName"));
    model.setStatement(cursor.getStringOrDefault("statement"));
    model.setLat(cursor.getDoubleOrDefault("lat"));
    model.setLng(cursor.getDoubleOrDefault("lng"));
  }

  @Override
  public final boolean exists(NaviVoiceRecordBean model, DatabaseWrapper wrapper) {
    // For an id of 0 or less the count query is skipped and the model is reported missing without
    // touching the database.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(NaviVoiceRecordBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NaviVoiceRecordBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `NaviVoiceRecordBean`(`id`,`addressName`,`statement`,`lat`,`lng`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows, so an old id held by a
    // model does not point at a newer record.
    return "CREATE TABLE IF NOT EXISTS `NaviVoiceRecordBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `addressName` TEXT, `statement` TEXT, `lat` REAL, `lng` REAL)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `NaviVoiceRecordBean` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `NaviVoiceRecordBean`(`addressName`,`statement`,`lat`,`lng`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`NaviVoiceRecordBean`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `NaviVoiceRecordBean` SET `id`=?,`addressName`=?,`statement`=?,`lat`=?,`lng`=? WHERE `id`=?";
  }
}
