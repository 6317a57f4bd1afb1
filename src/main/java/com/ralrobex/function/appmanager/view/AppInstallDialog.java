/*
 * Shows an app's name, icon, size and path in a dialog and offers one action, chosen by comparing
 * the app's version code with the installed package of the same name. initViews fills the views
 * and stores the chosen label's string resource id as the install button's tag. onClick reads that
 * tag back and either deletes the file at the app's path or hands the file to the installer. A
 * deletion is reported through the listener given to setOnInstallListener, so that listener has to
 * be set before the user can press the button.
 */
package com.ralrobex.function.appmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.function.appmanager.AppManagerUtils;
import com.ralrobex.function.appmanager.bean.AppInfo;
import com.ralrobex.util.file.FileUtils;

/**
 *
 * 应用安装对话框类
 *
 */

public class AppInstallDialog extends Dialog implements android.view.View.OnClickListener {
	private View finishContentView;
	private TextView titleView;
	private ImageView iconView;
	private TextView countView; 
	private TextView wordsView; 
	private TextView cancelButton;
	private TextView installButton;
	
	/**
	 * The app whose file is shown and acted on; it is read in initViews and again in onClick.
	 */
	private AppInfo appInfo;
	private OnInstallListener listener;

	public interface OnInstallListener {
        void onAppDeleted(AppInfo app);
    }
	
	/**
	 * View init dialog
	 * @param context : 
	 */
	public AppInstallDialog(Context context, AppInfo appInfo) {
		super(context, R.style.base_dialog_theme);
		this.appInfo = appInfo;
		// The views are built in the constructor, so the dialog is already filled when it is
		// shown.
		initViews();
	}

	private void initViews() {
        setContentView(R.layout.dialog_install_layout);
        
        finishContentView = findViewById(R.id.finish_content);
        iconView = (ImageView) findViewById(com.cs.bd.ad.R.id.icon);
        titleView = (TextView) findViewById(com.cs.bd.ad.R.id.title);
        countView = (TextView) findViewById(R.id.success_count);
        wordsView = (TextView) findViewById(R.id.success_words);
        cancelButton = (TextView) findViewById(R.id.cancel);
        installButton = (TextView) findViewById(R.id.install);

        titleView.setText(appInfo.getName());
        
        // The icon is loaded from the file path rather than the package name, so an app that is
        // not installed still gets an icon.
        Drawable drawable = AppManagerUtils.getAppIcon(getContext(), appInfo.getPath());
        iconView.setImageDrawable(drawable);
        countView.setText(appInfo.getSizeText());
        countView.setSelected(true);
        
        wordsView.setText(getContext().getString(R.string.app_manager_path) 
        		+ ":" + AppManagerUtils.formatPath(appInfo.getPath()));
        
        PackageInfo installInfo = AppManagerUtils.getInstalledPackageInfo(getContext(),
				appInfo.getPackageName());
        
        // Example: a file at version 12 with version 10 installed gives Update, and a file at 8
        // with 10 installed gives Delete. The same version, or no installed package, gives
        // Install. The tag keeps the string id so onClick can compare it.
        if (installInfo != null && appInfo.getVersionCode() > installInfo.versionCode) {
        	installButton.setTag(R.string.common_update);
        	installButton.setText(getContext().getString(R.string.common_update));
        } else if (installInfo != null && appInfo.getVersionCode() < installInfo.versionCode) {
        	installButton.setTag(R.string.common_delete);
        	installButton.setText(getContext().getString(R.string.common_delete));
        } else {
        	installButton.setText(getContext().getString(R.string.common_install));
        	installButton.setTag(R.string.common_install);
        }
        
        cancelButton.setOnClickListener(this);
        installButton.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                break;
            case R.id.install:
                // Update and Install both go to installApp; only Delete removes the file, and the
                // listener is told only when deleteFile returns true.
                if ((Integer) view.getTag() == R.string.common_delete) {
                	if (FileUtils.deleteFile(appInfo.getPath())) {
                		listener.onAppDeleted(appInfo);
                	}
                } else {
                	AppManagerUtils.installApp(getContext(), appInfo.getPath());
                }
                break;
        }
        // Every click dismisses the dialog, whether it was cancel, a finished action or a failed
        // delete.
        dismiss();
    }
	
	public void setOnInstallListener(OnInstallListener listener) {
		this.listener = listener;
	}
}
