/*
 * Maps LocationDetailInfo objects to the SQLite table LocationDetailInfo for the DBFlow library.
 * It exposes each column as a typed Property for queries, holds the SQL for create, insert, update
 * and delete, and binds model fields to statements and ContentValues in the same column order as
 * that SQL. id is an AUTOINCREMENT primary key, so the insert forms leave it out and the new row
 * id is written back through updateAutoIncrement; loadFromCursor reads rows back into a model. A
 * change to a column has to be made in the Properties, the SQL strings, the bind methods and
 * loadFromCursor together, or the parameter positions drift apart.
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

public final class LocationDetailInfo_Table extends ModelAdapter<LocationDetailInfo> {

    /**
     * Typed column handles used to build conditions, as in getPrimaryConditionClause, where
     * id.eq(5) yields a match on id 5.
     */
    public static final Property<Integer> id = new Property<>(LocationDetailInfo.class, "id");

    public static final Property<Double> latitude = new Property<>(LocationDetailInfo.class, "latitude");

    public static final Property<Double> longitude = new Property<>(LocationDetailInfo.class, "longitude");

    public static final Property<String> locationAddress = new Property<>(LocationDetailInfo.class, "locationAddress");

    public static final Property<String> addressDetail = new Property<>(LocationDetailInfo.class, "addressDetail");

    /**
     * Lists the columns in the same order as getCreationQuery and getCompiledStatementQuery.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, latitude, longitude, locationAddress, addressDetail};

    public LocationDetailInfo_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<LocationDetailInfo> getModelClass() {
        return LocationDetailInfo.class;
    }

    @Override
    public final String getTableName() {
        return "`LocationDetailInfo`";
    }

    @Override
    public final LocationDetailInfo newInstance() {
        return new LocationDetailInfo();
    }

    @Override
    public final Property getProperty(String columnName) {
        // The case labels are backtick-quoted, and quoteIfNeeded supplies the backticks for a bare
        // name, so both id and `id` reach the same case; any name not listed throws.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`": {
                return id;
            }
            case "`latitude`": {
                return latitude;
            }
            case "`longitude`": {
                return longitude;
            }
            case "`locationAddress`": {
                return locationAddress;
            }
            case "`addressDetail`": {
                return addressDetail;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final void updateAutoIncrement(LocationDetailInfo model, Number id) {
        // Receives the new row id after an insert; intValue narrows it to an int, so the model
        // field matches the INTEGER column only while ids fit in that range.
        model.id = id.intValue();
    }

    @Override
    public final Number getAutoIncrementingId(LocationDetailInfo model) {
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
    public final void bindToInsertValues(ContentValues values, LocationDetailInfo model) {
        // id is left out so that SQLite assigns it on insert.
        values.put("`latitude`", model.latitude);
        values.put("`longitude`", model.longitude);
        values.put("`locationAddress`", model.locationAddress);
        values.put("`addressDetail`", model.addressDetail);
    }

    @Override
    public final void bindToContentValues(ContentValues values, LocationDetailInfo model) {
        // Puts id first and then reuses the four insert columns, giving all five columns for a
        // full write.
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, LocationDetailInfo model, int start) {
        // Positions are offset by start: with start 0 they fill the four placeholders of
        // getInsertStatementQuery at 1 to 4, while bindToStatement passes 1 so they land at 2 to 5
        // after id.
        statement.bindDouble(1 + start, model.latitude);
        statement.bindDouble(2 + start, model.longitude);
        // bindStringOrNull binds SQL NULL when an address is null instead of failing.
        statement.bindStringOrNull(3 + start, model.locationAddress);
        statement.bindStringOrNull(4 + start, model.addressDetail);
    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, LocationDetailInfo model) {
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, LocationDetailInfo model) {
        // Six parameters: position 1 sets id, positions 2 to 5 set the other columns, and position
        // 6 fills the WHERE clause, so the row is located by the model's current id.
        statement.bindLong(1, model.id);
        statement.bindDouble(2, model.latitude);
        statement.bindDouble(3, model.longitude);
        statement.bindStringOrNull(4, model.locationAddress);
        statement.bindStringOrNull(5, model.addressDetail);
        statement.bindLong(6, model.id);
    }

    @Override
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, LocationDetailInfo model) {
        statement.bindLong(1, model.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, LocationDetailInfo model) {
        // The OrDefault readers fall back to a default value when a column is absent or null
        // instead of throwing.
        model.id = cursor.getIntOrDefault("id");
        model.latitude = cursor.getDoubleOrDefault("latitude");
        model.longitude = cursor.getDoubleOrDefault("longitude");
        model.locationAddress = cursor.getStringOrDefault("locationAddress");
        model.addressDetail = cursor.getStringOrDefault("addressDetail");
    }

    @Override
    public final boolean exists(LocationDetailInfo model, DatabaseWrapper wrapper) {
        // A model whose id is 0 or less has never been inserted, so the count query is skipped and
        // false returned; otherwise the query checks for a row with that id.
        return model.id > 0 && SQLite.selectCountOf().from(LocationDetailInfo.class).where(new SQLOperator[]{getPrimaryConditionClause(model)}).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(LocationDetailInfo model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(LocationDetailInfo_Table.id.eq(model.id));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows.
        return "CREATE TABLE IF NOT EXISTS `LocationDetailInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `latitude` REAL, `longitude` REAL, `locationAddress` TEXT, `addressDetail` TEXT)";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `LocationDetailInfo`(`latitude`,`longitude`,`locationAddress`,`addressDetail`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `LocationDetailInfo`(`id`,`latitude`,`longitude`,`locationAddress`,`addressDetail`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `LocationDetailInfo` SET `id`=?,`latitude`=?,`longitude`=?,`locationAddress`=?,`addressDetail`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `LocationDetailInfo` WHERE `id`=?";
    }

    @Override
    public final ModelSaver<LocationDetailInfo> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<LocationDetailInfo>();
    }
}
