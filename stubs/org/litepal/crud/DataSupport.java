// Stands in for LitePal's DataSupport (org.litepal), which no registry serves: each model class is
// a table of the same name in the current application's database, with an integer id key and a
// column per int or String field.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.LitePalApplication;

public class DataSupport {

    private static Context sContext;
    private static SQLiteDatabase sDatabase;

    /**
     * Starts a query: the where clause first, then the values of its ? marks.
     */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /**
     * Inserts this object as a new row.
     */
    public boolean save() {
        return open(getClass()).insert(getClass().getSimpleName(), null, values(false)) != -1;
    }

    /**
     * Sets the fields that differ from their default (0 or null) on every row that the where
     * clause matches, and returns how many rows that was.
     */
    public int updateAll(String... conditions) {
        return open(getClass()).update(getClass().getSimpleName(), values(true), conditions[0],
                Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    private ContentValues values(boolean changedOnly) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(getClass())) {
                Object value = field.get(this);
                if (!changedOnly || !(value == null || Integer.valueOf(0).equals(value))) {
                    values.put(field.getName(), value == null ? null : value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Returns the current application's database, opened once for each application, with the table
     * of the model class made if it is not there yet.
     */
    static SQLiteDatabase open(Class<?> modelClass) {
        if (sContext != LitePalApplication.getContext()) {
            if (sDatabase != null) {
                sDatabase.close();
            }
            sContext = LitePalApplication.getContext();
            sDatabase = sContext.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        StringBuilder sql = new StringBuilder("create table if not exists ")
                .append(modelClass.getSimpleName()).append(" (id integer primary key autoincrement");
        for (Field field : fields(modelClass)) {
            sql.append(", ").append(field.getName()).append(field.getType() == int.class ? " integer" : " text");
        }
        sDatabase.execSQL(sql.append(")").toString());
        return sDatabase;
    }
}
