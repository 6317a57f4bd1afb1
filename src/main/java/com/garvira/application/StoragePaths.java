/*
 * Builds the app's storage locations: fixed folders under a root on external storage, and a
 * resolver that maps a relative path into the app's private internal directories.
 */
package com.garvira.application;

import android.content.Context;
import android.os.Environment;

import com.ralrobex.util.Logger;

import java.io.File;

public final class StoragePaths {

    /**
     * 应用根目录
     */
    public static final String rootDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "Time2Clean";

    /**
     * 备份数据存放目录
     */
    public static final String backupDir = rootDir + "/backup/";

    /**
     * 日志目录
     */
    public static final String logDir = rootDir + "/log/";

    /**
     * 备份目录的别名
     */
    public static final String backupDirAlias = backupDir;

    /**
     * 缓存目录
     */
    public static final String cacheDir = rootDir + "/cache";

    /**
     * 推荐信息缓存目录
     */
    public static final String recommendDir = cacheDir + "/recommend";

    /**
     * 国际化的资源存放目录(仅用于国际化的语言包)
     */
    public static final String lngResDir = rootDir + "/.lngres/";

    /**
     * 广告缓存目录
     */
    public static final String adCacheDir = rootDir + "/adCache/";

    /**
     * 动态配置缓存文件存放路径
     */
    public static final String abConfigCacheDir = rootDir + "/abconfig/cache";

    /**
     * Maps a path of the form "dir/child" to a file inside the private directory that
     * Context.getDir creates when it is missing.
     */
    public static class InnerPathResolver {

        /** 根据相对路径 返回实际路径 */
        public static final String getInnerPath(Context context, String path) {
            String dirName = path;
            String childPath = "";
            // split takes a limit of 2, so only the first separator splits. For example,
            // "cfg/a/b.json" gives dirName "cfg" and childPath "a/b.json". A path with no
            // separator is used whole as the directory name.
            if (path.contains(File.separator)) {
                String[] parts = path.split(File.separator, 2);
                dirName = parts[0];
                childPath = parts[1];
            }
            File file = new File(context.getDir(dirName, Context.MODE_PRIVATE), childPath);
            String absolutePath = file.getAbsolutePath();
            Logger.log("tester_inner_path:", absolutePath);
            return absolutePath;
        }
    }
}
