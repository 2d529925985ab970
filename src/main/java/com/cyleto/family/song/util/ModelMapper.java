/*
 * Copies values between model objects and cursor rows or ContentValues by reflecting over the
 * concrete class's declared fields, so inherited fields are never mapped. Fields marked Column map
 * under their own column name. Fields marked ForeignKey whose type directly extends Model map that
 * nested model's Reference fields through the annotation's paired column arrays. readFromCursor
 * and toContentValues walk fields the same way and share the per-type conversions. No field is
 * made accessible, so an IllegalAccessException is logged and the loop moves on to the next field.
 */
package com.cyleto.family.song.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.cyleto.family.song.db.models.Column;
import com.cyleto.family.song.db.models.ForeignKey;
import com.cyleto.family.song.db.models.Model;
import com.cyleto.family.song.db.models.Reference;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * Maps annotated model fields to and from cursors and content values.
 */

public class ModelMapper
{
    public static Object readFromCursor(Cursor cursor, Model object)
    {
        Class<?> classObj = object.getClass();
        for (Field field : classObj.getDeclaredFields())
        {
            try
            {
                if (field.isAnnotationPresent(Column.class))
                {
                    Column annotation = field.getAnnotation(Column.class);
                    String columnName = annotation.columnName();
                    setFieldFromCursor(cursor, field, columnName, object);
                }
                else if (field.isAnnotationPresent(ForeignKey.class))
                {
                    // Comparing string forms means only types whose direct superclass is Model
                    // qualify; a grandchild of Model is skipped.
                    Class<?> superclass = field.getType().getSuperclass();
                    if(superclass != null && superclass.toString().equals(Model.class.toString()))
                    {
                        ForeignKey annotation = field.getAnnotation(ForeignKey.class);
                        String[] localColumns = annotation.localColumns();
                        String[] foreignColumns = annotation.foreignColumns();
                        // The nested model must already exist because its fields are filled in
                        // place; a null one fails with a NullPointerException that this catch does
                        // not handle.
                        Model foreignObject = (Model)field.get(object);
                        readMappedColumns(cursor, foreignObject, localColumns, foreignColumns);
                    }
                }
            }
            catch (IllegalAccessException e)
            {
                AppLog.logWithTag("DBParser", "Error:" + e.getLocalizedMessage());
            }
        }

        // Returns the same instance it was given, now filled.
        return object;
    }

    /**
     * A Reference column equal to from[i] is read from cursor column to[i]. With localColumns
     * {"id"} and foreignColumns {"song_id"} as passed above, a Reference on "id" reads "song_id".
     */
    private static void readMappedColumns(Cursor cursor, Model object, String[] from, String[] to)
            throws IllegalAccessException
    {
        Class<?> classObj = object.getClass();
        for (Field field : classObj.getDeclaredFields())
        {
            if (field.isAnnotationPresent(Reference.class))
            {
                Reference annotation = field.getAnnotation(Reference.class);
                String columnName = annotation.column();
                String foreignKey = findMappedColumn(columnName, from, to);
                if (foreignKey != null)
                {
                    setFieldFromCursor(cursor, field, foreignKey, object);
                }
            }
        }
    }

    /**
     * A model with entries in items acts as a batch: each entry is inserted recursively, and the
     * container's own fields are never written. Otherwise one row is inserted, unless no field
     * produced a value.
     */
    public static void insertModel(Context context, Model object, Uri tableUri)
    {
        int recordCount = object.items.size();
        if(recordCount > 0)
        {
            for (int i = 0; i < recordCount; i++)
            {
                // Each item is cast to Model, so items must hold only models.
                insertModel(context, (Model)object.items.get(i), tableUri);
            }
        }
        else
        {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = toContentValues(object);
            if (values.size() > 0)
            {
                resolver.insert(tableUri, values);
            }
        }
    }

    public static ContentValues toContentValues(Model object)
    {
        Class<?> classObj = object.getClass();
        ContentValues values = new ContentValues();
        for (Field field : classObj.getDeclaredFields())
        {
            try
            {
                if (field.isAnnotationPresent(Column.class))
                {
                    Column annotation = field.getAnnotation(Column.class);
                    values.putAll(fieldToContentValues(annotation.columnName(), field, object));
                }
                else if (field.isAnnotationPresent(ForeignKey.class))
                {
                    Class<?> superclass = field.getType().getSuperclass();
                    if(superclass != null && superclass.toString().equals(Model.class.toString()))
                    {
                        ForeignKey annotation = field.getAnnotation(ForeignKey.class);
                        String[] localColumns = annotation.localColumns();
                        String[] foreignColumns = annotation.foreignColumns();
                        Model foreignObject = (Model)field.get(object);
                        // Nested values use the same pairing as reading: each Reference column
                        // found in localColumns is written under the matching foreignColumns
                        // entry.
                        values.putAll(toMappedContentValues(foreignObject, localColumns, foreignColumns));
                    }
                }
            }
            catch (IllegalAccessException e)
            {
                AppLog.logWithTag("DBParser", "Error:" + e.getLocalizedMessage());
            }
        }

        return values;
    }

