package com.example.littlebear.database;

import com.j256.ormlite.field.d;

@com.j256.ormlite.e.a(a = "tb_notice")
public class Notice2 {
    /**
     * NoticeDao.markAsRead uses these column names as literals; rename both together.
     */
    @d(a = "noticeid")
    private String noticeId;

    @d(a = "read")
    private boolean read;

    /**
     * Lets the ORM library build instances when reading rows.
     */
    public Notice2() {}

    public Notice2(String noticeId, boolean read) {
        this.noticeId = noticeId;
        this.read = read;
    }

    public boolean isRead() {
        return read;
    }
}
