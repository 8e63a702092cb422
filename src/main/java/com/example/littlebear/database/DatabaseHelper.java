/*
 * OrmLite helper that owns the app's SQLite database: a single file at schema version 2 that holds
 * the NoticeRecord table. One shared instance is handed out through getInstance. Creating the
 * database makes the table, and any version change drops and rebuilds it, so stored notices do not
 * survive an upgrade.
 */
package com.example.littlebear.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static DatabaseHelper instance;
    private Dao<NoticeRecord, Integer> noticeDao;

    private DatabaseHelper(final Context context) {
        // Raising the version number above 2 makes onUpgrade run on existing installs.
        super(context, "db-littlebear.db", null, 2);
    }

    /**
     * The instance keeps the context from the first call; context arguments in later calls are
     * ignored.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null)
                    instance = new DatabaseHelper(context);
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            //创建数据库时，创建通知表
            TableUtils.createTable(connectionSource, NoticeRecord.class);
        } catch (SQLException e) {
            // A failure is only printed, which leaves the database without the notice table.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            //更新数据库版本时，删除原表再创建新表
            TableUtils.dropTable(connectionSource, NoticeRecord.class, true);
            // Calls onCreate above so an upgraded database ends with the same tables as
            // a fresh one.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();

        // Cleared along with the closed connection so no DAO reference to it is kept.
        noticeDao = null;
    }
}
