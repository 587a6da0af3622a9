/*
 * Maps MyAlbum objects to and from the `MyAlbum` SQLite table through DBFlow's ModelAdapter. The
 * static Property fields name the seven columns for query building, and the bind methods copy
 * model fields into ContentValues or prepared-statement slots in the same column order as the SQL
 * strings at the end of the class. On save, AutoIncrementModelSaver decides between insert and
 * update using exists. After an insert, it writes the new row id back through updateAutoIncrement.
 * Reads go the other way through loadFromCursor. Null strings are written as empty text, and text
 * read back defaults to empty text.
 */
package com.alvevex.tmap.Music.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class MyAlbum_Table extends ModelAdapter<MyAlbum> {
  public static final Property<Integer> id = new Property<>(MyAlbum.class, "id");

  public static final Property<String> albumTitle = new Property<>(MyAlbum.class, "albumTitle");

  public static final Property<Long> musicId = new Property<>(MyAlbum.class, "musicId");

  public static final Property<String> imgUrl = new Property<>(MyAlbum.class, "imgUrl");

  public static final Property<Integer> playIndex = new Property<>(MyAlbum.class, "playIndex");

  public static final Property<Integer> playPosition = new Property<>(MyAlbum.class, "playPosition");

  public static final Property<Integer> musicType = new Property<>(MyAlbum.class, "musicType");

  /**
   * Same column order as getCompiledStatementQuery and getCreationQuery; the array is shared, not
   * copied, by getAllColumnProperties.
   */
  @SuppressWarnings("rawtypes")
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, albumTitle, musicId, imgUrl, playIndex, playPosition, musicType};

  public MyAlbum_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<MyAlbum> getModelClass() {
    return MyAlbum.class;
  }

  @Override
  public final MyAlbum newInstance() {
    return new MyAlbum();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Accepts plain or backquoted names alike: "playIndex" becomes "`playIndex`" and matches the
    // case below, while a name from another table falls through to the exception.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`albumTitle`": {
        return albumTitle;
      }
      case "`musicId`": {
        return musicId;
      }
      case "`imgUrl`": {
        return imgUrl;
      }
      case "`playIndex`": {
        return playIndex;
      }
      case "`playPosition`": {
        return playPosition;
      }
      case "`musicType`": {
        return musicType;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(MyAlbum model, Number id) {
    // Receives the row id SQLite assigned on insert and narrows the Number to the model's int id,
    // so later updates and deletes target that row.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(MyAlbum model) {
    return model.getId();
  }

  @Override
  public final ModelSaver<MyAlbum> createSingleModelSaver() {
    return new AutoIncrementModelSaver<MyAlbum>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, MyAlbum model) {

    // A null title is stored as "" rather than NULL; the same rule applies to imgUrl.
    contentValues.put("`albumTitle`", model.getAlbumTitle() != null ? model.getAlbumTitle() : "");

    contentValues.put("`musicId`", model.getMusicId());

    contentValues.put("`imgUrl`", model.getImgUrl() != null ? model.getImgUrl() : "");

    contentValues.put("`playIndex`", model.getPlayIndex());

    contentValues.put("`playPosition`", model.getPlayPosition());

    contentValues.put("`musicType`", model.getMusicType());
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, MyAlbum model) {
    // Adds the key ahead of the other columns; bindToInsertValues leaves id out so that an insert
    // lets SQLite choose it.
    contentValues.put("`id`", model.getId());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, MyAlbum model, int start) {
    if (model.getAlbumTitle() != null) {
      // Slots run from start+1 to start+6. With start 0 they fill the six placeholders of
      // getInsertStatementQuery, and bindToStatement passes 1 to shift them behind the id.
      databaseStatement.bindString(start + 1, model.getAlbumTitle());
    } else {
      databaseStatement.bindString(start + 1, "");
    }

    databaseStatement.bindLong(start + 2, model.getMusicId());

    if (model.getImgUrl() != null) {
      databaseStatement.bindString(start + 3, model.getImgUrl());
    } else {
      databaseStatement.bindString(start + 3, "");
    }

    databaseStatement.bindLong(start + 4, model.getPlayIndex());

    databaseStatement.bindLong(start + 5, model.getPlayPosition());

    databaseStatement.bindLong(start + 6, model.getMusicType());
  }

  @Override
  public final void bindToStatement(DatabaseStatement databaseStatement, MyAlbum model) {
    // Fills the seven placeholders of getCompiledStatementQuery: id goes in slot 1, then the other
    // six columns go in slots 2 to 7 by passing start 1.
    databaseStatement.bindLong(1, model.getId());
    bindToInsertStatement(databaseStatement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, MyAlbum model) {
    // Slot 1 is the SET value for id and slot 8 is the WHERE id. Both come from the model, so the
    // row is rewritten in place with its key unchanged.
    databaseStatement.bindLong(1, model.getId());
    if (model.getAlbumTitle() != null) {
      databaseStatement.bindString(2, model.getAlbumTitle());
    } else {
      databaseStatement.bindString(2, "");
    }

    databaseStatement.bindLong(3, model.getMusicId());

    if (model.getImgUrl() != null) {
      databaseStatement.bindString(4, model.getImgUrl());
    } else {
      databaseStatement.bindString(4, "");
    }

    databaseStatement.bindLong(5, model.getPlayIndex());

    databaseStatement.bindLong(6, model.getPlayPosition());

    databaseStatement.bindLong(7, model.getMusicType());
    // Matches the trailing `id`=? of getUpdateStatementQuery.
    databaseStatement.bindLong(8, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, MyAlbum model) {
    databaseStatement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, MyAlbum model) {
    // Columns are read by unquoted name. A missing or NULL value takes the cursor's default, which
    // is "" for the two text columns.
    model.setId(cursor.getIntOrDefault("id"));
    model.setAlbumTitle(cursor.getStringOrDefault("albumTitle", ""));
    model.setMusicId(cursor.getLongOrDefault("musicId"));
    model.setImgUrl(cursor.getStringOrDefault("imgUrl", ""));
    model.setPlayIndex(cursor.getIntOrDefault("playIndex"));
    model.setPlayPosition(cursor.getIntOrDefault("playPosition"));
    model.setMusicType(cursor.getIntOrDefault("musicType"));
  }

  @Override
  public final boolean exists(MyAlbum model, DatabaseWrapper databaseWrapper) {
    // An id of 0 or less means the model has no row yet, so false is returned without a query.
    // Otherwise, rows matching the primary-key clause are counted.
    return model.getId() > 0 &&
    SQLite.selectCountOf().from(MyAlbum.class).where(new SQLOperator[]{getPrimaryConditionClause(model)}).hasData(databaseWrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(MyAlbum model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only id forms the key, so the clause is a single `id` = value test used by exists.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `MyAlbum`(`id`,`albumTitle`,`musicId`,`imgUrl`,`playIndex`,`playPosition`,`musicType`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT stops SQLite from reusing ids of deleted rows; other columns carry no
    // constraints.
    return "CREATE TABLE IF NOT EXISTS `MyAlbum`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `albumTitle` TEXT, `musicId` INTEGER, `imgUrl` TEXT, `playIndex` INTEGER, `playPosition` INTEGER, `musicType` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `MyAlbum` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits id so SQLite assigns it; the six placeholders are bound by bindToInsertStatement with
    // start 0.
    return "INSERT INTO `MyAlbum`(`albumTitle`,`musicId`,`imgUrl`,`playIndex`,`playPosition`,`musicType`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`MyAlbum`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `MyAlbum` SET `id`=?,`albumTitle`=?,`musicId`=?,`imgUrl`=?,`playIndex`=?,`playPosition`=?,`musicType`=? WHERE `id`=?";
  }
}
