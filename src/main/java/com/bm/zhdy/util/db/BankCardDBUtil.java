/*
 * Stores a list of bank card strings in the bankcard table through xUtils' DbManager, which init
 * must create before any other method runs. save moves an existing card to the newest row by
 * deleting a match and inserting again, and findAll returns cards newest first by descending id.
 * On a database error, save and findAll call createTab, which creates the table by saving and then
 * deleting a placeholder card. Errors are printed, not passed to callers.
 */
package com.bm.zhdy.util.db;

import com.bm.zhdy.entity.BankCardInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.x;

public class BankCardDBUtil {
    /**
     * Shared by every method; it stays null until init runs, and init assigns it only once.
     */
    public static DbManager dbManager;

    //初始化
    public static void init() {
        if (dbManager == null) {
            dbManager = x.getDb(DBConfig.getDaoConfig());
        }
    }

    //保存一条数据
    public static void save(String card) {
        BankCardInfo info = new BankCardInfo();
        info.setCard(card);
        try {
            SqlInfo sqlInfo = new SqlInfo("select * from bankcard where card=?");
            sqlInfo.addBindArg(new KeyValue("card", card));
            // Only the first matching row is removed, so any duplicate rows for the same card
            // stay.
            DbModel sql = dbManager.findDbModelFirst(sqlInfo);
            if (sql != null) {
                //如果有这条记录就删除掉
                deleteById(sql.getInt("id"));
            }

            //在保存一次新的记录
            dbManager.save(info);
        } catch (DbException e) {
            // The card is saved again once createTab has made the table.
            e.printStackTrace();
            //如果出错就创建表
            createTab();
            // If this retry also fails, the card is not stored and only the stack trace shows it.
            try {
                dbManager.save(info);
            } catch (DbException ex) {
                ex.printStackTrace();
            }
        }
    }

    //根据id删除一条记录
    public static void deleteById(int id) {
        try {
            dbManager.deleteById(BankCardInfo.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //根据数据删除一条记录
    public static void deleteByCard(String card) {
        try {
            SqlInfo sqlInfo = new SqlInfo("select * from bankcard where card=?");
            sqlInfo.addBindArg(new KeyValue("card", card));
            DbModel sql = dbManager.findDbModelFirst(sqlInfo);
            if (sql != null) {
                //如果有这条记录就删除掉
                deleteById(sql.getInt("id"));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //查找所有的数据
    public static List<BankCardInfo> findAll() {
        List<BankCardInfo> lists = null;
        try {
            // The list is built before any database call, so an error yields an empty list rather
            // than null.
            lists = new ArrayList<>();
            List<DbModel> dbModels = dbManager.findDbModelAll(
                    new SqlInfo("select * from bankcard order by id desc"));
            for (int i = 0; i < dbModels.size(); i++) {
                DbModel model = dbModels.get(i);
                BankCardInfo info = new BankCardInfo();
                info.setId(model.getInt("id"));
                info.setCard(model.getString("card"));
                lists.add(info);
            }
        } catch (DbException e) {
            e.printStackTrace();
            // The table is prepared for later calls, but this call still returns the empty list.
            createTab();
        }
        return lists;
    }

    //如果表名不存在，可以调用这个方法创建表
    public static void createTab() {
        try {
            BankCardInfo info = new BankCardInfo();
            // Saving forces the table to exist, and deleteByCard then removes the row holding this
            // placeholder value.
            info.setCard("init");
            dbManager.save(info);
            deleteByCard(info.getCard());
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
