/*
 * Data access for NoticeRecord rows, built on a DAO obtained from the shared DatabaseHelper. Each
 * method wraps one OrmLite call and prints a SQLException instead of throwing it. When the
 * database call fails, reads return null and writes do nothing.
 */
package com.example.littlebear.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class NoticeDao {
    /**
     * Stays null if getDao throws in the constructor.
     */
    private Dao<NoticeRecord, String> dao;
    DatabaseHelper helper;

    public NoticeDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
        try {
            dao = helper.getDao(NoticeRecord.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<NoticeRecord> getAllNotices() {
        List<NoticeRecord> notices = null;
        try {
            // Returns every stored notice. An empty table gives an empty list, and a failure gives
            // null.
            notices = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return notices;
    }

    /**
     * columnName must be a NoticeRecord column name such as "noticeid" or "read"; null is returned on
     * failure.
     */
    public List<NoticeRecord> queryNotices(String columnName, String columnValue) {
        List<NoticeRecord> list = null;
        try {
            list = dao.queryBuilder().where().eq(columnName, columnValue).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    public void saveNotice(NoticeRecord notice) {
        try {
            // Inserts a new row; create does not update an existing one.
            dao.create(notice);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void markAsRead(String noticeId) {
        try {
            UpdateBuilder<NoticeRecord, String> updateBuilder = dao.updateBuilder();
            // Sets read to true on every row whose noticeid matches; if no row matches, nothing
            // changes.
            updateBuilder.updateColumnValue("read", true);
            // These column names must match the annotations in NoticeRecord.
            updateBuilder.where().eq("noticeid", noticeId);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
