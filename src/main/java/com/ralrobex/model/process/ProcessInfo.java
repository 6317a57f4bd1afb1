package com.ralrobex.model.process;

/**
 * A running app: its package, its label and the memory (bytes) its processes use.
 */
public class ProcessInfo {

    public final String packageName;
    public final String name;
    public long memory;

    public ProcessInfo(String packageName, String name) {
        this.packageName = packageName;
        this.name = name;
    }
}
