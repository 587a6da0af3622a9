/*
 * Maps XiaoYanNoticeDbBean objects to an SQLite table for DBFlow. It holds one typed Property per
 * column for building queries, binds model fields into the insert, update and delete statements,
 * and reads rows back from a cursor. Values are bound by index, so the column order in the SQL
 * strings must match the bind positions exactly. id is an auto-increment primary key: inserts
 * leave it out, and the value the database assigns is written back into the model. isRead is
 * stored as the integer 0 or 1.
 */
package com.alvevex.tmap.EMdb.db;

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

public final class XiaoYanNoticeDbBean_Table extends ModelAdapter<XiaoYanNoticeDbBean> {
    /**
     * Typed column handles used in where and orderBy clauses, as in id.eq(id) and orderBy(id,
     * false) in the DAO.
     */
    public static final Property<Integer> id = new Property<>(XiaoYanNoticeDbBean.class, "id");

    public static final Property<Long> timeStamp = new Property<>(XiaoYanNoticeDbBean.class, "timeStamp");

    public static final Property<Integer> noticeType = new Property<>(XiaoYanNoticeDbBean.class, "noticeType");

    public static final Property<String> avatar = new Property<>(XiaoYanNoticeDbBean.class, "avatar");

    /**
     * getProperty matches names case-sensitively, so this column must be asked for as Title, not
     * title.
     */
    public static final Property<String> Title = new Property<>(XiaoYanNoticeDbBean.class, "Title");

    public static final Property<String> noticeTextContext = new Property<>(XiaoYanNoticeDbBean.class, "noticeTextContext");

    public static final Property<String> noticeDetail = new Property<>(XiaoYanNoticeDbBean.class, "noticeDetail");

    /**
     * from and to are SQL keywords, which is why every statement and name lookup wraps column
     * names in backticks.
     */
    public static final Property<String> from = new Property<>(XiaoYanNoticeDbBean.class, "from");

    public static final Property<String> to = new Property<>(XiaoYanNoticeDbBean.class, "to");

    public static final Property<Boolean> isRead = new Property<>(XiaoYanNoticeDbBean.class, "isRead");

    public static final Property<String> fromNickName = new Property<>(XiaoYanNoticeDbBean.class, "fromNickName");

    public static final Property<Integer> msgType = new Property<>(XiaoYanNoticeDbBean.class, "msgType");

    public static final Property<String> feedbackTitle = new Property<>(XiaoYanNoticeDbBean.class, "feedbackTitle");

    public static final Property<String> feedbackContent = new Property<>(XiaoYanNoticeDbBean.class, "feedbackContent");

    public static final Property<String> replyTitle = new Property<>(XiaoYanNoticeDbBean.class, "replyTitle");

    public static final Property<String> replyContent = new Property<>(XiaoYanNoticeDbBean.class, "replyContent");

