/*
 * Manages the idcardinfo table of idtree.db, where each Tree row holds a name, phone and price. It
 * offers insert, update, delete and lookups by id, phone or name, plus read-only queries on
 * bankinfo that mirror BankDBDao's. openDataBase must be called before any other method, since
 * mDatabase and mDbOpenHelper are null until then. Id-based calls build their WHERE text by
 * concatenating the long, while name and phone lookups bind the value as an argument. Every query
 * returns null instead of an empty list when nothing matches.
 */
package com.bm.zhdy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class TreeDBDao {
	// 数据库名
	private static final String DB_NAME = "idtree.db";
	// 表名
	private static final String TABLE_NAME = "idcardinfo";
	/**
	 * bankinfo is only read here; this class's helper never creates it, so these names must match
	 * the schema BankDBDao creates.
	 */
	private static final String BANK_TABLE="bankinfo";
	// 数据库版本
	private static final int DB_VERSION = 1;
	// 表中的主键id、姓名、电话、价格
	private static String KEY_ID = "id";
	private static String KEY_NAME = "name";
	private static String KEY_PHONE = "phone";
	private static String KEY_PRICE ="price";



	private static String BANK_ID = "id";
	private static String BANK_ADDRESS = "address";
	private static String BANK_NAME = "name";
	private static String BANK_PHONE = "tel";
	private static String BANK_SUCCESS_PHONE="successtel";
	private static String BANK_AREA = "area";
	private static String BANK_TIME = "time";
	private static String BANK_LARGE_ID = "largeid";


	private TreeDBOpenHelper mDbOpenHelper;
	private Context mContext;
	private SQLiteDatabase mDatabase;

	public TreeDBDao(Context context) {
		this.mContext = context;
	}

	public void openDataBase() {
		// Same file name and version as BankDBDao, so whichever helper opens the file first
		// decides which table onCreate makes.
		mDbOpenHelper = new TreeDBOpenHelper(mContext, DB_NAME, null, DB_VERSION);
		mDatabase = mDbOpenHelper.getWritableDatabase();
	}

	public void closeDataBase() {
		if (mDatabase != null)
			mDatabase.close();
	}

	public void delete(){
		// Calling onUpgrade directly drops idcardinfo and recreates it empty; bankinfo is left
		// untouched and the stored version does not change.
		mDbOpenHelper.onUpgrade(mDatabase, DB_VERSION, DB_VERSION);
	}
	
	
	
	public long insertData(Tree tr) {
		long rows = 0;
		try {
			ContentValues uCont = new ContentValues();
			uCont.put(KEY_NAME, tr.getName());
			uCont.put(KEY_PHONE, tr.getPhone());
			uCont.put(KEY_PRICE, tr.getPrice());
			// Returns the new row id, or -1 if insert fails; for example, a null name breaks the
			// not null constraint.
			rows = mDatabase.insert(TABLE_NAME, null, uCont);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rows;
	}

	public long deleteData(long rowID) {
		// rowID is concatenated into the clause, e.g. 7 gives "id=7"; the return value is the
		// count of deleted rows, 0 if none match.
		return mDatabase.delete(TABLE_NAME, KEY_ID + "=" + rowID, null);
	}

	public long deleteAllData() {
		// A null WHERE clause deletes every row, and the count of removed rows is returned.
		return mDatabase.delete(TABLE_NAME, null, null);
	}

	public long updateData(long rowID, Tree tr) {
		ContentValues uCont = new ContentValues();
		uCont.put(KEY_NAME, tr.getName());
		uCont.put(KEY_PHONE, tr.getPhone());
		uCont.put(KEY_PRICE, tr.getPrice());
		// Returns the number of rows changed, which is 0 when no row has that id.
		return mDatabase.update(TABLE_NAME, uCont, KEY_ID + "=" + rowID, null);
	}

	public List<Tree> queryData(long rowID) {
		String[] param = new String[] { KEY_ID, KEY_NAME, KEY_PHONE,KEY_PRICE };
		String whereParam = KEY_ID + "=" + rowID;
		Cursor cusor = mDatabase.query(TABLE_NAME, param, whereParam, null,
				null, null, null);
		return convertToTree(cusor);
	}

	public List<Tree> queryDataList() {
		String[] param = new String[] { KEY_ID, KEY_NAME, KEY_PHONE,KEY_PRICE };
		Cursor cursor = mDatabase.query(TABLE_NAME, param, null, null, null,
				null, null);
		return convertToTree(cursor);
	}

	public List<Tree> queryPhoneList(String phone) {
		String[] param = new String[] { KEY_ID, KEY_NAME, KEY_PHONE ,KEY_PRICE};
		String whereParam = KEY_PHONE + "=?";
		// The phone is bound as a ? argument and compared as a value.
		Cursor cursor = mDatabase.query(TABLE_NAME, param, whereParam, new String[] { phone },
				null, null, null);
		return convertToTree(cursor);
	}

	public List<Tree> queryNameList(String name) {
		String[] param = new String[] { KEY_ID, KEY_NAME, KEY_PHONE ,KEY_PRICE};
		String whereParam = KEY_NAME + "=?";
		Cursor cursor = mDatabase.query(TABLE_NAME, param, whereParam, new String[] { name },
				null, null, null);
		return convertToTree(cursor);
	}

	private List<Tree> convertToTree(Cursor cursor) {
		int result_count = cursor.getCount();
		// No rows gives null after closing the cursor; callers must check for it.
		if (result_count == 0 || !cursor.moveToFirst()) {
			cursor.close();
			return null;
		} else {
			List<Tree> trees = new ArrayList<Tree>();
			for (int i = 0; i < result_count; i++) {
				Tree tr = new Tree();
				// Index 0 is the id because every idcardinfo projection lists KEY_ID first.
				tr.setId(cursor.getInt(0));
				tr.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
				tr.setPhone(cursor.getString(cursor.getColumnIndex(KEY_PHONE)));
				tr.setPrice(cursor.getFloat(cursor.getColumnIndex(KEY_PRICE)));
				trees.add(tr);
				cursor.moveToNext();
			}
			// Closed on this path and the empty path, though an exception while copying rows would
			// leave it open.
			cursor.close();
			return trees;
		}
	}

	private static class TreeDBOpenHelper extends SQLiteOpenHelper {

		public TreeDBOpenHelper(Context context, String dbname,
				SQLiteDatabase.CursorFactory cursorFactory, int version) {
			super(context, dbname, cursorFactory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Unlike BankDBDao's helper, SQL errors are not caught here, so they reach the caller
			// of getWritableDatabase.
			db.execSQL("create table if not exists idcardinfo"
					+ "("
					+ KEY_ID + " integer primary key autoincrement, "
					+ KEY_NAME + " text not null, "
					+ KEY_PHONE + " string,"
					+ KEY_PRICE + " float);");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME);
			onCreate(db);
		}

	}

	/**
	 * *
	 * 根据单位Id进行查询
	 * @param id
	 * @return
	 */
	public List<BankTree> queryBankIdList(String id) {
		String[] param = new String[] { BANK_ID, BANK_LARGE_ID,BANK_PHONE,BANK_SUCCESS_PHONE,
					BANK_AREA,BANK_ADDRESS,	BANK_NAME, BANK_TIME};
		String Param = BANK_LARGE_ID + "=?";

		// If this file was created by this class's helper, bankinfo does not exist and the query
		// throws SQLiteException.
		Cursor cusor = mDatabase.query(BANK_TABLE, param, Param, new String[] { id }, null,
				null, null);
		return convertToBankTree(cusor);
	}
	/**
	 * 查询bank全部的列表
	 * @return
	 */
	public List<BankTree> queryAllBankList() {

		String[] param = new String[] { BANK_ID, BANK_LARGE_ID,BANK_PHONE,BANK_SUCCESS_PHONE,
			BANK_AREA,BANK_ADDRESS,	BANK_NAME, BANK_TIME};
			Cursor cursor = mDatabase.query(BANK_TABLE, param, null, null, null,null, null);
		return convertToBankTree(cursor);
	}

	/**
	 * * 把cusor转成List
	 * @param cursor
	 * @return
	 */
	private List<BankTree> convertToBankTree(Cursor cursor) {
		int result_count = cursor.getCount();
		// Same null-on-empty rule as convertToTree; the cursor is closed before returning.
		if (result_count == 0 || !cursor.moveToFirst()) {
			cursor.close();
			return null;
		} else {
			List<BankTree> bankTrees = new ArrayList<BankTree>();
			for (int i = 0; i < result_count; i++) {
				BankTree bank = new BankTree();
				// Relies on BANK_ID being first in both bank projections; the remaining columns
				// are found by name.
				bank.setId(cursor.getInt(0));
				bank.setAddress(cursor.getString(cursor.getColumnIndex(BANK_ADDRESS)));
				bank.setNetworkName(cursor.getString(cursor.getColumnIndex(BANK_NAME)));
				bank.setNetworkArea(cursor.getString(cursor.getColumnIndex(BANK_AREA)));
				bank.setTelephone(cursor.getString(cursor.getColumnIndex(BANK_PHONE)));
				bank.setCreateTime(cursor.getString(cursor.getColumnIndex(BANK_TIME)));
				bank.setLargeBookId(cursor.getString(cursor.getColumnIndex(BANK_LARGE_ID)));
				bank.setSuccessphone(cursor.getString(cursor.getColumnIndex(BANK_SUCCESS_PHONE)));
				bankTrees.add(bank);
				// 光标移到下一条记录的位置;
				cursor.moveToNext();
			}
			cursor.close();
			return bankTrees;
		}

	}



}
