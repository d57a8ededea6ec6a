// Stand-in for ActiveAndroid (not served by any registry): a row of the table its class names with
// @Table, one column for each @Column field, found on the class and its bases.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {
    private Long mId;

    public Long getId() {
        return mId;
    }

    /**
     * Inserts the row, or updates it once it has an id.
     */
    public Long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                put(values, field.getAnnotation(Column.class).name(), toColumn(field.getType(), field.get(this)));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = table(getClass());
        if (mId == null) {
            // This stub uses insertOrThrow, so a failed insert throws here, whereas the library
            // calls insert, which returns -1 instead.
            mId = ActiveAndroid.sDatabase.insertOrThrow(table, null, values);
        } else {
            ActiveAndroid.sDatabase.update(table, values, "Id = ?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    public void delete() {
        ActiveAndroid.sDatabase.delete(table(getClass()), "Id = ?", new String[]{String.valueOf(mId)});
        mId = null;
    }

    /**
     * The rows that match a where clause whose values are given as parameters.
     */
    public static <T extends Model> List<T> query(Class<T> type, String where, String orderBy, Object... args) {
        String[] parameters = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            parameters[i] = String.valueOf(args[i]);
        }
        List<T> models = new ArrayList<>();
        try (Cursor cursor = ActiveAndroid.sDatabase.query(table(type), null, where, parameters, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                T model = type.newInstance();
                ((Model) model).mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                    field.set(model, fromColumn(field.getType(), cursor, index));
                }
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return models;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String table(Class<?> type) {
        String name = type.getAnnotation(Table.class).name();
        synchronized (ActiveAndroid.class) {
            if (ActiveAndroid.sCreatedTables.add(type)) {
                // This stub creates tables lazily, one class at a time, whereas the library
                // creates all model tables when the database is first opened.
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field field : columns(type)) {
                    sql.append(", ").append(field.getAnnotation(Column.class).name()).append(' ').append(sqlType(field.getType()));
                }
                ActiveAndroid.sDatabase.execSQL(sql.append(')').toString());
            }
        }
        return name;
    }

    private static Class<?> storedType(Class<?> type) {
        TypeSerializer serializer = ActiveAndroid.sSerializers.get(type);
        return serializer != null ? serializer.getSerializedType() : type;
    }

    private static String sqlType(Class<?> type) {
        Class<?> stored = storedType(type);
        if (stored == float.class || stored == double.class || stored == Float.class || stored == Double.class) {
            return "REAL";
        }
        return stored == String.class ? "TEXT" : "INTEGER";
    }

    private static Object toColumn(Class<?> type, Object value) {
        TypeSerializer serializer = ActiveAndroid.sSerializers.get(type);
        if (serializer != null) {
            return serializer.serialize(value);
        }
        return value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else {
            // Any other value, including a related Model, is stored as its toString here, whereas
            // the library stores a related model's id.
            values.put(column, value.toString());
        }
    }

    private static Object fromColumn(Class<?> type, Cursor cursor, int index) {
        TypeSerializer serializer = ActiveAndroid.sSerializers.get(type);
        if (serializer != null) {
            return serializer.deserialize(cursor.isNull(index) ? null : cursor.getString(index));
        }
        if (type == int.class) {
            return cursor.getInt(index);
        } else if (type == long.class) {
            return cursor.getLong(index);
        } else if (type == float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class) {
            return cursor.getDouble(index);
        } else if (type == boolean.class) {
            return cursor.getInt(index) != 0;
        }
        // Boxed Integer, Long, Boolean and similar fields fall through to getString here, so
        // setting them fails, whereas the library reads boxed types and nulls.
        return cursor.getString(index);
    }
}
