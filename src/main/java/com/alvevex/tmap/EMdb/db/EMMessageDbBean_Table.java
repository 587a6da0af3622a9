/*
 * Maps EMMessageDbBean objects to and from a SQLite table of 39 columns keyed by msgId, as a
 * DBFlow ModelAdapter. Static Property objects name each column for building queries, while the
 * instance methods bind a model's fields into fixed INSERT, UPDATE and DELETE statements or into
 * ContentValues, and read them back from a cursor. Six Boolean fields are stored as integers
 * through one BooleanConverter, which the constructor takes from the database holder and the typed
 * properties reach again through FlowManager. The column order is shared by ALL_COLUMN_PROPERTIES,
 * the INSERT and UPDATE SQL and the bind methods, so positions must stay aligned across all of
 * them.
 */
package com.alvevex.tmap.EMdb.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * The adapter keeps no per-row state; its only instance field is the converter, so one instance
 * can serve every read and write of EMMessageDbBean rows.
 */
public final class EMMessageDbBean_Table extends ModelAdapter<EMMessageDbBean> {
  /**
   * Shared by all six Boolean columns in both directions: getDBValue when binding values and
   * getModelValue when reading a cursor. It is set once in the constructor and is also read,
   * through FlowManager, by the static typed properties below.
   */
  private final BooleanConverter global_typeConverterBooleanConverter;

  /**
   * Each Property pairs the model class with a bare column name. Its generic type lines up with
   * the SQLite type in getCreationQuery: String as TEXT, Long and Integer as INTEGER, Double as
   * REAL.
   */
  public static final Property<String> msgId = new Property<String>(EMMessageDbBean.class, "msgId");

  public static final Property<String> userId = new Property<String>(EMMessageDbBean.class, "userId");

  /**
   * `from` and `to` are SQL keywords, which is why every statement and ContentValues key in this
   * adapter wraps column names in backticks; removing the quotes from the SQL strings would break
   * parsing on these two columns.
   */
  public static final Property<String> from = new Property<String>(EMMessageDbBean.class, "from");

  public static final Property<String> to = new Property<String>(EMMessageDbBean.class, "to");

  public static final Property<Long> timeStamp = new Property<Long>(EMMessageDbBean.class, "timeStamp");

  public static final Property<Long> localTime = new Property<Long>(EMMessageDbBean.class, "localTime");

  public static final Property<Integer> ChatType = new Property<Integer>(EMMessageDbBean.class, "ChatType");

  public static final Property<Integer> MsgType = new Property<Integer>(EMMessageDbBean.class, "MsgType");

  public static final Property<String> body = new Property<String>(EMMessageDbBean.class, "body");

  public static final Property<Double> width = new Property<Double>(EMMessageDbBean.class, "width");

  public static final Property<Double> height = new Property<Double>(EMMessageDbBean.class, "height");

  public static final Property<Double> fileLength = new Property<Double>(EMMessageDbBean.class, "fileLength");

  public static final Property<Integer> length = new Property<Integer>(EMMessageDbBean.class, "length");

  public static final Property<String> localurl = new Property<String>(EMMessageDbBean.class, "localurl");

  public static final Property<String> remoteUrl = new Property<String>(EMMessageDbBean.class, "remoteUrl");

  public static final Property<String> thumbnailRemotePath = new Property<String>(EMMessageDbBean.class, "thumbnailRemotePath");

  public static final Property<String> thumbnailLocalPath = new Property<String>(EMMessageDbBean.class, "thumbnailLocalPath");

  public static final Property<Integer> thumbnailDownloadStatus = new Property<Integer>(EMMessageDbBean.class, "thumbnailDownloadStatus");

  public static final Property<String> displayName = new Property<String>(EMMessageDbBean.class, "displayName");

  public static final Property<Integer> duration = new Property<Integer>(EMMessageDbBean.class, "duration");

