/*
 * DBFlow adapter that maps ChatAutomaticDbBean objects to the ChatAutomaticDbBean SQLite table,
 * which holds an auto-incremented integer id, a userId text and an isAutomatic flag stored as 0 or
 * 1. The framework calls the query getters to prepare statements and the bind methods to fill
 * their placeholders from a model. It calls loadFromCursor to read rows back, and the
 * auto-increment methods to copy the generated id into the model after an insert. exists and
 * getPrimaryConditionClause both key rows on id, so updates and deletes target the row whose id
 * matches the model.
 */
package com.alvevex.tmap.EMdb.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
  * 需要自动回复的用户
  */
public final class ChatAutomaticDbBean_Table extends ModelAdapter<ChatAutomaticDbBean> {
  public static final Property<Integer> id = new Property<Integer>(ChatAutomaticDbBean.class, "id");

  public static final Property<String> userId = new Property<String>(ChatAutomaticDbBean.class, "userId");

  public static final Property<Boolean> isAutomatic = new Property<Boolean>(ChatAutomaticDbBean.class, "isAutomatic");

  /**
   * Lists the column properties in the same order as the columns in the creation query.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,userId,isAutomatic};

  public ChatAutomaticDbBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ChatAutomaticDbBean> getModelClass() {
    return ChatAutomaticDbBean.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "userId" and "`userId`" reach the same
    // case; any other name throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`userId`": {
        return userId;
      }
      case "`isAutomatic`": {
        return isAutomatic;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final void updateAutoIncrement(ChatAutomaticDbBean model, Number id) {
    // Called after an insert so the model carries the id SQLite generated, narrowed with intValue
    // to the model's int field.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(ChatAutomaticDbBean model) {
    return model.id;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ChatAutomaticDbBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT, `isAutomatic` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out id so SQLite's AUTOINCREMENT assigns it; bindToInsertStatement and
    // bindToInsertValues fill only userId and isAutomatic to match.
    return "INSERT INTO `ChatAutomaticDbBean`(`userId`,`isAutomatic`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Unlike the insert query, this one includes id, and bindToStatement binds it first at index
    // 1.
    return "INSERT INTO `ChatAutomaticDbBean`(`id`,`userId`,`isAutomatic`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // id appears twice, once as a value to set and once in WHERE, which is why
    // bindToUpdateStatement binds model.id at indexes 1 and 4.
    return "UPDATE `ChatAutomaticDbBean` SET `id`=?,`userId`=?,`isAutomatic`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ChatAutomaticDbBean` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`ChatAutomaticDbBean`";
  }

  @Override
  public final ChatAutomaticDbBean newInstance() {
    return new ChatAutomaticDbBean();
  }

  @Override
  public final ModelSaver<ChatAutomaticDbBean> createSingleModelSaver() {
    // Lets the framework insert without an id and write the generated key back through
    // updateAutoIncrement.
    return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ChatAutomaticDbBean model) {
    values.put("`userId`", model.userId);
    // Booleans are stored as 1 or 0 because the column type is INTEGER.
    values.put("`isAutomatic`", model.isAutomatic ? 1 : 0);
  }

  @Override
  public final void bindToContentValues(ContentValues values, ChatAutomaticDbBean model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, ChatAutomaticDbBean model, int start) {
    // start shifts every placeholder index: with start 0, userId goes to 1 and isAutomatic to 2;
    // with start 1, they go to 2 and 3.
    statement.bindStringOrNull(1 + start, model.userId);
    statement.bindLong(2 + start, model.isAutomatic ? 1L : 0L);
  }

  @Override
  public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, ChatAutomaticDbBean model) {
    statement.bindLong(1, model.id);
    // Passing start 1 places userId at index 2 and isAutomatic at 3, after the id bound at 1,
    // matching the compiled statement's column order.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, ChatAutomaticDbBean model) {
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.userId);
    statement.bindLong(3, model.isAutomatic ? 1L : 0L);
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, ChatAutomaticDbBean model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ChatAutomaticDbBean model) {
    // getIntOrDefault and getStringOrDefault fall back to the cursor's default when the column is
    // absent or null, so a partial projection still loads.
    model.id = cursor.getIntOrDefault("id");
    model.userId = cursor.getStringOrDefault("userId");
    final int index_isAutomatic = cursor.getColumnIndex("isAutomatic");
    // A missing column (index -1) and a NULL value both load as false instead of throwing.
    if (index_isAutomatic != -1 && !cursor.isNull(index_isAutomatic)) {
      model.isAutomatic = cursor.getBoolean(index_isAutomatic);
    } else {
      model.isAutomatic = false;
    }
  }

  @Override
  public final boolean exists(ChatAutomaticDbBean model, DatabaseWrapper wrapper) {
    // An id of 0 or less is reported as not existing without querying the database, so saving such
    // a model takes the insert path.
    return model.id > 0 && SQLite.selectCountOf()
    .from(ChatAutomaticDbBean.class)
    .where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ChatAutomaticDbBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
