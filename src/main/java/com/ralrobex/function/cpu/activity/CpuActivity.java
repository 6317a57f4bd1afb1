/*
 * onCreate shows the title and the processor count from the Java runtime; the title's back
 * finishes the activity.
 */
package com.ralrobex.function.cpu.activity;

import android.os.Bundle;
import android.widget.TextView;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.activity.BaseActivity;
import com.ralrobex.common.ui.CommonTitle;

/**
 * CPU screen: the number of processor cores.
 */
public class CpuActivity extends BaseActivity implements CommonTitle.OnBackListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu);
        CommonTitle title = (CommonTitle) findViewById(R.id.cpu_title);
        title.setTitleName(R.string.clean_cpu);
        title.setOnBackListener(this);
        ((TextView) findViewById(R.id.cpu_info)).setText(
                getString(R.string.cpu_cores, Runtime.getRuntime().availableProcessors()));
    }

    @Override
    public void onBackClick() {
        finish();
    }
}
