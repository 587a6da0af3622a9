/*
 * Maps CommonAd objects to the SQLite table `CommonAd` through the DBFlow ModelAdapter contract.
 * The static Property objects name the six columns. The SQL strings define the table and its
 * insert, update and delete statements. The bind methods fill those statements' placeholders from
 * a model, in the same column order as the strings. Rows read back go through loadFromCursor.
 * Saving uses an auto-increment saver that writes the generated key back into the model through
 * updateAutoIncrement, so plain inserts leave the id column out.
 */
package com.alvevex.tmap.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class CommonAd_Table extends ModelAdapter<CommonAd> {
  public static final Property<Integer> id =
           new Property<>(CommonAd.class, "id");

  public static final Property<String> adTitle =
          new Property<>(CommonAd.class, "adTitle");

  public static final Property<Double> lat =
           new Property<>(CommonAd.class, "lat");

  public static final Property<Double> lng =
           new Property<>(CommonAd.class, "lng");

  public static final Property<String> adDetail =
          new Property<>(CommonAd.class, "adDetail");

  public static final Property<Integer> type =
           new Property<>(CommonAd.class, "type");

  /**
   * The order here matches the column order in getCreationQuery and getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, adTitle, lat, lng, adDetail, type};

  public CommonAd_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CommonAd> getModelClass() {
    return CommonAd.class;
  }

  @Override
  public final CommonAd newInstance() {
    return new CommonAd();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "lat" and "`lat`" reach the same case;
    // any other name throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`": {
        return id;
      }
      case "`adTitle`": {
        return adTitle;
      }
      case "`lat`": {
        return lat;
      }
      case "`lng`": {
        return lng;
      }
      case "`adDetail`": {
        return adDetail;
      }
      case "`type`": {
        return type;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(CommonAd model, Number id) {
    // Receives the key SQLite generated on insert; intValue narrows it to the model's int id.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(CommonAd model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `CommonAd`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `adTitle` TEXT, `lat` REAL, `lng` REAL, `adDetail` TEXT, `type` INTEGER)";
  }

  @Override
  public final ModelSaver<CommonAd> createSingleModelSaver() {
    // Works together with getAutoIncrementingColumnName and updateAutoIncrement so that an
    // inserted model receives its generated id.
    return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
  }

  @Override
  public final String getTableName() {
    return "`CommonAd`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CommonAd model) {
    // id is not put here, which leaves SQLite to assign it under AUTOINCREMENT;
    // bindToContentValues adds it when the key is wanted.
    values.put("`adTitle`", model.getAdTitle());
    values.put("`lat`", model.getLat());
    values.put("`lng`", model.getLng());
    values.put("`adDetail`", model.getAdDetail());
    values.put("`type`", model.getType());
  }

  @Override
  public final void bindToContentValues(ContentValues values, CommonAd model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, CommonAd model, int start) {
    // Positions are shifted by start. getInsertStatementQuery uses start 0 and fills placeholders
    // 1 to 5, while bindToStatement passes 1 so these land on 2 to 6 after the id.
    statement.bindStringOrNull(1 + start, model.getAdTitle());
    statement.bindDouble(2 + start, model.getLat());
    statement.bindDouble(3 + start, model.getLng());
    statement.bindStringOrNull(4 + start, model.getAdDetail());
    statement.bindLong(5 + start, model.getType());
  }

  @Override
  public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, CommonAd model) {
    // Fills the six placeholders of getCompiledStatementQuery: id at 1, then the other five
    // columns through bindToInsertStatement with start 1.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, CommonAd model) {
    // getUpdateStatementQuery has seven placeholders. The id is both set at 1 and matched in the
    // WHERE clause at 7, with the five data columns at 2 to 6.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getAdTitle());
    statement.bindDouble(3, model.getLat());
    statement.bindDouble(4, model.getLng());
    statement.bindStringOrNull(5, model.getAdDetail());
    statement.bindLong(6, model.getType());
    statement.bindLong(7, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, CommonAd model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, CommonAd model) {
    // The OrDefault getters yield 0 or null when a column is missing from the cursor or holds
    // NULL.
    model.setId(cursor.getIntOrDefault("id"));
    model.setAdTitle(cursor.getStringOrDefault("adTitle"));
    model.setLat(cursor.getDoubleOrDefault("lat"));
    model.setLng(cursor.getDoubleOrDefault("lng"));
    model.setAdDetail(cursor.getStringOrDefault("adDetail"));
    model.setType(cursor.getIntOrDefault("type"));
  }

  @Override
  public final boolean exists(CommonAd model, DatabaseWrapper wrapper) {
    // A model whose id is 0 or less has no key yet, so it reports false without querying;
    // otherwise a count query on its id decides.
    return model.getId() > 0 && SQLite.selectCountOf().from(CommonAd.class).where(new SQLOperator[]{getPrimaryConditionClause(model)}).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CommonAd model) {
    OperatorGroup clause = OperatorGroup.clause();
    // id is the only key, so the clause holds a single equality condition, which exists uses to
    // find the row.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `CommonAd`(`id`,`adTitle`,`lat`,`lng`,`adDetail`,`type`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `CommonAd`(`adTitle`,`lat`,`lng`,`adDetail`,`type`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `CommonAd` SET `id`=?,`adTitle`=?,`lat`=?,`lng`=?,`adDetail`=?,`type`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CommonAd` WHERE `id`=?";
  }
}
