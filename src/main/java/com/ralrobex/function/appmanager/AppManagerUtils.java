package com.ralrobex.function.appmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.format.Formatter;

import com.ralrobex.function.appmanager.bean.AppInfo;

import java.io.File;
import java.util.List;

/**
 * APK files on storage: finding them, reading them, installing them.
 */
public class AppManagerUtils {
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private static final int MAX_DEPTH = 6;

    /**
     * Adds every APK file under dir, down to a few folder levels, to apps.
     */
    public static void findApkFiles(Context context, File dir, List<AppInfo> apps) {
        findApkFiles(context, dir, apps, 0);
    }

    private static void findApkFiles(Context context, File dir, List<AppInfo> apps, int depth) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (depth < MAX_DEPTH && !file.getName().startsWith(".")) {
                    findApkFiles(context, file, apps, depth + 1);
                }
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                apps.add(readApk(context, file));
            }
        }
    }

    /**
     * The label, package and version code come from the archive; the file name stands in for the
     * label when the archive cannot be read.
     */
    public static AppInfo readApk(Context context, File file) {
        String path = file.getPath();
        String sizeText = Formatter.formatFileSize(context, file.length());
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info == null) {
            return new AppInfo(file.getName(), path, sizeText, null, 0);
        }
        String name = file.getName();
        if (info.applicationInfo != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = path;
            appInfo.publicSourceDir = path;
            CharSequence label = appInfo.loadLabel(pm);
            if (label != null) {
                name = label.toString();
            }
        }
        return new AppInfo(name, path, sizeText, info.packageName, info.versionCode);
    }

    public static Drawable getAppIcon(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info != null && info.applicationInfo != null) {
            info.applicationInfo.sourceDir = path;
            info.applicationInfo.publicSourceDir = path;
            return info.applicationInfo.loadIcon(pm);
        }
        return pm.getDefaultActivityIcon();
    }

    /**
     * The path as the user sees it: relative to the external storage root when it lies under it.
     */
    public static String formatPath(String path) {
        String root = Environment.getExternalStorageDirectory().getPath();
        if (path != null && path.startsWith(root + "/")) {
            return path.substring(root.length());
        }
        return path;
    }

    /**
     * The installed package of that name, or null when it is not installed.
     */
    public static PackageInfo getInstalledPackageInfo(Context context, String packageName) {
        if (packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Hands the APK file to the system installer.
     */
    public static void installApp(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, APK_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
