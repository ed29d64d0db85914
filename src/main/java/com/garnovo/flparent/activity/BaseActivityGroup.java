/*
 * Serves as a base ActivityGroup that registers itself with ParentApplication and runs HTTP
 * requests through one HttpRunnme whose callbacks land back here, with a progress dialog around
 * them. It lazily loads the parent's StudentBean from preferences. It also drives picture capture:
 * the camera, the system gallery, a crop step and a custom album each start an activity under a
 * distinct request code. onActivityResult then routes each reply to a file path handed to the
 * onPicturePath hooks that subclasses override. Images are staged under the app's external cache
 * directory as camera.jpg and choose.jpg.
 */
package com.garnovo.flparent.activity;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.http.HttpRunnme;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.utils.http.OnEventListener;
import com.garnovo.flparent.view.dialog.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivityGroup extends ActivityGroup implements OnEventListener {

	public Gson gson = new Gson();

	/**
	 * Codes are matched only by value in onActivityResult: 15001 is the code a crop started after
	 * a camera shot returns under, and 15005 the one for a crop after a gallery pick.
	 */
	protected static final int REQUESTCODE_LAUNCHCAMERA = 15000;// 调起系统相机
	protected static final int REQUESTCODE_LAUNCHCHOOSEFILE = 15001;// 调起文件管理器
	protected static final int REQUESTCODE_LAUNCHCHOOSEPICTURE = 15002;// 调起系统相机
	protected static final int REQUESTCODE_LAUNCHCHOOSEVIDEO = 15003;// 调取系统相册，无裁剪
	protected static final int REQUESTCODE_HANDCHOOSEDIMG = 15004;// 调系统相册裁剪方式
	protected static final int REQUESTCODE_LAUNCHCHOOSEVIDEO_CROP = 15005;// 系统相册裁剪回调
	protected static final int CHOOSEPHOTO_CODE = 15006;// 调起自定义相册，返回图片路径列表
	private ProgressDialog progress;
	private String imagePath;

	protected StudentBean userInfo;
	private HttpRunnme runnme;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ParentApplication.addActivtity(this);
		runnme = new HttpRunnme();
		// The runner reports back through onEventRunEnd and onExceptionEolor here, and the
		// progress dialog is created before any pushEvent call can use it.
		runnme.setOnEventListener(this);
		progress = new ProgressDialog(this);
		// Fills the cached userInfo early so reportInforMation can use it.
		getUsetIfor();
	}
	
	/**
	 * Reads USER_PARENT_INFOR only while userInfo is null; later calls return the cached object
	 * even if the stored value changes.
	 */
	public StudentBean getUsetIfor() {
		if(userInfo == null){
			String pss = PreferencesService.getSetting_Str(this, "USER_PARENT_INFOR", "");
			userInfo = gson.fromJson(pss, StudentBean.class);
		}
		return userInfo;
		
	}

	/**
	 * 初始前用户登录信息
	 * @return
	 */
	public StudentBean initLocalUserInfo(){
		// Unlike getUsetIfor, this rereads preferences on every call, skips parsing when nothing
		// is stored, and leaves userInfo untouched.
		StudentBean userInfos = null;
		String beanStr = PreferencesService.getSetting_Str(
				BaseActivityGroup.this, "USER_PARENT_INFOR","");
		if (!TextUtils.isEmpty(beanStr)){
			userInfos = gson.fromJson(beanStr, StudentBean.class);
		}
		return userInfos;
	}

	public void pushEvent(int puslish, String URL, Map<String, String> event) {
		// This overload shows the progress dialog for every request; either callback dismisses it.
		if (progress != null && !progress.isShowing()) {
			progress.show();
		}
		
		runnme.pushEvent(puslish, URL, event);

	}

	/**
	 * Sends a report only once userInfo is loaded, under event code 999 with UserType 0 and no
	 * progress dialog; otherwise the call does nothing.
	 */
	public void reportInforMation(int AppCode, int id){
		if (userInfo != null) {
			Map<String, String> map = new HashMap<>();
			map.put("UserID", String.valueOf(userInfo.getFK_USERID()));
			map.put("UserType", "0");
			map.put("AppCode", String.valueOf(AppCode));
			map.put("ID",String.valueOf(id));
			runnme.pushEvent(999, HttpURL.HTTP_AccountNumber, map);
		}
	}
	
	public void pushEvent(int puslish, boolean progressShow, String URL, Map<String, String> event) {
		if (progressShow && progress != null && !progress.isShowing()) {
			progress.show();
		}

		runnme.pushEvent(puslish, URL, event);

	}
	
	/**
	 * List-body requests never show the progress dialog.
	 */
	public void pushEvent(int puslish, String URL, List<String> event) {
		runnme.pushEvent(puslish, URL, event);
	}

	@Override
	public void onEventRunEnd(int puslish, String results) {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		// The whole raw result text becomes the toast.
		Toast.makeText(this, results, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onExceptionEolor(int puslish, String results) {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		// Expects a JSON object with a msg field; if the body is not such JSON, only a stack trace
		// is printed and no toast appears.
		try {
			String vulse = new JSONObject(results).getString("msg");
			Toast.makeText(this, vulse, Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	protected void openActivityForResult(Class<?> pClass, Bundle pBundle, int requestCode) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivityForResult(intent, requestCode);
	}

	public void choosePhoto(){

	}

	/**
	 * 初始打开相机
	 */
	protected void initCamera(boolean crop) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The shot goes to the fixed camera.jpg path, so each capture overwrites the last;
		// onCameraResult reads the file from imagePath rather than from the returned intent.
		imagePath = getCameraSaveFilePath();
		checkOrCreateDirectory(imagePath);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
		// With crop the reply returns under 15002 and is then sent through crop; without it, under
		// 15000.
		if (crop) {
			startActivityForResult(intent, REQUESTCODE_LAUNCHCHOOSEPICTURE);
		} else {
			startActivityForResult(intent, REQUESTCODE_LAUNCHCAMERA);
		}
	}

	/**
	 * 初始打开系统相册
	 */
	protected void openPohot(boolean crop) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Gallery picks return under 15004 when a crop should follow and under 15003 when the
		// chosen path is used directly.
		if (crop) {
			startActivityForResult(intent, REQUESTCODE_HANDCHOOSEDIMG);
		} else {
			startActivityForResult(intent, REQUESTCODE_LAUNCHCHOOSEVIDEO);
		}
	}

	/**
	 * 初始化自定义相册
	 */
	protected void onPicList(int photoNum){
		// Opens the in-app album with a limit of photoNum pictures; the paths come back as a
		// serializable list under CHOOSEPHOTO_CODE.
		Intent intent = new Intent(this,PhototActivity.class);
		intent.putExtra("from","HOMEWORK");
		intent.putExtra("photoNum",photoNum);
		startActivityForResult(intent,CHOOSEPHOTO_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored. Example: a cropped camera shot returns 15002 to
		// onCameraResult, which starts crop under 15001; that reply's data bitmap is saved by
		// getSystmePicCorp to choose.jpg and passed to onPicturePath.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUESTCODE_LAUNCHCAMERA) {// 相机
				onCameraResult(data, false);
			} else if (requestCode == REQUESTCODE_LAUNCHCHOOSEPICTURE) {// 相机裁剪
				onCameraResult(data, true);
			} else if (requestCode == REQUESTCODE_LAUNCHCHOOSEFILE) {// 文件管理器
				// The cropped image is returned as a bitmap in the result data.
				checkOrCreateDirectory(getCameraSaveFilePath());
				if (data != null) {
					getSystmePicCorp(data.getParcelableExtra("data"));
				}
			} else if (requestCode == REQUESTCODE_LAUNCHCHOOSEVIDEO) {// 选择相册
				if (data != null) {
					onSystmePic(data.getData(), false);
				}
			} else if (requestCode == REQUESTCODE_HANDCHOOSEDIMG) {// 选择相册裁剪
				if (data != null) {
					onSystmePic(data.getData(), true);
				}
			} else if (requestCode == REQUESTCODE_LAUNCHCHOOSEVIDEO_CROP) {// 系统相册裁剪回调
				if (data != null) {
					getSystmePicCorp(data.getParcelableExtra("data"));
				}
			}else if (requestCode == CHOOSEPHOTO_CODE){
				if (data != null){
					List<String> dataList = (List<String>) data.getSerializableExtra("list");
					onPicturePath(dataList);
				}
			}
		}
	}

	/**
	 * Resolves the picked content URI to a file path through the media store DATA column, reading
	 * only the first row.
	 */
	private void onSystmePic(Uri data, boolean crop) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(data, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		if (crop) {
			// The crop reply returns under 15005 and is handled by getSystmePicCorp.
			crop(Uri.fromFile(new File(path)), REQUESTCODE_LAUNCHCHOOSEVIDEO_CROP);
		} else {
			if (data != null) {
				onPicturePath(path);
			}
		}
	}

	/**
	 * Only a Bitmap payload is used; it is written to choose.jpg at JPEG quality 80 and that path
	 * is passed on.
	 */
	private void getSystmePicCorp(Parcelable parcelable) {
		if (parcelable != null) {
			Object obj = parcelable;
			if (obj != null && obj instanceof Bitmap) {
				Bitmap bmp = (Bitmap) obj;
				String choosePath = getPictureChooseFilePath();
				saveBitmapToFile(choosePath, bmp);
				onPicturePath(choosePath);
			}
		}
	}

	/**
	 * Both branches use the imagePath set in initCamera, so the returned intent is not read.
	 */
	private void onCameraResult(Intent data, boolean cope) {
		if (cope) {
			crop(Uri.fromFile(new File(imagePath)), REQUESTCODE_LAUNCHCHOOSEFILE);
		} else {
			onPicturePath(imagePath);
		}
	}

	/**
	 * These hooks do nothing here; subclasses override them to receive a single path or the custom
	 * album's list.
	 */
	protected void onPicturePath(String filePath) {

	}

	protected void onPicturePath(List<String> filePath){}

	/**
	 * Creates only missing parent directories, never the file itself, and does nothing when the
	 * file already exists.
	 */
	public void checkOrCreateDirectory(String path) {
		File file = new File(path);
		if (!file.exists()) {
			File parentFile = file.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
		}
	}

	/**
	 * Asks for a square 250 by 250 crop returned inline as a bitmap in the data extra rather than
	 * written to a file.
	 */
	protected void crop(Uri uri, int code) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, code);
	}

	public String getCameraSaveFilePath(){
		return getExternalCachePath(ParentApplication.getInstance()) + File.separator + "camera.jpg";
	}

	public void delete(String strFile) {
		File file = new File(strFile);
		if (file.exists()) {
			file.delete();
		}
	}

	public boolean isFileExists(String strFile) {
		File file = new File(strFile);
		if (file.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * For package com.garnovo.flparent the result ends in
	 * /Android/data/com.garnovo.flparent/cache, and getCameraSaveFilePath appends /camera.jpg to
	 * it.
	 */
	public String getExternalCachePath(Context context) {
		return Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/" + context.getPackageName() + "/cache";
	}
	

	public String getPictureChooseFilePath(){
		// Deletes any previous choose.jpg before returning its path, so each saved crop replaces
		// the last.
		delete(getExternalCachePath(ParentApplication.getInstance()) + File.separator + "choose.jpg");
		return getExternalCachePath(ParentApplication.getInstance()) + File.separator + "choose.jpg";
	}

	/**
	 * Returns the same path as getExternalCachePath.
	 */
	public String getExternalCachePaths(Context context) {
		return Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/" + context.getPackageName() + "/cache";
	}

	public void saveBitmapToFile(String pathDst, Bitmap bmp) {
		// Defaults to JPEG quality 80.
		saveBitmapToFile(pathDst, bmp, 80);
	}

	public void saveBitmapToFile(String pathDst, Bitmap bmp, int quality) {
		// Any failure, including one from opening the stream, is caught and only printed, so
		// callers cannot tell whether the file was written.
		try {
			FileOutputStream fos = createFileOutputStream(pathDst);
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建一个文件输出流，父目录已存在或无法创建时返回null
	 * 
	 * @param strPath
	 */
	public FileOutputStream createFileOutputStream(String strPath)
			throws Exception {
		File file = new File(strPath);
		FileOutputStream newfos = null;
		try {
			// After a failed first open, a second open is tried only once a missing parent has
			// been created; an exception from that second open propagates to the caller.
			newfos = new FileOutputStream(file);
		} catch (Exception e) {
			File fileParent = file.getParentFile();
			if (!fileParent.exists()) {
				boolean boo = fileParent.mkdirs();
				if (boo) {
					newfos = new FileOutputStream(file);
				}
			}
		}

		return newfos;
	}

}
