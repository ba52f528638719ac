package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

/** Stand-in for LitePal's entity base (see {@link org.litepal.LitePal}): save, update, delete. */
public class LitePalSupport {
    public boolean save() {
        SQLiteDatabase db = LitePal.db(getClass());
        long id = db.insert(LitePal.table(getClass()), null, LitePal.values(this));
        setId(id);
        return id != -1;
    }

    /** Updates the rows the conditions match with this entity's values, or saves it if none match. */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions.length == 0) return save();
        SQLiteDatabase db = LitePal.db(getClass());
        String table = LitePal.table(getClass());
        String[] args = LitePal.args(conditions);
        try (Cursor cursor = db.query(table, new String[]{"id"}, conditions[0], args, null, null, "id")) {
            if (!cursor.moveToFirst()) return save();
            setId(cursor.getLong(0));
        }
        ContentValues values = LitePal.values(this);
        return db.update(table, values, conditions[0], args) > 0;
    }

    public int delete() {
        long id = getId();
        if (id <= 0) return 0;
        return LitePal.db(getClass()).delete(LitePal.table(getClass()), "id = ?", new String[]{String.valueOf(id)});
    }

    private Field idField() {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("id");
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    private long getId() {
        try {
            Field field = idField();
            return field == null ? 0 : ((Number) field.get(this)).longValue();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void setId(long id) {
        try {
            Field field = idField();
            if (field == null || id < 0) return;
            if (field.getType() == int.class || field.getType() == Integer.class) field.set(this, (int) id);
            else field.set(this, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
