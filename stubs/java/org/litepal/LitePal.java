package org.litepal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

/**
 * Stand-in for LitePal, the ORM over SQLite that no registry serves here: only the members the app
 * calls. Each entity class is a table named after the class, with a column for each stored field
 * (not static, not @Column(ignore)) of a type SQLite holds, and "id" as its primary key. The
 * database name comes from assets/litepal.xml.
 */
public class LitePal {
    /** Read once at start so the class is initialised. */
    public static int a;

    private static SQLiteDatabase database;
    private static final Set<String> created = new HashSet<>();

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> type, long... ids) {
        if (ids.length == 0) return new FluentQuery(new String[0]).find(type);
        String[] conditions = new String[ids.length + 1];
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            marks.append(i == 0 ? "?" : ",?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = "id in (" + marks + ")";
        return new FluentQuery(conditions).find(type);
    }

    public static int delete(Class<?> type, long id) {
        return deleteAll(type, "id = ?", String.valueOf(id));
    }

    public static int deleteAll(Class<?> type, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        return db(type).delete(table(type), where, args(conditions));
    }

    public static synchronized SQLiteDatabase db(Class<?> type) {
        if (database == null) {
            database = LitePalApplication.b.openOrCreateDatabase(databaseName(), 0, null);
        }
        if (created.add(type.getName())) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                if (!field.getName().equals("id")) {
                    sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
                }
            }
            database.execSQL(sql.append(')').toString());
        }
        return database;
    }

    private static String databaseName() {
        try (InputStream in = LitePalApplication.b.getAssets().open("litepal.xml")) {
            String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            int at = xml.indexOf("<dbname value=\"");
            if (at >= 0) {
                int start = at + "<dbname value=\"".length();
                return xml.substring(start, xml.indexOf('"', start)) + ".db";
            }
        } catch (Exception ignored) {
            // no litepal.xml: the default name below
        }
        return "litepal.db";
    }

    public static String table(Class<?> type) {
        return type.getSimpleName().toLowerCase();
    }

    public static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())
                        || (column != null && column.ignore()) || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == long.class || type == Long.class || type == int.class || type == Integer.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        return null;
    }

    public static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                if (field.getName().equals("id")) continue;
                Object value = field.get(entity);
                if (value == null) values.putNull(field.getName());
                else if (value instanceof Boolean) values.put(field.getName(), (Boolean) value ? 1 : 0);
                else if (value instanceof Number) values.put(field.getName(), value.toString());
                else values.put(field.getName(), value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    static <T> T read(Class<T> type, Cursor cursor) throws Exception {
        java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        T entity = constructor.newInstance();
        for (Field field : columns(type)) {
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0 || cursor.isNull(index)) continue;
            Class<?> t = field.getType();
            if (t == String.class) field.set(entity, cursor.getString(index));
            else if (t == long.class || t == Long.class) field.set(entity, cursor.getLong(index));
            else if (t == int.class || t == Integer.class) field.set(entity, cursor.getInt(index));
            else if (t == short.class || t == Short.class) field.set(entity, cursor.getShort(index));
            else if (t == boolean.class || t == Boolean.class) field.set(entity, cursor.getInt(index) != 0);
            else if (t == float.class || t == Float.class) field.set(entity, cursor.getFloat(index));
            else field.set(entity, cursor.getDouble(index));
        }
        return entity;
    }
}
