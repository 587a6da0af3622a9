/*
 * Maps AddressClassBean objects to and from rows of the `AddressClassBean` SQLite table through
 * the DBFlow ModelAdapter base class. The static Property fields name the four columns for query
 * building. Each bind method writes values in the fixed order name, code, isCommon, id that the
 * SQL strings below expect. The primary key is id alone, so update, delete, exists and
 * getPrimaryConditionClause all locate a row by the model's id.
 */
package com.alvevex.tmap.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This stores the defined {@link ModelAdapter} for the {@link AddressClassBean}
 * class.
 */
public final class AddressClassBean_Table extends ModelAdapter<AddressClassBean> {
  public static final Property<String> name =
      new Property<String>(AddressClassBean.class, "name");

  public static final Property<String> code =
      new Property<String>(AddressClassBean.class, "code");

  public static final Property<Boolean> isCommon =
      new Property<Boolean>(AddressClassBean.class, "isCommon");

  public static final Property<Integer> id =
      new Property<Integer>(AddressClassBean.class, "id");

  /**
   * Same order as the placeholders in getCompiledStatementQuery and the binding order used by the
   * bind methods.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{name,code,isCommon,id};

  public AddressClassBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AddressClassBean> getModelClass() {
    return AddressClassBean.class;
  }

  @Override
  public final AddressClassBean newInstance() {
    return new AddressClassBean();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both "name" and "`name`" match the backticked cases; any column not in
    // this table ends in the IllegalArgumentException below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`name`": {
        return name;
      }
      case "`code`": {
        return code;
      }
      case "`isCommon`": {
        return isCommon;
      }
      case "`id`": {
        return id;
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
  public final String getTableName() {
    return "`AddressClassBean`";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AddressClassBean model) {
    values.put("`name`", model.getName());
    values.put("`code`", model.getCode());
    // The boolean is stored as INTEGER 1 or 0 to fit the column type declared in getCreationQuery.
    values.put("`isCommon`", model.isCommon() ? 1 : 0);
    values.put("`id`", model.getId());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AddressClassBean model, int start) {
    // start shifts every index, so with start 0 the four values fill placeholders 1 to 4 of the
    // insert query, and with start 3 they fill 4 to 7.
    statement.bindStringOrNull(1 + start, model.getName());
    statement.bindStringOrNull(2 + start, model.getCode());
    statement.bindLong(3 + start, model.isCommon() ? 1L : 0L);
    statement.bindLong(4 + start, model.getId());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AddressClassBean model) {
    statement.bindStringOrNull(1, model.getName());
    statement.bindStringOrNull(2, model.getCode());
    statement.bindLong(3, model.isCommon() ? 1L : 0L);
    // Index 4 fills `id`=? in SET and index 5 fills WHERE `id`=?; both receive the current id, so
    // an update rewrites a row in place and never moves it to another key.
    statement.bindLong(4, model.getId());
    statement.bindLong(5, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AddressClassBean model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AddressClassBean model) {
    // The string columns and id are read by name with the cursor's default fallbacks, so a column
    // missing from the result does not throw.
    model.setName(cursor.getStringOrDefault("name"));
    model.setCode(cursor.getStringOrDefault("code"));
    // isCommon is read by hand. A column absent from the cursor, shown by index -1, or a SQL NULL
    // both become false instead of throwing or reading garbage.
    int index_isCommon = cursor.getColumnIndex("isCommon");
    if (index_isCommon != -1 && !cursor.isNull(index_isCommon)) {
      model.setCommon(cursor.getBoolean(index_isCommon));
    } else {
      model.setCommon(false);
    }
    model.setId(cursor.getIntOrDefault("id"));
  }

  @Override
  public final boolean exists(AddressClassBean model, DatabaseWrapper wrapper) {
    // Runs a SELECT COUNT limited to the model's id and asks whether it yields data, so only the
    // key decides existence, not the other columns.
    return SQLite.selectCountOf().from(AddressClassBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AddressClassBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    String builder = "INSERT INTO `AddressClassBean`("
        + "`name`,`code`,`isCommon`,`id`) VALUES ("
        + "?,?,?,?)";
    return builder;
  }

  @Override
  public final String getCreationQuery() {
    // id is a plain INTEGER primary key whose value comes from the model. IF NOT EXISTS makes a
    // repeated call a no-op when the table is already there.
    String builder = "CREATE TABLE IF NOT EXISTS `AddressClassBean`("
        + "`name` TEXT, "
        + "`code` TEXT, "
        + "`isCommon` INTEGER, "
        + "`id` INTEGER, PRIMARY KEY(`id`))";
    return builder;
  }

  @Override
  public final String getDeleteStatementQuery() {
    // The single placeholder is bound by bindToDeleteStatement with the model's id.
    String builder = "DELETE FROM `AddressClassBean` WHERE `id`=?";
    return builder;
  }

  @Override
  public final String getUpdateStatementQuery() {
    String builder = "UPDATE `AddressClassBean` SET "
        + "`name`=?,"
        + "`code`=?,"
        + "`isCommon`=?,"
        + "`id`=? WHERE `id`=?";
    return builder;
  }
}
