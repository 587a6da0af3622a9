/*
 * Maps ChatHideLocationDbBean objects to a SQLite table whose integer id is assigned by
 * AUTOINCREMENT. Insert statements leave id out so SQLite chooses it, and updateAutoIncrement then
 * writes the new id back into the model; createSingleModelSaver selects this path. exists reports
 * false for any id of 0 or below without querying, so a model that was never saved is always
 * inserted.
 */
package com.alvevex.tmap.EMdb.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class ChatHideLocationDbBean_Table extends ModelAdapter<ChatHideLocationDbBean> {
  /**
   * Auto-increment primary key; 0 means not yet stored.
   */
  public static final Property<Integer> id = new Property<Integer>(ChatHideLocationDbBean.class, "id");

  public static final Property<String> userId = new Property<String>(ChatHideLocationDbBean.class, "userId");

  public static final Property<Boolean> isHide = new Property<Boolean>(ChatHideLocationDbBean.class, "isHide");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,userId,isHide};

  public ChatHideLocationDbBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ChatHideLocationDbBean> getModelClass() {
    return ChatHideLocationDbBean.class;
  }

  @Override
  public final Property getProperty(String quoted) {
    quoted = QueryBuilder.quoteIfNeeded(quoted);
    switch(quoted) {
      case "`id`": {
        return id;
      }
      case "`userId`": {
        return userId;
      }
      case "`isHide`": {
        return isHide;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(ChatHideLocationDbBean model, Number id) {
    // Receives the new row id after an insert; the Number is narrowed to int to fit the field.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(ChatHideLocationDbBean model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ChatHideLocationDbBean model) {
    // id is left out so SQLite assigns it on insert.
    values.put("`userId`", model.userId);
    values.put("`isHide`", model.isHide ? 1 : 0);
  }

  @Override
  public final void bindToContentValues(ContentValues values, ChatHideLocationDbBean model) {
    // Adds id ahead of the insert values when the full row is written.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
      ChatHideLocationDbBean model, int start) {
    // With start 0 these fill the two placeholders of getInsertStatementQuery: userId at 1, isHide
    // at 2.
    statement.bindStringOrNull(start + 1, model.userId);
    statement.bindLong(start + 2, model.isHide ? 1L : 0L);
  }

  @Override
  public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
      ChatHideLocationDbBean model) {
    // id goes to 1 and the insert fields follow with start 1, so userId lands at 2 and isHide at
    // 3, matching getCompiledStatementQuery.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
      ChatHideLocationDbBean model) {
    // Indexes 1 to 3 fill the SET list; the fourth repeats model.id for the WHERE clause.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.userId);
    statement.bindLong(3, model.isHide ? 1L : 0L);
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
      ChatHideLocationDbBean model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ChatHideLocationDbBean model) {
    // A missing or NULL id column yields 0, which exists treats as not stored.
    model.id = cursor.getIntOrDefault("id");
    model.userId = cursor.getStringOrDefault("userId");
    int index_isHide = cursor.getColumnIndex("isHide");
    // Absent or NULL isHide falls back to false.
    if (index_isHide != -1 && !cursor.isNull(index_isHide)) {
      model.isHide = cursor.getBoolean(index_isHide);
    } else {
      model.isHide = false;
    }
  }

  @Override
  public final boolean exists(ChatHideLocationDbBean model, DatabaseWrapper wrapper) {
    // The id check short-circuits, so a model with id 0 or below is judged new without a query.
    return model.id > 0 && SQLite.selectCountOf().from(ChatHideLocationDbBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ChatHideLocationDbBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // SQLite fills id on insert, which is why the insert query omits it.
    return "CREATE TABLE IF NOT EXISTS `ChatHideLocationDbBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT, `isHide` INTEGER)";
  }

  @Override
  public final String getTableName() {
    return "`ChatHideLocationDbBean`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ChatHideLocationDbBean` SET `id`=?,`userId`=?,`isHide`=? WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Used for new rows; the compiled query below also writes id for rows that already carry one.
    return "INSERT INTO `ChatHideLocationDbBean`(`userId`,`isHide`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ChatHideLocationDbBean`(`id`,`userId`,`isHide`) VALUES (?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ChatHideLocationDbBean` WHERE `id`=?";
  }

  @Override
  public final ChatHideLocationDbBean newInstance() {
    return new ChatHideLocationDbBean();
  }

  @Override
  public final ModelSaver<ChatHideLocationDbBean> createSingleModelSaver() {
    // The auto-increment saver inserts through getInsertStatementQuery and then passes the new id
    // to updateAutoIncrement.
    return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<ChatHideLocationDbBean>();
  }
}
