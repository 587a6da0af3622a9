// Stand-in for LitePal 3's LitePalSupport. A subclass is stored in the table named after it: an
// `id` INTEGER PRIMARY KEY AUTOINCREMENT column (also written to a field named id) and one column
// per String, boolean, int, long, float or double field. The table is created, and columns added
// for new fields, when the class is first used.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.crud.async.SaveExecutor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePalSupport {
    private static final Set<Class<?>> checkedTables = new HashSet<>();
    private static SQLiteDatabase checkedDatabase;

    private transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && sqlType(field.getType()) != null
                        && !field.getName().equalsIgnoreCase("id")) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        } else if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        } else if (type.isPrimitive() || type == Boolean.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Byte.class) {
            return "INTEGER";
        }
        return null;
    }

    /**
     * The quoted table name of the class, creating the table or its new columns first.
     */
    public static synchronized String table(Class<?> modelClass) {
        String table = "`" + modelClass.getSimpleName() + "`";
        SQLiteDatabase database = LitePal.getDatabase();
        if (database != checkedDatabase) {
            checkedDatabase = database;
            checkedTables.clear();
        }
        if (checkedTables.add(modelClass)) {
            database.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (`id` INTEGER PRIMARY KEY AUTOINCREMENT)");
            Cursor cursor = database.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            Set<String> existing = new HashSet<>();
            for (String name : cursor.getColumnNames()) {
                existing.add(name.toLowerCase());
            }
            cursor.close();
            for (Field field : columns(modelClass)) {
                if (!existing.contains(field.getName().toLowerCase())) {
                    database.execSQL("ALTER TABLE " + table + " ADD COLUMN `" + field.getName() + "` " + sqlType(field.getType()));
                }
            }
        }
        return table;
    }

    public static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).longValue());
        } else {
            values.put(key, value.toString());
        }
    }

    /**
     * The rows of the class that match the WHERE text and its values (all rows for null).
     */
    public static <T> List<T> query(Class<T> modelClass, String where, String[] args) {
        List<T> list = new ArrayList<>();
        Cursor cursor = LitePal.getDatabase().query(table(modelClass), null, where, args, null, null, "`id`");
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : columns(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index != -1 && !cursor.isNull(index)) {
                        field.set(model, read(cursor, index, field.getType()));
                    }
                }
                ((LitePalSupport) model).assignId(cursor.getLong(cursor.getColumnIndex("id")));
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + modelClass.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == char.class || type == Character.class) {
            String text = cursor.getString(index);
            return text.isEmpty() ? '\0' : text.charAt(0);
        }
        return cursor.getString(index);
    }

    /**
     * Sets the row id here and in a field named id, if the class has one.
     */
    private void assignId(long id) throws IllegalAccessException {
        baseObjId = id;
        for (Class<?> c = getClass(); c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equalsIgnoreCase("id") && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    if (field.getType() == long.class || field.getType() == Long.class) {
                        field.set(this, id);
                    } else if (field.getType() == int.class || field.getType() == Integer.class) {
                        field.set(this, (int) id);
                    }
                }
            }
        }
    }

    private ContentValues values() throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(getClass())) {
            put(values, "`" + field.getName() + "`", field.get(this));
        }
        return values;
    }

    /**
     * Inserts a new row, or updates the row this object was saved to or loaded from.
     */
    public synchronized boolean save() {
        try {
            String table = table(getClass());
            if (baseObjId > 0) {
                return LitePal.getDatabase().update(table, values(), "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
            }
            long id = LitePal.getDatabase().insert(table, null, values());
            if (id == -1) {
                return false;
            }
            assignId(id);
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    public SaveExecutor saveAsync() {
        return new SaveExecutor(this::save);
    }

    /**
     * Updates every row matching the conditions with this object's values; inserts when none
     * matches.
     */
    public synchronized boolean saveOrUpdate(String... conditions) {
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] args = conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        List<? extends LitePalSupport> rows = query(getClass(), where, args);
        if (rows.isEmpty()) {
            return save();
        }
        try {
            for (LitePalSupport row : rows) {
                LitePal.getDatabase().update(table(getClass()), values(), "id = ?", new String[]{String.valueOf(row.getBaseObjId())});
            }
            assignId(rows.get(0).getBaseObjId());
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }
}
