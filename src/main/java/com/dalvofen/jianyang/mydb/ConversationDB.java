/*
 * Keeps one local SQLite table of conversation rows, each holding a display name, user id, icon,
 * unread count, last content, time and a pinned flag. A single shared helper from getInstance
 * opens the database file on demand. insert adds rows, and the update methods change rows matched
 * by UserId. The select methods return either raw cursors, pinned rows first in selectType, or a
 * list of maps built from every row.
 */
package com.dalvofen.jianyang.mydb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationDB extends SQLiteOpenHelper {
	/**
	 * onUpgrade is empty, so raising this number runs no schema change on an existing file.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "PERSONS.db";
	private static final String TABLE_NAME = "Mailbox_table";
	public static final String MSG_TIME="LastMsgTime";
	public static final String MAILBOX_IsSetTop="IsSetTop";
	public static final String MAILBOX_ID = "MailboxID";
	public static final String MAILBOX_KEY = "MailboxKey";
	public static final String MAILBOX_UDERID = "UserId";
	public static final String MAILBOX_NAME = "Name";
	public static final String MAILBOX_ICON = "ICON";
	public static final String MAILBOX_UnReadCnt = "UnReadCnt";
	public static final String MAILBOX_Category = "Category";
	public static final String MAILBOX_CONTENT = "Mailbox_content";
	/**
	 * select11 replaces this list on each call, so a list returned earlier is not refilled by a
	 * later call.
	 */
	private List<Map<String, String>> pointList;


	public ConversationDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private static ConversationDB instance = null;

	/**
	 * This method is synchronized, so concurrent first calls still create only one helper. Later
	 * calls ignore ctx and return the first instance.
	 */
	public static synchronized ConversationDB getInstance(Context ctx) {
		if (instance == null) {
			instance = new ConversationDB(ctx);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IsSetTop is declared without a type. The boolean written by insert and update_isTop is
		// stored as 1 or 0, which makes the descending sort in selectType place pinned rows first.
		String DATABASE_CREATE = "CREATE TABLE " + TABLE_NAME + "(" +
				MAILBOX_ID + " INTEGER primary key autoincrement, " +
				MAILBOX_KEY + " text, " +
				MAILBOX_UDERID + " text, " +
				MAILBOX_NAME + " text, " +
				MAILBOX_ICON + " text, " +
				MAILBOX_UnReadCnt + " text, " +
				MAILBOX_Category + " INTEGER, " +
				MAILBOX_CONTENT + " text, " +
				MSG_TIME + " text, " +
				MAILBOX_IsSetTop + " );";
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor select() {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query(TABLE_NAME, null, null, null, null, null, null);
	}

	// 按名称模糊查询
	public Cursor selectSingle(String name) {
		SQLiteDatabase db = this.getReadableDatabase();
		// The name is bound as an argument inside % wildcards, so it matches anywhere in Name. For
		// example, "li" matches "Olivia", and a null name becomes the text "null".
		return db.rawQuery("select * from " + TABLE_NAME
				+ " where Name like ?", new String[] { "%" + name + "%" });
	}

	public void deleteAll(){
		SQLiteDatabase db = this.getWritableDatabase();
		// The table stays in place with no rows. AUTOINCREMENT still keeps rising, so new
		// MailboxID values do not reuse deleted ones.
		db.execSQL("delete from "+TABLE_NAME);
	}

	public boolean deletedb(Context context) {
		return context.deleteDatabase(DATABASE_NAME);
	}

	/**
	 * Matches on the autoincrement MailboxID, not on UserId like the update methods.
	 */
	public void delete(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = MAILBOX_ID + "=?";
		String[] whereValue = { Integer.toString(id) };
		db.delete(TABLE_NAME, where, whereValue);
	}

	/**
	 * Returns the new MailboxID, or -1 if SQLite rejects the row. MailboxKey is always empty and
	 * IsSetTop always starts false.
	 */
	public long insert(String username, String userId, String content, String msgtime,String imgIcon,String msgNum,int type) {
		// 取得資料庫操作
		SQLiteDatabase db = this.getWritableDatabase();
		// 建立準備輸入資料庫資料
		ContentValues cv = new ContentValues();
		cv.put(MAILBOX_KEY, "");
		cv.put(MAILBOX_NAME, username);
		cv.put(MAILBOX_UDERID, userId);
		cv.put(MAILBOX_ICON, imgIcon);
		cv.put(MAILBOX_UnReadCnt, msgNum);
		cv.put(MAILBOX_Category, type);
		cv.put(MAILBOX_CONTENT, content);
		cv.put(MSG_TIME, msgtime);
		cv.put(MAILBOX_IsSetTop,false);
		return db.insert(TABLE_NAME, null, cv);
	}

	/**
	 * Every row whose UserId equals id is changed. A null imgIcon keeps the stored icon, but any
	 * other null argument writes NULL into its column.
	 */
	public void update(String id,String username, String content, String msgtime,String imgIcon,String msgNum) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = MAILBOX_UDERID + " = ?";
		String[] whereValue = { id };
		ContentValues cv = new ContentValues();
		if(imgIcon!=null) {
			cv.put(MAILBOX_ICON, imgIcon);
		}
		cv.put(MAILBOX_KEY, "");
		cv.put(MAILBOX_NAME, username);
		cv.put(MAILBOX_UnReadCnt, msgNum);
		cv.put(MAILBOX_CONTENT, content);
		cv.put(MSG_TIME, msgtime);
		db.update(TABLE_NAME, cv, where, whereValue);
	}

	public void update_msgNum(String id,String username, String msgNum) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = MAILBOX_UDERID + " = ?";
		String[] whereValue = { id };
		ContentValues cv = new ContentValues();
		cv.put(MAILBOX_NAME, username);
		cv.put(MAILBOX_UnReadCnt, msgNum);
		db.update(TABLE_NAME, cv, where, whereValue);
	}


	/**
	 * Boolean.parseBoolean yields true only for "true" in any letter case. null or any other text
	 * unpins the row.
	 */
	public void update_isTop(String id,String isTrue) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = MAILBOX_UDERID + " = ?";
		String[] whereValue = { id };
		ContentValues cv = new ContentValues();
		cv.put(MAILBOX_IsSetTop, Boolean.parseBoolean(isTrue));
		db.update(TABLE_NAME, cv, where, whereValue);
	}
	// 置顶的会话排在前面
	public Cursor selectType() {
		SQLiteDatabase db =this.getReadableDatabase();
		return db.rawQuery("select * from "
				+ TABLE_NAME +" order by IsSetTop desc", null);
	}

	/**
	 * Each row becomes a map with the keys nickName, content, time, Imgurl and UserId, in the
	 * table's stored order. The cursor is closed before the list is returned.
	 */
	public List<Map<String, String>> select11() {
		pointList =new ArrayList<Map<String, String>>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		while(cursor.moveToNext()) {
			Map<String, String> map=new HashMap<String, String>();
			map.put("nickName", cursor.getString(cursor.getColumnIndex("Name")));
			map.put("content", cursor.getString(cursor.getColumnIndex("Mailbox_content")));
			map.put("time", cursor.getString(cursor.getColumnIndex("LastMsgTime")));
			map.put("Imgurl", cursor.getString(cursor.getColumnIndex("ICON")));
			map.put("UserId", cursor.getString(cursor.getColumnIndex("UserId")));
			map.put("UserId", cursor.getString(cursor.getColumnIndex("UserId")));
			pointList.add(map);
		}
		cursor.close();
		return pointList;
	}
}
