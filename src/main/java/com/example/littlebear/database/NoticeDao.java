package com.example.littlebear.database;

import android.content.Context;

import com.j256.ormlite.dao.f;
import com.j256.ormlite.stmt.n;

import java.sql.SQLException;
import java.util.List;

public class NoticeDao {
    private f<Notice2, String> dao;
    DatabaseHelper helper;

    public NoticeDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
        try {
            // If this throws, dao stays null and every method below throws NullPointerException.
            dao = helper.a(Notice2.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty list, when the query fails.
     */
    public List<Notice2> getAllNotices() {
        List<Notice2> notices = null;
        try {
            notices = dao.b();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return notices;
    }

    /**
     * columnName must be a Notice2 column name such as "noticeid" or "read"; null is returned on
     * failure.
     */
    public List<Notice2> queryNotices(String columnName, String columnValue) {
        List<Notice2> list = null;
        try {
            list = dao.c().d().a(columnName, columnValue).b();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    public void saveNotice(Notice2 notice) {
        try {
            dao.a(notice);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void markAsRead(String noticeId) {
        try {
            n<Notice2, String> updateBuilder = dao.d();
            updateBuilder.a("read", true);
            // These column names must match the annotations in Notice2.
            updateBuilder.d().a("noticeid", noticeId);
            updateBuilder.b();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
