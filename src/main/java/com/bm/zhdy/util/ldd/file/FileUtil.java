/*
 * Helpers for Android file handling: creating a directory path when it is missing, deleting one
 * file or a whole directory tree, asking the media scanner to index a file so the gallery shows
 * it, and turning a gallery pick result into a file-system path. The methods work independently
 * and keep no state.
 */
package com.bm.zhdy.util.ldd.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class FileUtil {
    // 文件操作相关

    /**
     * 文件夹不存在时创建
     */
    public static void isExists(File file) {
        if (!file.exists()) {
            Log.i("FileUtil", "不存在，创建！");
            // mkdirs also creates missing parent directories; its boolean result is not checked.
            file.mkdirs();
        } else {
            Log.i("FileUtil", "存在！");
        }
    }

    /**
     * 删除文件
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            // A directory passed here is left in place, and nothing is logged for it.
            if (file.isFile()) {
                Log.i("FileUtil", "存在，删除！");
                file.delete();
            }
        } else {
            Log.i("FileUtil", "不存在！");
        }
    }

    /**
     * 删除文件，或删除文件夹及其中所有文件
     */
    public static void deleteAllFile(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            // 删除目录下面的东西
            File[] files = file.listFiles();
            // listFiles returns null when the directory cannot be listed, which is handled the
            // same way as an empty directory.
            if (files == null || files.length == 0) {
                file.delete();
                return;
            } else {
                // Children are removed depth first, so each directory is empty by the time its own
                // delete runs.
                for (File f : files) {
                    deleteAllFile(f);
                }
                file.delete();
            }
        }
    }

    /**
     * 采用Intent.ACTION_MEDIA_SCANNER_SCAN_FILE的方法通知图库扫描该文件
     */
    public static void notificationGallery(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * 打开相册取图片地址
     * @param activity
     * @param data 相册返回的Intent
     * @return 图片路径
     */
    public static String getGalleryPhotoPath(Activity activity, Intent data) {
        // An empty string, not null, is returned when data is null or no path is found.
        String img_path = "";
        if (data != null) {
            Uri uri = data.getData();
            System.out.println("========uri.toString()==========" + uri.toString());
            // uri可能是file或content形式，这里判断一下
            String str_uri = Uri.decode(data.getDataString());
            System.out.println("========str_uri==========" + str_uri);
            String file = str_uri.substring(0, str_uri.indexOf(":"));
            if ("file".equals(file)) {
                img_path = uri.getPath();
            } else {
                // Other schemes are resolved by reading the _data column through the activity's
                // managed cursor; if no row is found, the path stays empty.
                Cursor cursor = activity.managedQuery(uri, new String[] { "_data" }, null, null,
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow("_data");
                    img_path = cursor.getString(column_index);
                }
            }
            System.out.println("========选择图片路径==========" + img_path);
        }
        return img_path;
    }
}
