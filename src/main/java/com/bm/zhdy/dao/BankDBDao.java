/*
 * Stores and reads branch records (BankTree) in the bankinfo table of the local SQLite file
 * idtree.db. Callers must call openDataBase before any insert or query, because mDatabase stays
 * null until then, and closeDataBase when finished. Both queries select the same eight columns and
 * hand the cursor to convertToBankTree, which copies each row into a BankTree. It returns null
 * rather than an empty list when nothing matches. The nested helper creates the table when the
 * file is first made and drops and recreates it on a version change.
 */
package com.bm.zhdy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class BankDBDao {
    /**
     * Column names shared by the CREATE statement, insertData and both query projections; renaming
     * one here changes all three together.
     */
    private static String BANK_ID = "id";
    private static String BANK_ADDRESS = "address";
    private static String BANK_NAME = "name";
    private static String BANK_PHONE = "tel";
    private static String BANK_SUCCESS_PHONE = "successtel";
    private static String BANK_AREA = "area";
    private static String BANK_TIME = "time";
    private static String BANK_LARGE_ID = "largeid";
    private static final String TABLE_NAME = "idcardinfo";

    /**
     * TreeDBDao opens the same file and version but creates only idcardinfo; SQLiteOpenHelper runs
     * onCreate only when the file is new, so bankinfo exists only if this helper opened the file
     * first.
     */
    private static final String DB_NAME = "idtree.db";
    private static final int DB_VERSION = 1;

    private static final String BANK_TABLE = "bankinfo";


    private BankDBOpenHelper mDbOpenHelper;
    private Context mContext;
    private SQLiteDatabase mDatabase;


    public BankDBDao(Context context) {
        this.mContext = context;
    }

    public void openDataBase() {
        // A new helper is built on each open; getWritableDatabase creates the file and runs
        // onCreate or onUpgrade as needed before returning.
        mDbOpenHelper = new BankDBOpenHelper(mContext, DB_NAME, null, DB_VERSION);
        mDatabase = mDbOpenHelper.getWritableDatabase();
    }

    public void closeDataBase() {
        if (mDatabase != null)
            mDatabase.close();
    }


    public long insertData(BankTree bank) {
        // Stays 0 only if an exception is thrown before insert; insert itself returns -1 on a
        // failed insert and otherwise the new row id.
        long row = 0;

        try {
            ContentValues uCont = new ContentValues();
            // id is left to autoincrement, and successtel is never written, so it reads back as
            // null.
            uCont.put(BANK_LARGE_ID, bank.getLargeBookId());
            uCont.put(BANK_PHONE, bank.getTelephone());
            uCont.put(BANK_AREA, bank.getNetworkArea());
            uCont.put(BANK_ADDRESS, bank.getAddress());
            uCont.put(BANK_NAME, bank.getNetworkName());
            uCont.put(BANK_TIME, bank.getCreateTime());
            // largeid is declared text not null, so a BankTree with a null largeBookId makes
            // insert fail and return -1.
            row = mDatabase.insert(BANK_TABLE, null, uCont);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }


    /**
     * 根据单位Id进行查询
     *
     * @param id
     * @return
     */
    public List<BankTree> queryBankIdList(String id) {

        String[] param = new String[]
                {
                        BANK_ID, BANK_LARGE_ID, BANK_PHONE,BANK_SUCCESS_PHONE,
                        BANK_AREA, BANK_ADDRESS, BANK_NAME, BANK_TIME
                };
        // The id is bound as a ? argument, so it is matched as a value and not spliced into the
        // SQL text.
        String Param = BANK_LARGE_ID + "=?";
        Cursor cusor = mDatabase.query(BANK_TABLE, param,
                Param, new String[]{id}, null, null, null);
        return convertToBankTree(cusor);
    }


    /**
     * 查询bank全部的列表
     *
     * @return
     */
    public List<BankTree> queryAllBankList() {
        String[] param = new String
                [] {
                BANK_ID, BANK_LARGE_ID, BANK_PHONE,BANK_SUCCESS_PHONE,
                BANK_AREA, BANK_ADDRESS, BANK_NAME, BANK_TIME
        };


        Cursor cursor = mDatabase.query(BANK_TABLE, param,null ,null, null,
                null, null);
        return convertToBankTree(cursor);
    }


    /**
     * * 把cusor转成List
     *
     * @param cursor
     * @return
     */
    private List<BankTree> convertToBankTree(Cursor cursor) {
        try {
        int result_count = cursor.getCount();
        // Empty result returns null, so callers must null-check before iterating.
        if (result_count == 0 || !cursor.moveToFirst()) {
            return null;
        } else {
            List<BankTree> bankTrees = new ArrayList<>();
            for (int i = 0; i < result_count; i++) {
                BankTree bank = new BankTree();
                // Index 0 is the id column because both projections list BANK_ID first; the other
                // fields are looked up by name, so their order does not matter.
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
            return bankTrees;
        }
        } finally {
            // The finally block closes the cursor on every path, including the early null return
            // and any exception while copying rows.
            cursor.close();
        }

    }


    //继承SQLiteOpenHepler类
    private static class BankDBOpenHelper extends SQLiteOpenHelper {

        public BankDBOpenHelper(Context context, String dbname,
                                SQLiteDatabase.CursorFactory cursorFactory, int version) {
            super(context, dbname, cursorFactory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // Errors are only printed, so a failed CREATE leaves the file without bankinfo and
                // later queries on it throw.
                db.execSQL("create table if not exists bankinfo "
                        + "("
                        + BANK_ID + " integer primary key autoincrement, "
                        + BANK_LARGE_ID + " text not null, "
                        + BANK_PHONE + " string,"
                        + BANK_SUCCESS_PHONE + " string,"
                        + BANK_AREA + " string,"
                        + BANK_ADDRESS + " string,"
                        + BANK_NAME + " string,"
                        + BANK_TIME + " string);");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Dropping the table discards every stored branch row before it is recreated empty.
            db.execSQL("DROP TABLE IF EXISTS bankinfo");
            onCreate(db);
        }

    }
}
