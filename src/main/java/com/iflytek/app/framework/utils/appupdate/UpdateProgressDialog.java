/*
 * Dialog that shows APK download progress and installs the file once it is verified. A caller
 * feeds percentages to setProgress; at 100 the hint changes and the install button is enabled. A
 * click on that button hashes the file in <APP_PATH>/download/, named from the update's version
 * name, and compares the digest with UpdateInfo's MD5. A match opens the package installer, and a
 * mismatch shows a toast and deletes the file.
 */
package com.iflytek.app.framework.utils.appupdate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.FileUtils;
import com.iflytek.app.framework.widget.CustomToast;

import java.io.File;

public class UpdateProgressDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private View dialogView;

	private ProgressBar progressBar;
	private TextView hintText;
	private TextView percentageText;
	private Button installButton;

	private UpdateInfo updateInfo;
	/**
	 * Ends with a separator, so file names are appended directly.
	 */
	private String downloadDir = AppInfo.APP_PATH + File.separator
			+ "download" + File.separator;

	public UpdateProgressDialog(Context context, UpdateInfo updateInfo) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.updateInfo = updateInfo;

		// 去标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews();
	}

	private void initViews() {
		int update_progress_dialog = R.layout.update_progress_dialog;
		dialogView = LayoutInflater.from(context).inflate(update_progress_dialog, null);
		progressBar = (ProgressBar) dialogView.findViewById(R.id.probar_update);
		hintText = (TextView) dialogView.findViewById(R.id.txt_download_hint);
		percentageText = (TextView) dialogView.findViewById(R.id.txt_percentage);
		installButton = (Button) dialogView.findViewById(R.id.btn_install_app);
		installButton.setOnClickListener(this);

		setContentView(dialogView);

		// Touching outside does not dismiss; the window is centered and wraps its content.
		setCanceledOnTouchOutside(false);
		Window wd = getWindow();
		wd.setGravity(Gravity.CENTER);
		wd.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 设置当前下载进度
	 * 
	 * @param progress
	 */
	public void setProgress(int progress) {
		// Example: 57 shows "57%" only; 100 or more also switches the hint to the finished text
		// and enables install.
		progressBar.setProgress(progress);
		percentageText.setText(progress + "%");
		if (progress >= 100) {
			hintText.setText(context.getString(R.string.str_download_end));
			installButton.setEnabled(true);
		}
	}

	@Override
	public void onClick(final View v) {
		// The button is disabled during the check and re-enabled afterwards, whichever branch ran.
		v.setEnabled(false);
		if (verifyDownloadedFile()) {
			installApk(new File(getDownloadDir() + getApkFileName()));
		} else {
			onDownloadError();
		}

		v.setEnabled(true);
	}

	private boolean verifyDownloadedFile() {
		// A partial or altered download yields a different digest, fails this comparison and goes
		// to onDownloadError.
		String md5DownloadFile = FileUtils.getFileMd5(new File(getDownloadDir() + getApkFileName()));
		boolean validMD5 = false;

		if (StringUtils2.isEqual(updateInfo.getMD5(),
				md5DownloadFile)) {
			validMD5 = true;
		}
		return validMD5;
	}

	private String getApkFileName() {
		return new File("ZhiXueApp_" +"Android_"
				+ updateInfo.getAppVersion() + ".apk").getName();
	}

	/**
	 * 获取下载目录
	 */
	private String getDownloadDir() {
		// mkdir creates only the last folder, so APP_PATH must already exist; any error is
		// swallowed and the path is returned anyway.
		try {
			File dir = new File(downloadDir);
			if (!dir.exists()) {
				dir.mkdir();
			}
		} catch (Exception e) {
		}
		return downloadDir;
	}

	private void onDownloadError() {
		// The toast lasts 2000 ms, and the mismatched file is deleted so it is not offered for
		// install again.
		CustomToast.showWithDuration(context, context.getString(R.string.parse_error), 2000);
		File f = new File(getDownloadDir() + getApkFileName());
		if (f.exists()) {
			f.delete();
		}
	}

	/**
	 * 安装软件
	 * 
	 * @param f
	 */
	public void installApk(File f) {
		// A missing file returns silently, with no message.
		if (!f.exists()) {
			return;
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 适配Android 7.0
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 赋予临时读取权限
			i.setDataAndType(FileProvider.getUriForFile(context, "com.iflytek.elpmobile.marktool.fileProvider",f), "application/vnd.android.package-archive");
			context.startActivity(i);
		} else {
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
			context.startActivity(i);
		}
	}
}
