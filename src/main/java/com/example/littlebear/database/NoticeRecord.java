/*
 * ORM entity for table tb_notice that records, per notice id, whether that notice has been read;
 * rows come through the no-argument constructor and are read through isRead.
 */
package com.example.littlebear.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_notice")
public class NoticeRecord {
    /**
     * NoticeDao.markAsRead uses these column names as literals; rename both together.
     */
    @DatabaseField(columnName = "noticeid")
    private String noticeId;

    @DatabaseField(columnName = "read")
    private boolean read;

    /**
     * Lets the ORM library build instances when reading rows.
     */
    public NoticeRecord() {}

    /**
     * Sets both columns together; the class has no setters.
     */
    public NoticeRecord(String noticeId, boolean read) {
        this.noticeId = noticeId;
        this.read = read;
    }

    public boolean isRead() {
        return read;
    }
}
