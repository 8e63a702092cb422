/*
 * Opens or creates an SQLite database under the given name at schema version 1. On first creation
 * it builds three tables: an error log, an operation log and a table of search keywords. Each
 * table has an AUTOINCREMENT id, which is why the sqlite_sequence table exists for the reset done
 * elsewhere.
 */
package com.example.littlebear.widget.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    // 数据库名称，自动创建
    private String dbName="";

    /**
     * The version passed to the superclass is fixed at 1, so the framework calls onCreate only
     * when the file has no schema yet.
     */
    public DatabaseHelper(Context context, String dbName) {
        super(context, dbName, null, 1);
        this.dbName=dbName;
        System.out.println("数据库版本1");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建表
        // 系统错误日志表
        db.execSQL("create table sys_err_log(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id varchar(50),err_record varchar(500),err_time datetime,err_type varchar(20))");
        //系统操作日志表
        db.execSQL("create table sys_opt_log(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id varchar(50),operation varchar(100),result varchar(50)," +
                "operate_time datetime,operate_type varchar(20))");

        //创建表保存搜索记录
        db.execSQL("create table get_all_keyword(id INTEGER PRIMARY KEY AUTOINCREMENT,keyword varchar(100))");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion==1&&oldVersion<newVersion) {
            //对旧表新增一个字段
            db.execSQL("ALTER TABLE yes_app ADD card_type varchar(50)");
        }
    }

}
