/*
 * Maps ChatSetDistrubDbBean objects to the `ChatSetDistrubDbBean` SQLite table for DBFlow. The
 * table has an auto-increment id, a text userId and an isDistrub flag stored as 0 or 1. DBFlow
 * calls these methods when it saves, updates, deletes or loads a model. The bind methods fill the
 * placeholders of the matching SQL strings at the bottom, loadFromCursor copies a row back into a
 * model, and exists decides between insert and update. The insert paths leave id out so SQLite
 * assigns it, and the generated id is written back into the model through updateAutoIncrement.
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

public final class ChatSetDistrubDbBean_Table extends ModelAdapter<ChatSetDistrubDbBean> {

  public static final Property<Integer> id = new Property<>(ChatSetDistrubDbBean.class, "id");

  public static final Property<String> userId = new Property<>(ChatSetDistrubDbBean.class, "userId");

  public static final Property<Boolean> isDistrub = new Property<>(ChatSetDistrubDbBean.class, "isDistrub");

  /**
   * The order matches the column order of the creation query and of the compiled insert query: id,
   * userId, isDistrub.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,userId,isDistrub};

  public ChatSetDistrubDbBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ChatSetDistrubDbBean> getModelClass() {
    return ChatSetDistrubDbBean.class;
  }

  @Override
  public final ChatSetDistrubDbBean newInstance() {
    return new ChatSetDistrubDbBean();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Backtick-quotes a bare name, so both "userId" and "`userId`" reach the same case.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":{
          return id;
        }
      case "`userId`":{
          return userId;
        }
      case "`isDistrub`":{
          return isDistrub;
        }
      default:{
          // Any other name, including a column of a different table, is rejected rather than
          // mapped.
          throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
  }

  @Override
  public final void updateAutoIncrement(ChatSetDistrubDbBean model, Number id) {
    // Receives the row id SQLite generated on insert; intValue keeps only the low 32 bits of it.
    model.id= id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(ChatSetDistrubDbBean model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<ChatSetDistrubDbBean> createSingleModelSaver() {
    // This saver works with the auto-increment column, so a new row gets its id from SQLite and
    // the model receives it through updateAutoIncrement.
    return new AutoIncrementModelSaver<ChatSetDistrubDbBean>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ChatSetDistrubDbBean model) {
    values.put("`userId`", model.userId != null ? model.userId : null);
    // SQLite has no boolean type, so true is stored as 1 and false as 0, and loadFromCursor turns
    // them back into a boolean.
    values.put("`isDistrub`", model.isDistrub  ? 1 : 0);
  }

  @Override
  public final void bindToContentValues(ContentValues values, ChatSetDistrubDbBean model) {
    // Only the full ContentValues carry id; bindToInsertValues omits it so that an insert lets
    // SQLite pick the key.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      ChatSetDistrubDbBean model, int start) {
    // start shifts the slots. With 0 this fills ?1 and ?2 of the insert query; with 1, passed by
    // bindToStatement, it fills ?2 and ?3 after id.
    statement.bindStringOrNull(start + 1, model.userId != null ? model.userId : null);
    statement.bindLong(start + 2, model.isDistrub  ? 1 : 0);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement,
      ChatSetDistrubDbBean model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      ChatSetDistrubDbBean model) {
    // The update query has four placeholders: id, userId and isDistrub in SET, then id again in
    // WHERE, so the row is matched and keeps its key.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.userId != null ? model.userId : null);
    statement.bindLong(3, model.isDistrub  ? 1 : 0);
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      ChatSetDistrubDbBean model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ChatSetDistrubDbBean model) {
    model.id = cursor.getIntOrDefault("id");
    model.userId = cursor.getStringOrDefault("userId");
    int index_isDistrub = cursor.getColumnIndex("isDistrub");
    // An index of -1 means the cursor has no isDistrub column; that case and a NULL value both
    // load as false.
    if(index_isDistrub != -1 && !cursor.isNull(index_isDistrub)) {
      model.isDistrub = cursor.getBoolean(index_isDistrub);
    } else {
      model.isDistrub = false;
    }
  }

  @Override
  public final boolean exists(ChatSetDistrubDbBean model,
      DatabaseWrapper database) {
    // An id of 0 or less means the model was never inserted, so it counts as absent without a
    // query; otherwise a count query on id decides.
    return model.id > 0 && SQLite.selectCountOf()
        .from(ChatSetDistrubDbBean.class).where(getPrimaryConditionClause(model)).hasData(database);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(
      ChatSetDistrubDbBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ChatSetDistrubDbBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT, `isDistrub` INTEGER)";
  }

  @Override
  public final String getTableName() {
    return "`ChatSetDistrubDbBean`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ChatSetDistrubDbBean`(`id`,`userId`,`isDistrub`) VALUES (?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ChatSetDistrubDbBean`(`userId`,`isDistrub`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ChatSetDistrubDbBean` SET `id`=?,`userId`=?,`isDistrub`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ChatSetDistrubDbBean` WHERE `id`=?";
  }
}
