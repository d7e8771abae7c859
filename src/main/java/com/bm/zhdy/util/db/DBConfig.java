/*
 * Provides one lazily built xUtils DbManager configuration for the bankcard.db database, at
 * version 1, with transactions allowed.
 */
package com.bm.zhdy.util.db;

import org.xutils.DbManager;

/**
 * 数据库配置
 */
public class DBConfig {
    private static DbManager.DaoConfig daoConfig;

    public static DbManager.DaoConfig getDaoConfig() {
        // Built on the first call and reused on every later call.
        if (daoConfig == null) {
            daoConfig = new DbManager.DaoConfig()
                    .setDbName("bankcard.db")
                    .setDbVersion(1)
                    .setAllowTransaction(true);
        }
        return daoConfig;
    }
}
