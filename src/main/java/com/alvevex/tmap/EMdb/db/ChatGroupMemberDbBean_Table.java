/*
 * Maps ChatGroupMemberDbBean objects to the SQLite table of the same name for DBFlow. Static
 * Property fields name the seven columns for building queries such as the groupId filter in
 * ChatGroupMemberDao; the bind methods fill insert, update and delete statements from the model's
 * fields, and loadFromCursor fills a model from a result row. The text id column is the primary
 * key, so exists, update and delete all match on id alone, and isAdmin is stored as INTEGER 1 or
 * 0.
 */
package com.alvevex.tmap.EMdb.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class ChatGroupMemberDbBean_Table extends ModelAdapter<ChatGroupMemberDbBean> {
  /**
   * Primary key column; getPrimaryConditionClause matches on it.
   */
  public static final Property<String> id = new Property<String>(ChatGroupMemberDbBean.class, "id");

  public static final Property<String> groupId = new Property<String>(ChatGroupMemberDbBean.class, "groupId");

  public static final Property<String> chatRoomId = new Property<String>(ChatGroupMemberDbBean.class, "chatRoomId");

  public static final Property<String> tmapId = new Property<String>(ChatGroupMemberDbBean.class, "tmapId");

  public static final Property<String> avatar = new Property<String>(ChatGroupMemberDbBean.class, "avatar");

  public static final Property<String> nickname = new Property<String>(ChatGroupMemberDbBean.class, "nickname");

  public static final Property<Boolean> isAdmin = new Property<Boolean>(ChatGroupMemberDbBean.class, "isAdmin");

  /**
   * Same order as the columns in getCreationQuery and the insert bindings.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,groupId,chatRoomId,tmapId,avatar,nickname,isAdmin};

  public ChatGroupMemberDbBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ChatGroupMemberDbBean> getModelClass() {
    return ChatGroupMemberDbBean.class;
  }

  @Override
  public final Property getProperty(String quoted) {
    // quoteIfNeeded wraps the name in backticks when absent, so "groupId" and "`groupId`" both
    // match; an unknown name throws.
    quoted = QueryBuilder.quoteIfNeeded(quoted);
    switch(quoted) {
      case "`id`": {
        return id;
      }
      case "`groupId`": {
        return groupId;
      }
      case "`chatRoomId`": {
        return chatRoomId;
      }
      case "`tmapId`": {
        return tmapId;
      }
      case "`avatar`": {
        return avatar;
      }
      case "`nickname`": {
        return nickname;
      }
      case "`isAdmin`": {
        return isAdmin;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ChatGroupMemberDbBean model) {
    // Keys are backtick-quoted column names; the boolean isAdmin is written as 1 or 0.
    values.put("`id`", model.id);
    values.put("`groupId`", model.groupId);
    values.put("`chatRoomId`", model.chatRoomId);
    values.put("`tmapId`", model.tmapId);
    values.put("`avatar`", model.avatar);
    values.put("`nickname`", model.nickname);
    values.put("`isAdmin`", model.isAdmin ? 1 : 0);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
      ChatGroupMemberDbBean model, int start) {
    // Indexes are 1-based and offset by start. With start 0, id binds to 1 and isAdmin to 7,
    // matching the seven placeholders of getCompiledStatementQuery.
    statement.bindStringOrNull(start + 1, model.id);
    statement.bindStringOrNull(start + 2, model.groupId);
    statement.bindStringOrNull(start + 3, model.chatRoomId);
    statement.bindStringOrNull(start + 4, model.tmapId);
    statement.bindStringOrNull(start + 5, model.avatar);
    statement.bindStringOrNull(start + 6, model.nickname);
    statement.bindLong(start + 7, model.isAdmin ? 1L : 0L);
  }

  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
      ChatGroupMemberDbBean model) {
    // Indexes 1 to 7 fill the SET list of getUpdateStatementQuery in column order.
    statement.bindStringOrNull(1, model.id);
    statement.bindStringOrNull(2, model.groupId);
    statement.bindStringOrNull(3, model.chatRoomId);
    statement.bindStringOrNull(4, model.tmapId);
    statement.bindStringOrNull(5, model.avatar);
    statement.bindStringOrNull(6, model.nickname);
    statement.bindLong(7, model.isAdmin ? 1L : 0L);
    // The eighth placeholder is the WHERE id; since it gets the same model.id as the SET id, an
    // update never moves a row to a new key.
    statement.bindStringOrNull(8, model.id);
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
      ChatGroupMemberDbBean model) {
    // Fills the single placeholder of getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ChatGroupMemberDbBean model) {
    // A missing or NULL column leaves the string field null.
    model.id = cursor.getStringOrDefault("id");
    model.groupId = cursor.getStringOrDefault("groupId");
    model.chatRoomId = cursor.getStringOrDefault("chatRoomId");
    model.tmapId = cursor.getStringOrDefault("tmapId");
    model.avatar = cursor.getStringOrDefault("avatar");
    model.nickname = cursor.getStringOrDefault("nickname");
    // isAdmin is read by index so an absent column (-1) or a NULL value falls back to false
    // instead of failing.
    int index_isAdmin = cursor.getColumnIndex("isAdmin");
    if (index_isAdmin != -1 && !cursor.isNull(index_isAdmin)) {
      model.isAdmin = cursor.getBoolean(index_isAdmin);
    } else {
      model.isAdmin = false;
    }
  }

  @Override
  public final boolean exists(ChatGroupMemberDbBean model, DatabaseWrapper wrapper) {
    // Counts rows with the model's id; save uses this to choose between update and insert.
    return SQLite.selectCountOf().from(ChatGroupMemberDbBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ChatGroupMemberDbBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // id is TEXT, not auto-increment, so callers must supply it, as ChatGroupMemberDao does from
    // the member id.
    return "CREATE TABLE IF NOT EXISTS `ChatGroupMemberDbBean`(`id` TEXT, `groupId` TEXT, `chatRoomId` TEXT, `tmapId` TEXT, `avatar` TEXT, `nickname` TEXT, `isAdmin` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getTableName() {
    return "`ChatGroupMemberDbBean`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ChatGroupMemberDbBean` SET `id`=?,`groupId`=?,`chatRoomId`=?,`tmapId`=?,`avatar`=?,`nickname`=?,`isAdmin`=? WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Unlike the hide-location table, the insert lists id because the key comes from the model.
    return "INSERT INTO `ChatGroupMemberDbBean`(`id`,`groupId`,`chatRoomId`,`tmapId`,`avatar`,`nickname`,`isAdmin`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ChatGroupMemberDbBean` WHERE `id`=?";
  }

  @Override
  public final ChatGroupMemberDbBean newInstance() {
    return new ChatGroupMemberDbBean();
  }
}
