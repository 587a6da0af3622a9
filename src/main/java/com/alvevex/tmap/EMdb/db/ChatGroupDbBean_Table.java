/*
 * DBFlow adapter mapping ChatGroupDbBean to the ChatGroupDbBean SQLite table, with a text id as
 * primary key. The framework uses the query getters to prepare statements, the bind methods to
 * fill their placeholders from a model, and loadFromCursor to rebuild a model from a row. Nothing
 * generates the id, so it must come from the model. exists and getPrimaryConditionClause find a
 * row by that id, which decides whether a save inserts or updates.
 */
package com.alvevex.tmap.EMdb.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
  * 数据库聊天群组
  */
public final class ChatGroupDbBean_Table extends ModelAdapter<ChatGroupDbBean> {
  public static final Property<String> id = new Property<String>(ChatGroupDbBean.class, "id");

  public static final Property<String> avatar = new Property<String>(ChatGroupDbBean.class, "avatar");

  public static final Property<String> name = new Property<String>(ChatGroupDbBean.class, "name");

  public static final Property<String> chatRoomId = new Property<String>(ChatGroupDbBean.class, "chatRoomId");

  public static final Property<Boolean> isAdmin = new Property<Boolean>(ChatGroupDbBean.class, "isAdmin");

  public static final Property<Boolean> isRemoved = new Property<Boolean>(ChatGroupDbBean.class, "isRemoved");

  /**
   * Lists the column properties in creation-query order.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,avatar,name,chatRoomId,isAdmin,isRemoved};

  public ChatGroupDbBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ChatGroupDbBean> getModelClass() {
    return ChatGroupDbBean.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Names are backtick-quoted first, so bare and quoted forms resolve alike; unknown names
    // throw.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`avatar`": {
        return avatar;
      }
      case "`name`": {
        return name;
      }
      case "`chatRoomId`": {
        return chatRoomId;
      }
      case "`isAdmin`": {
        return isAdmin;
      }
      case "`isRemoved`": {
        return isRemoved;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCreationQuery() {
    // id is a TEXT primary key with no autoincrement, so callers must supply it; the two flags are
    // INTEGER 0 or 1.
    return "CREATE TABLE IF NOT EXISTS `ChatGroupDbBean`(`id` TEXT, `avatar` TEXT, `name` TEXT, `chatRoomId` TEXT, `isAdmin` INTEGER, `isRemoved` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // All six columns are inserted, including id, since nothing generates it.
    return "INSERT INTO `ChatGroupDbBean`(`id`,`avatar`,`name`,`chatRoomId`,`isAdmin`,`isRemoved`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // id is both set and used in WHERE, so bindToUpdateStatement binds model.id at index 1 and
    // again at 7; changing a model's id in memory makes the update look for a row under the new
    // id.
    return "UPDATE `ChatGroupDbBean` SET `id`=?,`avatar`=?,`name`=?,`chatRoomId`=?,`isAdmin`=?,`isRemoved`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ChatGroupDbBean` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`ChatGroupDbBean`";
  }

  @Override
  public final ChatGroupDbBean newInstance() {
    return new ChatGroupDbBean();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ChatGroupDbBean model) {
    // Every column is written, id included, because the key is not generated.
    values.put("`id`", model.id);
    values.put("`avatar`", model.avatar);
    values.put("`name`", model.name);
    values.put("`chatRoomId`", model.chatRoomId);
    values.put("`isAdmin`", model.isAdmin ? 1 : 0);
    values.put("`isRemoved`", model.isRemoved ? 1 : 0);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, ChatGroupDbBean model, int start) {
    // start offsets all six placeholders; with start 0, id sits at 1 and isRemoved at 6.
    statement.bindStringOrNull(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.avatar);
    statement.bindStringOrNull(3 + start, model.name);
    statement.bindStringOrNull(4 + start, model.chatRoomId);
    statement.bindLong(5 + start, model.isAdmin ? 1L : 0L);
    statement.bindLong(6 + start, model.isRemoved ? 1L : 0L);
  }

  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, ChatGroupDbBean model) {
    statement.bindStringOrNull(1, model.id);
    statement.bindStringOrNull(2, model.avatar);
    statement.bindStringOrNull(3, model.name);
    statement.bindStringOrNull(4, model.chatRoomId);
    statement.bindLong(5, model.isAdmin ? 1L : 0L);
    statement.bindLong(6, model.isRemoved ? 1L : 0L);
    statement.bindStringOrNull(7, model.id);
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, ChatGroupDbBean model) {
    // Deletion matches only on id; a null id binds NULL, which SQL equality never matches.
    statement.bindStringOrNull(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ChatGroupDbBean model) {
    // String columns that are missing or NULL load as the cursor's default.
    model.id = cursor.getStringOrDefault("id");
    model.avatar = cursor.getStringOrDefault("avatar");
    model.name = cursor.getStringOrDefault("name");
    model.chatRoomId = cursor.getStringOrDefault("chatRoomId");
    final int index_isAdmin = cursor.getColumnIndex("isAdmin");
    // A missing or NULL flag loads as false; the same rule applies to isRemoved below.
    if (index_isAdmin != -1 && !cursor.isNull(index_isAdmin)) {
      model.isAdmin = cursor.getBoolean(index_isAdmin);
    } else {
      model.isAdmin = false;
    }
    final int index_isRemoved = cursor.getColumnIndex("isRemoved");
    if (index_isRemoved != -1 && !cursor.isNull(index_isRemoved)) {
      model.isRemoved = cursor.getBoolean(index_isRemoved);
    } else {
      model.isRemoved = false;
    }
  }

  @Override
  public final boolean exists(ChatGroupDbBean model, DatabaseWrapper wrapper) {
    // Every call queries the table, and a row counts as existing when one has the model's id.
    return SQLite.selectCountOf()
    .from(ChatGroupDbBean.class)
    .where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ChatGroupDbBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The primary key is the only condition, so update, delete and exists all target the row with
    // this id.
    clause.and(id.eq(model.id));
    return clause;
  }
}
