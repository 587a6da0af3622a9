// Stand-in for DBFlow 4's DatabaseWrapper: the open SQLite database. Query values are bound as
// typed parameters (numbers as numbers, booleans as 1/0), as the statements of the adapters are.
package com.raizlabs.android.dbflow.structure.database;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

public class DatabaseWrapper {
    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    private static void bind(SQLiteProgram program, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            DatabaseUtils.bindObjectToProgram(program, i + 1, args.get(i));
        }
    }

    public DatabaseStatement compileStatement(String query) {
        return new DatabaseStatement(database.compileStatement(query));
    }

    public void execSQL(String query, List<Object> args) {
        database.execSQL(query, args.toArray());
    }

    public FlowCursor rawQuery(String query, final List<Object> args) {
        return new FlowCursor(database.rawQueryWithFactory((db, driver, editTable, sqLiteQuery) -> {
            bind(sqLiteQuery, args);
            return new SQLiteCursor(driver, editTable, sqLiteQuery);
        }, query, null, null));
    }

    public long longForQuery(String query, List<Object> args) {
        SQLiteStatement statement = database.compileStatement(query);
        try {
            bind(statement, args);
            return statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }
}
