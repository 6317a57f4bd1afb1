/*
 * Immutable record of one APK file, built by AppManagerUtils.readApk, with a display-ready size
 * text. equals is not overridden, so list lookups match by instance.
 */
package com.ralrobex.function.appmanager.bean;

/**
 * One APK file found on storage: its label, path, size text, package and version code.
 */
public class AppInfo {
    private final String name;
    private final String path;
    private final String sizeText;
    /**
     * Null, with versionCode 0, when the archive could not be parsed; name is then the file name.
     */
    private final String packageName;
    private final int versionCode;

    public AppInfo(String name, String path, String sizeText, String packageName, int versionCode) {
        this.name = name;
        this.path = path;
        this.sizeText = sizeText;
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSizeText() {
        return sizeText;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
