package com.alvevex.tmap.EMdb.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.b;
import com.raizlabs.android.dbflow.sql.c.d;
import com.raizlabs.android.dbflow.sql.c_2;
import com.raizlabs.android.dbflow.sql.language.a.a_2;
import com.raizlabs.android.dbflow.sql.language.a.c;
import com.raizlabs.android.dbflow.sql.language.u;
import com.raizlabs.android.dbflow.sql.language.x;
import com.raizlabs.android.dbflow.structure.database.i;
import com.raizlabs.android.dbflow.structure.database.j;
import com.raizlabs.android.dbflow.structure.g;

/**
 * id is INTEGER PRIMARY KEY AUTOINCREMENT and userId carries no unique constraint. One row per
 * user therefore depends on the lookup done before saving.
 */
public final class ChatHideLocationDbBean_Table extends g<ChatHideLocationDbBean> {
  public static final c<Integer> id = new c<Integer>(ChatHideLocationDbBean.class, "id");

  public static final c<String> userId = new c<String>(ChatHideLocationDbBean.class, "userId");

  public static final c<Boolean> isHide = new c<Boolean>(ChatHideLocationDbBean.class, "isHide");

  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{id,userId,isHide};

  public ChatHideLocationDbBean_Table(b databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ChatHideLocationDbBean> getModelClass() {
    return ChatHideLocationDbBean.class;
  }

  @Override
  public final c getProperty(String quoted) {
    quoted = c_2.f(quoted);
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
    // Writes the number into model.id as an int, so later update and delete statements match that
    // row by id.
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
  public final a_2[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ChatHideLocationDbBean model) {
    // id is left out so SQLite assigns it. This matches getInsertStatementQuery, which names only
    // userId and isHide.
    values.put("`userId`", model.userId);
    values.put("`isHide`", model.isHide ? 1 : 0);
  }

  @Override
  public final void bindToContentValues(ContentValues values, ChatHideLocationDbBean model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.g statement,
      ChatHideLocationDbBean model, int start) {
    statement.b(start + 1, model.userId);
    statement.a(start + 2, model.isHide ? 1L : 0L);
  }

  @Override
  public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.g statement,
      ChatHideLocationDbBean model) {
    statement.a(1, model.id);
    // Passing start 1 moves userId to position 2 and isHide to 3, after id at 1. This fills the
    // three ? of getCompiledStatementQuery.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.g statement,
      ChatHideLocationDbBean model) {
    // Positions 1 to 3 fill the SET list and 4 fills the WHERE id, matching
    // getUpdateStatementQuery.
    statement.a(1, model.id);
    statement.b(2, model.userId);
    statement.a(3, model.isHide ? 1L : 0L);
    statement.a(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.g statement,
      ChatHideLocationDbBean model) {
    statement.a(1, model.id);
  }

  @Override
  public final void loadFromCursor(j cursor, ChatHideLocationDbBean model) {
    model.id = cursor.b("id");
    model.userId = cursor.a("userId");
    int index_isHide = cursor.getColumnIndex("isHide");
    // A missing or NULL isHide column loads as false.
    if (index_isHide != -1 && !cursor.isNull(index_isHide)) {
      model.isHide = cursor.i(index_isHide);
    } else {
      model.isHide = false;
    }
  }

  @Override
  public final boolean exists(ChatHideLocationDbBean model, i wrapper) {
    // An id of 0 or less means the row was never inserted, so this returns false without querying
    // the table.
    return model.id > 0 && x.b().a(ChatHideLocationDbBean.class).a(getPrimaryConditionClause(model)).f(wrapper);
  }

  @Override
  public final u getPrimaryConditionClause(ChatHideLocationDbBean model) {
    u clause = u.i();
    clause.b(id.b(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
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
  public final d<ChatHideLocationDbBean> createSingleModelSaver() {
    return new com.raizlabs.android.dbflow.sql.c.a_2<ChatHideLocationDbBean>();
  }
}
