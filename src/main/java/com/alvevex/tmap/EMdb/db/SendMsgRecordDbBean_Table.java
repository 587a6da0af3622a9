/*
 * Maps SendMsgRecordDbBean objects to the `SendMsgRecordDbBean` SQLite table for DBFlow. Static
 * Property objects name the four columns for queries. The bind methods copy bean fields into
 * ContentValues or statement placeholders, in the column order of the SQL strings at the end, and
 * loadFromCursor copies a row back into a bean. The id column is AUTOINCREMENT, so plain inserts
 * leave it out and the generated key is written back into the bean through updateAutoIncrement.
 */
package com.alvevex.tmap.EMdb.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class SendMsgRecordDbBean_Table extends ModelAdapter<SendMsgRecordDbBean> {
   /**
    * Typed column references used to build where clauses; for example, id.eq(5) yields a condition
    * on `id`. getProperty returns these same instances.
    */
   public static final Property<Integer> id = new Property<>(SendMsgRecordDbBean.class, "id");
   public static final Property<String> userId = new Property<>(SendMsgRecordDbBean.class, "userId");
   public static final Property<String> name = new Property<>(SendMsgRecordDbBean.class, "name");
   public static final Property<String> voiceContent = new Property<>(SendMsgRecordDbBean.class, "voiceContent");
   /**
    * The order matches the creation query. The array is filled in the static block after all four
    * properties exist, so none of its entries is null.
    */
   public static final IProperty[] ALL_COLUMN_PROPERTIES;

   static {
      ALL_COLUMN_PROPERTIES = new IProperty[]{id, userId, name, voiceContent};
   }

   public SendMsgRecordDbBean_Table(DatabaseDefinition databaseDefinition) {
      super(databaseDefinition);
   }

   @Override
   public final Class<SendMsgRecordDbBean> getModelClass() {
      return SendMsgRecordDbBean.class;
   }

   @Override
   public final String getTableName() {
      return "`SendMsgRecordDbBean`";
   }

   @Override
   public final SendMsgRecordDbBean newInstance() {
      return new SendMsgRecordDbBean();
   }

   @Override
   public final Property getProperty(String columnName) {
      // column names are matched in their quoted form
      columnName = QueryBuilder.quoteIfNeeded(columnName);
      // A bare name such as id becomes `id` after quoting, so both forms resolve. Any other name,
      // including a column of another table, throws IllegalArgumentException.
      switch (columnName) {
      case "`id`":
         return id;
      case "`userId`":
         return userId;
      case "`name`":
         return name;
      case "`voiceContent`":
         return voiceContent;
      default:
         throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
   }

   @Override
   public final void updateAutoIncrement(SendMsgRecordDbBean bean, Number number) {
      // Receives the database-generated key after an insert. intValue keeps only the low 32 bits
      // of a key larger than Integer.MAX_VALUE.
      bean.id = number.intValue();
   }

   @Override
   public final Number getAutoIncrementingId(SendMsgRecordDbBean bean) {
      return bean.id;
   }

   @Override
   public final String getAutoIncrementingColumnName() {
      return "id";
   }

   @Override
   public final ModelSaver<SendMsgRecordDbBean> createSingleModelSaver() {
      // The auto-increment saver works with getAutoIncrementingColumnName and updateAutoIncrement
      // to handle the generated id.
      return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
   }

   @Override
   public final void bindToInsertValues(ContentValues values, SendMsgRecordDbBean bean) {
      // Leaves out id so SQLite assigns it. bindToContentValues adds id on top of these values for
      // full-row writes.
      values.put("`userId`", bean.userId);
      values.put("`name`", bean.name);
      values.put("`voiceContent`", bean.voiceContent);
   }

   @Override
   public final void bindToContentValues(ContentValues values, SendMsgRecordDbBean bean) {
      values.put("`id`", bean.id);
      this.bindToInsertValues(values, bean);
   }

   @Override
   public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, SendMsgRecordDbBean bean, int start) {
      // Offsets are relative to start. With start 0 they fill placeholders 1–3 of
      // getInsertStatementQuery; with start 1 they fill 2–4 of getCompiledStatementQuery, after
      // id.
      statement.bindStringOrNull(start + 1, bean.userId);
      statement.bindStringOrNull(start + 2, bean.name);
      statement.bindStringOrNull(start + 3, bean.voiceContent);
   }

   @Override
   public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, SendMsgRecordDbBean bean) {
      // Fills the four-placeholder compiled insert: id at 1, then the other fields shifted by one.
      statement.bindLong(1, bean.id);
      this.bindToInsertStatement(statement, bean, 1);
   }

   @Override
   public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, SendMsgRecordDbBean bean) {
      // Placeholders 1–4 are the SET values and 5 is the WHERE key. Both id slots take bean.id, so
      // the row is found by its current id and the key stays unchanged.
      statement.bindLong(1, bean.id);
      statement.bindStringOrNull(2, bean.userId);
      statement.bindStringOrNull(3, bean.name);
      statement.bindStringOrNull(4, bean.voiceContent);
      statement.bindLong(5, bean.id);
   }

   @Override
   public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, SendMsgRecordDbBean bean) {
      statement.bindLong(1, bean.id);
   }

   @Override
   public final void loadFromCursor(FlowCursor cursor, SendMsgRecordDbBean bean) {
      // Reads by column name, so the column order of the result does not matter. NULL or absent
      // columns fall back to defaults rather than failing.
      bean.id = cursor.getIntOrDefault("id");
      bean.userId = cursor.getStringOrDefault("userId");
      bean.name = cursor.getStringOrDefault("name");
      bean.voiceContent = cursor.getStringOrDefault("voiceContent");
   }

   @Override
   public final boolean exists(SendMsgRecordDbBean bean, DatabaseWrapper wrapper) {
      // An id of 0 or less marks a bean that was never inserted. Such a bean is reported as absent
      // without running a count query.
      return bean.id > 0 && SQLite.selectCountOf().from(SendMsgRecordDbBean.class).where(new SQLOperator[]{this.getPrimaryConditionClause(bean)}).hasData(wrapper);
   }

   @Override
   public final OperatorGroup getPrimaryConditionClause(SendMsgRecordDbBean bean) {
      OperatorGroup clause = OperatorGroup.clause();
      // id alone forms the primary key used by exists, update and delete.
      clause.and(id.eq(bean.id));
      return clause;
   }

   @Override
   public final IProperty[] getAllColumnProperties() {
      return ALL_COLUMN_PROPERTIES;
   }

   @Override
   public final String getCreationQuery() {
      // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
      return "CREATE TABLE IF NOT EXISTS `SendMsgRecordDbBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT, `name` TEXT, `voiceContent` TEXT)";
   }

   @Override
   public final String getInsertStatementQuery() {
      // Omits id so the database generates it. The three placeholders line up with
      // bindToInsertStatement's offsets start+1 to start+3.
      return "INSERT INTO `SendMsgRecordDbBean`(`userId`,`name`,`voiceContent`) VALUES (?,?,?)";
   }

   @Override
   public final String getCompiledStatementQuery() {
      return "INSERT INTO `SendMsgRecordDbBean`(`id`,`userId`,`name`,`voiceContent`) VALUES (?,?,?,?)";
   }

   @Override
   public final String getUpdateStatementQuery() {
      return "UPDATE `SendMsgRecordDbBean` SET `id`=?,`userId`=?,`name`=?,`voiceContent`=? WHERE `id`=?";
   }

   @Override
   public final String getDeleteStatementQuery() {
      return "DELETE FROM `SendMsgRecordDbBean` WHERE `id`=?";
   }
}
