/*
 * Resolves and creates the app's VoiceChange folder: on external storage when it is mounted,
 * otherwise in the cache directory. It also creates arbitrary directory paths.
 */
package com.m2c.studio.game;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StorageUtils {
    public static String getAppDirectory(Context context) {
        /*
         * 判断APP的文件夹是否已创建，如果没有就创建一个VoiceChange目录
         * 用path记录该文件夹的位置，接下来就可以在该文件夹下存储文件
         */
        String path;
        // Only the MEDIA_MOUNTED state picks external storage; a read-only mount falls back to the
        // cache directory.
        boolean sdCardIsExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardIsExist) {
            path = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + "VoiceChange"; // 获取根目录
        } else {
            path = context.getCacheDir() + File.separator + "VoiceChange";
        }
        File fortest = new File(path);
        if (!fortest.exists()) {
            // mkdir creates only the final directory, while ensureDirectory's mkdirs also creates
            // missing parents. Neither result is checked.
            fortest.mkdir();
        }
        return path;
    }

    public static File ensureDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
