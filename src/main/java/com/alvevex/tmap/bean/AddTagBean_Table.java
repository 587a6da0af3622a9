/*
 * DBFlow ModelAdapter that maps AddTagBean objects to the `AddTagBean` SQLite table, keyed on the
 * integer id. It supplies the table's SQL texts, binds a model's fields into those statements in a
 * fixed column order, and reads rows back into a model. The bind methods and the SQL strings must
 * keep the same column order: id, name, code, isCommon, totalCount, displayOrder. A null name or
 * code is written as an empty string, so rows written through this adapter never hold NULL in
 * those columns.
 */
package com.alvevex.tmap.bean;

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

public final class AddTagBean_Table extends ModelAdapter<AddTagBean> {
  public static final Property<Integer> id = new Property<>(AddTagBean.class, "id");

  public static final Property<String> name = new Property<>(AddTagBean.class, "name");

  public static final Property<String> code = new Property<>(AddTagBean.class, "code");

  public static final Property<Boolean> isCommon = new Property<>(AddTagBean.class, "isCommon");

  public static final Property<Integer> totalCount = new Property<>(AddTagBean.class, "totalCount");

  public static final Property<Integer> displayOrder = new Property<>(AddTagBean.class, "displayOrder");

  /**
   * Lists the six columns in the same order that the SQL statements below use.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,name,code,isCommon,totalCount,displayOrder};

  public AddTagBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AddTagBean> getModelClass() {
    return AddTagBean.class;
  }

  @Override
  public final AddTagBean newInstance() {
    return new AddTagBean();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both the bare and the backticked name match a case; for example "name"
    // becomes "`name`" and returns the name property.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        return name;
      }
      case "`code`": {
        return code;
      }
      case "`isCommon`": {
        return isCommon;
      }
      case "`totalCount`": {
        return totalCount;
      }
      case "`displayOrder`": {
        return displayOrder;
      }
      default: {
        // Any other column, including one from another table, is rejected rather than returning
        // null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AddTagBean model) {
    // Key names keep the backticks used in the SQL texts, and null strings become empty to match
    // the statement binding below.
    values.put("`id`", model.getId());
    values.put("`name`", model.getName() != null ? model.getName():"");
    values.put("`code`", model.getCode() != null ? model.getCode():"");
    // Booleans are stored as 1 or 0 because SQLite has no boolean type.
    values.put("`isCommon`", model.isCommon() ? 1 : 0);
    values.put("`totalCount`", model.getTotalCount());
    values.put("`displayOrder`", model.getDisplayOrder());
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, AddTagBean model,
      int start) {
    // start offsets every index, so the same binding can fill a statement whose first placeholders
    // are already taken. With start 0, positions 1 to 6 match the six ? in
    // getCompiledStatementQuery.
    statement.bindLong(start + 1, model.getId());
    if (model.getName() != null) {
      statement.bindString(start + 2, model.getName());
    } else {
      statement.bindString(start + 2, "");
    }
    if (model.getCode() != null) {
      statement.bindString(start + 3, model.getCode());
    } else {
      statement.bindString(start + 3, "");
    }
    statement.bindLong(start + 4, model.isCommon() ? 1L : 0L);
    statement.bindLong(start + 5, model.getTotalCount());
    statement.bindLong(start + 6, model.getDisplayOrder());
  }

  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
      AddTagBean model) {
    // Positions 1 to 6 fill the SET list and 7 fills the WHERE id, so the row is found by the
    // model's current id.
    statement.bindLong(1, model.getId());
    if (model.getName() != null) {
      statement.bindString(2, model.getName());
    } else {
      statement.bindString(2, "");
    }
    if (model.getCode() != null) {
      statement.bindString(3, model.getCode());
    } else {
      statement.bindString(3, "");
    }
    statement.bindLong(4, model.isCommon() ? 1L : 0L);
    statement.bindLong(5, model.getTotalCount());
    statement.bindLong(6, model.getDisplayOrder());
    statement.bindLong(7, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
      AddTagBean model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AddTagBean model) {
    // A missing or NULL column falls back to a default instead of throwing; the strings fall back
    // to empty.
    model.setId(cursor.getIntOrDefault("id"));
    model.setName(cursor.getStringOrDefault("name", ""));
    model.setCode(cursor.getStringOrDefault("code", ""));
    // getColumnIndex gives -1 when the cursor lacks the column, for example in a partial
    // projection. That case and a NULL value both load as false.
    int index_isCommon = cursor.getColumnIndex("isCommon");
    if (index_isCommon != -1 && !cursor.isNull(index_isCommon)) {
      model.setCommon(cursor.getBoolean(index_isCommon));
    } else {
    model.setCommon(false);
    }
    model.setTotalCount(cursor.getIntOrDefault("totalCount"));
    model.setDisplayOrder(cursor.getIntOrDefault("displayOrder"));
  }

  @Override
  public final boolean exists(AddTagBean model, DatabaseWrapper databaseWrapper) {
    // Runs a count query on the primary key clause and is true when a row with this id is present.
    return SQLite.selectCountOf().from(AddTagBean.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AddTagBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `AddTagBean`(`id`,`name`,`code`,`isCommon`,`totalCount`,`displayOrder`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes table creation repeatable; id is both an INTEGER column and the primary
    // key.
    return "CREATE TABLE IF NOT EXISTS `AddTagBean`(`id` INTEGER, `name` TEXT, `code` TEXT, `isCommon` INTEGER, `totalCount` INTEGER, `displayOrder` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AddTagBean` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`AddTagBean`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // id appears in both SET and WHERE, giving seven placeholders that bindToUpdateStatement
    // fills.
    return "UPDATE `AddTagBean` SET `id`=?,`name`=?,`code`=?,`isCommon`=?,`totalCount`=?,`displayOrder`=? WHERE `id`=?";
  }
}
