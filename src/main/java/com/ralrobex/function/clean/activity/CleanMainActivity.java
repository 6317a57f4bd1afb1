/*
 * onCreate sets up the title, measures the volume that holds the external storage directory with
 * StatFs, and shows used and total space in one text. The title's back button finishes the
 * activity.
 */
package com.ralrobex.function.clean.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.widget.TextView;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.activity.BaseActivity;
import com.ralrobex.common.ui.CommonTitle;

/**
 * Storage screen: how much of the shared storage is in use.
 */
public class CleanMainActivity extends BaseActivity implements CommonTitle.OnBackListener {

    /**
     * Key under which createIntent stores the from value.
     */
    public static final String EXTRA_FROM = "extra_from";

    public static Intent createIntent(Activity activity, int from) {
        return new Intent(activity, CleanMainActivity.class).putExtra(EXTRA_FROM, from);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_main);
        CommonTitle title = (CommonTitle) findViewById(R.id.clean_main_title);
        title.setTitleName(R.string.clean_storage);
        title.setOnBackListener(this);

        // StatFs reads the filesystem when it is constructed, so the numbers are those from when
        // the screen was created and are not refreshed.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long total = stat.getTotalBytes();
        // Used is total minus the bytes available to apps, so space the system holds back counts
        // as used. For example, 64 GB total with 20 GB available shows 44 GB used.
        long used = total - stat.getAvailableBytes();
        ((TextView) findViewById(R.id.clean_main_storage)).setText(getString(R.string.clean_main_storage,
                Formatter.formatFileSize(this, used), Formatter.formatFileSize(this, total)));
    }

    @Override
    public void onBackClick() {
        finish();
    }
}