    /**
     * Same order as the columns in getCreationQuery; getAllColumnProperties returns this one
     * shared array as is.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, timeStamp, noticeType, avatar, Title, noticeTextContext, noticeDetail, from, to, isRead, fromNickName, msgType, feedbackTitle, feedbackContent, replyTitle, replyContent};

    public XiaoYanNoticeDbBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<XiaoYanNoticeDbBean> getModelClass() {
        return XiaoYanNoticeDbBean.class;
    }

    @Override
    public final XiaoYanNoticeDbBean newInstance() {
        return new XiaoYanNoticeDbBean();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so both id and `id` reach the same case
        // below.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`timeStamp`": {
                return timeStamp;
            }
            case "`noticeType`": {
                return noticeType;
            }
            case "`avatar`": {
                return avatar;
            }
            case "`Title`": {
                return Title;
            }
            case "`noticeTextContext`": {
                return noticeTextContext;
            }
            case "`noticeDetail`": {
                return noticeDetail;
            }
            case "`from`": {
                return from;
            }
            case "`to`": {
                return to;
            }
            case "`isRead`": {
                return isRead;
            }
            case "`fromNickName`": {
                return fromNickName;
            }
            case "`msgType`": {
                return msgType;
            }
            case "`feedbackTitle`": {
                return feedbackTitle;
            }
            case "`feedbackContent`": {
                return feedbackContent;
            }
            case "`replyTitle`": {
                return replyTitle;
            }
            case "`replyContent`": {
                return replyContent;
            }
            default:
                // Any other name, including a case variant such as title, throws instead of
                // returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(XiaoYanNoticeDbBean model, Number id) {
        // Receives the row id assigned on insert; intValue narrows it to the int field.
        model.id = id.intValue();
    }

    @Override
    public final Number getAutoIncrementingId(XiaoYanNoticeDbBean model) {
        // An id of 0 marks a model that has not been inserted yet, and exists() relies on this.
        return model.id;
    }

    @Override
    public final ModelSaver<XiaoYanNoticeDbBean> createSingleModelSaver() {
        // This saver lets an insert omit id so the database picks it, then stores it back through
        // updateAutoIncrement.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, XiaoYanNoticeDbBean model) {
        // id is left out so the database assigns it; isRead becomes 1 or 0 because SQLite has no
        // boolean type.
        values.put("`timeStamp`", model.timeStamp);
        values.put("`noticeType`", model.noticeType);
        values.put("`avatar`", model.avatar);
        values.put("`Title`", model.Title);
        values.put("`noticeTextContext`", model.noticeTextContext);
        values.put("`noticeDetail`", model.noticeDetail);
        values.put("`from`", model.from);
        values.put("`to`", model.to);
        values.put("`isRead`", model.isRead ? 1 : 0);
        values.put("`fromNickName`", model.fromNickName);
        values.put("`msgType`", model.msgType);
        values.put("`feedbackTitle`", model.feedbackTitle);
        values.put("`feedbackContent`", model.feedbackContent);
        values.put("`replyTitle`", model.replyTitle);
        values.put("`replyContent`", model.replyContent);
    }

    @Override
    public final void bindToContentValues(ContentValues values, XiaoYanNoticeDbBean model) {
        // Full-row variant: id first, then the same fields as the insert values.
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, XiaoYanNoticeDbBean model, int start) {
        // Positions are 1-based and offset by start. With start 0 they fill the 15 placeholders of
        // getInsertStatementQuery; with start 1 they occupy positions 2 to 16, after id.
        statement.bindLong(1 + start, model.timeStamp);
        statement.bindLong(2 + start, model.noticeType);
        statement.bindStringOrNull(3 + start, model.avatar);
        statement.bindStringOrNull(4 + start, model.Title);
        statement.bindStringOrNull(5 + start, model.noticeTextContext);
        statement.bindStringOrNull(6 + start, model.noticeDetail);
        statement.bindStringOrNull(7 + start, model.from);
        statement.bindStringOrNull(8 + start, model.to);
        statement.bindLong(9 + start, model.isRead ? 1L : 0L);
        statement.bindStringOrNull(10 + start, model.fromNickName);
        statement.bindLong(11 + start, model.msgType);
        statement.bindStringOrNull(12 + start, model.feedbackTitle);
        statement.bindStringOrNull(13 + start, model.feedbackContent);
        statement.bindStringOrNull(14 + start, model.replyTitle);
        statement.bindStringOrNull(15 + start, model.replyContent);
    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, XiaoYanNoticeDbBean model) {
        // id takes position 1 and the other fields shift by one, matching the 16 placeholders of
        // getCompiledStatementQuery, which names id explicitly.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, XiaoYanNoticeDbBean model) {
        // Positions 1 to 16 fill the SET list in column order, and position 17 binds id again for
        // the WHERE clause, so the row keeps its own id.
        statement.bindLong(1, model.id);
        statement.bindLong(2, model.timeStamp);
        statement.bindLong(3, model.noticeType);
        statement.bindStringOrNull(4, model.avatar);
        statement.bindStringOrNull(5, model.Title);
        statement.bindStringOrNull(6, model.noticeTextContext);
        statement.bindStringOrNull(7, model.noticeDetail);
        statement.bindStringOrNull(8, model.from);
        statement.bindStringOrNull(9, model.to);
        statement.bindLong(10, model.isRead ? 1L : 0L);
        statement.bindStringOrNull(11, model.fromNickName);
        statement.bindLong(12, model.msgType);
        statement.bindStringOrNull(13, model.feedbackTitle);
        statement.bindStringOrNull(14, model.feedbackContent);
        statement.bindStringOrNull(15, model.replyTitle);
        statement.bindStringOrNull(16, model.replyContent);
        statement.bindLong(17, model.id);
    }

    @Override
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, XiaoYanNoticeDbBean model) {
        // Fills the single WHERE placeholder of getDeleteStatementQuery.
        statement.bindLong(1, model.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, XiaoYanNoticeDbBean model) {
        // The OrDefault getters fall back to 0 for numbers and null for strings when a column is
        // absent or NULL, so a row with missing values still loads.
        model.id = cursor.getIntOrDefault("id");
        model.timeStamp = cursor.getLongOrDefault("timeStamp");
        model.noticeType = cursor.getIntOrDefault("noticeType");
        model.avatar = cursor.getStringOrDefault("avatar");
        model.Title = cursor.getStringOrDefault("Title");
        model.noticeTextContext = cursor.getStringOrDefault("noticeTextContext");
        model.noticeDetail = cursor.getStringOrDefault("noticeDetail");
        model.from = cursor.getStringOrDefault("from");
        model.to = cursor.getStringOrDefault("to");
        // isRead is read by index with explicit checks: a missing column (index -1) and a NULL
        // value both load as false, meaning unread.
        int index_isRead = cursor.getColumnIndex("isRead");
        if (index_isRead != -1 && !cursor.isNull(index_isRead)) {
            model.isRead = cursor.getBoolean(index_isRead);
        } else {
            model.isRead = false;
        }
        model.fromNickName = cursor.getStringOrDefault("fromNickName");
        model.msgType = cursor.getIntOrDefault("msgType");
        model.feedbackTitle = cursor.getStringOrDefault("feedbackTitle");
        model.feedbackContent = cursor.getStringOrDefault("feedbackContent");
        model.replyTitle = cursor.getStringOrDefault("replyTitle");
        model.replyContent = cursor.getStringOrDefault("replyContent");
    }

    @Override
    public final boolean exists(XiaoYanNoticeDbBean model, DatabaseWrapper wrapper) {
        // A model with id 0 or below is reported as new without a query; otherwise a count query
        // on its id decides.
        return model.id > 0 && SQLite.selectCountOf().from(XiaoYanNoticeDbBean.class).where(new SQLOperator[]{getPrimaryConditionClause(model)}).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(XiaoYanNoticeDbBean model) {
        // Rows are identified by id alone.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Must name the same column that getCreationQuery declares as PRIMARY KEY AUTOINCREMENT.
        return "id";
    }

    @Override
    public final String getTableName() {
        return "`XiaoYanNoticeDbBean`";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets creation run again on an existing database; AUTOINCREMENT keeps
        // SQLite from reusing the ids of deleted rows.
        return "CREATE TABLE IF NOT EXISTS `XiaoYanNoticeDbBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `timeStamp` INTEGER, `noticeType` INTEGER, `avatar` TEXT, `Title` TEXT, `noticeTextContext` TEXT, `noticeDetail` TEXT, `from` TEXT, `to` TEXT, `isRead` INTEGER, `fromNickName` TEXT, `msgType` INTEGER, `feedbackTitle` TEXT, `feedbackContent` TEXT, `replyTitle` TEXT, `replyContent` TEXT)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out id and has 15 placeholders, bound by bindToInsertStatement with start 0.
        return "INSERT INTO `XiaoYanNoticeDbBean`(`timeStamp`,`noticeType`,`avatar`,`Title`,`noticeTextContext`,`noticeDetail`,`from`,`to`,`isRead`,`fromNickName`,`msgType`,`feedbackTitle`,`feedbackContent`,`replyTitle`,`replyContent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Has 17 placeholders, 16 in SET plus one in WHERE, bound by bindToUpdateStatement.
        return "UPDATE `XiaoYanNoticeDbBean` SET `id`=?,`timeStamp`=?,`noticeType`=?,`avatar`=?,`Title`=?,`noticeTextContext`=?,`noticeDetail`=?,`from`=?,`to`=?,`isRead`=?,`fromNickName`=?,`msgType`=?,`feedbackTitle`=?,`feedbackContent`=?,`replyTitle`=?,`replyContent`=? WHERE `id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Like the insert query but with id included, matching the 16 values of bindToStatement.
        return "INSERT INTO `XiaoYanNoticeDbBean`(`id`,`timeStamp`,`noticeType`,`avatar`,`Title`,`noticeTextContext`,`noticeDetail`,`from`,`to`,`isRead`,`fromNickName`,`msgType`,`feedbackTitle`,`feedbackContent`,`replyTitle`,`replyContent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `XiaoYanNoticeDbBean` WHERE `id`=?";
    }
}
