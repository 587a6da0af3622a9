/*
 * Maps TrackBean objects to and from the `TrackBean` SQLite table through DBFlow's ModelAdapter,
 * in the same way as the album adapter but with eight columns. The static Property fields let
 * queries name columns. ALL_COLUMN_PROPERTIES, the SQL strings and every bind method share one
 * column order, so a column added or moved must change in all of them together.
 * AutoIncrementModelSaver uses exists to choose between insert and update, then stores the new row
 * id through updateAutoIncrement. The five text columns never hold NULL from these writes, because
 * null fields are bound as empty strings. loadFromCursor turns missing text back into "".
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

public final class TrackBean_Table extends ModelAdapter<TrackBean> {
  public static final Property<Integer> id = new Property<>(TrackBean.class, "id");

  public static final Property<String> imgUrl = new Property<>(TrackBean.class, "imgUrl");

  public static final Property<String> downloadUrl = new Property<>(TrackBean.class, "downloadUrl");

  public static final Property<String> nickname = new Property<>(TrackBean.class, "nickname");

  public static final Property<String> title = new Property<>(TrackBean.class, "title");

  public static final Property<Long> albumId = new Property<>(TrackBean.class, "albumId");

  public static final Property<Long> musicId = new Property<>(TrackBean.class, "musicId");

  public static final Property<String> albumImg = new Property<>(TrackBean.class, "albumImg");

  /**
   * Order matches getCompiledStatementQuery and getCreationQuery: id first, then the seven data
   * columns.
   */
  @SuppressWarnings("rawtypes")
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, imgUrl, downloadUrl, nickname, title, albumId, musicId, albumImg};

  public TrackBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TrackBean> getModelClass() {
    return TrackBean.class;
  }

  @Override
  public final TrackBean newInstance() {
    return new TrackBean();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Backquotes the name if it lacks them, so "title" and "`title`" both return title. An unknown
    // column, such as one from another table, ends in the exception below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`imgUrl`": {
        return imgUrl;
      }
      case "`downloadUrl`": {
        return downloadUrl;
      }
      case "`nickname`": {
        return nickname;
      }
      case "`title`": {
        return title;
      }
      case "`albumId`": {
        return albumId;
      }
      case "`musicId`": {
        return musicId;
      }
      case "`albumImg`": {
        return albumImg;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(TrackBean model, Number id) {
    // Called with the id SQLite generated for a fresh insert; intValue narrows it to the model's
    // int field.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(TrackBean model) {
    // The saver reads this to tell whether the model already has a key.
    return model.getId();
  }

  @Override
  public final ModelSaver<TrackBean> createSingleModelSaver() {
    return new AutoIncrementModelSaver<TrackBean>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, TrackBean model) {

    // Each text field maps null to "". The two long ids are stored as given, so an unset id is
    // written as its field's default value.
    contentValues.put("`imgUrl`", model.getImgUrl() != null ? model.getImgUrl() : "");

    contentValues.put("`downloadUrl`", model.getDownloadUrl() != null ? model.getDownloadUrl() : "");

    contentValues.put("`nickname`", model.getNickname() != null ? model.getNickname() : "");

    contentValues.put("`title`", model.getTitle() != null ? model.getTitle() : "");

    contentValues.put("`albumId`", model.getAlbumId());

    contentValues.put("`musicId`", model.getMusicId());

    contentValues.put("`albumImg`", model.getAlbumImg() != null ? model.getAlbumImg() : "");
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, TrackBean model) {
    // Puts id first, then reuses the insert binding for the remaining seven columns. The plain
    // insert path leaves id out so SQLite can pick it.
    contentValues.put("`id`", model.getId());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, TrackBean model, int start) {
    // Seven slots, start+1 to start+7, in column order. start 0 serves getInsertStatementQuery,
    // and start 1 leaves slot 1 free for the id in bindToStatement.
    if (model.getImgUrl() != null) {
      databaseStatement.bindString(start + 1, model.getImgUrl());
    } else {
      databaseStatement.bindString(start + 1, "");
    }

    if (model.getDownloadUrl() != null) {
      databaseStatement.bindString(start + 2, model.getDownloadUrl());
    } else {
      databaseStatement.bindString(start + 2, "");
    }

    if (model.getNickname() != null) {
      databaseStatement.bindString(start + 3, model.getNickname());
    } else {
      databaseStatement.bindString(start + 3, "");
    }

    if (model.getTitle() != null) {
      databaseStatement.bindString(start + 4, model.getTitle());
    } else {
      databaseStatement.bindString(start + 4, "");
    }

    // albumId and musicId are bound as longs with no null branch, because their getters feed
    // bindLong directly.
    databaseStatement.bindLong(start + 5, model.getAlbumId());

    databaseStatement.bindLong(start + 6, model.getMusicId());

    if (model.getAlbumImg() != null) {
      databaseStatement.bindString(start + 7, model.getAlbumImg());
    } else {
      databaseStatement.bindString(start + 7, "");
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement databaseStatement, TrackBean model) {
    // The compiled statement lists id first, so it takes slot 1. The data columns then land in
    // slots 2 to 8 via start 1.
    databaseStatement.bindLong(1, model.getId());
    bindToInsertStatement(databaseStatement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, TrackBean model) {
    // Slot 1 sets id to its own value; slots 2 to 8 set the data columns. Slot 9 below fills the
    // WHERE clause with the same id, so only this model's row changes.
    databaseStatement.bindLong(1, model.getId());
    if (model.getImgUrl() != null) {
      databaseStatement.bindString(2, model.getImgUrl());
    } else {
      databaseStatement.bindString(2, "");
    }

    if (model.getDownloadUrl() != null) {
      databaseStatement.bindString(3, model.getDownloadUrl());
    } else {
      databaseStatement.bindString(3, "");
    }

    if (model.getNickname() != null) {
      databaseStatement.bindString(4, model.getNickname());
    } else {
      databaseStatement.bindString(4, "");
    }

    if (model.getTitle() != null) {
      databaseStatement.bindString(5, model.getTitle());
    } else {
      databaseStatement.bindString(5, "");
    }

    databaseStatement.bindLong(6, model.getAlbumId());

    databaseStatement.bindLong(7, model.getMusicId());

    if (model.getAlbumImg() != null) {
      databaseStatement.bindString(8, model.getAlbumImg());
    } else {
      databaseStatement.bindString(8, "");
    }
    // Matches the final `id`=? of getUpdateStatementQuery; without it the WHERE placeholder would
    // stay unbound.
    databaseStatement.bindLong(9, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, TrackBean model) {
    // The only placeholder in getDeleteStatementQuery is the id.
    databaseStatement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TrackBean model) {
    // Each column is looked up by its unquoted name. A NULL or absent column yields the OrDefault
    // result instead of failing, and the text columns get "".
    model.setId(cursor.getIntOrDefault("id"));
    model.setImgUrl(cursor.getStringOrDefault("imgUrl", ""));
    model.setDownloadUrl(cursor.getStringOrDefault("downloadUrl", ""));
    model.setNickname(cursor.getStringOrDefault("nickname", ""));
    model.setTitle(cursor.getStringOrDefault("title", ""));
    model.setAlbumId(cursor.getLongOrDefault("albumId"));
    model.setMusicId(cursor.getLongOrDefault("musicId"));
    model.setAlbumImg(cursor.getStringOrDefault("albumImg", ""));
  }

  @Override
  public final boolean exists(TrackBean model, DatabaseWrapper databaseWrapper) {
    // A model whose id is 0 or negative is treated as unsaved and skips the query. Otherwise, it
    // exists when a row with the same id is counted.
    return model.getId() > 0 &&
    SQLite.selectCountOf().from(TrackBean.class).where(new SQLOperator[]{getPrimaryConditionClause(model)}).hasData(databaseWrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TrackBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    // id is the sole primary-key column, so one equality test identifies the row.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Bound by bindToStatement; the eight placeholders follow the column order of
    // ALL_COLUMN_PROPERTIES.
    return "INSERT INTO `TrackBean`(`id`,`imgUrl`,`downloadUrl`,`nickname`,`title`,`albumId`,`musicId`,`albumImg`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT makes SQLite hand out ids larger than any it has used, so a deleted row's id
    // is not given to a new one.
    return "CREATE TABLE IF NOT EXISTS `TrackBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `imgUrl` TEXT, `downloadUrl` TEXT, `nickname` TEXT, `title` TEXT, `albumId` INTEGER, `musicId` INTEGER, `albumImg` TEXT)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TrackBean` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out id so that SQLite generates it; bindToInsertStatement with start 0 fills these
    // seven placeholders.
    return "INSERT INTO `TrackBean`(`imgUrl`,`downloadUrl`,`nickname`,`title`,`albumId`,`musicId`,`albumImg`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`TrackBean`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Nine placeholders: eight SET values in column order, then the id for the WHERE clause, as
    // bound by bindToUpdateStatement.
    return "UPDATE `TrackBean` SET `id`=?,`imgUrl`=?,`downloadUrl`=?,`nickname`=?,`title`=?,`albumId`=?,`musicId`=?,`albumImg`=? WHERE `id`=?";
  }
}
