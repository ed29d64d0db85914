/*
 * Shows the installed version and asks the server whether a newer one exists. onCreate binds the
 * views and calls checkVersion, which reads the package version code and sends it as request 1;
 * both callbacks react only to that code. A reply with code "201" and a version body is kept in
 * versionBean, and the button then offers to install if that version's apk is already stored, or
 * to download it otherwise. onClick repeats the stored-file check at tap time, because a download
 * may have finished since the label was set.
 */
package com.garnovo.flparent.personal_center.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.VersionBean;
import com.garnovo.flparent.personal_center.response.CheckVersionResponse;
import com.garnovo.flparent.update.AppVersionUpdateHandler;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查更新：显示当前版本，向服务器查询新版本；有新版本时显示说明，可下载或安装
 */
public class CheckActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_current_version;
	private TextView tv_check_result;
	private TextView tv_version_note;
	private Button but_update;

	/**
	 * Created in onCreate and released in onDestroy through unRegisterUpdateService.
	 */
	private AppVersionUpdateHandler appVersionUpdateHandler;
	/**
	 * Null until the server reports a new version; onClick ignores taps while it is null.
	 */
	private VersionBean versionBean;
	/**
	 * Stays 0 if the package lookup fails, and 0 is then sent as VersionNumber.
	 */
	private int versionCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check);
		setDefinedTitle("检查更新");
		setBackListener();
		tv_current_version = (TextView) findViewById(R.id.tv_current_version);
		tv_check_result = (TextView) findViewById(R.id.tv_check_result);
		tv_version_note = (TextView) findViewById(R.id.tv_version_note);
		but_update = (Button) findViewById(R.id.but_update);
		but_update.setOnClickListener(this);
		appVersionUpdateHandler = new AppVersionUpdateHandler(this);
		checkVersion();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		appVersionUpdateHandler.unRegisterUpdateService();
	}

	private void checkVersion() {
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			tv_current_version.setText("当前版本：V" + packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Set before the request so the user sees progress until a reply or an error replaces the
		// text.
		tv_check_result.setText("正在检查…");
		Map<String, String> map = new HashMap<String, String>();
		map.put("AppType", 1 + "");
		map.put("ClientType", 1 + "");
		map.put("VersionNumber", String.valueOf(versionCode));
		// Code 1 is the only code this screen handles in onEventRunEnd and onExceptionEolor.
		pushEvent(1, true, HttpURL.HTTP_CHECKVERSION, map);
	}

	@Override
	public void onEventRunEnd(int code, String event) {
		super.onEventRunEnd(code, event);
		if (code == 1) {
			CheckVersionResponse res = ParseUtils.parseJson(event, CheckVersionResponse.class);
			// 只有201且带版本信息时表示有新版本
			if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("201")
					&& res.getResponse() != null) {
				versionBean = res.getResponse();
				tv_check_result.setText("发现新版本：V" + versionBean.getVersiondescription());
				tv_version_note.setText(versionBean.getVersionnote());
				tv_version_note.setVisibility(View.VISIBLE);
				// Checks whether the apk for the offered version number is already stored, and
				// picks the button label from that: install ("立即安装") or update ("立即更新").
				boolean isExists = appVersionUpdateHandler.checkCurrentVersionApkFileIsExists(versionBean.getVersionnumber(), 0);
				but_update.setText(isExists ? "立即安装" : "立即更新");
				but_update.setVisibility(View.VISIBLE);
			} else {
				// Reached for a null parse, a missing code, any code other than "201", or "201"
				// without a body; all of these read as up to date.
				tv_check_result.setText("已是最新版本");
				tv_version_note.setVisibility(View.GONE);
				but_update.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onExceptionEolor(int code, String event) {
		super.onExceptionEolor(code, event);
		if (code == 1) {
			// Only the status line changes on failure; the note and the button keep whatever state
			// they had.
			tv_check_result.setText("检查更新失败");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.but_update && versionBean != null) {
			// Rechecks storage at tap time, so a download that finished after the label was set
			// gets installed instead of fetched again.
			if (appVersionUpdateHandler.checkCurrentVersionApkFileIsExists(versionBean.getVersionnumber(), 0)) {
				appVersionUpdateHandler.installApk(versionBean.getVersionnumber(), 0);
			} else {
				// A tapped update downloads on any network, not only Wi-Fi, installs once
				// downloaded, and shows a progress notification.
				appVersionUpdateHandler.setOnlyUpdateInWifi(false);
				appVersionUpdateHandler.setAutoInstallOnDownloaded(true);
				appVersionUpdateHandler.setShowLoadingNitifiaction(true);
				appVersionUpdateHandler.startUpdate(versionBean.getUrl(), versionBean.getVersionnumber());
				SysUtil.showShortToast(this, "开始下载新版本");
			}
		}
	}
}
