// Stands in for LitePal's ClusterQuery (org.litepal), which no registry serves: runs the where
// clause that DataSupport.where took against the model class's table.
package org.litepal.crud;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClusterQuery {

    private final String[] mConditions;

    ClusterQuery(String[] conditions) {
        mConditions = conditions;
    }

    /**
     * Returns the matching rows as objects of the model class, in the order they were saved.
     */
    public <T> List<T> find(Class<T> modelClass) {
        List<T> list = new ArrayList<>();
        Cursor cursor = DataSupport.open(modelClass).query(modelClass.getSimpleName(), null, mConditions[0],
                Arrays.copyOfRange(mConditions, 1, mConditions.length), null, null, "id");
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.newInstance();
                for (Field field : DataSupport.fields(modelClass)) {
                    int column = cursor.getColumnIndex(field.getName());
                    field.set(model, field.getType() == int.class ? (Object) cursor.getInt(column) : cursor.getString(column));
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }
}
