/*
 * Records one error row (user, message, current time, type) into the given table through a new
 * DatabaseOperator. Any exception is swallowed, so logging never throws to its caller.
 */
package com.example.littlebear.widget.database;

import android.app.Activity;
import android.content.ContentValues;

import com.example.littlebear.utils.TimeUtils;

public class ErrorLogWriter {
	public Activity activity = null;
	public String dbName = "";
	public String tableName = "";

	public ErrorLogWriter(Activity _activity, String _dbName, String _tableName) {
		activity = _activity;
		dbName = _dbName;
		tableName = _tableName;
	}

	/**
	 * 写入异常日志 功能描述
	 */
	public void writeLog(String userId, String errRecord, String errType) {
		try {
			DatabaseOperator dbopt = new DatabaseOperator(activity, dbName,
					tableName);
			ContentValues values = new ContentValues();
			String errTime = TimeUtils.currentDateTime();

			// A null id lets the AUTOINCREMENT column assign the next number.
			values.put("id", (String) null);
			values.put("user_id", userId);
			values.put("err_record", errRecord);
			values.put("err_time", errTime);
			values.put("err_type", errType);
			dbopt.insert(values);
		} catch (Exception e) {
		}
	}
}
