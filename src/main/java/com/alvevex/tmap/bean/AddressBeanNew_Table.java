/*
 * DBFlow ModelAdapter that maps AddressBeanNew objects to the `AddressBeanNew` SQLite table, keyed
 * on the text addressId. It supplies the table's SQL texts and writes a model's ten fields into
 * the insert, update and delete statements in one fixed column order. It also fills a model from a
 * cursor row. Unlike AddTagBean_Table, it binds string fields with bindStringOrNull, so null
 * strings stay SQL NULL instead of becoming empty text. Coordinates are stored in REAL columns,
 * while the tag ids and display order go in INTEGER columns.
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

public final class AddressBeanNew_Table extends ModelAdapter<AddressBeanNew> {
  public static final Property<String> addressId = new Property<>(AddressBeanNew.class, "addressId");

  public static final Property<String> name = new Property<>(AddressBeanNew.class, "name");

  public static final Property<String> description = new Property<>(AddressBeanNew.class, "description");

  public static final Property<Double> latitude = new Property<>(AddressBeanNew.class, "latitude");

  public static final Property<Double> longitude = new Property<>(AddressBeanNew.class, "longitude");

  public static final Property<Integer> addressTagId = new Property<>(AddressBeanNew.class, "addressTagId");

  public static final Property<Integer> tagId = new Property<>(AddressBeanNew.class, "tagId");

  public static final Property<String> category = new Property<>(AddressBeanNew.class, "category");

  public static final Property<String> tagCode = new Property<>(AddressBeanNew.class, "tagCode");

  public static final Property<Integer> displayOrder = new Property<>(AddressBeanNew.class, "displayOrder");

  /**
   * The column order here matches the placeholders in the insert and update SQL below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{addressId,name,description,latitude,longitude,addressTagId,tagId,category,tagCode,displayOrder};

  public AddressBeanNew_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AddressBeanNew> getModelClass() {
    return AddressBeanNew.class;
  }

  @Override
  public final AddressBeanNew newInstance() {
    return new AddressBeanNew();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets "tagId" and "`tagId`" reach the same case; unknown names throw
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`addressId`": {
        return addressId;
      }
      case "`name`": {
        return name;
      }
      case "`description`": {
        return description;
      }
      case "`latitude`": {
        return latitude;
      }
      case "`longitude`": {
        return longitude;
      }
      case "`addressTagId`": {
        return addressTagId;
      }
      case "`tagId`": {
        return tagId;
      }
      case "`category`": {
        return category;
      }
      case "`tagCode`": {
        return tagCode;
      }
      case "`displayOrder`": {
        return displayOrder;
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
  public final void bindToInsertValues(ContentValues values, AddressBeanNew model) {
    // ContentValues keeps null strings as null here, matching bindStringOrNull in the statement
    // path.
    values.put("`addressId`", model.getAddressId());
    values.put("`name`", model.getName());
    values.put("`description`", model.getDescription());
    values.put("`latitude`", model.getLatitude());
    values.put("`longitude`", model.getLongitude());
    values.put("`addressTagId`", model.getAddressTagId());
    values.put("`tagId`", model.getTagId());
    values.put("`category`", model.getCategory());
    values.put("`tagCode`", model.getTagCode());
    values.put("`displayOrder`", model.getDisplayOrder());
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
      AddressBeanNew model, int start) {
    // Each index is start plus the column's 1-based position. With start 0, addressId binds to 1
    // and displayOrder to 10, matching the ten ? of getCompiledStatementQuery.
    statement.bindStringOrNull(start + 1, model.getAddressId());
    statement.bindStringOrNull(start + 2, model.getName());
    statement.bindStringOrNull(start + 3, model.getDescription());
    // Latitude and longitude bind as doubles into the REAL columns, with no range check on
    // degrees.
    statement.bindDouble(start + 4, model.getLatitude());
    statement.bindDouble(start + 5, model.getLongitude());
    statement.bindLong(start + 6, model.getAddressTagId());
    statement.bindLong(start + 7, model.getTagId());
    statement.bindStringOrNull(start + 8, model.getCategory());
    statement.bindStringOrNull(start + 9, model.getTagCode());
    statement.bindLong(start + 10, model.getDisplayOrder());
  }

  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
      AddressBeanNew model) {
    // Indexes 1 to 10 fill SET and 11 fills WHERE. A null addressId binds NULL, and since `=` with
    // NULL is never true in SQL, the update then matches no row.
    statement.bindStringOrNull(1, model.getAddressId());
    statement.bindStringOrNull(2, model.getName());
    statement.bindStringOrNull(3, model.getDescription());
    statement.bindDouble(4, model.getLatitude());
    statement.bindDouble(5, model.getLongitude());
    statement.bindLong(6, model.getAddressTagId());
    statement.bindLong(7, model.getTagId());
    statement.bindStringOrNull(8, model.getCategory());
    statement.bindStringOrNull(9, model.getTagCode());
    statement.bindLong(10, model.getDisplayOrder());
    statement.bindStringOrNull(11, model.getAddressId());
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
      AddressBeanNew model) {
    // The same null rule applies as for update: a null key deletes nothing.
    statement.bindStringOrNull(1, model.getAddressId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AddressBeanNew model) {
    // getStringOrDefault with no default argument yields the library's fallback for a missing or
    // NULL column. The numeric getters fall back to their numeric defaults.
    model.setAddressId(cursor.getStringOrDefault("addressId"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setDescription(cursor.getStringOrDefault("description"));
    // Absent or NULL coordinates load as the library default rather than failing the whole row.
    model.setLatitude(cursor.getDoubleOrDefault("latitude"));
    model.setLongitude(cursor.getDoubleOrDefault("longitude"));
    model.setAddressTagId(cursor.getIntOrDefault("addressTagId"));
    model.setTagId(cursor.getIntOrDefault("tagId"));
    model.setCategory(cursor.getStringOrDefault("category"));
    model.setTagCode(cursor.getStringOrDefault("tagCode"));
    model.setDisplayOrder(cursor.getIntOrDefault("displayOrder"));
  }

  @Override
  public final boolean exists(AddressBeanNew model, DatabaseWrapper databaseWrapper) {
    // Checks presence by running a count query with the addressId clause; it is true when that key
    // has a row.
    return SQLite.selectCountOf().from(AddressBeanNew.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AddressBeanNew model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only addressId forms the key, so rows sharing a name or coordinates stay distinct.
    clause.and(addressId.eq(model.getAddressId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `AddressBeanNew`(`addressId`,`name`,`description`,`latitude`,`longitude`,`addressTagId`,`tagId`,`category`,`tagCode`,`displayOrder`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // This is a text primary key: the caller supplies addressId, and SQLite does not assign it.
    return "CREATE TABLE IF NOT EXISTS `AddressBeanNew`(`addressId` TEXT, `name` TEXT, `description` TEXT, `latitude` REAL, `longitude` REAL, `addressTagId` INTEGER, `tagId` INTEGER, `category` TEXT, `tagCode` TEXT, `displayOrder` INTEGER, PRIMARY KEY(`addressId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Deletes at most one row, because addressId is the primary key.
    return "DELETE FROM `AddressBeanNew` WHERE `addressId`=?";
  }

  @Override
  public final String getTableName() {
    // The name is backticked like every column, so it parses even if it clashes with an SQL
    // keyword.
    return "`AddressBeanNew`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // SET rewrites every column, including addressId itself, while WHERE uses the same value, so
    // an update cannot move a row to a new key.
    return "UPDATE `AddressBeanNew` SET `addressId`=?,`name`=?,`description`=?,`latitude`=?,`longitude`=?,`addressTagId`=?,`tagId`=?,`category`=?,`tagCode`=?,`displayOrder`=? WHERE `addressId`=?";
  }
}
