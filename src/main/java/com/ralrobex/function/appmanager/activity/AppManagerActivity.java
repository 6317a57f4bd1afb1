/*
 * Scans external storage for APK files on a worker thread and lists them, showing each file's
 * label, size and path. The scan results are collected in a local list and copied into the shared
 * apps list on the UI thread, then the adapter is notified. Tapping a row opens AppInstallDialog
 * for that entry. When the dialog reports a deletion, the same entry is removed from the list.
 */
package com.ralrobex.function.appmanager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.activity.BaseActivity;
import com.ralrobex.common.ui.CommonTitle;
import com.ralrobex.function.appmanager.AppManagerUtils;
import com.ralrobex.function.appmanager.bean.AppInfo;
import com.ralrobex.function.appmanager.view.AppInstallDialog;
import com.ralrobex.util.ui.BaseItemHolder;
import com.ralrobex.util.ui.BaseListAdapter;
import com.ralrobex.view.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the APK files on external storage. A tap opens AppInstallDialog, which installs, updates
 * or deletes the file; a deleted file leaves the list.
 */
public class AppManagerActivity extends BaseActivity implements CommonTitle.OnBackListener {
    /**
     * Key under which createIntent stores the caller's from value.
     */
    public static final String EXTRA_FROM = "extra_from";

    /**
     * Backing list for the rows: replaced as a whole after the scan and trimmed on delete, both on
     * the UI thread, so a list-view position indexes it directly.
     */
    private final List<AppInfo> apps = new ArrayList<>();
    private BaseListAdapter adapter;
    private ListView listView;

    public static Intent createIntent(Activity activity, int from) {
        Intent intent = new Intent(activity, AppManagerActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);
        CommonTitle title = (CommonTitle) findViewById(R.id.app_manager_title);
        title.setTitleName(R.string.app_manager_title);
        title.setOnBackListener(this);

        listView = (ListView) findViewById(R.id.app_manager_list);
        // The adapter is given the apps list; loadApps and the delete callback change that list
        // and then call notifyDataSetChanged.
        adapter = new AppListAdapter(this, apps);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showInstallDialog(apps.get(position));
            }
        });
        // The adapter is already attached, so the list starts empty and fills when the scan ends.
        loadApps();
    }

    /**
     * findApkFiles walks folders and parses every archive it finds, so it runs on a new thread.
     * Results go into a local list and replace apps in one step on the UI thread, so the adapter
     * never sees a half-filled list.
     */
    private void loadApps() {
        final Context appContext = getApplicationContext();
        final File root = Environment.getExternalStorageDirectory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AppInfo> found = new ArrayList<>();
                AppManagerUtils.findApkFiles(appContext, root, found);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        apps.clear();
                        apps.addAll(found);
                        adapter.notifyDataSetChanged();
                        // The empty view is set only after the scan, so the "no files" message
                        // does not show while the scan is still running.
                        listView.setEmptyView(findViewById(R.id.app_manager_empty));
                    }
                });
            }
        }).start();
    }

    /**
     * The dialog does the install, update or delete itself; only a deletion comes back here.
     * AppInfo does not override equals, so remove finds the entry only when the dialog passes back
     * the same instance it was given.
     */
    private void showInstallDialog(AppInfo app) {
        AppInstallDialog dialog = new AppInstallDialog(this, app);
        dialog.setOnInstallListener(new AppInstallDialog.OnInstallListener() {
            @Override
            public void onAppDeleted(AppInfo deleted) {
                apps.remove(deleted);
                adapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Binds each AppInfo item into an AppItemHolder, creating holders from the
     * app_manager_list_item layout.
     */
    private static class AppListAdapter extends BaseListAdapter {

        AppListAdapter(Context context, List<AppInfo> apps) {
            super(context, apps);
        }

        @Override
        public void onBindViewHolder(int position, Object item, ViewHolder holder) {
            ((AppItemHolder) holder).bind((AppInfo) item);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            return new AppItemHolder(context, parent);
        }
    }

    private static class AppItemHolder extends BaseItemHolder<AppInfo> {
        private TextView nameView;
        private TextView sizeView;

        AppItemHolder(Context context, ViewGroup parent) {
            super(context, R.layout.app_manager_list_item, parent);
        }

        @Override
        public void findViews() {
            nameView = (TextView) findView(R.id.app_manager_item_name);
            sizeView = (TextView) findView(R.id.app_manager_item_size);
        }

        /**
         * The second line joins the size and the shortened path with two spaces, e.g. size "1.2
         * MB", path /storage/emulated/0/Download/a.apk and root /storage/emulated/0 give "1.2 MB
         * /Download/a.apk".
         */
        void bind(AppInfo app) {
            nameView.setText(app.getName());
            sizeView.setText(app.getSizeText() + "  " + AppManagerUtils.formatPath(app.getPath()));
        }
    }
}
