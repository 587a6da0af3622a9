/*
 * Maps CarDbBean objects to the `CarDbBean` table of thirteen columns, reading and writing the
 * model's fields directly rather than through getters. Unlike the BuriedPointBean adapter, id is a
 * plain INTEGER PRIMARY KEY with no AUTOINCREMENT. The key therefore always comes from the model
 * and is included in insert binding. The boolean flag is stored as 1 or 0 and turned back into a
 * boolean when loading. exists and getPrimaryConditionClause both match on id, and that match
 * decides whether a row is found.
 */
package com.alvevex.tmap.EMdb.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class CarDbBean_Table extends ModelAdapter<CarDbBean>{
  public static final Property<Integer> id =
    new Property<>(CarDbBean.class, "id");

  public static final Property<String> carId =
    new Property<>(CarDbBean.class, "carId");

  public static final Property<Integer> colorId =
    new Property<>(CarDbBean.class, "colorId");

  public static final Property<String> colorValue =
    new Property<>(CarDbBean.class, "colorValue");

  public static final Property<String> colorName =
    new Property<>(CarDbBean.class, "colorName");

  public static final Property<String> brandLogo =
    new Property<>(CarDbBean.class, "brandLogo");

  public static final Property<Integer> brandId =
    new Property<>(CarDbBean.class, "brandId");

  public static final Property<String> brandName =
    new Property<>(CarDbBean.class, "brandName");

  public static final Property<Integer> brandCarId =
    new Property<>(CarDbBean.class, "brandCarId");

  public static final Property<String> carName =
    new Property<>(CarDbBean.class, "carName");

  public static final Property<String> licensePlateNumber =
    new Property<>(CarDbBean.class, "licensePlateNumber");

  public static final Property<String> province =
    new Property<>(CarDbBean.class, "province");

  /**
   * This column is declared INTEGER in the creation query and holds 1 for true and 0 for false.
   */
  public static final Property<Boolean> isPromptLimitTraffic =
    new Property<>(CarDbBean.class, "isPromptLimitTraffic");

  /**
   * The order must match the creation, insert and update column order, with id first and
   * isPromptLimitTraffic last.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,carId,colorId,colorValue,colorName,brandLogo,brandId,brandName,brandCarId,carName,licensePlateNumber,province,isPromptLimitTraffic};

  public CarDbBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CarDbBean> getModelClass() {
    return CarDbBean.class;
  }

  @Override
  public final CarDbBean newInstance() {
    return new CarDbBean();
  }

  @Override
  public final Property getProperty(String columnName) {
    // The name is quoted first so both bare and backticked names match the quoted case labels.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName)  {
      case "`id`":  {
        return id;
      }
      case "`carId`":  {
        return carId;
      }
      case "`colorId`":  {
        return colorId;
      }
      case "`colorValue`":  {
        return colorValue;
      }
      case "`colorName`":  {
        return colorName;
      }
      case "`brandLogo`":  {
        return brandLogo;
      }
      case "`brandId`":  {
        return brandId;
      }
      case "`brandName`":  {
        return brandName;
      }
      case "`brandCarId`":  {
        return brandCarId;
      }
      case "`carName`":  {
        return carName;
      }
      case "`licensePlateNumber`":  {
        return licensePlateNumber;
      }
      case "`province`":  {
        return province;
      }
      case "`isPromptLimitTraffic`":  {
        return isPromptLimitTraffic;
      }
      default:  {
        // An unmatched name throws, so a column from another table is rejected rather than
        // silently mapped.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCreationQuery() {
    // PRIMARY KEY(id) without AUTOINCREMENT means SQLite never picks the key. A bean left at id 0
    // is stored under key 0, and a second one with id 0 matches that same row.
    return "CREATE TABLE IF NOT EXISTS `CarDbBean`(`id` INTEGER, `carId` TEXT, `colorId` INTEGER, `colorValue` TEXT, `colorName` TEXT, `brandLogo` TEXT, `brandId` INTEGER, `brandName` TEXT, `brandCarId` INTEGER, `carName` TEXT, `licensePlateNumber` TEXT, `province` TEXT, `isPromptLimitTraffic` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // There are thirteen placeholders including id. bindToInsertStatement with start 0 fills
    // positions 1 through 13 in this order.
    return "INSERT INTO `CarDbBean`(`id`,`carId`,`colorId`,`colorValue`,`colorName`,`brandLogo`,`brandId`,`brandName`,`brandCarId`,`carName`,`licensePlateNumber`,`province`,`isPromptLimitTraffic`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // There are fourteen placeholders. The first thirteen set every column, and the fourteenth is
    // the WHERE key bound by bindToUpdateStatement.
    return "UPDATE `CarDbBean` SET `id`=?,`carId`=?,`colorId`=?,`colorValue`=?,`colorName`=?,`brandLogo`=?,`brandId`=?,`brandName`=?,`brandCarId`=?,`carName`=?,`licensePlateNumber`=?,`province`=?,`isPromptLimitTraffic`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CarDbBean` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`CarDbBean`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CarDbBean model) {
    // id is part of the insert values here because the table does not generate it.
    values.put("`id`", model.id);
    values.put("`carId`", model.carId);
    values.put("`colorId`", model.colorId);
    values.put("`colorValue`", model.colorValue);
    values.put("`colorName`", model.colorName);
    values.put("`brandLogo`", model.brandLogo);
    values.put("`brandId`", model.brandId);
    values.put("`brandName`", model.brandName);
    values.put("`brandCarId`", model.brandCarId);
    values.put("`carName`", model.carName);
    values.put("`licensePlateNumber`", model.licensePlateNumber);
    values.put("`province`", model.province);
    // The boolean is written as an integer to match the INTEGER column.
    values.put("`isPromptLimitTraffic`", (model.isPromptLimitTraffic ? 1:0));
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CarDbBean model,
      int start) {
    // start shifts every index. With start 0 the id binds at 1 and the flag at 13.
    statement.bindLong(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.carId);
    statement.bindLong(3 + start, model.colorId);
    statement.bindStringOrNull(4 + start, model.colorValue);
    statement.bindStringOrNull(5 + start, model.colorName);
    statement.bindStringOrNull(6 + start, model.brandLogo);
    statement.bindLong(7 + start, model.brandId);
    statement.bindStringOrNull(8 + start, model.brandName);
    statement.bindLong(9 + start, model.brandCarId);
    statement.bindStringOrNull(10 + start, model.carName);
    statement.bindStringOrNull(11 + start, model.licensePlateNumber);
    statement.bindStringOrNull(12 + start, model.province);
    // true binds as 1L and false as 0L, matching what the ContentValues path stores.
    statement.bindLong(13 + start, model.isPromptLimitTraffic ? 1L : 0L);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, CarDbBean model) {
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.carId);
    statement.bindLong(3, model.colorId);
    statement.bindStringOrNull(4, model.colorValue);
    statement.bindStringOrNull(5, model.colorName);
    statement.bindStringOrNull(6, model.brandLogo);
    statement.bindLong(7, model.brandId);
    statement.bindStringOrNull(8, model.brandName);
    statement.bindLong(9, model.brandCarId);
    statement.bindStringOrNull(10, model.carName);
    statement.bindStringOrNull(11, model.licensePlateNumber);
    statement.bindStringOrNull(12, model.province);
    statement.bindLong(13, model.isPromptLimitTraffic ? 1L : 0L);
    // The same id fills the WHERE placeholder, so the update targets the row whose key equals the
    // model's current id.
    statement.bindLong(14, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, CarDbBean model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, CarDbBean model) {
    // The OrDefault getters give 0 for a NULL or absent int column and null for a string column.
    model.id = cursor.getIntOrDefault("id");
    model.carId = cursor.getStringOrDefault("carId");
    model.colorId = cursor.getIntOrDefault("colorId");
    model.colorValue = cursor.getStringOrDefault("colorValue");
    model.colorName = cursor.getStringOrDefault("colorName");
    model.brandLogo = cursor.getStringOrDefault("brandLogo");
    model.brandId = cursor.getIntOrDefault("brandId");
    model.brandName = cursor.getStringOrDefault("brandName");
    model.brandCarId = cursor.getIntOrDefault("brandCarId");
    model.carName = cursor.getStringOrDefault("carName");
    model.licensePlateNumber = cursor.getStringOrDefault("licensePlateNumber");
    model.province = cursor.getStringOrDefault("province");
    // getColumnIndex returns -1 when the cursor has no such column, for example a narrower
    // projection. That case and a NULL value both leave the flag false.
    int index_isPromptLimitTraffic = cursor.getColumnIndex("isPromptLimitTraffic");
    if(index_isPromptLimitTraffic != -1 && !cursor.isNull(index_isPromptLimitTraffic)) {
      // The stored 0 or 1 is converted back into the boolean field.
      model.isPromptLimitTraffic = cursor.getBoolean(index_isPromptLimitTraffic);
    } else {
      model.isPromptLimitTraffic = false;
    }
  }

  @Override
  public final boolean exists(CarDbBean model, DatabaseWrapper wrapper) {
    // There is no id > 0 guard here, so even a bean at id 0 runs the count query, since 0 is a
    // valid key in this table.
    return SQLite.selectCountOf()
    .from(CarDbBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CarDbBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The row is matched on id alone, which is this table's primary key.
    clause.and(id.eq(model.id));
    return clause;
  }
}