  public static final Property<Long> videoFileLength = new Property<Long>(EMMessageDbBean.class, "videoFileLength");

  public static final Property<String> thumbnailSecret = new Property<String>(EMMessageDbBean.class, "thumbnailSecret");

  public static final Property<String> fileName = new Property<String>(EMMessageDbBean.class, "fileName");

  public static final Property<Double> latitude = new Property<Double>(EMMessageDbBean.class, "latitude");

  public static final Property<Double> longitude = new Property<Double>(EMMessageDbBean.class, "longitude");

  public static final Property<String> address = new Property<String>(EMMessageDbBean.class, "address");

  public static final Property<Long> fileSize = new Property<Long>(EMMessageDbBean.class, "fileSize");

  public static final Property<String> secret = new Property<String>(EMMessageDbBean.class, "secret");

  /**
   * The getter gives this property the same BooleanConverter the adapter binds with, so conditions
   * built from it compare against the stored integer form. It looks the converter up at call time
   * because a static initializer cannot reach the instance field. FlowManager must already hold
   * the registered adapter for modelClass, and the cast requires that adapter to be this class.
   */
  public static final TypeConvertedProperty<Integer, Boolean> listened = new TypeConvertedProperty<Integer, Boolean>(EMMessageDbBean.class, "listened", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(
        Class<?> modelClass) {
      return ((EMMessageDbBean_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
    }
  });

  /**
   * Same lookup as for listened; every Boolean column resolves to the single converter held by the
   * registered adapter.
   */
  public static final TypeConvertedProperty<Integer, Boolean> acked = new TypeConvertedProperty<Integer, Boolean>(EMMessageDbBean.class, "acked", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(
        Class<?> modelClass) {
      return ((EMMessageDbBean_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
    }
  });

  public static final TypeConvertedProperty<Integer, Boolean> deliverAcked = new TypeConvertedProperty<Integer, Boolean>(EMMessageDbBean.class, "deliverAcked", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(
        Class<?> modelClass) {
      return ((EMMessageDbBean_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
    }
  });

  public static final TypeConvertedProperty<Integer, Boolean> delivered = new TypeConvertedProperty<Integer, Boolean>(EMMessageDbBean.class, "delivered", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(
        Class<?> modelClass) {
      return ((EMMessageDbBean_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
    }
  });

  public static final Property<Integer> direction = new Property<Integer>(EMMessageDbBean.class, "direction");

  public static final Property<Integer> groupAckCount = new Property<Integer>(EMMessageDbBean.class, "groupAckCount");

  public static final TypeConvertedProperty<Integer, Boolean> isNeedGroupAck = new TypeConvertedProperty<Integer, Boolean>(EMMessageDbBean.class, "isNeedGroupAck", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(
        Class<?> modelClass) {
      return ((EMMessageDbBean_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
    }
  });

  public static final Property<Integer> progress = new Property<Integer>(EMMessageDbBean.class, "progress");

  public static final Property<Integer> Status = new Property<Integer>(EMMessageDbBean.class, "Status");

  public static final TypeConvertedProperty<Integer, Boolean> unread = new TypeConvertedProperty<Integer, Boolean>(EMMessageDbBean.class, "unread", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(
        Class<?> modelClass) {
      return ((EMMessageDbBean_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
    }
  });

  public static final Property<String> ext = new Property<String>(EMMessageDbBean.class, "ext");

  /**
   * Holds the 39 columns in the same order as the INSERT column list, the bind positions and the
   * CREATE statement. A new column has to be added at the same spot in each of these, or every
   * later placeholder receives the wrong field.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{msgId,userId,from,to,timeStamp,localTime,ChatType,MsgType,body,width,height,fileLength,length,localurl,remoteUrl,thumbnailRemotePath,thumbnailLocalPath,thumbnailDownloadStatus,displayName,duration,videoFileLength,thumbnailSecret,fileName,latitude,longitude,address,fileSize,secret,listened,acked,deliverAcked,delivered,direction,groupAckCount,isNeedGroupAck,progress,Status,unread,ext};

  public EMMessageDbBean_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The holder's converter for Boolean must be a BooleanConverter, or this cast throws
    // ClassCastException. If none is registered the field stays null, and later converter calls in
    // the bind and load methods throw NullPointerException.
    global_typeConverterBooleanConverter = (BooleanConverter)holder.getTypeConverterForClass(Boolean.class);
  }

  @Override
  public final Class<EMMessageDbBean> getModelClass() {
    return EMMessageDbBean.class;
  }

  @Override
  public final EMMessageDbBean newInstance() {
    // Returns an empty model for loadFromCursor to fill, so EMMessageDbBean needs a no-argument
    // constructor.
    return new EMMessageDbBean();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "msgId" and "`msgId`" become "`msgId`"
    // and reach the same case. Matching is exact and case-sensitive: "msgid" falls through to the
    // exception, as does a column that belongs to another table.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`msgId`": {
        return msgId;
      }
      case "`userId`": {
        return userId;
      }
      case "`from`": {
        return from;
      }
      case "`to`": {
        return to;
      }
      case "`timeStamp`": {
        return timeStamp;
      }
      case "`localTime`": {
        return localTime;
      }
      case "`ChatType`": {
        return ChatType;
      }
      case "`MsgType`": {
        return MsgType;
      }
      case "`body`": {
        return body;
      }
      case "`width`": {
        return width;
      }
      case "`height`": {
        return height;
      }
      case "`fileLength`": {
        return fileLength;
      }
      case "`length`": {
        return length;
      }
      case "`localurl`": {
        return localurl;
      }
      case "`remoteUrl`": {
        return remoteUrl;
      }
      case "`thumbnailRemotePath`": {
        return thumbnailRemotePath;
      }
      case "`thumbnailLocalPath`": {
        return thumbnailLocalPath;
      }
      case "`thumbnailDownloadStatus`": {
        return thumbnailDownloadStatus;
      }
      case "`displayName`": {
        return displayName;
      }
      case "`duration`": {
        return duration;
      }
      case "`videoFileLength`": {
        return videoFileLength;
      }
      case "`thumbnailSecret`": {
        return thumbnailSecret;
      }
      case "`fileName`": {
        return fileName;
      }
      case "`latitude`": {
        return latitude;
      }
      case "`longitude`": {
        return longitude;
      }
      case "`address`": {
        return address;
      }
      case "`fileSize`": {
        return fileSize;
      }
      case "`secret`": {
        return secret;
      }
      case "`listened`": {
        return listened;
      }
      case "`acked`": {
        return acked;
      }
      case "`deliverAcked`": {
        return deliverAcked;
      }
      case "`delivered`": {
        return delivered;
      }
      case "`direction`": {
        return direction;
      }
      case "`groupAckCount`": {
        return groupAckCount;
      }
      case "`isNeedGroupAck`": {
        return isNeedGroupAck;
      }
      case "`progress`": {
        return progress;
      }
      case "`Status`": {
        return Status;
      }
      case "`unread`": {
        return unread;
      }
      case "`ext`": {
        return ext;
      }
      // An unknown name throws IllegalArgumentException instead of returning null, so this method
      // cannot be used to probe for optional columns.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // Returns the shared static array itself, so a caller that writes into it changes the column
    // list seen by every later call.
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Fills ContentValues under the backtick-quoted names for all 39 columns. String and Boolean
   * fields are put as null when unset, which writes SQL NULL. The other numeric fields are put
   * directly.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, EMMessageDbBean model) {
    values.put("`msgId`", model.msgId != null ? model.msgId : null);
    values.put("`userId`", model.userId != null ? model.userId : null);
    values.put("`from`", model.from != null ? model.from : null);
    values.put("`to`", model.to != null ? model.to : null);
    values.put("`timeStamp`", model.timeStamp);
    values.put("`localTime`", model.localTime);
    values.put("`ChatType`", model.ChatType);
    values.put("`MsgType`", model.MsgType);
    values.put("`body`", model.body != null ? model.body : null);
    values.put("`width`", model.width);
    values.put("`height`", model.height);
    values.put("`fileLength`", model.fileLength);
    values.put("`length`", model.length);
    values.put("`localurl`", model.localurl != null ? model.localurl : null);
    values.put("`remoteUrl`", model.remoteUrl != null ? model.remoteUrl : null);
    values.put("`thumbnailRemotePath`", model.thumbnailRemotePath != null ? model.thumbnailRemotePath : null);
    values.put("`thumbnailLocalPath`", model.thumbnailLocalPath != null ? model.thumbnailLocalPath : null);
    values.put("`thumbnailDownloadStatus`", model.thumbnailDownloadStatus);
    values.put("`displayName`", model.displayName != null ? model.displayName : null);
    values.put("`duration`", model.duration);
    values.put("`videoFileLength`", model.videoFileLength);
    values.put("`thumbnailSecret`", model.thumbnailSecret != null ? model.thumbnailSecret : null);
    values.put("`fileName`", model.fileName != null ? model.fileName : null);
    values.put("`latitude`", model.latitude);
    values.put("`longitude`", model.longitude);
    values.put("`address`", model.address != null ? model.address : null);
    values.put("`fileSize`", model.fileSize);
    values.put("`secret`", model.secret != null ? model.secret : null);
    // A non-null Boolean is stored in the converter's integer form. A null Boolean skips the
    // converter and stays NULL, so each flag column can hold true, false or unset.
    values.put("`listened`", model.listened != null ? global_typeConverterBooleanConverter.getDBValue(model.listened) : null);
    values.put("`acked`", model.acked != null ? global_typeConverterBooleanConverter.getDBValue(model.acked) : null);
    values.put("`deliverAcked`", model.deliverAcked != null ? global_typeConverterBooleanConverter.getDBValue(model.deliverAcked) : null);
    values.put("`delivered`", model.delivered != null ? global_typeConverterBooleanConverter.getDBValue(model.delivered) : null);
    values.put("`direction`", model.direction);
    values.put("`groupAckCount`", model.groupAckCount);
    values.put("`isNeedGroupAck`", model.isNeedGroupAck != null ? global_typeConverterBooleanConverter.getDBValue(model.isNeedGroupAck) : null);
    values.put("`progress`", model.progress);
    values.put("`Status`", model.Status);
    values.put("`unread`", model.unread != null ? global_typeConverterBooleanConverter.getDBValue(model.unread) : null);
    values.put("`ext`", model.ext != null ? model.ext : null);
  }

  /**
   * Binds slots start+1 through start+39 in column order, matching the 39 placeholders of
   * getCompiledStatementQuery. start shifts every slot: with start 0, msgId lands in slot 1 and
   * ext in slot 39.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      EMMessageDbBean model, int start) {
    statement.bindStringOrNull(start + 1, model.msgId != null ? model.msgId : null);
    statement.bindStringOrNull(start + 2, model.userId != null ? model.userId : null);
    statement.bindStringOrNull(start + 3, model.from != null ? model.from : null);
    statement.bindStringOrNull(start + 4, model.to != null ? model.to : null);
    // Integer-typed fields such as timeStamp, ChatType and Status go through bindLong, and Double
    // fields through bindDouble, matching the INTEGER and REAL types in the creation query.
    statement.bindLong(start + 5, model.timeStamp);
    statement.bindLong(start + 6, model.localTime);
    statement.bindLong(start + 7, model.ChatType);
    statement.bindLong(start + 8, model.MsgType);
    statement.bindStringOrNull(start + 9, model.body != null ? model.body : null);
    statement.bindDouble(start + 10, model.width);
    statement.bindDouble(start + 11, model.height);
    statement.bindDouble(start + 12, model.fileLength);
    statement.bindLong(start + 13, model.length);
    statement.bindStringOrNull(start + 14, model.localurl != null ? model.localurl : null);
    statement.bindStringOrNull(start + 15, model.remoteUrl != null ? model.remoteUrl : null);
    statement.bindStringOrNull(start + 16, model.thumbnailRemotePath != null ? model.thumbnailRemotePath : null);
    statement.bindStringOrNull(start + 17, model.thumbnailLocalPath != null ? model.thumbnailLocalPath : null);
    statement.bindLong(start + 18, model.thumbnailDownloadStatus);
    statement.bindStringOrNull(start + 19, model.displayName != null ? model.displayName : null);
    statement.bindLong(start + 20, model.duration);
    statement.bindLong(start + 21, model.videoFileLength);
    statement.bindStringOrNull(start + 22, model.thumbnailSecret != null ? model.thumbnailSecret : null);
    statement.bindStringOrNull(start + 23, model.fileName != null ? model.fileName : null);
    statement.bindDouble(start + 24, model.latitude);
    statement.bindDouble(start + 25, model.longitude);
    statement.bindStringOrNull(start + 26, model.address != null ? model.address : null);
    statement.bindLong(start + 27, model.fileSize);
    statement.bindStringOrNull(start + 28, model.secret != null ? model.secret : null);
    // bindNumberOrNull binds SQL NULL for a null Boolean, which keeps the same three-state rule as
    // bindToInsertValues on this path.
    statement.bindNumberOrNull(start + 29, model.listened != null ? global_typeConverterBooleanConverter.getDBValue(model.listened) : null);
    statement.bindNumberOrNull(start + 30, model.acked != null ? global_typeConverterBooleanConverter.getDBValue(model.acked) : null);
    statement.bindNumberOrNull(start + 31, model.deliverAcked != null ? global_typeConverterBooleanConverter.getDBValue(model.deliverAcked) : null);
    statement.bindNumberOrNull(start + 32, model.delivered != null ? global_typeConverterBooleanConverter.getDBValue(model.delivered) : null);
    statement.bindLong(start + 33, model.direction);
    statement.bindLong(start + 34, model.groupAckCount);
    statement.bindNumberOrNull(start + 35, model.isNeedGroupAck != null ? global_typeConverterBooleanConverter.getDBValue(model.isNeedGroupAck) : null);
    statement.bindLong(start + 36, model.progress);
    statement.bindLong(start + 37, model.Status);
    statement.bindNumberOrNull(start + 38, model.unread != null ? global_typeConverterBooleanConverter.getDBValue(model.unread) : null);
    statement.bindStringOrNull(start + 39, model.ext != null ? model.ext : null);
  }

  /**
   * Binds the 39 SET values in the order of getUpdateStatementQuery, then the key again for the
   * WHERE clause. Unlike the insert path there is no start offset, so slots run from 1 to 40.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      EMMessageDbBean model) {
    // Both the SET slot and the WHERE slot read model.msgId. The update therefore only matches the
    // row whose key already equals the model's current msgId; changing the key field on a model
    // and then updating does not rewrite the row stored under the old key.
    statement.bindStringOrNull(1, model.msgId != null ? model.msgId : null);
    statement.bindStringOrNull(2, model.userId != null ? model.userId : null);
    statement.bindStringOrNull(3, model.from != null ? model.from : null);
    statement.bindStringOrNull(4, model.to != null ? model.to : null);
    statement.bindLong(5, model.timeStamp);
    statement.bindLong(6, model.localTime);
    statement.bindLong(7, model.ChatType);
    statement.bindLong(8, model.MsgType);
    statement.bindStringOrNull(9, model.body != null ? model.body : null);
    statement.bindDouble(10, model.width);
    statement.bindDouble(11, model.height);
    statement.bindDouble(12, model.fileLength);
    statement.bindLong(13, model.length);
    statement.bindStringOrNull(14, model.localurl != null ? model.localurl : null);
    statement.bindStringOrNull(15, model.remoteUrl != null ? model.remoteUrl : null);
    statement.bindStringOrNull(16, model.thumbnailRemotePath != null ? model.thumbnailRemotePath : null);
    statement.bindStringOrNull(17, model.thumbnailLocalPath != null ? model.thumbnailLocalPath : null);
    statement.bindLong(18, model.thumbnailDownloadStatus);
    statement.bindStringOrNull(19, model.displayName != null ? model.displayName : null);
    statement.bindLong(20, model.duration);
    statement.bindLong(21, model.videoFileLength);
    statement.bindStringOrNull(22, model.thumbnailSecret != null ? model.thumbnailSecret : null);
    statement.bindStringOrNull(23, model.fileName != null ? model.fileName : null);
    statement.bindDouble(24, model.latitude);
    statement.bindDouble(25, model.longitude);
    statement.bindStringOrNull(26, model.address != null ? model.address : null);
    statement.bindLong(27, model.fileSize);
    statement.bindStringOrNull(28, model.secret != null ? model.secret : null);
    statement.bindNumberOrNull(29, model.listened != null ? global_typeConverterBooleanConverter.getDBValue(model.listened) : null);
    statement.bindNumberOrNull(30, model.acked != null ? global_typeConverterBooleanConverter.getDBValue(model.acked) : null);
    statement.bindNumberOrNull(31, model.deliverAcked != null ? global_typeConverterBooleanConverter.getDBValue(model.deliverAcked) : null);
    statement.bindNumberOrNull(32, model.delivered != null ? global_typeConverterBooleanConverter.getDBValue(model.delivered) : null);
    statement.bindLong(33, model.direction);
    statement.bindLong(34, model.groupAckCount);
    statement.bindNumberOrNull(35, model.isNeedGroupAck != null ? global_typeConverterBooleanConverter.getDBValue(model.isNeedGroupAck) : null);
    statement.bindLong(36, model.progress);
    statement.bindLong(37, model.Status);
    statement.bindNumberOrNull(38, model.unread != null ? global_typeConverterBooleanConverter.getDBValue(model.unread) : null);
    statement.bindStringOrNull(39, model.ext != null ? model.ext : null);
    // Slot 40 fills the `msgId`=? of the WHERE clause. If it were left out, SQLite would treat the
    // unbound parameter as NULL and no row would match.
    statement.bindStringOrNull(40, model.msgId != null ? model.msgId : null);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      EMMessageDbBean model) {
    // Only the key is bound, filling the single placeholder of getDeleteStatementQuery. A null
    // msgId binds NULL, and `msgId`=NULL matches no row in SQLite, so nothing is deleted.
    statement.bindStringOrNull(1, model.msgId != null ? model.msgId : null);
  }

  /**
   * Reads each column by name rather than by position, so column order in the cursor does not
   * matter. The library's OrDefault getters substitute a default when a column is missing from the
   * cursor or NULL, instead of throwing.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor,
      EMMessageDbBean model) {
    model.msgId = cursor.getStringOrDefault("msgId");
    model.userId = cursor.getStringOrDefault("userId");
    model.from = cursor.getStringOrDefault("from");
    model.to = cursor.getStringOrDefault("to");
    model.timeStamp = cursor.getLongOrDefault("timeStamp");
    model.localTime = cursor.getLongOrDefault("localTime");
    model.ChatType = cursor.getIntOrDefault("ChatType");
    model.MsgType = cursor.getIntOrDefault("MsgType");
    model.body = cursor.getStringOrDefault("body");
    model.width = cursor.getDoubleOrDefault("width");
    model.height = cursor.getDoubleOrDefault("height");
    model.fileLength = cursor.getDoubleOrDefault("fileLength");
    model.length = cursor.getIntOrDefault("length");
    model.localurl = cursor.getStringOrDefault("localurl");
    model.remoteUrl = cursor.getStringOrDefault("remoteUrl");
    model.thumbnailRemotePath = cursor.getStringOrDefault("thumbnailRemotePath");
    model.thumbnailLocalPath = cursor.getStringOrDefault("thumbnailLocalPath");
    model.thumbnailDownloadStatus = cursor.getIntOrDefault("thumbnailDownloadStatus");
    model.displayName = cursor.getStringOrDefault("displayName");
    model.duration = cursor.getIntOrDefault("duration");
    model.videoFileLength = cursor.getLongOrDefault("videoFileLength");
    model.thumbnailSecret = cursor.getStringOrDefault("thumbnailSecret");
    model.fileName = cursor.getStringOrDefault("fileName");
    model.latitude = cursor.getDoubleOrDefault("latitude");
    model.longitude = cursor.getDoubleOrDefault("longitude");
    model.address = cursor.getStringOrDefault("address");
    model.fileSize = cursor.getLongOrDefault("fileSize");
    model.secret = cursor.getStringOrDefault("secret");
    // Boolean columns go through the converter, so they cannot use an OrDefault getter. The index
    // is checked for -1, which means the column is absent from the cursor, and for SQL NULL before
    // getInt is called, so neither case is read as an integer.
    int index_listened = cursor.getColumnIndex("listened");
    if(index_listened != -1 && !cursor.isNull(index_listened)) {
      model.listened = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_listened));
    } else {
      // Absent and NULL columns both pass null to the converter, and the field is assigned in
      // every branch. A reused model object therefore never keeps a flag value left over from an
      // earlier row.
      model.listened = global_typeConverterBooleanConverter.getModelValue((Integer)null);
    }
    int index_acked = cursor.getColumnIndex("acked");
    if(index_acked != -1 && !cursor.isNull(index_acked)) {
      model.acked = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_acked));
    } else {
      model.acked = global_typeConverterBooleanConverter.getModelValue((Integer)null);
    }
    int index_deliverAcked = cursor.getColumnIndex("deliverAcked");
    if(index_deliverAcked != -1 && !cursor.isNull(index_deliverAcked)) {
      model.deliverAcked = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_deliverAcked));
    } else {
      model.deliverAcked = global_typeConverterBooleanConverter.getModelValue((Integer)null);
    }
    int index_delivered = cursor.getColumnIndex("delivered");
    if(index_delivered != -1 && !cursor.isNull(index_delivered)) {
      model.delivered = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_delivered));
    } else {
      model.delivered = global_typeConverterBooleanConverter.getModelValue((Integer)null);
    }
    model.direction = cursor.getIntOrDefault("direction");
    model.groupAckCount = cursor.getIntOrDefault("groupAckCount");
    int index_isNeedGroupAck = cursor.getColumnIndex("isNeedGroupAck");
    if(index_isNeedGroupAck != -1 && !cursor.isNull(index_isNeedGroupAck)) {
      model.isNeedGroupAck = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_isNeedGroupAck));
    } else {
      model.isNeedGroupAck = global_typeConverterBooleanConverter.getModelValue((Integer)null);
    }
    model.progress = cursor.getIntOrDefault("progress");
    model.Status = cursor.getIntOrDefault("Status");
    int index_unread = cursor.getColumnIndex("unread");
    if(index_unread != -1 && !cursor.isNull(index_unread)) {
      model.unread = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_unread));
    } else {
      model.unread = global_typeConverterBooleanConverter.getModelValue((Integer)null);
    }
    model.ext = cursor.getStringOrDefault("ext");
  }

  /**
   * Runs a SELECT COUNT on the table, filtered by the key clause, to answer whether a row with
   * this model's msgId is already stored.
   */
  @Override
  public final boolean exists(EMMessageDbBean model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(EMMessageDbBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(
      EMMessageDbBean model) {
    // The clause holds a single condition because msgId is the table's only primary-key column;
    // exists relies on it to pick out at most one row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(msgId.eq(model.msgId != null ? model.msgId : null));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // 39 columns and 39 placeholders, filled by bindToInsertStatement. Any column added here needs
    // its placeholder and its bind at the same position.
    return "INSERT INTO `EMMessageDbBean`(`msgId`,`userId`,`from`,`to`,`timeStamp`,`localTime`,`ChatType`,`MsgType`,`body`,`width`,`height`,`fileLength`,`length`,`localurl`,`remoteUrl`,`thumbnailRemotePath`,`thumbnailLocalPath`,`thumbnailDownloadStatus`,`displayName`,`duration`,`videoFileLength`,`thumbnailSecret`,`fileName`,`latitude`,`longitude`,`address`,`fileSize`,`secret`,`listened`,`acked`,`deliverAcked`,`delivered`,`direction`,`groupAckCount`,`isNeedGroupAck`,`progress`,`Status`,`unread`,`ext`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table unchanged, so columns later added to this statement
    // do not reach databases that already hold the table. A second insert with the same msgId
    // violates the primary key and fails with a constraint error. The key is not declared NOT
    // NULL, and SQLite accepts NULL in a TEXT primary key of an ordinary table.
    return "CREATE TABLE IF NOT EXISTS `EMMessageDbBean`(`msgId` TEXT, `userId` TEXT, `from` TEXT, `to` TEXT, `timeStamp` INTEGER, `localTime` INTEGER, `ChatType` INTEGER, `MsgType` INTEGER, `body` TEXT, `width` REAL, `height` REAL, `fileLength` REAL, `length` INTEGER, `localurl` TEXT, `remoteUrl` TEXT, `thumbnailRemotePath` TEXT, `thumbnailLocalPath` TEXT, `thumbnailDownloadStatus` INTEGER, `displayName` TEXT, `duration` INTEGER, `videoFileLength` INTEGER, `thumbnailSecret` TEXT, `fileName` TEXT, `latitude` REAL, `longitude` REAL, `address` TEXT, `fileSize` INTEGER, `secret` TEXT, `listened` INTEGER, `acked` INTEGER, `deliverAcked` INTEGER, `delivered` INTEGER, `direction` INTEGER, `groupAckCount` INTEGER, `isNeedGroupAck` INTEGER, `progress` INTEGER, `Status` INTEGER, `unread` INTEGER, `ext` TEXT, PRIMARY KEY(`msgId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Removes at most one row, because msgId is the primary key.
    return "DELETE FROM `EMMessageDbBean` WHERE `msgId`=?";
  }

  @Override
  public final String getTableName() {
    // The name is returned already wrapped in backticks, so callers can put it into SQL without
    // quoting it again.
    return "`EMMessageDbBean`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The SET list covers all 39 columns, including msgId itself, and the key follows in the WHERE
    // clause, giving 40 parameters in total.
    return "UPDATE `EMMessageDbBean` SET `msgId`=?,`userId`=?,`from`=?,`to`=?,`timeStamp`=?,`localTime`=?,`ChatType`=?,`MsgType`=?,`body`=?,`width`=?,`height`=?,`fileLength`=?,`length`=?,`localurl`=?,`remoteUrl`=?,`thumbnailRemotePath`=?,`thumbnailLocalPath`=?,`thumbnailDownloadStatus`=?,`displayName`=?,`duration`=?,`videoFileLength`=?,`thumbnailSecret`=?,`fileName`=?,`latitude`=?,`longitude`=?,`address`=?,`fileSize`=?,`secret`=?,`listened`=?,`acked`=?,`deliverAcked`=?,`delivered`=?,`direction`=?,`groupAckCount`=?,`isNeedGroupAck`=?,`progress`=?,`Status`=?,`unread`=?,`ext`=? WHERE `msgId`=?";
  }
}
