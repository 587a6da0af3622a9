/*
 * Maps FriendDbBean objects to the `FriendDbBean` SQLite table for DBFlow. It declares one typed
 * Property per column, writes a model's fields into ContentValues or into prepared insert, update
 * and delete statements, and reads a cursor row back into a model. The bind methods and the SQL
 * strings at the bottom share one column order: id, avatar, tmapId, nickname, userId, isDelete,
 * remarkName, phoneNumber. A change to a column must therefore be made in both places. The boolean
 * isDelete is stored as 1 or 0, and id alone is the primary key used for updates, deletes and
 * existence checks.
 */
package com.alvevex.tmap.EMdb.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class FriendDbBean_Table extends ModelAdapter<FriendDbBean> {


	/**
	 * Column handles used to build queries, as getPrimaryConditionClause does with id.eq(...).
	 */
	public static final Property<String> id = new Property<>(FriendDbBean.class, "id");

	public static final Property<String> avatar = new Property<>(FriendDbBean.class, "avatar");

	public static final Property<String> tmapId = new Property<>(FriendDbBean.class, "tmapId");

	public static final Property<String> nickname = new Property<>(FriendDbBean.class, "nickname");

	public static final Property<String> userId = new Property<>(FriendDbBean.class, "userId");

	public static final Property<Boolean> isDelete = new Property<>(FriendDbBean.class, "isDelete");

	public static final Property<String> remarkName = new Property<>(FriendDbBean.class, "remarkName");

	public static final Property<String> phoneNumber = new Property<>(FriendDbBean.class, "phoneNumber");

	/**
	 * Same order as the insert SQL. getAllColumnProperties hands out this one shared array, so
	 * writing into it changes it for every caller.
	 */
	public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, avatar, tmapId, nickname, userId, isDelete, remarkName, phoneNumber};

	public FriendDbBean_Table(DatabaseDefinition databaseDefinition) {
		super(databaseDefinition);
	}

	@Override
	public final Class<FriendDbBean> getModelClass() {
		return FriendDbBean.class;
	}

	@Override
	public final String getTableName() {
		return "`FriendDbBean`";
	}

	@Override
	public final FriendDbBean newInstance() {
		return new FriendDbBean();
	}

	@SuppressWarnings("unchecked")
	@Override
	public final Property getProperty(String columnName) {
		// Quoting first lets both plain and backticked names match: "nickname" becomes
		// "`nickname`" and returns the nickname property, while an already quoted name is kept as
		// is.
		columnName = QueryBuilder.quoteIfNeeded(columnName);
		switch (columnName) {
			case "`id`": {
				return id;
			}
			case "`avatar`": {
				return avatar;
			}
			case "`tmapId`": {
				return tmapId;
			}
			case "`nickname`": {
				return nickname;
			}
			case "`userId`": {
				return userId;
			}
			case "`isDelete`": {
				return isDelete;
			}
			case "`remarkName`": {
				return remarkName;
			}
			case "`phoneNumber`": {
				return phoneNumber;
			}
			default:
				// Any name that is not one of these eight columns, such as a column of another
				// table, ends here.
				throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
		}
	}

	@Override
	public final IProperty[] getAllColumnProperties() {
		return ALL_COLUMN_PROPERTIES;
	}

	@Override
	public final void bindToInsertValues(ContentValues values, FriendDbBean model) {

		// Keys carry the same backticks as the SQL, and isDelete goes in as 1 for true and 0 for
		// false.
		values.put("`id`", model.id);
		values.put("`avatar`", model.avatar);
		values.put("`tmapId`", model.tmapId);
		values.put("`nickname`", model.nickname);
		values.put("`userId`", model.userId);
		values.put("`isDelete`", model.isDelete ? 1 : 0);
		values.put("`remarkName`", model.remarkName);
		values.put("`phoneNumber`", model.phoneNumber);
	}

	@Override
	public final void bindToInsertStatement(DatabaseStatement statement, FriendDbBean model, int start) {
		// The start offset shifts every index so these eight values can follow parameters bound
		// earlier. With start 0 they fill ? marks 1 to 8 of getCompiledStatementQuery in order.
		statement.bindStringOrNull(1 + start, model.id);
		statement.bindStringOrNull(2 + start, model.avatar);
		statement.bindStringOrNull(3 + start, model.tmapId);
		statement.bindStringOrNull(4 + start, model.nickname);
		statement.bindStringOrNull(5 + start, model.userId);
		statement.bindLong(6 + start, model.isDelete ? 1L : 0L);
		statement.bindStringOrNull(7 + start, model.remarkName);
		statement.bindStringOrNull(8 + start, model.phoneNumber);
	}

	@Override
	public final void bindToUpdateStatement(DatabaseStatement statement, FriendDbBean model) {
		// Indices 1 to 8 fill the SET list of getUpdateStatementQuery in the same column order as
		// the insert.
		statement.bindStringOrNull(1, model.id);
		statement.bindStringOrNull(2, model.avatar);
		statement.bindStringOrNull(3, model.tmapId);
		statement.bindStringOrNull(4, model.nickname);
		statement.bindStringOrNull(5, model.userId);
		statement.bindLong(6, model.isDelete ? 1L : 0L);
		statement.bindStringOrNull(7, model.remarkName);
		statement.bindStringOrNull(8, model.phoneNumber);
		// The ninth ? is the WHERE id, so the row is found by the model's own id and id is written
		// back unchanged.
		statement.bindStringOrNull(9, model.id);
	}

	@Override
	public final void bindToDeleteStatement(DatabaseStatement statement, FriendDbBean model) {
		// Fills the only ? of getDeleteStatementQuery, so rows are deleted by id alone.
		statement.bindStringOrNull(1, model.id);
	}

	@Override
	public final void loadFromCursor(FlowCursor cursor, FriendDbBean model) {
		// Each text column is read by name. A column missing from the cursor or holding NULL
		// leaves the field null.
		model.id = cursor.getStringOrDefault("id");
		model.avatar = cursor.getStringOrDefault("avatar");
		model.tmapId = cursor.getStringOrDefault("tmapId");
		model.nickname = cursor.getStringOrDefault("nickname");
		model.userId = cursor.getStringOrDefault("userId");
		int index_isDelete = cursor.getColumnIndex("isDelete");
		// isDelete is read only when the column exists and is not NULL. Otherwise it falls back to
		// false, so a row lacking the value counts as not deleted.
		if (index_isDelete != -1 && !cursor.isNull(index_isDelete)) {
			model.isDelete = cursor.getBoolean(index_isDelete);
		} else {
			model.isDelete = false;
		}
		model.remarkName = cursor.getStringOrDefault("remarkName");
		model.phoneNumber = cursor.getStringOrDefault("phoneNumber");
	}

	@Override
	public final boolean exists(FriendDbBean model, DatabaseWrapper wrapper) {
		// Counts rows whose id equals the model's id and reports whether any match.
		return SQLite.selectCountOf().from(FriendDbBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
	}

	@Override
	public final OperatorGroup getPrimaryConditionClause(FriendDbBean model) {
		OperatorGroup clause = OperatorGroup.clause();
		// The primary key is id alone, so this one equality identifies the row.
		clause.and(id.eq(model.id));
		return clause;
	}

	@Override
	public final String getCompiledStatementQuery() {
		return "INSERT INTO `FriendDbBean`(`id`,`avatar`,`tmapId`,`nickname`,`userId`,`isDelete`,`remarkName`,`phoneNumber`) VALUES (?,?,?,?,?,?,?,?)";
	}

	@Override
	public final String getCreationQuery() {
		// isDelete is stored as INTEGER to hold the 1 or 0 written by the bind methods. IF NOT
		// EXISTS keeps an existing table and its rows.
		return "CREATE TABLE IF NOT EXISTS `FriendDbBean`(`id` TEXT, `avatar` TEXT, `tmapId` TEXT, `nickname` TEXT, `userId` TEXT, `isDelete` INTEGER, `remarkName` TEXT, `phoneNumber` TEXT, PRIMARY KEY(`id`))";
	}

	@Override
	public final String getDeleteStatementQuery() {
		return "DELETE FROM `FriendDbBean` WHERE `id`=?";
	}

	@Override
	public final String getUpdateStatementQuery() {
		return "UPDATE `FriendDbBean` SET `id`=?,`avatar`=?,`tmapId`=?,`nickname`=?,`userId`=?,`isDelete`=?,`remarkName`=?,`phoneNumber`=? WHERE `id`=?";
	}
}
