/*
 * Maps UserInfoDbBean objects to the `UserInfoDbBean` SQLite table for DBFlow. Static Property
 * objects name its seven columns. The bind methods copy bean fields into ContentValues or
 * statement placeholders, in the order of the SQL strings at the end, and loadFromCursor fills a
 * bean from a row. The id is an ordinary INTEGER primary key supplied by the caller, not
 * generated, so every insert path writes it explicitly and exists always queries the table.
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
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class UserInfoDbBean_Table extends ModelAdapter<UserInfoDbBean> {
   /**
    * Column references for queries; for example, tmapId.eq(value) is how UserInfoDao finds a user.
    * getProperty hands out these same instances.
    */
   public static final Property<Integer> id = new Property<>(UserInfoDbBean.class, "id");
   public static final Property<String> avatar = new Property<>(UserInfoDbBean.class, "avatar");
   public static final Property<String> tmapId = new Property<>(UserInfoDbBean.class, "tmapId");
   public static final Property<String> nickname = new Property<>(UserInfoDbBean.class, "nickname");
   public static final Property<String> phoneNumber = new Property<>(UserInfoDbBean.class, "phoneNumber");
   public static final Property<Integer> sexId = new Property<>(UserInfoDbBean.class, "sexId");
   public static final Property<String> sex = new Property<>(UserInfoDbBean.class, "sex");
   /**
    * Same order as the creation query. The array is filled after the properties are created, so no
    * entry is null.
    */
   public static final IProperty[] ALL_COLUMN_PROPERTIES;

   static {
      ALL_COLUMN_PROPERTIES = new IProperty[]{id, avatar, tmapId, nickname, phoneNumber, sexId, sex};
   }

   public UserInfoDbBean_Table(DatabaseDefinition databaseDefinition) {
      super(databaseDefinition);
   }

   @Override
   public final Class<UserInfoDbBean> getModelClass() {
      return UserInfoDbBean.class;
   }

   @Override
   public final String getTableName() {
      return "`UserInfoDbBean`";
   }

   @Override
   public final UserInfoDbBean newInstance() {
      return new UserInfoDbBean();
   }

   @Override
   public final Property getProperty(String columnName) {
      // column names are matched in their quoted form
      columnName = QueryBuilder.quoteIfNeeded(columnName);
      // Names are compared after quoting, so tmapId and `tmapId` both match. Unknown names throw
      // IllegalArgumentException.
      switch (columnName) {
      case "`id`":
         return id;
      case "`avatar`":
         return avatar;
      case "`tmapId`":
         return tmapId;
      case "`nickname`":
         return nickname;
      case "`phoneNumber`":
         return phoneNumber;
      case "`sexId`":
         return sexId;
      case "`sex`":
         return sex;
      default:
         throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
   }

   @Override
   public final void bindToInsertValues(ContentValues values, UserInfoDbBean bean) {
      // id is included because the database does not generate it here.
      values.put("`id`", bean.id);
      values.put("`avatar`", bean.avatar);
      values.put("`tmapId`", bean.tmapId);
      values.put("`nickname`", bean.nickname);
      values.put("`phoneNumber`", bean.phoneNumber);
      values.put("`sexId`", bean.sexId);
      values.put("`sex`", bean.sex);
   }

   @Override
   public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, UserInfoDbBean bean, int start) {
      // Offsets start+1 to start+7 follow the column order. With start 0 they fill the seven
      // placeholders of getCompiledStatementQuery.
      statement.bindLong(start + 1, bean.id);
      statement.bindStringOrNull(start + 2, bean.avatar);
      statement.bindStringOrNull(start + 3, bean.tmapId);
      statement.bindStringOrNull(start + 4, bean.nickname);
      statement.bindStringOrNull(start + 5, bean.phoneNumber);
      // The int sexId is widened to long for binding.
      statement.bindLong(start + 6, bean.sexId);
      statement.bindStringOrNull(start + 7, bean.sex);
   }

   @Override
   public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, UserInfoDbBean bean) {
      // Placeholders 1–7 set every column and 8 is the WHERE key. Both id slots take bean.id, so
      // an update never changes the key.
      statement.bindLong(1, bean.id);
      statement.bindStringOrNull(2, bean.avatar);
      statement.bindStringOrNull(3, bean.tmapId);
      statement.bindStringOrNull(4, bean.nickname);
      statement.bindStringOrNull(5, bean.phoneNumber);
      statement.bindLong(6, bean.sexId);
      statement.bindStringOrNull(7, bean.sex);
      statement.bindLong(8, bean.id);
   }

   @Override
   public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, UserInfoDbBean bean) {
      statement.bindLong(1, bean.id);
   }

   @Override
   public final void loadFromCursor(FlowCursor cursor, UserInfoDbBean bean) {
      // Reads by column name. NULL or absent columns fall back to defaults instead of throwing.
      bean.id = cursor.getIntOrDefault("id");
      bean.avatar = cursor.getStringOrDefault("avatar");
      bean.tmapId = cursor.getStringOrDefault("tmapId");
      bean.nickname = cursor.getStringOrDefault("nickname");
      bean.phoneNumber = cursor.getStringOrDefault("phoneNumber");
      bean.sexId = cursor.getIntOrDefault("sexId");
      bean.sex = cursor.getStringOrDefault("sex");
   }

   @Override
   public final boolean exists(UserInfoDbBean bean, DatabaseWrapper wrapper) {
      // There is no id check first, so any id, including 0, is looked up with a count query.
      return SQLite.selectCountOf().from(UserInfoDbBean.class).where(new SQLOperator[]{this.getPrimaryConditionClause(bean)}).hasData(wrapper);
   }

   @Override
   public final OperatorGroup getPrimaryConditionClause(UserInfoDbBean bean) {
      OperatorGroup clause = OperatorGroup.clause();
      // The single id column is the key shared by exists, update and delete.
      clause.and(id.eq(bean.id));
      return clause;
   }

   @Override
   public final IProperty[] getAllColumnProperties() {
      return ALL_COLUMN_PROPERTIES;
   }

   @Override
   public final String getCreationQuery() {
      // PRIMARY KEY on an INTEGER column makes id the rowid, so a second row with the same id
      // violates the key.
      return "CREATE TABLE IF NOT EXISTS `UserInfoDbBean`(`id` INTEGER, `avatar` TEXT, `tmapId` TEXT, `nickname` TEXT, `phoneNumber` TEXT, `sexId` INTEGER, `sex` TEXT, PRIMARY KEY(`id`))";
   }

   @Override
   public final String getCompiledStatementQuery() {
      // The seven placeholders follow bindToInsertStatement's offsets, id first.
      return "INSERT INTO `UserInfoDbBean`(`id`,`avatar`,`tmapId`,`nickname`,`phoneNumber`,`sexId`,`sex`) VALUES (?,?,?,?,?,?,?)";
   }

   @Override
   public final String getUpdateStatementQuery() {
      // The same id is bound to the SET and WHERE slots by bindToUpdateStatement.
      return "UPDATE `UserInfoDbBean` SET `id`=?,`avatar`=?,`tmapId`=?,`nickname`=?,`phoneNumber`=?,`sexId`=?,`sex`=? WHERE `id`=?";
   }

   @Override
   public final String getDeleteStatementQuery() {
      // Deletes at most one row, since id is the primary key.
      return "DELETE FROM `UserInfoDbBean` WHERE `id`=?";
   }
}
