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

/**
 * Adapter for the MusicRecord table: one play record per row, keyed by an auto-incremented id.
 * voiceType, playTime and playProgress are the columns the migrations MusicRecordTypeBean and
 * MusicRecordTimeTypeDbBean add to older tables.
 */
public final class MusicRecord_Table extends ModelAdapter<MusicRecord> {
  public static final Property<Integer> id = new Property<>(MusicRecord.class, "id");

  public static final Property<String> voiceId = new Property<>(MusicRecord.class, "voiceId");

  public static final Property<Integer> playbackProgress = new Property<>(MusicRecord.class, "playbackProgress");

  public static final Property<Integer> finished = new Property<>(MusicRecord.class, "finished");

  public static final Property<Integer> voiceType = new Property<>(MusicRecord.class, "voiceType");

  public static final Property<String> playTime = new Property<>(MusicRecord.class, "playTime");

  public static final Property<Integer> playProgress = new Property<>(MusicRecord.class, "playProgress");

  @SuppressWarnings("rawtypes")
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, voiceId, playbackProgress, finished, voiceType, playTime, playProgress};

  public MusicRecord_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<MusicRecord> getModelClass() {
    return MusicRecord.class;
  }

  @Override
  public final MusicRecord newInstance() {
    return new MusicRecord();
  }

  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`voiceId`": {
        return voiceId;
      }
      case "`playbackProgress`": {
        return playbackProgress;
      }
      case "`finished`": {
        return finished;
      }
      case "`voiceType`": {
        return voiceType;
      }
      case "`playTime`": {
        return playTime;
      }
      case "`playProgress`": {
        return playProgress;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(MusicRecord model, Number id) {
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(MusicRecord model) {
    return model.id;
  }

  @Override
  public final ModelSaver<MusicRecord> createSingleModelSaver() {
    return new AutoIncrementModelSaver<MusicRecord>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, MusicRecord model) {
    values.put("`voiceId`", model.voiceId);
    values.put("`playbackProgress`", model.playbackProgress);
    values.put("`finished`", model.finished);
    values.put("`voiceType`", model.voiceType);
    values.put("`playTime`", model.playTime);
    values.put("`playProgress`", model.playProgress);
  }

  @Override
  public final void bindToContentValues(ContentValues values, MusicRecord model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, MusicRecord model, int start) {
    statement.bindStringOrNull(start + 1, model.voiceId);
    statement.bindLong(start + 2, model.playbackProgress);
    statement.bindLong(start + 3, model.finished);
    statement.bindLong(start + 4, model.voiceType);
    statement.bindStringOrNull(start + 5, model.playTime);
    statement.bindLong(start + 6, model.playProgress);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, MusicRecord model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, MusicRecord model) {
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.voiceId);
    statement.bindLong(3, model.playbackProgress);
    statement.bindLong(4, model.finished);
    statement.bindLong(5, model.voiceType);
    statement.bindStringOrNull(6, model.playTime);
    statement.bindLong(7, model.playProgress);
    statement.bindLong(8, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, MusicRecord model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, MusicRecord model) {
    model.id = cursor.getIntOrDefault("id");
    model.voiceId = cursor.getStringOrDefault("voiceId");
    model.playbackProgress = cursor.getIntOrDefault("playbackProgress");
    model.finished = cursor.getIntOrDefault("finished");
    model.voiceType = cursor.getIntOrDefault("voiceType");
    model.playTime = cursor.getStringOrDefault("playTime");
    model.playProgress = cursor.getIntOrDefault("playProgress");
  }

  @Override
  public final boolean exists(MusicRecord model, DatabaseWrapper wrapper) {
    return model.id > 0 &&
    SQLite.selectCountOf().from(MusicRecord.class).where(new SQLOperator[]{getPrimaryConditionClause(model)}).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(MusicRecord model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `MusicRecord`(`id`,`voiceId`,`playbackProgress`,`finished`,`voiceType`,`playTime`,`playProgress`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `MusicRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `voiceId` TEXT, `playbackProgress` INTEGER, `finished` INTEGER, `voiceType` INTEGER, `playTime` TEXT, `playProgress` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `MusicRecord` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `MusicRecord`(`voiceId`,`playbackProgress`,`finished`,`voiceType`,`playTime`,`playProgress`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`MusicRecord`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `MusicRecord` SET `id`=?,`voiceId`=?,`playbackProgress`=?,`finished`=?,`voiceType`=?,`playTime`=?,`playProgress`=? WHERE `id`=?";
  }
}