    private static ContentValues toMappedContentValues(Model object, String[] from, String[] to)
        throws IllegalAccessException
    {
        Class<?> classObj = object.getClass();
        ContentValues values = new ContentValues();
        for (Field field : classObj.getDeclaredFields())
        {
            if (field.isAnnotationPresent(Reference.class))
            {
                Reference annotation = field.getAnnotation(Reference.class);
                String columnName = annotation.column();
                String localName = findMappedColumn(columnName, from, to);
                if (localName != null)
                {
                    values.putAll(fieldToContentValues(localName, field, object));
                }
            }
        }

        return values;
    }

    /**
     * Chooses the cursor getter by comparing the field type's string form; String and Object
     * fields both receive a String. A column missing from the cursor leaves the field untouched,
     * and field types outside this list are ignored.
     */
    private static void setFieldFromCursor(Cursor cursor, Field field, String columnName, Model object)
        throws IllegalAccessException
    {
        Class<?> fieldType = field.getType();
        if (fieldType.toString().equals(String.class.toString()) || fieldType.toString().equals(Object.class.toString()))
        {
            int colIndex = cursor.getColumnIndex(columnName);
            if (colIndex != -1)
            {
                field.set(object, cursor.getString(colIndex));
            }
        }
        else if (fieldType.toString().equals(int.class.toString()))
        {
            int colIndex = cursor.getColumnIndex(columnName);
            if (colIndex != -1)
            {
                field.set(object, cursor.getInt(colIndex));
            }
        }
        else if (fieldType.toString().equals(boolean.class.toString()))
        {
            int colIndex = cursor.getColumnIndex(columnName);
            if (colIndex != -1)
            {
                // Only a stored 1 reads as true; 0, 2 or -1 all read as false.
                field.set(object, cursor.getInt(colIndex) == 1);
            }
        }
        else if (fieldType.toString().equals(long.class.toString()))
        {
            int colIndex = cursor.getColumnIndex(columnName);
            if (colIndex != -1)
            {
                field.set(object, cursor.getLong(colIndex));
            }
        }
        else if (fieldType.toString().equals(Date.class.toString()))
        {
            int colIndex = cursor.getColumnIndex(columnName);
            if (colIndex != -1)
            {
                // Dates are stored as epoch milliseconds, matching getTime in
                // fieldToContentValues.
                field.set(object, new Date(cursor.getLong(colIndex)));
            }
        }
    }

    /**
     * Returns an empty set for unsupported types, so those fields never reach the insert. A null
     * String is put as an explicit null value, while a null Object field is left out.
     */
    private static ContentValues fieldToContentValues(String key, Field field, Model object)
            throws IllegalAccessException
    {
        ContentValues values = new ContentValues();
        Class<?> fieldType = field.getType();

        if (fieldType.toString().equals(String.class.toString()))
        {
            String fieldValue = (String)field.get(object);
            values.put(key, fieldValue);
        }
        else if (fieldType.toString().equals(int.class.toString()))
        {
            int fieldValue = field.getInt(object);
            values.put(key, fieldValue);
        }
        else if (fieldType.toString().equals(boolean.class.toString()))
        {
            boolean fieldValue = field.getBoolean(object);
            values.put(key, fieldValue);
        }
        else if (fieldType.toString().equals(long.class.toString()))
        {
            long fieldValue = field.getLong(object);
            values.put(key, fieldValue);
        }
        else if (fieldType.toString().equals(Date.class.toString()))
        {
            Date fieldValue = (Date)field.get(object);
            values.put(key, fieldValue.getTime());
        }
        else if (fieldType.toString().equals(Object.class.toString()))
        {
            Object fieldValue = field.get(object);
            if(fieldValue != null)
            {
                values.put(key, fieldValue.toString());
            }
        }

        return values;
    }

    /**
     * Looks up foreignColumn in from and returns the entry at the same index in to; the first
     * match wins. A missing column or arrays of unequal length give null, and the caller then
     * skips the field. For from {"a","b"} and to {"x","y"}, "b" gives "y".
     */
    public static String findMappedColumn(String foreignColumn, String[] from, String[] to)
    {
        String result = null;

        if (from.length == to.length)
        {
            for (int i = 0; i < from.length; i++)
            {
                if (foreignColumn.equals(from[i]))
                {
                    result = to[i];
                    break;
                }
            }
        }

        return  result;
    }
}
