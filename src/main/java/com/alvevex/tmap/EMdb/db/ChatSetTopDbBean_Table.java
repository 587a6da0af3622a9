/*
 * Lets DBFlow store ChatSetTopDbBean objects in the `ChatSetTopDbBean` table, whose columns are an
 * auto-increment id, a text userId and a long time. Each bind method fills the placeholders of one
 * SQL string defined at the end, and loadFromCursor turns a row back into a model. exists and
 * getPrimaryConditionClause together find a row by id. Inserts skip id so SQLite generates it, and
 * AutoIncrementModelSaver hands that id to updateAutoIncrement.
 */
package com.alvevex.tmap.EMdb.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class ChatSetTopDbBean_Table extends ModelAdapter<ChatSetTopDbBean> {

  public static final Property<Integer> id = new Property<>(ChatSetTopDbBean.class, "id");

  public static final Property<String> userId = new Property<>(ChatSetTopDbBean.class, "userId");

  /**
   * ChatSetTopDao orders by this column to find the record with the largest time.
   */
  public static final Property<Long> time = new Property<>(ChatSetTopDbBean.class, "time");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,userId,time};

  public ChatSetTopDbBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ChatSetTopDbBean> getModelClass() {
    return ChatSetTopDbBean.class;
  }

  @Override
  public final ChatSetTopDbBean newInstance() {
    return new ChatSetTopDbBean();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Adds backticks when they are absent, because the cases below compare against quoted names.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":{
          return id;
        }
      case "`userId`":{
          return userId;
        }
      case "`time`":{
          return time;
        }
      default:{
          throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
  }

  @Override
  public final void updateAutoIncrement(ChatSetTopDbBean model, Number id) {
    // Stores the SQLite-assigned row id after an insert, narrowed to int.
    model.id= id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(ChatSetTopDbBean model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<ChatSetTopDbBean> createSingleModelSaver() {
    return new AutoIncrementModelSaver<ChatSetTopDbBean>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ChatSetTopDbBean model) {
    values.put("`userId`", model.userId != null ? model.userId : null);
    // time is a long, so it is stored without conversion; a null userId becomes SQL NULL.
    values.put("`time`", model.time);

  }

  @Override
  public final void bindToContentValues(ContentValues values, ChatSetTopDbBean model) {
    // id goes only into these full values; insert values leave the key to SQLite.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      ChatSetTopDbBean model, int start) {
    // With start 0 the values fill ?1 and ?2 of getInsertStatementQuery; bindToStatement passes 1,
    // so they land at ?2 and ?3 after id.
    statement.bindStringOrNull(start + 1, model.userId != null ? model.userId : null);
    statement.bindLong(start + 2, model.time);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement,
      ChatSetTopDbBean model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      ChatSetTopDbBean model) {
    // Slots 1 to 3 set id, userId and time. Slot 4 is the WHERE id, bound to the same id so the
    // row is found and its key is unchanged.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.userId != null ? model.userId : null);
    statement.bindLong(3, model.time);

    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      ChatSetTopDbBean model) {
    // Fills the single id placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ChatSetTopDbBean model) {
    model.id = cursor.getIntOrDefault("id");
    model.userId = cursor.getStringOrDefault("userId");
    // Missing or NULL columns fall back to the cursor's default values instead of throwing.
    model.time = cursor.getLongOrDefault("time");

  }

  @Override
  public final boolean exists(ChatSetTopDbBean model,
      DatabaseWrapper database) {
    // Unsaved models, with an id of 0 or less, skip the database; others exist when a count query
    // on their id has data.
    return model.id > 0 && SQLite.selectCountOf()
        .from(ChatSetTopDbBean.class).where(getPrimaryConditionClause(model)).hasData(database);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(
      ChatSetTopDbBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run without error when the table is already there.
    return "CREATE TABLE IF NOT EXISTS `ChatSetTopDbBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT, `time` INTEGER)";
  }

  @Override
  public final String getTableName() {
    return "`ChatSetTopDbBean`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ChatSetTopDbBean`(`id`,`userId`,`time`) VALUES (?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Unlike getCompiledStatementQuery, this leaves out id, so SQLite assigns the key.
    return "INSERT INTO `ChatSetTopDbBean`(`userId`,`time`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ChatSetTopDbBean` SET `id`=?,`userId`=?,`time`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ChatSetTopDbBean` WHERE `id`=?";
  }
}
