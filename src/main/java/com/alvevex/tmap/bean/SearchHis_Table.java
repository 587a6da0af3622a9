/*
 * Maps SearchHis objects to and from the SQLite table `SearchHis` for DBFlow. Static Property
 * objects name each column for building queries, and the overridden ModelAdapter methods supply
 * the SQL text, bind model fields to statement parameters and read cursor rows back into fields.
 * The integer id is the autoincrement primary key: the plain insert leaves it out so SQLite
 * assigns it, and updateAutoIncrement writes the new key back. The column order id, address, from,
 * dateTime, lat, lon, other is shared by the SQL strings, ALL_COLUMN_PROPERTIES and the binding
 * positions, so these must change together.
 */
package com.alvevex.tmap.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class SearchHis_Table extends ModelAdapter<SearchHis> {
    /**
     * Typed column handles for queries, such as id.eq(5) used in getPrimaryConditionClause.
     */
    public static final Property<Integer> id =
            new Property<>(SearchHis.class, "id");

    public static final Property<String> address =
            new Property<>(SearchHis.class, "address");

    public static final Property<Integer> from =
            new Property<>(SearchHis.class, "from");

    public static final Property<String> dateTime =
            new Property<>(SearchHis.class, "dateTime");

    public static final Property<Double> lat =
            new Property<>(SearchHis.class, "lat");

    public static final Property<Double> lon =
            new Property<>(SearchHis.class, "lon");

    public static final Property<String> other =
            new Property<>(SearchHis.class, "other");

    /**
     * Same order as the column lists in the SQL strings below.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, address, from, dateTime, lat, lon, other};

    public SearchHis_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<SearchHis> getModelClass() {
        return SearchHis.class;
    }

    @Override
    public final SearchHis newInstance() {
        return new SearchHis();
    }

    @Override
    public final Property getProperty(String columnName) {
        // Adds backticks when they are missing, so both id and `id` match the first case; any
        // other name throws IllegalArgumentException.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`address`": {
                return address;
            }
            case "`from`": {
                return from;
            }
            case "`dateTime`": {
                return dateTime;
            }
            case "`lat`": {
                return lat;
            }
            case "`lon`": {
                return lon;
            }
            case "`other`": {
                return other;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final void updateAutoIncrement(SearchHis model, Number id) {
        model.id = id.intValue();
    }

    @Override
    public final Number getAutoIncrementingId(SearchHis model) {
        return model.id;
    }

    @Override
    public final ModelSaver<SearchHis> createSingleModelSaver() {
        // Saver for a table with an autoincrement key, which can insert without an id and then
        // store the key SQLite assigned.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, SearchHis model) {

        // Leaves id out so SQLite assigns the key; the names are backtick-quoted because from is
        // an SQL keyword.
        values.put("`address`", model.address);
        values.put("`from`", model.from);
        values.put("`dateTime`", model.dateTime);
        values.put("`lat`", model.lat);
        values.put("`lon`", model.lon);
        values.put("`other`", model.other);
    }

    @Override
    public final void bindToContentValues(ContentValues values, SearchHis model) {
        // Puts id in front of the other columns, for writes that keep an existing key.
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, SearchHis model, int start) {
        // Binds positions start+1 to start+6 in column order; start is 0 for the six-placeholder
        // insert, and with start 1 address lands on 2 and other on 7, after id at 1.
        statement.bindStringOrNull(start + 1, model.address);
        statement.bindLong(start + 2, model.from);
        statement.bindStringOrNull(start + 3, model.dateTime);
        statement.bindDouble(start + 4, model.lat);
        statement.bindDouble(start + 5, model.lon);
        statement.bindStringOrNull(start + 6, model.other);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, SearchHis model) {
        // Fills the seven placeholders of getCompiledStatementQuery, with id first.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, SearchHis model) {
        // Positions 1 to 7 set every column, including id, and position 8 fills WHERE `id`=? with
        // the same id, so the key is rewritten with its own value.
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.address);
        statement.bindLong(3, model.from);
        statement.bindStringOrNull(4, model.dateTime);
        statement.bindDouble(5, model.lat);
        statement.bindDouble(6, model.lon);
        statement.bindStringOrNull(7, model.other);
        statement.bindLong(8, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, SearchHis model) {
        // The only placeholder of the DELETE query.
        statement.bindLong(1, model.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, SearchHis model) {
        // OrDefault getters return 0, 0.0 or null when a column is missing or NULL, instead of
        // throwing.
        model.id = cursor.getIntOrDefault("id");
        model.address = cursor.getStringOrDefault("address");
        model.from = cursor.getIntOrDefault("from");
        model.dateTime = cursor.getStringOrDefault("dateTime");
        model.lat = cursor.getDoubleOrDefault("lat");
        model.lon = cursor.getDoubleOrDefault("lon");
        model.other = cursor.getStringOrDefault("other");
    }

    @Override
    public final boolean exists(SearchHis model, DatabaseWrapper wrapper) {
        // An id of 0 or less counts as not stored, and no count query runs; otherwise a row with
        // this id must exist.
        return model.id > 0 && SQLite.selectCountOf().from(SearchHis.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(SearchHis model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Matches on the key alone, for update, delete and exists.
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Includes id, unlike getInsertStatementQuery, for inserts that supply their own key;
        // bindToStatement fills it.
        return "INSERT INTO `SearchHis`(`id`,`address`,`from`,`dateTime`,`lat`,`lon`,`other`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows, and IF NOT EXISTS lets this
        // run against a database that already has the table.
        return "CREATE TABLE IF NOT EXISTS `SearchHis`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `address` TEXT, `from` INTEGER, `dateTime` TEXT, `lat` REAL, `lon` REAL, `other` TEXT)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SearchHis` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Six placeholders, filled by bindToInsertStatement with start 0.
        return "INSERT INTO `SearchHis`(`address`,`from`,`dateTime`,`lat`,`lon`,`other`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        // Already backtick-quoted, ready to place into SQL text.
        return "`SearchHis`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Eight placeholders, filled in order by bindToUpdateStatement.
        return "UPDATE `SearchHis` SET `id`=?,`address`=?,`from`=?,`dateTime`=?,`lat`=?,`lon`=?,`other`=? WHERE `id`=?";
    }
}
