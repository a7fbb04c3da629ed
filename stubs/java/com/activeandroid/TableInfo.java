/*
 * Part of the stand-in for the ActiveAndroid ORM (com.activeandroid), which no package registry
 * serves. Own code: maps a model class to its table by reflection over @Table/@Column.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Table of one model class: its name (from @Table, looked up along the superclasses), the
 * "Id" key column and one column per @Column field. The table is created on first use and any
 * column added to the class later is added to the table. Columns marked index = true get an
 * index.
 * <p>
 * Field types: String, the number types, boolean (stored 0/1), char, byte[], Date and Calendar
 * (stored as milliseconds), enums (stored by name), other models (stored by their Id). Any other
 * type is stored as its JSON text (Gson).
 */
public final class TableInfo {

    public static final String ID_COLUMN = "Id";

    private static final Map<Class<?>, TableInfo> sInfos = new HashMap<Class<?>, TableInfo>();
    private static final Set<String> sCheckedTables = new HashSet<String>();
    private static final Gson sGson = new Gson();

    private final Class<? extends Model> mType;
    private final String mTableName;
    private final Map<String, Field> mColumns = new LinkedHashMap<String, Field>();

    private TableInfo(Class<? extends Model> type) {
        mType = type;
        String tableName = null;
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            Table table = c.getAnnotation(Table.class);
            if (table != null) {
                tableName = table.name();
                break;
            }
        }
        mTableName = tableName != null ? tableName : type.getSimpleName();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String name = column.name().length() > 0 ? column.name() : field.getName();
                if (!mColumns.containsKey(name)) {
                    field.setAccessible(true);
                    mColumns.put(name, field);
                }
            }
        }
    }

    /**
     * The table of a model class, created in the database when first asked for.
     */
    public static TableInfo of(Class<? extends Model> type) {
        TableInfo info;
        synchronized (sInfos) {
            info = sInfos.get(type);
            if (info == null) {
                info = new TableInfo(type);
                sInfos.put(type, info);
            }
        }
        info.ensureTable();
        return info;
    }

    /** Called when another database is opened: its tables are checked again on first use. */
    static void forgetCheckedTables() {
        synchronized (sCheckedTables) {
            sCheckedTables.clear();
        }
    }

    public String getTableName() {
        return mTableName;
    }

    /** The table name quoted for SQL. */
    public String getQuotedTableName() {
        return quote(mTableName);
    }

    private void ensureTable() {
        // The database is fetched before taking the lock: initialize() takes the locks the other
        // way round.
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        synchronized (sCheckedTables) {
            if (sCheckedTables.contains(mTableName)) {
                return;
            }
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(mTableName))
                    .append(" (").append(quote(ID_COLUMN)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Map.Entry<String, Field> column : mColumns.entrySet()) {
                sql.append(", ").append(quote(column.getKey())).append(' ')
                        .append(sqlType(column.getValue().getType()));
            }
            sql.append(')');
            db.execSQL(sql.toString());

            // 类中新加的列补到已有的表中
            Set<String> existing = new HashSet<String>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(mTableName) + ")", null);
            try {
                int nameIndex = cursor.getColumnIndex("name");
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(nameIndex).toLowerCase());
                }
            } finally {
                cursor.close();
            }
            for (Map.Entry<String, Field> column : mColumns.entrySet()) {
                if (!existing.contains(column.getKey().toLowerCase())) {
                    db.execSQL("ALTER TABLE " + quote(mTableName) + " ADD COLUMN " + quote(column.getKey())
                            + ' ' + sqlType(column.getValue().getType()));
                }
            }
            for (Map.Entry<String, Field> column : mColumns.entrySet()) {
                if (column.getValue().getAnnotation(Column.class).index()) {
                    db.execSQL("CREATE INDEX IF NOT EXISTS " + quote("index_" + mTableName + "_" + column.getKey())
                            + " ON " + quote(mTableName) + " (" + quote(column.getKey()) + ")");
                }
            }
            sCheckedTables.add(mTableName);
        }
    }

    /** Column values of a model, without its Id. */
    ContentValues toContentValues(Model model) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> column : mColumns.entrySet()) {
            Object value;
            try {
                value = column.getValue().get(model);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            // Keys are quoted so that column names that are SQL words (key, order, ...) still work.
            putValue(values, quote(column.getKey()), value);
        }
        return values;
    }

    /**
     * Builds one model per row of the cursor. Columns the cursor lacks leave their fields as a new
     * object has them.
     */
    public <T extends Model> List<T> fromCursor(Cursor cursor) {
        List<T> list = new ArrayList<T>();
        while (cursor.moveToNext()) {
            list.add(this.<T>fromRow(cursor));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> T fromRow(Cursor cursor) {
        Model model = newInstance();
        int idIndex = cursor.getColumnIndex(ID_COLUMN);
        if (idIndex >= 0 && !cursor.isNull(idIndex)) {
            model.setIdFromStore(cursor.getLong(idIndex));
        }
        for (Map.Entry<String, Field> column : mColumns.entrySet()) {
            int index = cursor.getColumnIndex(column.getKey());
            if (index < 0) {
                continue;
            }
            Field field = column.getValue();
            Object value = readValue(cursor, index, field.getType());
            if (value == null && field.getType().isPrimitive()) {
                continue;
            }
            try {
                field.set(model, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return (T) model;
    }

    private Model newInstance() {
        try {
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(mType.getName() + " needs a constructor without arguments", e);
        }
    }

    /**
     * A query argument as SQLite receives it: booleans as 1/0, dates as milliseconds, enums by
     * name, models by Id, anything else as its text. Null stays null.
     */
    public static String toSqlArgument(Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        } else if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        } else if (value instanceof Calendar) {
            return String.valueOf(((Calendar) value).getTimeInMillis());
        } else if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        } else if (value instanceof Model) {
            Long id = ((Model) value).getId();
            return id == null ? null : String.valueOf(id);
        }
        return value.toString();
    }

    /** Double-quotes an SQL identifier. */
    public static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || Date.class.isAssignableFrom(type)
                || Calendar.class.isAssignableFrom(type) || Model.class.isAssignableFrom(type)) {
            return "INTEGER";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        } else if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short
                || value instanceof Byte) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Character) {
            values.put(column, value.toString());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Calendar) {
            values.put(column, ((Calendar) value).getTimeInMillis());
        } else if (value instanceof Enum) {
            values.put(column, ((Enum<?>) value).name());
        } else if (value instanceof Model) {
            Long id = ((Model) value).getId();
            if (id == null) {
                values.putNull(column);
            } else {
                values.put(column, id);
            }
        } else {
            values.put(column, sGson.toJson(value));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) {
            return null;
        }
        if (type == String.class) {
            return cursor.getString(index);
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
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            return s.length() == 0 ? null : s.charAt(0);
        } else if (type == byte[].class) {
            return cursor.getBlob(index);
        } else if (Date.class.isAssignableFrom(type)) {
            if (type == java.sql.Date.class) {
                return new java.sql.Date(cursor.getLong(index));
            }
            return new Date(cursor.getLong(index));
        } else if (Calendar.class.isAssignableFrom(type)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(cursor.getLong(index));
            return calendar;
        } else if (type.isEnum()) {
            try {
                return Enum.valueOf((Class<? extends Enum>) type, cursor.getString(index));
            } catch (IllegalArgumentException e) {
                return null;
            }
        } else if (Model.class.isAssignableFrom(type)) {
            return Model.load((Class<? extends Model>) type, cursor.getLong(index));
        }
        return sGson.fromJson(cursor.getString(index), type);
    }
}
