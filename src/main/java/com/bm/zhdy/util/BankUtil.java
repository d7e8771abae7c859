/*
 * Loads bank branch records from the bankinfo.txt asset. getJson reads the whole asset into a
 * UTF-8 string and returns an empty string if reading fails. readExcelToDB parses that string as a
 * JSON array and copies six Chinese-keyed fields of each object into a BankTree. Parse errors are
 * logged, and the records built so far are returned.
 */
package com.bm.zhdy.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.bm.zhdy.dao.BankTree;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankUtil {

    public static List<BankTree> readExcelToDB(Context context) {
        List<BankTree> info = new ArrayList<>();
        /* assets 中的文件名 */
        String uri="bankinfo.txt";
        String json=getJson(context,uri);
        Logger.json(json);
        try {
            // An empty string from a failed read makes this constructor throw, so the method then
            // returns an empty list.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject job = (JSONObject) jsonArray.opt(i);
                BankTree bankTree=new BankTree();
                // getString throws if any of the six keys is missing, which stops the loop at that
                // entry and keeps only the earlier records.
                bankTree.setLargeBookId(job.getString("大额预约银行代码"));//大额预约银行代码
                bankTree.setNetworkName(job.getString("网点名称"));//网点名称
                bankTree.setAddress(job.getString("网点地址"));//网点地址
                bankTree.setTelephone(job.getString("大额预约电话"));//联系电话
                bankTree.setNetworkArea(job.getString("网点区域"));//网点区域
                bankTree.setSuccessphone(job.getString("预约完成页面联系电话"));//联系电话

                info.add(bankTree);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static String getJson(Context context, String fileName) {
        String result="";
        try {
            AssetManager am = context.getAssets();
            InputStream is;
            try {
                is = am.open(fileName);
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                result = new String(buffer,"utf-8");
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println(result);
        return result;
    }
}
