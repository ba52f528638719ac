package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for LitePal's query (see {@link LitePal}): the where clause and its values. */
public class FluentQuery {
    private final String[] conditions;
    private String orderBy = "id";

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The ORDER BY clause of the query, e.g. "dataTime desc". */
    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> type) {
        List<T> result = new ArrayList<>();
        String where = conditions.length > 0 ? conditions[0] : null;
        try (Cursor cursor = LitePal.db(type).query(LitePal.table(type), null, where, LitePal.args(conditions),
                null, null, orderBy)) {
            while (cursor.moveToNext()) {
                result.add(LitePal.read(type, cursor));
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
