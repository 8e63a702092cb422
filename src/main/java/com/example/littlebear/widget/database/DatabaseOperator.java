/*
 * Wraps insert, paged select and table clearing on one table of a named database, which defaults
 * to "Littlebear". Each call builds a fresh DatabaseHelper, opens the database and runs its
 * statement. It then closes the cursor and database through closeResources, keeping helper,
 * database and cursor in instance fields in between. Failures in insert and select are written to
 * sys_err_log through ErrorLogWriter, tagged with userId, and the method still returns its default
 * result.
 */
package com.example.littlebear.widget.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 数据库操作类
 */
public class DatabaseOperator {
    public Activity activity = null;
    public String dbName = "Littlebear";
    public String tableName = "";
    private DatabaseHelper helper = null;
    private SQLiteDatabase sqldb = null;
    private Cursor cursor = null;
    public String userId = "521";

    public DatabaseOperator() {
    }

    public DatabaseOperator(Activity _activity, String _tableName) {
        activity = _activity;
        tableName = _tableName;
    }

    public DatabaseOperator(Activity _activity, String _dbName, String _tableName) {
        activity = _activity;
        dbName = _dbName;
        tableName = _tableName;
    }

    /**
     * Called at the end of every public operation, after a caught failure as well, so the database
     * handle is released on both paths.
     */
    private void closeResources() {
        if (cursor != null) {
            cursor.close();
        }
        if (sqldb != null) {
            sqldb.close();
        }
    }

    /**
     * 插入数据库
     */
    public long insert(ContentValues values) {
        // Stays 0 if an exception is thrown, while SQLiteDatabase.insert itself returns -1 when
        // the row cannot be inserted, so a failure can show up as either value.
        long rowId = 0;
        try {
            helper = new DatabaseHelper(activity, dbName);
            sqldb = helper.getWritableDatabase();
            rowId = sqldb.insert(tableName, null, values);

            System.out.println("插入数据，结果：" + rowId);
        } catch (Exception e) {
            System.out.println("增加数据" + e.toString());
            ErrorLogWriter elw = new ErrorLogWriter(activity, dbName, "sys_err_log");
            elw.writeLog(userId, e.toString(), "dbopt");
        }

        closeResources();
        return rowId;
    }

    /**
     * 查询数据库根据where条件
     */
    public ArrayList<HashMap<String, String>> selectListByWhere(String where, String order, int curPage, int pageSize) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        String limitSql = "";
        if (curPage > 0 && pageSize > 0) {
            // Builds SQLite's "offset,count" form: page 3 of size 10 gives "20,10", which skips 20
            // rows and returns rows 21 to 30. If either argument is zero or below, the limit stays
            // empty and all matching rows are returned.
            limitSql = (curPage - 1) * pageSize + "," + pageSize;
        }
        // Opening happens outside the try, so a failure here reaches the caller instead of being
        // logged.
        helper = new DatabaseHelper(activity, dbName);
        sqldb = helper.getReadableDatabase();
        try {
            cursor = sqldb.query(tableName, new String[]{"*"}, where, null, null, null, order, limitSql);
            while (cursor.moveToNext()) {
                // Each row becomes a map from column name to its value read as a string.
                HashMap<String, String> map = new HashMap<String, String>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    map.put(cursor.getColumnName(i), cursor.getString(cursor.getColumnIndex(cursor.getColumnName(i))));
                }
                rows.add(map);
            }
        } catch (Exception e) {
            ErrorLogWriter elw = new ErrorLogWriter(activity, dbName, "sys_err_log");
            elw.writeLog(userId, e.toString(), "selectListByWhere");
        }
        closeResources();
        return rows;

    }

    /**
     * 清空表并重置自增序列
     *
     * @return 成功返回true
     */
    public boolean deleteAll(String localTableName) {
        boolean result = true;
        helper = new DatabaseHelper(activity, dbName);
        sqldb = helper.getReadableDatabase();
        // A null argument falls back to the table given at construction.
        if (localTableName == null) {
            localTableName = tableName;
        }
        try {
            sqldb.delete(localTableName, null, null);
            // Setting the table's seq to 0 in sqlite_sequence makes the next AUTOINCREMENT id 1
            // again, even if earlier ids had reached 57.
            String resetSequenceSql = "update sqlite_sequence set seq=0 where name=?";
            sqldb.execSQL(resetSequenceSql, new Object[]{localTableName});
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        closeResources();
        return result;
    }
}
