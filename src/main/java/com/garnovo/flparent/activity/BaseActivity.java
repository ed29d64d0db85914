/*
 * A base Android activity that shared screens build on. On creation it loads the stored parent or
 * student profile from preferences and wires an HttpRunnme whose end and error callbacks close one
 * shared progress dialog. It also joins the application's activity list and listens to the IM
 * connection. Camera, gallery and crop flows pass their results through onActivityResult to the
 * overridable onPicturePath hooks, and imagePath survives recreation through the saved state. A
 * second family of request helpers builds URLs from a base address found in a cached per-parent
 * JSON record and adds "ssk" and "app" parameters. Those helpers route results to the overridable
 * getSuccess and getFailur, whose default success path stores a newer ssk or forces a fresh login
 * on status 401 or 405.
 */
package com.garnovo.flparent.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMManager;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.FacilityLoginBean;
import com.garnovo.flparent.activity.bean.GraduationAndUrlBean;
import com.garnovo.flparent.activity.bean.GraduationAndUrlResponse;
import com.garnovo.flparent.activity.bean.GuidedBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.flparent.activity.bean.WMStudentInfoOfParentResponse;
import com.garnovo.flparent.activity.bean.WMUserInforBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.base.WMLoginHelper;
import com.garnovo.flparent.coursewarestudy.activity.ManageBookActivity;
import com.garnovo.flparent.coursewarestudy.activity.StudyResourceMainActivity;
import com.garnovo.flparent.formework.http.MyHttpClient;
import com.garnovo.flparent.im.utils.GroupFriendsInfor;
import com.garnovo.flparent.jgpush.PushBroadcastReceiver;
import com.garnovo.flparent.operation_module.activity.JobListActvity;
import com.garnovo.flparent.service.FunctionService;
import com.garnovo.flparent.students_watch.activity.WatchAddEquipmentActivity;
import com.garnovo.flparent.students_watch.activity.WatchHomeActivity;
import com.garnovo.flparent.students_watch.bean.DevProperty;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.students_watch.bean.YJWatchDeviceBean;
import com.garnovo.flparent.students_watch.listener.IconMarkerImageLoading;
import com.garnovo.flparent.students_watch.listener.WatchLoginListener;
import com.garnovo.flparent.students_watch.watchHelper.WatchLoginHelper;
import com.garnovo.flparent.study.activity.HomeWorkFragmentActivity;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.CameraUtils;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.http.HttpRunnme;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.utils.http.HttpUtilsHelper;
import com.garnovo.flparent.utils.http.OnEventListener;
import com.garnovo.flparent.view.RefreshRecyclerView;
import com.garnovo.flparent.view.dialog.AlertDialog;
import com.garnovo.flparent.view.dialog.ProgressDialog;
import com.garnovo.flparent.wrong_question.activity.WrongQuestionListActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * OnEventListener receives the completion and error callbacks of the HttpRunnme created in
 * onCreate. TIMConnListener feeds the connection state into isClientStart. Subclasses get their
 * behaviour mostly by overriding the empty hooks (onPicturePath, getDate, getSuccess, getFailur)
 * and by calling the helpers below after setContentView.
 */
public class BaseActivity extends FragmentActivity implements OnEventListener,
		TIMConnListener {

	/**
	 * Fallback that getCurrentWmStudentInfo returns when preferences hold no parsable
	 * current-student JSON.
	 */
	private WMStudentInfoOfParentBean currentWmStudentInfo;

	/**
	 * Request code whose result Intent goes unchanged to getDate. Every request code from 15000 to
	 * 15007 must stay distinct, because onActivityResult picks the branch by plain equality in one
	 * if-else chain.
	 */
	protected static final int R_DATA = 15007;
	/**
	 * Extra key telling LookBigPictureActivity whether the paths in the list are network
	 * addresses; toLookBigPicture sets it.
	 */
	public static final String IS_NET_PICTURE = "isNetPicture";
	/**
	 * Request code for the PhototActivity multi-select started by onPicList; the chosen paths come
	 * back as a List under the extra "list".
	 */
	protected static final int CHOOSEPHOTO_CODE = 15006;
	/**
	 * Extra keys used by toLookBigPicture for the path list and the index of the first picture to
	 * show.
	 */
	public static final String PHOTO_LIST_KEY = "photoListKey";
	public static final String POSITION_KEY = "position";

	/** 显示等待进度条 */
	protected ProgressDialog progress;

	/** 调用系统相机请求码 -- 无截图功能 */
	protected final static int REQUESTCODE_LAUNCHCAMERA = 15000;

	/** 相机拍照后裁剪请求码 */
	protected final static int REQUESTCODE_LAUNCHCHOOSEFILE = 15001;

	/** 调用系统相机请求码 -- 有截图功能 */
	protected final static int REQUESTCODE_LAUNCHCHOOSEPICTURE = 15002;

	/** 调用系统相册选择文件请求码 -- 无截图功能 */
	protected final static int REQUESTCODE_LAUNCHCHOOSEVIDEO = 15003;

	/** 系统相册上传当张图片 */
	protected final static int REQUESTCODE_HANDCHOOSEDIMG = 15004;

	/** 调用系统相册选择文件请求码 -- 有截图功能 */
	protected final static int REQUESTCODE_LAUNCHCHOOSEVIDEO_CROP = 15005;

	/**
	 * Set in onCreate, so it is null for any code that runs before super.onCreate.
	 */
	public ParentApplication mApplication;

	/**
	 * @category 注册广播
	 * */
	private PushBroadcastReceiver receiver;

	/**
	 * Read only in onStart, so enabledRegisterReceiver has to be called before onStart (for
	 * example in a subclass onCreate) for that start to create the receiver.
	 */
	private boolean isRegisterReceiver = false;

	/** @category 具体网络请求 **/
	private HttpRunnme runnme;

	/** 页码 **/
	protected int pageNO = 0;

	/** 每页显示条数 **/
	protected int pageSize = 10;

	/** 後退跳转到那页 **/
	protected int backPageSize = 0;

	/** 总页数 **/
	protected int pageCount = 0;

	/** 学生的信息，用于保存学生的信息及保存头像 */
	public StudentBean beanBase = null;
	/**
	 * One Gson instance, used for every JSON value read from or written to preferences by this
	 * class.
	 */
	public Gson gson = new Gson();

	/**
	 * Raw JSON cache for getWMUserInforDate. Once it is non-empty it is parsed directly and the
	 * preference is not read again, so later writes to that preference go unseen by this instance.
	 */
	private String wMuserInfor;

	/** 活动是否销毁 */
	protected boolean activityIsDestroy = false;

	/** 守护IP */
	private String wMIP = "";

	/**
	 * When true, the two-argument getSuccess passes every response body to setSsk. A subclass sets
	 * it false to keep those responses out of the ssk check and the forced-login path.
	 */
	public boolean setSsk = true;

	/**
	 * True only between onConnected and the next onDisconnected or onWifiNeedAuth callback.
	 */
	private boolean isClientStart;

	/**
	 * The order matters: imagePath is restored before anything else so a camera result delivered
	 * after recreation finds its file. The runnme listener is set before any pushEvent can run,
	 * and the dialog exists before showProgress is ever called.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// savedInstanceState is non-null only when the system recreates the activity, for example
		// after the camera app pushed it out of memory. onCameraResult reads imagePath rather than
		// the result Intent, so the path must come back here.
		if (savedInstanceState != null) {
			imagePath = savedInstanceState.getString("imagePath");
		}
		mApplication = (ParentApplication) getApplication();
		Log.i("TAG", "当前Activity=" + this);
		runnme = new HttpRunnme();
		// With this activity as listener, onEventRunEnd and onExceptionEolor below close the
		// dialog that pushEvent opened.
		runnme.setOnEventListener(this);
		progress = new ProgressDialog(this);
		initLocalUserInfo();
		// Registration in the application list is what lets ParentApplication.finishAllActivity,
		// called from setSsk, close this screen on a forced logout.
		ParentApplication.addActivtity(this);
        // Each newly created activity passes itself as the connection listener, so the connection
        // callbacks update the flag of that instance.
        TIMManager.getInstance().setConnectionListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate; without it a pending camera or crop result after
		// recreation would see a null path.
		outState.putString("imagePath", imagePath);
	}

	@Override
	public void onConnected() {
		isClientStart = true;
		Log.i("TAG", "onConnectedIM链接成功");
	}

	@Override
	public void onDisconnected(int code, String desc) {
		isClientStart = false;
		Log.i("TAG", "onDisconnectedIM链接已经断开");
	}

	@Override
	public void onWifiNeedAuth(String name) {
		// A Wi-Fi network that needs authentication counts as not connected.
		isClientStart = false;
		Log.i("TAG", "onWifiNeedAuthIM链接成功");
	}

	/**
	 * 获取本地账号信息
	 */
	public StudentBean initLocalUserInfo() {
		// 从本地数据库中获取该用户的信息
		String beanJson = PreferencesService.getSetting_Str(this,
				"USER_PARENT_INFOR", "");
		// An empty preference leaves beanBase at its previous value, so a cleared preference does
		// not null out a bean already loaded or set through setUserInfor.
		if (!TextUtils.isEmpty(beanJson)) {
			beanBase = gson.fromJson(beanJson, StudentBean.class);
		}
		return beanBase;
	}

	/***
	 * 启动功能服务
	 */
	public void startFunctionService() {
		// Calling startService while the service already runs only delivers another start request
		// to it, so repeated calls are harmless.
		Intent kkkService = new Intent(this, FunctionService.class);
		startService(kkkService);
	}

	/** 获取用户登录账号 */
	public AccountBean getUserAccount() {
		// 从本地数据库中获取该用户的信息
		AccountBean bean = null;
		String beanJson = PreferencesService.getSetting_Str(this,
				"USER_ACCOUNT_STU", "");
		// Returns null when nothing is stored under "USER_ACCOUNT_STU"; getLoginWatchDevices and
		// loginWatch both test for that null.
		if (!TextUtils.isEmpty(beanJson)) {
			bean = gson.fromJson(beanJson, AccountBean.class);
		}
		return bean;
	}

	/**
	 * 获取用户登录状态
	 * 
	 * @return 2 已绑定学生，1未绑定或者已经解绑，0未登录
	 */
	public int getAccountStatus() {
		int status = 0;
		// getUsetIfor may return a bean set earlier through setUserInfor even when the preference
		// is empty, and any non-null bean yields status 2.
		StudentBean bean = getUsetIfor();
		String unBountId = getParentId();
		// A student profile wins over a stored parent id. With both present the status is 2; with
		// only "KEY_PARENT_ID_ON_UNBOUNT_STUDENT" set it is 1; with neither it is 0.
		if (bean != null) {
			status = 2;
		} else if (!TextUtils.isEmpty(unBountId)) {
			status = 1;
		} else {
			status = 0;
		}
		return status;
	}

	/** 获取perentId */
	public String getParentId() {
		// Empty string when no parent id is stored; getAccountStatus treats empty as not logged
		// in.
		return PreferencesService.getSetting_Str(this,
				"KEY_PARENT_ID_ON_UNBOUNT_STUDENT", "");
	}

	/**
	 * 获取用户信息 - 学生
	 * 
	 * @return
	 */
	public StudentBean getUsetIfor() {
		// Reads preferences again on every call, so callers see the latest stored profile, and
		// beanBase is refreshed as a side effect.
		return initLocalUserInfo();
	}

	/**
	 * 设置用户信息
	 * 
	 * @param bean
	 */
	public void setUserInfor(StudentBean bean) {
		// Changes only the in-memory field, not preferences, so the next initLocalUserInfo
		// overwrites it whenever a stored profile exists.
		beanBase = bean;
	}

	/**
	 * @category 获取学生列表
	 * @return
	 */
	public List<StudentBean> getStudentsInfor() {
		List<StudentBean> list = null;
		String beanJson = PreferencesService.getSetting_Str(this,
				"USER_PARENT_STUDENTS_INFOR", "");
		// A stored list is used as is. Without one, the result is a one-element list holding the
		// current student, or an empty list when no profile is loaded either.
		if (!TextUtils.isEmpty(beanJson)) {
			Type type = new TypeToken<List<StudentBean>>() {
			}.getType();
			list = gson.fromJson(beanJson, type);
		} else {
			list = new ArrayList<StudentBean>();
			StudentBean studentBean = getUsetIfor();
			if(studentBean!=null){
				list.add(studentBean);
			}
		}
		return list;
	}

	/*
	 * @category 获取拍照临时存储文件地址
	 * 
	 * @param nameSuffix 文件名称包含文件后缀名，不需要别加"."
	 * 
	 * @return 文件路径
	 */
	public String getPictureFileSavePath(String nameSuffix) {
		// The image folder under external storage is created on demand, so the returned path can
		// be written to at once.
		String dirPath = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "yjyl" + File.separator + "image";
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// nameSuffix is appended verbatim after the millisecond time, so ".jpg" gives a name like
		// "12345.jpg". Two calls within the same millisecond return the same path.
		return dirPath + File.separator + System.currentTimeMillis()
				+ (nameSuffix);
	}

	/*
	 * @category 删除拍照临时存储文件
	 */
	public void deletePicturePathFiles() {
		String dirPath = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "yjyl" + File.separator + "image";
		File dir = new File(dirPath);
		if (dir.exists()) {
			// listFiles returns null when the folder cannot be listed, hence the check. Only
			// top-level files are removed, and File.delete fails quietly on a non-empty subfolder.
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					file.delete();
				}
			}
		}
	}

	public String getToken() {
		// Empty string when no registration id has been stored.
		return PreferencesService.getSetting_Str(getApplicationContext(),
				"EXTRA_REGISTRATION_ID_STU", "");
	}

	/**
	 * @category 发送网络请求并显示进度条
	 * @param code
	 * @param URL
	 * @param maps
	 */
	public void pushEvent(int code, String URL, Map<String, String> maps) {
		// The dialog opened here is closed by onEventRunEnd or onExceptionEolor when runnme
		// reports back.
		showProgress();
		runnme.pushEvent(code, URL, maps);
	}

	/**
	 * @category 已读提醒接口
	 * @param AppCode
	 * @param id
	 */
	public void reportInforMation(int AppCode, int id) {
		// Does nothing when no profile is loaded. Otherwise it sends with event code 999 and
		// UserType "0", and shows no dialog, so the report runs in the background.
		if (beanBase != null) {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("UserID", String.valueOf(beanBase.getFK_USERID()));
			maps.put("UserType", "0");
			maps.put("AppCode", String.valueOf(AppCode));
			maps.put("ID", String.valueOf(id));
			runnme.pushEvent(999, HttpURL.HTTP_IsReadReport, maps);
		}

	}

	/**
	 * @category 发送网络请求，可选显示进度条
	 * @param code
	 * @param isOpen
	 * @param URL
	 * @param maps
	 */
	public void pushEvent(int code, boolean isOpen, String URL,
			Map<String, String> maps) {
		// With isOpen false no dialog is shown, yet the end callbacks still call closeProgress,
		// which is guarded and does nothing then.
		if (isOpen) {
			showProgress();
		}
		runnme.pushEvent(code, URL, maps);
	}

	/**
	 * @category 传递数组
	 * @param code
	 * @param URL
	 * @param maps
	 */
	public void pushEvent(int code, String URL, List<String> maps) {
		// The list overload never shows the dialog.
		runnme.pushEvent(code, URL, maps);
	}

	public void uploadDeviceInfo() {

	}

	@Override
	public void onEventRunEnd(int code, String eventMessage) {
		// A subclass that overrides this to read results must call super or close the dialog
		// itself, or the spinner stays up.
		closeProgress();
	}

	@Override
	public void onExceptionEolor(int code, String ErrorMessage) {
		closeProgress();
		try {
			// The error text is expected to be a JSON object with a "msg" field. Non-JSON text or
			// a missing field only prints a stack trace, and no toast appears.
			JSONObject json = new JSONObject(ErrorMessage);
			String vulse = json.getString("msg");
			Toast.makeText(this, vulse, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void choosePhoto() {
	}

	/**
	 * Shared between the starters (initCamera, onSystmePic) and the result handlers, and kept
	 * across recreation through onSaveInstanceState.
	 */
	private String imagePath;

	/**
	 * * 方法描述：开启照相机
	 * 
	 * @param iscrop 是否需要截图
	 */
	protected void initCamera(boolean iscrop) {
		Intent intent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// Each call makes a new DCIM path named by the current time, and checkOrCreateDirectory
		// ensures its folder exists before the camera writes there.
		imagePath = getCameraSaveFilePath();
		checkOrCreateDirectory(imagePath);
		// With EXTRA_OUTPUT set, the camera writes the picture to this file, and onCameraResult
		// uses imagePath instead of reading the returned Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(imagePath)));

		// Without crop the result uses 15000 and goes straight to onPicturePath. With crop it uses
		// 15002, which leads to crop and then 15001.
		if (!iscrop) {
			startActivityForResult(intent, REQUESTCODE_LAUNCHCAMERA);
		} else {
			startActivityForResult(intent, REQUESTCODE_LAUNCHCHOOSEPICTURE);
		}
	}

	/**
	 * * 方法描述：开启系统相册
	 * 
	 * @param subTag 是否需要截图
	 */
	protected void openPohot(boolean subTag) {
		Intent mIntent = new Intent(Intent.ACTION_PICK, null);
		mIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// subTag true sends the pick to 15004, which crops the image; false uses 15003, which
		// hands the resolved path straight to onPicturePath.
		if (subTag) {
			startActivityForResult(mIntent, REQUESTCODE_HANDCHOOSEDIMG);
		} else {
			startActivityForResult(mIntent, REQUESTCODE_LAUNCHCHOOSEVIDEO);
		}
	}

	/**
	 * 选取图库图片最多张数
	 * 
	 * @param photoNumber
	 */
	protected void onPicList(int photoNumber) {
		// "photoNum" caps how many pictures PhototActivity lets the user pick; "from" is a fixed
		// marker string.
		Intent intent = new Intent(this, PhototActivity.class);
		intent.putExtra("from", "HOMEWORK");
		intent.putExtra("photoNum", photoNumber);
		startActivityForResult(intent, CHOOSEPHOTO_CODE);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped here with no callback, so onPicturePath is never
		// called with an empty path. For example, camera with crop runs initCamera(true), then
		// 15002, onCameraResult, crop with 15001, and finally getSystmePicCorp, which saves the
		// Bitmap and calls onPicturePath.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUESTCODE_LAUNCHCAMERA) {
				onCameraResult(data, false);
			} else if (requestCode == REQUESTCODE_LAUNCHCHOOSEPICTURE) {
				onCameraResult(data, true);
			} else if (requestCode == REQUESTCODE_LAUNCHCHOOSEFILE) {
				if (data != null) {
					// The cropper was asked for return-data, so the cropped Bitmap arrives in the
					// "data" extra, not as a file.
					getSystmePicCorp(data.getParcelableExtra("data"));
				}
			} else if (requestCode == REQUESTCODE_LAUNCHCHOOSEVIDEO) {
				if (data != null) {
					onSystmePic(data.getData(), false);
				}
			} else if (requestCode == REQUESTCODE_HANDCHOOSEDIMG) {
				if (data != null) {
					onSystmePic(data.getData(), true);
				}
			} else if (requestCode == REQUESTCODE_LAUNCHCHOOSEVIDEO_CROP) {
				getSystmePicCorp(data.getParcelableExtra("data"));
			} else if (requestCode == CHOOSEPHOTO_CODE) {
				if (data != null) {
					// The cast is unchecked; PhototActivity is expected to put a List of path
					// strings under "list".
					List<String> datas = (List<String>) data
							.getSerializableExtra("list");
					onPicturePath(datas);
				}
			} else if (requestCode == R_DATA) {
				// data goes to getDate unchecked and may be null.
				getDate(data);
			}
		}
	}

	public void getDate(Intent data) {

	}

	/**
	 * 方法描述：系统相册选择图片
	 * 
	 * @param uri 图片地址
	 * @param iscrop 是否需要截图
	 */
	private void onSystmePic(Uri uri, boolean iscrop) {
		CameraUtils.getImageAbsolutePath(this, uri);
		// CameraUtils turns the content Uri returned by the gallery into a file path, which also
		// replaces imagePath.
		imagePath = CameraUtils.getImageAbsolutePath(this, uri);

		// With crop, the file is handed to the system cropper with 15005, whose result reaches
		// getSystmePicCorp; without crop the path goes straight to onPicturePath.
		if (iscrop) {
			crop(Uri.fromFile(new File(imagePath)),
					REQUESTCODE_LAUNCHCHOOSEVIDEO_CROP);
		} else {
			if (uri != null) {
				onPicturePath(imagePath);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * @category 获取用户选择图片，图片截图后返回数据
	 * @param good
	 */
	@SuppressWarnings("static-access")
	private void getSystmePicCorp(Parcelable good) {
		// Only a Bitmap in the "data" extra is handled; any other Parcelable, or none, ends the
		// flow without calling onPicturePath.
		if (good != null) {
			Parcelable obj = good;
			if (obj != null && obj instanceof Bitmap) {
				Bitmap bmp = (Bitmap) obj;
				// Every crop reuses the single file choose.jpg in the external cache, deleting it
				// first. A subclass that keeps the path must copy the file before the next crop
				// overwrites it.
				String imagePath = getPictureChooseFilePath();
				delete(imagePath);
				saveBitmapToFile(imagePath, bmp);
				// The Bitmap is recycled right after it is written, so only the file on disk
				// remains usable. This local imagePath hides the field, which keeps the camera or
				// gallery path.
				bmp.recycle();
				onPicturePath(imagePath);
			}
		}
	}

	/**
	 * @category 拍照完成后相册或者照相机返回数据
	 * @param data
	 * @param iscrop 是否需要截图
	 */
	private void onCameraResult(Intent data, boolean iscrop) {
		// The returned Intent is ignored; the picture is read from the path chosen in initCamera,
		// possibly restored after recreation.
		if (iscrop) {
			crop(Uri.fromFile(new File(imagePath)),
					REQUESTCODE_LAUNCHCHOOSEFILE);
		} else {
			onPicturePath(imagePath);
		}

	}

	/**
	 * @category 重写次方法，获得到图片的路径进行相关操作
	 * @param picturePath
	 *            图片路径
	 */
	protected void onPicturePath(String picturePath) {

	}

	/**
	 * @category 重写次方法，获得到图片的路径进行相关操作
	 * @param datas
	 *            图片路径集合
	 */
	protected void onPicturePath(List<String> datas) {

	}

	/**
	 * @category 检擦文件是否存在，不存在就创建文件
	 * @param filePath
	 */
	public void checkOrCreateDirectory(String filePath) {
		// Only the parent folder is created, and only when the file itself does not exist yet; the
		// file is left for the writer to create.
		File file = new File(filePath);
		if (!file.exists()) {
			File dir = file.getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
	}

	/**
	 * * 方法描述：开启系统裁剪相册图片
	 * 
	 * @param
	 */
	protected void crop(Uri uri, int requestCode) {
		// Asks for a square crop (aspect 1:1) scaled to 250 by 250 pixels. "return-data" true
		// makes the cropper return a Bitmap in the "data" extra, which is the form
		// getSystmePicCorp reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是裁剪图片宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * @category 获取拍照保存文件的路径
	 * @return 照片保存路径
	 */
	public String getCameraSaveFilePath() {
		// The picture goes under the DCIM folder with a name built from the current time in
		// milliseconds and ".jpg".
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/DCIM" + File.separator + System.currentTimeMillis() + ".jpg";
		return path;
	}

	/** 删除本地文件 **/
	public void delete(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}

	/** 判断文件文件是否存在 **/
	public boolean isFileExists(String strFile) {
		File f = new File(strFile);

		if (!f.exists()) {
			return false;
		}

		return true;
	}

	public String getExternalCachePath(Context context) {
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/" + context.getPackageName() + "/cache";

		return path;
	}

	public String getPictureChooseFilePath() {
		// The fixed file is deleted before its path is returned, so a caller always starts from an
		// empty slot.
		delete(getExternalCachePath(ParentApplication.getInstance())
				+ File.separator + "choose.jpg");
		return getExternalCachePath(ParentApplication.getInstance())
				+ File.separator + "choose.jpg";
	}

	/**
	 * Builds the same app cache path as getExternalCachePath.
	 */
	public String getExternalCachePaths(Context context) {
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/" + context.getPackageName() + "/cache";
		return path;
	}

	/**
	 * @category 将bitmap保存的路径下
	 * @param pathDst
	 * @param bmp
	 */
	public void saveBitmapToFile(String pathDst, Bitmap bmp) {
		// Uses JPEG quality 80 on the 0 to 100 scale that Bitmap.compress takes.
		saveBitmapToFile(pathDst, bmp, 80);
	}

	public void saveBitmapToFile(String pathDst, Bitmap bmp, int quality) {
		FileOutputStream fos = null;
		try {
			fos = createFileOutputStream(pathDst);
			// Any exception, including the one thrown when createFileOutputStream returned null,
			// is printed and not passed on, so callers cannot tell whether the file was written.
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @category 创建文件，打开失败时先创建父目录再重试
	 * @param strPath
	 * @return
	 */
	public FileOutputStream createFileOutputStream(String strPath) throws Exception {
		// The first open fails when the parent folder is absent. It is retried only if the folder
		// did not exist and mkdirs created it; every other failure returns null instead of
		// throwing.
		File file = new File(strPath);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
		} catch (Exception e) {
			File dir = file.getParentFile();
			if (!dir.exists() && dir.mkdirs()) {
				fos = new FileOutputStream(file);
			} else {
				fos = null;
			}
		}
		return fos;
	}

	/**
	 * @category 设置标题
	 * @param title
	 */
	public void setDefinedTitle(String title) {
		// The layout must contain title_centre_tv; otherwise findViewById returns null and setText
		// throws.
		TextView main_title = (TextView) findViewById(R.id.title_centre_tv);
		main_title.setText(title);
	}

	/**
	 * @category 添加返回
	 */
	public void setBackListener() {
		// The layout must contain back_tv; a click simply finishes this activity.
		TextView text_back = (TextView) findViewById(R.id.back_tv);
		text_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * @category 自定义 启动 Activity 方法
	 * @param pClass
	 *            目标 Activity
	 */
	public void openActivity(Class<?> pClass) {
		// Same as the two-argument form with no extras.
		openActivity(pClass, null);
	}

	/**
	 * @category 自定义 启动 Activity方法
	 * @param pClass
	 *            目标 Activity
	 * @param pBundle
	 *            Bundle
	 */
	public void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	/**
	 * @category 自定义 启动 Activity方法 - 带 requestCode
	 * @param pClass
	 *            目标 Activity
	 * @param pBundle
	 *            Bundle
	 * @param requestCode
	 */
	public void openActivityForResult(Class<?> pClass, Bundle pBundle,
			int requestCode) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 显示等待进度条
	 */
	public void showProgress() {
		// The isShowing checks make showProgress and closeProgress idempotent, so several
		// overlapping requests share one dialog, and the first completion closes it.
		if (progress != null && !progress.isShowing()) {
			progress.show();
		}
	}

	/**
	 * @category 设置进度条上的提示文字
	 * @param progresstext
	 */
	public void setProgressText(String progresstext) {
		// progress is created in onCreate, so this must not run before super.onCreate.
		progress.setText(progresstext);
	}

	/**
	 * 关闭进度条
	 */
	public void closeProgress() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	/***
	 * 条目是否显示关闭布局
	 * 
	 * @param number
	 *            条目
	 * @param onClick
	 *            监听
	 */
	public void noDataShow(int number, View.OnClickListener onClick) {

		// The layout may omit no_data_rl, in which case nothing happens. A count of zero or less
		// shows the empty view; any positive count hides it.
		RelativeLayout no_data_rl = (RelativeLayout) findViewById(R.id.no_data_rl);
		if (no_data_rl != null) {
			if (number <= 0) {
				TextView reBtn = (TextView) no_data_rl
						.findViewById(R.id.no_data_tv_text_btn);
				// A null listener keeps whatever click listener the retry text already had.
				if (onClick != null) {
					reBtn.setOnClickListener(onClick);
				}
				no_data_rl.setVisibility(View.VISIBLE);
			} else {
				no_data_rl.setVisibility(View.GONE);
			}

		}

	}

	/** 关闭输入法 */
	public void methodManager(EditText edit) {
		// Hides the keyboard by the window token of the given field, so the field must be attached
		// to a window.
		InputMethodManager imm = (InputMethodManager) edit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}

	// 标题栏通用设置

	public void intiTilet(int id, int buttonId, int drawableId,
			View.OnClickListener onClickListener) {
		// One listener serves the back text, the function button and the icon, so it must tell
		// them apart by view id. The layout must contain all four views or setOnClickListener
		// throws.
		TextView text_back = (TextView) findViewById(R.id.back_tv);
		TextView title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
		Button btn_function = (Button) findViewById(R.id.btn_function);
		ImageView btn_roomuser = (ImageView) findViewById(R.id.btn_roomuser);
		btn_function.setOnClickListener(onClickListener);
		btn_roomuser.setOnClickListener(onClickListener);
		text_back.setOnClickListener(onClickListener);
		title_centre_tv.setText(id);
		// Zero means no icon or no button text, and those views keep the visibility the layout
		// gave them.
		if (drawableId != 0) {
			btn_roomuser.setVisibility(View.VISIBLE);
			btn_roomuser.setImageResource(drawableId);
		}
		if (buttonId != 0) {
			btn_function.setVisibility(View.VISIBLE);
			btn_function.setText(buttonId);
		}
	}

	/**
	 * Same as the overload above, except the button text is a string; an empty or null string
	 * leaves the button as laid out.
	 */
	public void intiTilet(int id, String buttonId, int drawableId,
			View.OnClickListener onClickListener) {
		TextView text_back = (TextView) findViewById(R.id.back_tv);
		TextView title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
		Button btn_function = (Button) findViewById(R.id.btn_function);
		ImageView btn_roomuser = (ImageView) findViewById(R.id.btn_roomuser);
		btn_function.setOnClickListener(onClickListener);
		btn_roomuser.setOnClickListener(onClickListener);
		text_back.setOnClickListener(onClickListener);
		title_centre_tv.setText(id);
		if (drawableId != 0) {
			btn_roomuser.setVisibility(View.VISIBLE);
			btn_roomuser.setImageResource(drawableId);
		}
		if (!TextUtils.isEmpty(buttonId)) {
			btn_function.setVisibility(View.VISIBLE);
			btn_function.setText(buttonId);
		}
	}

	/**
	 * A non-empty backTitle replaces the back text; the title is given as a string instead of a
	 * resource id.
	 */
	public void intiTilet(String backTitle, String title, String buttonId,
			int drawableId, View.OnClickListener onClickListener) {
		TextView text_back = (TextView) findViewById(R.id.back_tv);
		if (!TextUtils.isEmpty(backTitle)) {
			text_back.setText(backTitle);
		}
		TextView title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
		Button btn_function = (Button) findViewById(R.id.btn_function);
		ImageView btn_roomuser = (ImageView) findViewById(R.id.btn_roomuser);
		btn_function.setOnClickListener(onClickListener);
		btn_roomuser.setOnClickListener(onClickListener);
		text_back.setOnClickListener(onClickListener);
		title_centre_tv.setText(title);
		if (drawableId != 0) {
			btn_roomuser.setVisibility(View.VISIBLE);
			btn_roomuser.setImageResource(drawableId);
		}
		if (!TextUtils.isEmpty(buttonId)) {
			btn_function.setVisibility(View.VISIBLE);
			btn_function.setText(buttonId);
		}
	}

	/**
	 * String-title form without custom back text.
	 */
	public void intiTilet(String title, String buttonId, int drawableId,
			View.OnClickListener onClickListener) {
		TextView text_back = (TextView) findViewById(R.id.back_tv);
		TextView title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
		Button btn_function = (Button) findViewById(R.id.btn_function);
		ImageView btn_roomuser = (ImageView) findViewById(R.id.btn_roomuser);
		btn_function.setOnClickListener(onClickListener);
		btn_roomuser.setOnClickListener(onClickListener);
		text_back.setOnClickListener(onClickListener);
		title_centre_tv.setText(title);
		if (drawableId != 0) {
			btn_roomuser.setVisibility(View.VISIBLE);
			btn_roomuser.setImageResource(drawableId);
		}
		if (!TextUtils.isEmpty(buttonId)) {
			btn_function.setVisibility(View.VISIBLE);
			btn_function.setText(buttonId);
		}
	}

	/** 添加上拉加载下拉刷新方法 */
	protected void mYRecyclerViewMode(boolean isRefresh,
			RefreshRecyclerView mRecyclerView, int size, int listsize) {
		if (mRecyclerView != null) {
			if (isRefresh) {
				// size is the count of the page just loaded. With pageSize 10, a refresh that
				// returns 10 items enables BOTH (pull down and load more), while 7 items allow
				// pull-to-refresh only.
				if (size > 0 && size >= (pageSize)) {
					mRecyclerView.setMode(PtrFrameLayout.Mode.BOTH);
				} else {
					mRecyclerView.setMode(PtrFrameLayout.Mode.REFRESH);
				}
			} else {
				// On a load-more call the decision uses listsize; with pageSize 10, a listsize of
				// 25 keeps BOTH, and 8 limits it to refresh.
				if (listsize >= (pageSize)) {
					mRecyclerView.setMode(PtrFrameLayout.Mode.BOTH);
				} else {
					mRecyclerView.setMode(PtrFrameLayout.Mode.REFRESH);
				}
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new receiver is built on each start while the flag is set, paired with
		// unregisterReceiver in onStop.
		if (isRegisterReceiver) {
			receiver = new PushBroadcastReceiver(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (receiver != null) {
			receiver.unregisterReceiver();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Lifecycle reports to JPush; onResume sends the matching call.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// The force-logout handler is installed only when a profile is loaded, so signed-out
		// screens do not get it.
		if (beanBase != null) {
			GroupFriendsInfor.getInstance().setForceLogout(this);
		}
	}

	public void onReceive(Context context, Intent intent) {
	}

	public void enabledRegisterReceiver(boolean enabled) {
		// Takes effect at the next onStart.
		this.isRegisterReceiver = enabled;
	}

	/** 删除编号 id的通知 **/
	public void cancelNotification(int notificationId) {
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels only the notification posted with this id.
		mNotificationManager.cancel(notificationId);
	}

	/**
	 * 查看大图
	 * 
	 * @param list
	 * @param i
	 */
	public void toLookBigPicture(List<String> list, int i,boolean isNetPicture) {
		// A null or empty list opens nothing. The list is passed as Serializable, so its concrete
		// type must be serializable, as ArrayList is.
		if (list != null && !list.isEmpty()) {
			Intent intent = new Intent(this, LookBigPictureActivity.class);
			intent.putExtra(PHOTO_LIST_KEY, (Serializable) list);
			intent.putExtra(POSITION_KEY, i);
			intent.putExtra(IS_NET_PICTURE, isNetPicture);
			startActivity(intent);
		}
	}

	/**获取手机机型*/
	public String getHandSetInfo() {
		// Brand and model joined by one space.
		String handSetInfo = Build.BRAND + " " + Build.MODEL;
		return handSetInfo;
	}
	
	/**获取软件版本*/
	public int getAppVersionCode() {
		// Returns 0 when the package info cannot be read.
		int versionCode = 0;
		try {
			// ---get the package info---
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 根据用户登录状态显示提示框
	 */
	public void showDialogByAccountStatus() {
		// The dialog cannot be dismissed by tapping outside. Status 0 offers a login that opens
		// LoginActivity with 4; status 1 shows an information message with a plain OK button.
		int status = getAccountStatus();
		AlertDialog dialog = new AlertDialog(this);
		AlertDialog builder = dialog.builder();
		builder.setCancelable(false);
		if (status == 0) {
			builder.setMsg("登录或者注册后并绑定学生到班级即可使用该软件全部功能")
					.setTitle("请登录/注册")
					.setNegativeButton("取消", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					})

					.setPositiveButton("立即登录", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							LoginActivity.launch(BaseActivity.this, 4);
						}
					});
		} else if (status == 1) {
			builder.setTitle("未绑定学生或学生审核中").setMsg("绑定学生到班级即可使用该软件全部功能")
					.setPositiveButton("确定", null);
		}
		builder.show();
	}
	
	/******************** 用于处理引导页############### begin ***********/
	protected List<GuidedBean> listGuidedPages;

	/**
	 * 判断页面是否显示
	 * @param context
	 * @param className
	 *      Activity的类名,保存PreferencesService作Key值用（建议使用 getClass().getName()）
	 * @return
	 */
	protected boolean isShowGuidedPage(Context context, String className) {
		// The default true means a screen with no stored flag shows its guide on its first visit.
		return PreferencesService.getSetting_Boo(context, className, true);
	}
	
	/**
	 * 设置页面是否显示
	 * @param context
	 * @param className    Activity的类名,保存PreferencesService作Key值用（建议使用 getClass().getName()）
	 * @param isShow
	 */
	protected void setIsShowGuidedPage(Context context, String className,boolean isShow){
		// The class name serves as the preference key, so each activity keeps its own flag.
		PreferencesService.setSetting_Boo(context, className, isShow);
	}
	
	/**
	 * 显示引导页面，依次显示列表中的每一页
	 * 
	 *  @param className Activity的类名,保存PreferencesService作Key值用（建议使用 getClass().getName()）
	 *  @param rootViewId ：根view，从此view获取FrameLayout
	 *  @param listGuidedPages : 配置界面信息
	 */
	 protected void showGuidedPage(String className,int rootViewId,List<GuidedBean> listGuidedPages){
		 // Callers should pass the field listGuidedPages itself. The dismiss handlers in
		 // startshowGuidedPage remove pages from that field, not from this parameter.
		 if(listGuidedPages == null){
			 return;
		 }
		 // The overlay is attached to the parent of this view, which must be a FrameLayout so the
		 // added layers stack on top of the page.
		 View view = getWindow().getDecorView().findViewById(rootViewId);
		 if(view == null){
			 return;						    	
		 }    
		 ViewParent viewParent = view.getParent();
		 if (viewParent != null && viewParent instanceof FrameLayout) {
			 // The flag is cleared as soon as the guide starts, so it will not be shown again even
			 // if the user leaves mid-way.
			 setIsShowGuidedPage(this,className,false);
			 // Process-wide flag, reset only after the last page is dismissed.
			 ParentApplication.getInstance().guideIsShowing = true;
			 final FrameLayout fl_incContainerLayout = (FrameLayout) viewParent;   
			 startshowGuidedPage(listGuidedPages.get(0), fl_incContainerLayout);
		 }
	 }
	 
	 private void startshowGuidedPage(final GuidedBean guidedBean, final FrameLayout pageRootView){
			// A full-screen layer in ARGB 0xb0000000, black at alpha 0xb0 (176 of 255), dims the
			// page under the guide.
			final RelativeLayout relativeLayout = new RelativeLayout(this);
			relativeLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			relativeLayout.setBackgroundDrawable(new ColorDrawable(0xb0000000));
			// Returning true consumes every touch, so the page below cannot be used while the
			// guide is up.
			relativeLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			final ImageView contentImage = new ImageView(this);
			// Explicit layout params place the image inside the dim layer. Otherwise the image
			// sits directly in the FrameLayout at the given location, or at 0,0 when none is set.
			if (guidedBean.getLayoutParams() != null) {
				contentImage.setLayoutParams(guidedBean.getLayoutParams());
			}else if(guidedBean.getPageImageLocation() == null) {
				contentImage.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
				contentImage.setX(0);
				contentImage.setY(0);
			} else {
				contentImage.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
				contentImage.setX(guidedBean.getPageImageLocation().x);
				contentImage.setY(guidedBean.getPageImageLocation().y);
			}
			contentImage.setImageResource(guidedBean.getPageImageResourceId());
			final ImageView closeImage = new ImageView(this);
			closeImage.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			if(guidedBean.getCloseButtonImageLocation() == null){
				closeImage.setX(0);
				closeImage.setY(0);
			}else{
				closeImage.setX(guidedBean.getCloseButtonImageLocation().x);
				closeImage.setY(guidedBean.getCloseButtonImageLocation().y);
			}
			// MATRIX scaling draws the close icon at its own size from the top-left corner, with
			// no fitting.
			closeImage.setScaleType(ImageView.ScaleType.MATRIX);
			closeImage.setImageResource(guidedBean.getCloseButtonImageResourceId());
			// The close button and the content image both dismiss the page in the same way. The
			// bean's callback runs first, then the views are removed and the next page is shown.
			closeImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					if(guidedBean.getCloseButtonOnlickListener() != null){
						guidedBean.getCloseButtonOnlickListener().onClickCloseButton();
					}
					pageRootView.removeView(closeImage);
					// The content image needs its own removal only when it was added straight to
					// the root; inside the dim layer it goes away with that layer.
					if(guidedBean.getLayoutParams() == null){
						pageRootView.removeView(contentImage);
					}
					pageRootView.removeView(relativeLayout);

					// Drops the head of the shared list and shows the next page. After the last
					// one, the global showing flag is reset.
					listGuidedPages.remove(0);
					if(listGuidedPages.size() > 0){
						startshowGuidedPage(listGuidedPages.get(0), pageRootView);
					}else{
						ParentApplication.getInstance().guideIsShowing =false;
					}
				}
			});
			contentImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(guidedBean.getCloseButtonOnlickListener() != null){
						guidedBean.getCloseButtonOnlickListener().onClickCloseButton();
					}
					pageRootView.removeView(closeImage);
					if(guidedBean.getLayoutParams() == null){
						pageRootView.removeView(contentImage);
					}
					pageRootView.removeView(relativeLayout);

					listGuidedPages.remove(0);
					if(listGuidedPages.size() > 0){
						startshowGuidedPage(listGuidedPages.get(0), pageRootView);
					}else{
						ParentApplication.getInstance().guideIsShowing =false;
					}
				}
			});

			// The add order sets the stacking: dim layer first, then the content, with the close
			// button on top.
			pageRootView.addView(relativeLayout);
			if (guidedBean.getLayoutParams() != null) {
				relativeLayout.addView(contentImage);
			}else{
				pageRootView.addView(contentImage); 
			}

			pageRootView.addView(closeImage);
		}
	 /******************** 用于处理引导页############### end **********************/


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets late asynchronous callbacks in subclasses check whether the screen is already gone.
		activityIsDestroy = true;
	}

	/**
	 * 显示分享
	 * */
	public void showShare(String title,String title_name,String share_link,String logo_link) {
		// title_name serves as the title link, the content link and the site link, and share_link
		// is the text body; the site name comes from a string resource.
		OnekeyShare oks=	new OnekeyShare();
		oks.setTitle(title);
		oks.setTitleUrl(title_name);
		oks.setText(share_link);
		oks.setImageUrl(logo_link);
		oks.setUrl(title_name);
		oks.setSite(getString(R.string.app_name_name));
		oks.setSiteUrl(title_name);
		oks.show(this);
	}
	
	
	/*****===================================守护方法START===========================****/
	/**
	 * @param code 标记
	 * @param url  地址
	 * @param params 请求后缀参数
	 * @param body post请求 body 类型时参数
	 * */
	public void httpGet(final int code,String url,Map<String, String> params,Map<String, String> body){
		// The dialog is closed by the default getSuccess or getFailur, so overrides must call
		// super or close it themselves.
		showProgress();
		// The endpoint is appended to the cached base address, so with base "B" and url "/x" the
		// request goes to "B/x". params must be non-null, since it is written to without a check.
		final String URL = getWMClassRommUrl()+url;
		if (getSSK()!=null) {
			String ssk = getSSK().getSsk();
			// ssk is added only when one is stored, while "app" is always set. Both entries change
			// the caller's map.
			params.put("ssk", ssk);
		}
		params.put("app", "phone.yj_ketang");
		HttpUtilsHelper.UpLoadGet(URL, params, body, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Results go back through getSuccess or getFailur with the caller's code, so one
				// subclass override can dispatch several requests by code.
				getSuccess(code, responseInfo.result);
			}
			
			@Override
			public void onFailure(HttpException e, String msg) {
				Log.i("TAG", msg);
				getFailur(code,e,msg);
			}
		});
	}
	
	/**
	 * 
	 * @param code
	 * @param url
	 * @param params
	 * @param body
	 * @param msgCodes  默认为空数组时计算成功时调用 string 否则是msgcode数组
	 */
	public void httpGet(final int code,String url,Map<String, String> params,Map<String, String> body,final String... msgCodes){
		showProgress();
		final String URL = getWMClassRommUrl()+url;
		if (getSSK()!=null) {
			params.put("ssk", getSSK().getSsk());
		}
		params.put("app", "phone.yj_ketang");
		HttpUtilsHelper.UpLoadGet(URL, params, body, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				getSuccess(code, responseInfo.result,msgCodes);
			}
			
			@Override
			public void onFailure(HttpException e, String msg) {
				Log.i("TAG", msg);
				getFailur(code,e,msg,msgCodes);
			}
		});
	}
	
	/**
	 * With isOpenDialog false no dialog is shown. The two-argument getSuccess still runs setSsk.
	 */
	public void httpGet(final int code,String url,Map<String, String> params,Map<String, String> body,boolean isOpenDialog){
		if (isOpenDialog) {
			showProgress();
		}
		final String URL = getWMClassRommUrl()+url;
		if (getSSK()!=null) {
			params.put("ssk", getSSK().getSsk());
		}
		params.put("app", "phone.yj_ketang");
		HttpUtilsHelper.UpLoadGet(URL, params, body, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				getSuccess(code, responseInfo.result);
			}
			
			@Override
			public void onFailure(HttpException e, String msg) {
				Log.i("TAG", msg);
				getFailur(code,e,msg);
			}
		});
	}
	
	/**
	 * form提交
	 * @param code
	 * @param url
	 * @param params
	 * @param body
	 */
	public void httpPostForm(final int code,String url,Map<String, String> params,Map<String, String> body){
		// Nothing is sent when body is null. ssk and "app" go into the body and also into params
		// when params is non-null.
		showProgress();
		final String URL = getWMClassRommUrl()+url;
		FacilityLoginBean sskbean = getSSK();
		if(body!=null){
			if (sskbean!=null) {
				body.put("ssk", sskbean.getSsk());
			}
			if(params!=null){
				if (sskbean!=null) {
					params.put("ssk", sskbean.getSsk());
				}
				params.put("app", "phone.yj_ketang");
			}
			body.put("app", "phone.yj_ketang");
			HttpUtilsHelper.UpLoadPostForm(URL, params, body, new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					getSuccess(code, responseInfo.result);
				}
				
				@Override
				public void onFailure(HttpException e, String msg) {
					getFailur(code,e,msg);
				}
			});
		}
	}
	
	/**
	 * Same as above with an optional dialog.
	 */
	public void httpPostForm(final int code,String url,Map<String, String> params,Map<String, String> body,boolean isOpen){
		if (isOpen) {
			showProgress();
		}
		final String URL = getWMClassRommUrl()+url;
		FacilityLoginBean sskbean = getSSK();
		if(body!=null){
			if (sskbean!=null) {
				body.put("ssk", sskbean.getSsk());
			}
			if(params!=null){
				if (sskbean!=null) {
					params.put("ssk", sskbean.getSsk());
				}
				params.put("app", "phone.yj_ketang");
			}
			body.put("app", "phone.yj_ketang");
			HttpUtilsHelper.UpLoadPostForm(URL, params, body, new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					getSuccess(code, responseInfo.result);
				}
				
				@Override
				public void onFailure(HttpException e, String msg) {
					getFailur(code,e,msg);
				}
			});
		}
	}
	
	/**
	 * Varargs variant: msgCodes reach the varargs handlers, which skip setSsk by default.
	 */
	public void httpPostForm(final int code,String url,Map<String, String> params,Map<String, String> body,boolean isOpen,final String... msgCodes){
		if (isOpen) {
			showProgress();
		}
		final String URL = getWMClassRommUrl()+url;
		FacilityLoginBean sskbean = getSSK();
		if(body!=null){
			if (sskbean!=null) {
				body.put("ssk", sskbean.getSsk());
			}
			if(params!=null){
				if (sskbean!=null) {
					params.put("ssk", sskbean.getSsk());
				}
				params.put("app", "phone.yj_ketang");
			}
			body.put("app", "phone.yj_ketang");
			HttpUtilsHelper.UpLoadPostForm(URL, params, body, new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					getSuccess(code, responseInfo.result,msgCodes);
				}
				
				@Override
				public void onFailure(HttpException e, String msg) {
					getFailur(code,e,msg,msgCodes);
				}
			});
		}
	}
	
	/**
	 * GET请求方式
	 * @param code
	 * @param url
	 * @param params
	 * @param body
	 */
	public void httpGetForm(final int code,String url,Map<String, String> params,Map<String, String> body){
		// Nothing is sent when params is null; body may be null and is passed on as given.
		showProgress();
		final String URL = getWMClassRommUrl()+url;
		if (params!=null) {
			if (getSSK()!=null) {
				params.put("ssk", getSSK().getSsk());
			}
			params.put("app", "phone.yj_ketang");
			HttpUtilsHelper.UpLoadGetForm(URL, params, body, new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					getSuccess(code, responseInfo.result);
				}

				@Override
				public void onFailure(HttpException e, String msg) {
					getFailur(code,e,msg);
				}
			});
		}
	}
	
	/**
	 * Same as above with an optional dialog.
	 */
	public void httpGetForm(final int code,String url,Map<String, String> params,Map<String, String> body,boolean isOpen){
		if (isOpen) {
			showProgress();
		}
		final String URL = getWMClassRommUrl()+url;
		if (params!=null) {
			if (getSSK()!=null) {
				params.put("ssk", getSSK().getSsk());
			}
			params.put("app", "phone.yj_ketang");
			HttpUtilsHelper.UpLoadGetForm(URL, params, body, new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					getSuccess(code, responseInfo.result);
				}

				@Override
				public void onFailure(HttpException e, String msg) {
					getFailur(code,e,msg);
				}
			});
		}
	}
	
	/**
	 * The base here is the upload address from getWMFileUploadUrl, unlike the isOpen overload
	 * below, which uses the class-room base.
	 */
	public void httpPOST(final int code,String url,Map<String, String> params,Map<String, String> body){
		showProgress();
		final String URL = getWMFileUploadUrl()+url;
		if (params!=null) {
			if (getSSK()!=null) {
				params.put("ssk", getSSK().getSsk());
			}
			params.put("app", "phone.yj_ketang");
			HttpUtilsHelper.UpLoadPOST(URL, params, body, new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					getSuccess(code, responseInfo.result);
				}

				@Override
				public void onFailure(HttpException e, String msg) {
					getFailur(code,e,msg);
				}
			});
		}
	}
	
	/**
	 * 守护图片上传请求
	 * @param code
	 * @param url
	 * @param params
	 * @param body
	 * @param say 标记
	 */
	public void httpPOSTImage(final int code,String url,Map<String, String> params,Map<String, String> body,boolean isOpenProgress,final String say){
	    // Uses the upload base but sends through UpLoadGet. On success, say arrives as the single
	    // vararg of getSuccess, so setSsk is not run; failure uses the three-argument getFailur.
	    if (isOpenProgress) {
			showProgress();
		}
		final String URL = getWMFileUploadUrl()+url;
		if (params!=null) {
			if (getSSK()!=null) {
				params.put("ssk", getSSK().getSsk());
			}
			params.put("app", "phone.yj_ketang");
			HttpUtilsHelper.UpLoadGet(URL, params, body, new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					getSuccess(code, responseInfo.result,say);
				}

				@Override
				public void onFailure(HttpException e, String msg) {
					getFailur(code,e,msg);
				}
			});
		}
	}
	
	//POST请求
	public void httpPOST(final int code,String url,Map<String, String> params,Map<String, String> body,boolean isOpen){
		if (isOpen) {
			showProgress();
		}
		// The base is getWMClassRommUrl, not the upload address used by the four-argument
		// httpPOST.
		final String URL = getWMClassRommUrl()+url;
		if (params!=null) {
			if (getSSK()!=null) {
				params.put("ssk", getSSK().getSsk());
			}
			params.put("app", "phone.yj_ketang");
			HttpUtilsHelper.UpLoadPOST(URL, params, body, new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					getSuccess(code, responseInfo.result);
				}

				@Override
				public void onFailure(HttpException e, String msg) {
					getFailur(code,e,msg);
				}
			});
		}
	}
	
	/**
	 * 处理成功回调数据,默认调用关闭旋转框,处理sskcode
	 * @param result
	 */
	public void getSuccess(int code,String result){
		// Every response body handled here goes through setSsk while the setSsk flag is true, so a
		// body reporting status 401 or 405 ends the session no matter which request produced it.
		closeProgress();
		if (setSsk) {
			setSsk(result);
		}
	}
	
	
	/**
	 * 处理成功回调数据,默认调用关闭旋转框
	 * @param result
	 */
	public void getSuccess(int code,String result,String...msg){
		// Calls with explicit extra arguments (msgCodes or say) land here; only the dialog is
		// closed.
		closeProgress();
		
	}
	
	/**
	 * 处理失败回调数据，默认调用关闭旋转框
	 * @param e 异常信息
	 * @param result 异常字符
	 */
	public void getFailur(int code,HttpException e,String result,String...msg){
		// Failures never touch the stored ssk; both overloads only close the dialog.
		closeProgress();
	}
	
	public void getFailur(int code,HttpException e,String result){
		closeProgress();
	}

	/****===================================守护方法end===========================****/
	
	
	
	/**
	 * 从本地中取出守护ssk对象
	 */
	public FacilityLoginBean getSSK() {
		// 从本地数据库中获取该用户的信息
		FacilityLoginBean bean = null;
		// Preferences are read on every call, so a value that setSsk or a login screen stores is
		// seen at once. An empty stored value gives null.
		String ssk = PreferencesService
				.getSetting_Str(this, "KEY_LOGIN_PARENT_FACILITY",
						"");
		if (!TextUtils.isEmpty(ssk)) {
			// Malformed stored JSON makes Gson throw here. Only setSsk calls this inside a try
			// block; the request helpers do not.
			bean = gson.fromJson(ssk, FacilityLoginBean.class);
		}
		return bean;
	}
	
	
	/**
	 * 从本地获取用户信息
	 * @return
	 */
	public WMUserInforBean getWMUserInforDate() {
		// 从本地数据库中获取该用户的信息
		WMUserInforBean bean = null;
		// A cached non-empty string is parsed without touching preferences; an empty cache
		// triggers one read, and the result is cached from then on.
		if (!TextUtils.isEmpty(wMuserInfor)) {
			bean = gson.fromJson(wMuserInfor, WMUserInforBean.class);
		} else {
			wMuserInfor = PreferencesService.getSetting_Str(this,
					"KEY_USER_PARENT_INFOR_DATA", "");
			if (!TextUtils.isEmpty(wMuserInfor)) {
				bean = gson.fromJson(wMuserInfor, WMUserInforBean.class);
			}
		}
		return bean;
	}
	
	/**
	 * 获取当前选中孩子的守护信息
	 * @return
	 */
	public WMStudentInfoOfParentBean getCurrentWmStudentInfo(){
		// The stored choice wins. If it is missing or fails to parse, the in-memory field is
		// returned instead.
		String json  = PreferencesService.getSetting_Str(this, 
				"KEY_WM_CURRENT_STUDENT_INFO", "");
		if(!TextUtils.isEmpty(json)){
			try {
				return gson.fromJson(json, WMStudentInfoOfParentBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return currentWmStudentInfo;
	}
	/**
	 * 根据学生id设置当前选中孩子的守护信息
	 * yjStudentId 易教学生id
	 * @return
	 */
	public boolean setCurrentWmStudentInfo(String yjStudentId){
		// The application value is cleared first, so on any false return it stays null. The stored
		// "KEY_WM_CURRENT_STUDENT_INFO" is left untouched then, so getCurrentWmStudentInfo can
		// still return an earlier choice.
		mApplication.wmStudentInfo = null;
		StudentBean studentBean = getUsetIfor();
		if(studentBean==null){
			return false ;
		}else{
			
			// The key embeds the parent user id; for id 42 it reads
			// "KEY_WM_STUDENT_LIST_INFO_OR_PARENT?parentId=42".
			String jsonWMStudentList  = PreferencesService.getSetting_Str(this, 
					"KEY_WM_STUDENT_LIST_INFO_OR_PARENT?parentId="+studentBean.getPARENT_USERID(), "");
			
			if(!TextUtils.isEmpty(jsonWMStudentList)){
				WMStudentInfoOfParentResponse response = ParseUtils.parseWMJson(jsonWMStudentList, WMStudentInfoOfParentResponse.class);
				// Only a response with status 0 and a non-empty data list is searched.
				if(response!= null && response.getStatus() == 0 
						&& response.getData()!=null
						&& response.getData().size()>0){
					for (WMStudentInfoOfParentBean item:response.getData()) {
						// The first entry whose outside uid equals the given id wins. It is stored
						// both in the application and in preferences, which
						// getCurrentWmStudentInfo reads.
						if(TextUtils.equals(item.getOutsideuid(), yjStudentId)){
							mApplication.wmStudentInfo = item;
							PreferencesService.setSetting_Str(this, 
									"KEY_WM_CURRENT_STUDENT_INFO",gson.toJson(item));
							return true ;
						}
					}
				}
			}
			return false;
		}
	}

	/**
	 * 获取守护信息后保存本地，自动对比ssk
	 * 
	 * @param result
	 */
	public void setSsk(String result) {
		// Empty bodies are ignored. Any body is read as a FacilityLoginBean, whatever request
		// produced it; absent fields keep Gson defaults.
		if (TextUtils.isEmpty(result)) {
			return;
		}
		// Any exception, such as a non-JSON body, is swallowed with no log, so the stored ssk
		// stays as it was.
		try {
			FacilityLoginBean bean = gson.fromJson(result, FacilityLoginBean.class);
			FacilityLoginBean sskbean = getSSK();
			if (bean != null) {
				// Status 401 or 405 ends the session: stored data is removed, every registered
				// activity is finished, a toast is shown and LoginActivity opens with 0.
				if (bean.getStatus() == 401 || bean.getStatus() == 405) {

					removeOldData();
					// 关闭所有页面
					ParentApplication.finishAllActivity();
					SysUtil.showShortToast(this, "登陆失效，请重新登陆！");
					LoginActivity.launch(this, 0);
				} else {
					// The whole body is stored only when it carries a non-empty ssk that differs
					// from the stored one, or when nothing usable is stored. If the stored ssk is
					// "a", a reply with "a" writes nothing, while "b" replaces it.
					if (!TextUtils.isEmpty(bean.getSsk())
							&& (sskbean == null
									|| TextUtils.isEmpty(sskbean.getSsk()) 
							 || !sskbean.getSsk().equals(bean.getSsk()))) {
						PreferencesService
								.setSetting_Str(this, "KEY_LOGIN_PARENT_FACILITY",
										result);
					}
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 移除老数据
	 */
	private void removeOldData() {

		// Removes the profile, parent id, student list, current-student, user-info and ssk
		// entries. In-memory copies such as beanBase, wMIP and wMuserInfor keep their values,
		// which is why setSsk finishes every activity afterwards.
		PreferencesService.removeSetting(this,
				"USER_PARENT_INFOR");
		PreferencesService.removeSetting(this,
				"KEY_PARENT_ID_ON_UNBOUNT_STUDENT");
		PreferencesService.removeSetting(this,
				"USER_PARENT_STUDENTS_INFOR");
		PreferencesService.removeSetting(this,
				"KEY_WM_CURRENT_STUDENT_INFO");
		PreferencesService.removeSetting(this,
				"KEY_USER_PARENT_INFOR_DATA");
		
	    PreferencesService.removeSetting(this,
				"KEY_LOGIN_PARENT_FACILITY");
	}

	/**
	 * 获取请求守护网络前缀，不存在自动加载
	 * 
	 * @return
	 */
	public String getWMClassRommUrl() {
		// The base is looked up only while wMIP is empty. Once found it is cached for the life of
		// this activity, so later changes to the stored record are not seen.
		if (TextUtils.isEmpty(wMIP)) {
			StudentBean beanBase = getUsetIfor();
			if (beanBase != null) {
				// The record is keyed by the parent user id and holds one entry per student; the
				// entry is matched by FK_USERID against the loaded profile.
				String mGetGraduationAndUrlJson  = PreferencesService.getSetting_Str(this, 
						"KEY_GET_GRADUATION_PARENT_AND_URL"+"?"+"parentId="+beanBase.getPARENT_USERID(), "");
				if(!TextUtils.isEmpty(mGetGraduationAndUrlJson)){
					GraduationAndUrlResponse response = ParseUtils.parseJson(mGetGraduationAndUrlJson, GraduationAndUrlResponse.class);
					if(response != null  && response.getResponse()!=null
							&& response.getResponse().size()>0){
						GraduationAndUrlBean mGraduation = null;
						for (int i = 0; i < response.getResponse().size(); i++) {

							GraduationAndUrlBean currentGraduation = response.getResponse().get(i);
							if(TextUtils.equals(currentGraduation.getFK_USERID(),beanBase.getFK_USERID())){
								mGraduation = currentGraduation;
								break;
							}
						}
						if(mGraduation!= null){
							// If no entry matches, wMIP stays empty and this method returns an
							// empty string. Callers then build URLs from the endpoint alone.
							wMIP = mGraduation.getWMURL();
						}
					}
				}
			} 
		}
		return wMIP;
	}

	/**
	 * 是否有守护权限
	 * 
	 * @return
	 */
	public boolean isHaveWMPermission(int type) {

		// Unlike getWMClassRommUrl, this reads and parses the record again on every call.
		StudentBean beanBase = getUsetIfor();
		if (beanBase != null) {
			String mGetGraduationAndUrlJson  = PreferencesService.getSetting_Str(this, 
					"KEY_GET_GRADUATION_PARENT_AND_URL"+"?"+"parentId="+beanBase.getPARENT_USERID(), "");
			if(!TextUtils.isEmpty(mGetGraduationAndUrlJson)){
				GraduationAndUrlResponse response = ParseUtils.parseJson(mGetGraduationAndUrlJson, GraduationAndUrlResponse.class);
				if(response != null  && response.getResponse()!=null
						&& response.getResponse().size()>0){
					GraduationAndUrlBean mGraduation = null;
					for (int i = 0; i < response.getResponse().size(); i++) {

						GraduationAndUrlBean currentGraduation  = response.getResponse().get(i);
						if(TextUtils.equals(currentGraduation.getFK_USERID(),beanBase.getFK_USERID())){
							mGraduation = currentGraduation;
							break;
						}
					}

					if (mGraduation == null) {
						return false;
					}

					// WMOPENITEMS is a string of '1' flags. Types 0, 1 and 2 read characters 0, 1
					// and 2, type 4 reads character 3, and type 5 reads character 4. For "10110",
					// types 0, 2 and 4 are true and types 1 and 5 are false. Type 3 checks
					// WMOPENED instead, but is reached only when the flag string is non-empty.
					String items = mGraduation.getWMOPENITEMS();
					if (!TextUtils.isEmpty(items)) {
						
						switch (type) {
						case 0:
							if (items.length() > 0
									&& items.substring(0, 1).equals("1")) {
								return true;
							}
							break;
						case 1:
							if (items.length() > 1
									&& items.substring(1, 2).equals("1")) {
								return true;
							}
							break;
						case 2:
							if (items.length() > 2
									&& items.substring(2, 3).equals("1")) {
								return true;
							}
							break;
						case 3:
							if (mGraduation.getWMOPENED() == 1) {
								return true;
							}
							break;
						case 4:
							if (items.length() > 3
									&& items.substring(3, 4).equals("1")) {
								return true;
							}
							break;
						case 5:
							if (items.length() > 4
									&& items.substring(4, 5).equals("1")) {
								return true;
							}
							break;
						}
					}
				}
			}
		}

		return false;
	}
	
	/**
	 * 是否已经毕业
	 * 
	 * @return
	 */
	public boolean isFinishSchool() {

		// True only when the matching entry has GRADUATION equal to 1; no profile, no record or no
		// match gives false.
		StudentBean beanBase = getUsetIfor();
		if (beanBase != null) {
			String mGetGraduationAndUrlJson  = PreferencesService.getSetting_Str(this, 
					"KEY_GET_GRADUATION_PARENT_AND_URL"+"?"+"parentId="+beanBase.getPARENT_USERID(), "");
			if(!TextUtils.isEmpty(mGetGraduationAndUrlJson)){
				GraduationAndUrlResponse response = ParseUtils.parseJson(mGetGraduationAndUrlJson, GraduationAndUrlResponse.class);
				if(response != null  && response.getResponse()!=null
						&& response.getResponse().size()>0){
					GraduationAndUrlBean mGraduation = null;
					for (int i = 0; i < response.getResponse().size(); i++) {

						GraduationAndUrlBean currentGraduation  = response.getResponse().get(i);
						if(TextUtils.equals(currentGraduation.getFK_USERID(),beanBase.getFK_USERID())){
							mGraduation = currentGraduation;
							break;
						}
					}
					if(mGraduation!=null&&mGraduation.getGRADUATION()==1){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 获取当前登录学生的GraduationAndUrl数据,没有或异常返回null
	 * 
	 * @return
	 */
	protected GraduationAndUrlBean getGraduationAndUrlData(){
		// Returns the matching entry itself, or null when there is no profile, no record or no
		// entry for this student.
		GraduationAndUrlBean GraduationAndUrlData = null;
		StudentBean beanBase = getUsetIfor();
		if (beanBase != null) {
			String mGetGraduationAndUrlJson  = PreferencesService.getSetting_Str(this, 
					"KEY_GET_GRADUATION_PARENT_AND_URL"+"?"+"parentId="+beanBase.getPARENT_USERID(), "");
			if(!TextUtils.isEmpty(mGetGraduationAndUrlJson)){
				GraduationAndUrlResponse response = ParseUtils.parseJson(mGetGraduationAndUrlJson, GraduationAndUrlResponse.class);
				if(response != null  && response.getResponse()!=null
						&& response.getResponse().size()>0){
					for (int i = 0; i < response.getResponse().size(); i++) {

						GraduationAndUrlBean currentGraduation  = response.getResponse().get(i);
						if(TextUtils.equals(currentGraduation.getFK_USERID(),beanBase.getFK_USERID())){
							GraduationAndUrlData = currentGraduation;
							break;
						}
					}
				}
			}
		}
		return GraduationAndUrlData;
	}

	/**
	 * 获取守护图片上传地址
	 * 
	 * @return
	 */
	public String getWMFileUploadUrl() {
		// Returns an empty string when no entry matches, and caches nothing, so each call parses
		// the record again.
		String url = "";
		StudentBean beanBase = getUsetIfor();
		
		if (beanBase != null) {
			String mGetGraduationAndUrlJson  = PreferencesService.getSetting_Str(this, 
					"KEY_GET_GRADUATION_PARENT_AND_URL"+"?"+"parentId="+beanBase.getPARENT_USERID(), "");
			if(!TextUtils.isEmpty(mGetGraduationAndUrlJson)){
				GraduationAndUrlResponse response = ParseUtils.parseJson(mGetGraduationAndUrlJson, GraduationAndUrlResponse.class);
				if(response != null  && response.getResponse()!=null
						&& response.getResponse().size()>0){
					GraduationAndUrlBean mGraduation = null;
					for (int i = 0; i < response.getResponse().size(); i++) {

						GraduationAndUrlBean currentGraduation  = response.getResponse().get(i);
						if(TextUtils.equals(currentGraduation.getFK_USERID(),beanBase.getFK_USERID())){
							mGraduation = currentGraduation;
							break;
						}
					}
					if (mGraduation != null) {
						url = mGraduation.getWMUPLOADURL();
					}
				}
			}
		} 
		return url;
	}

	/**
	 * 删除实体中用户的绑定班级信息
	 */
	protected void clearAllWatchUserInfo() {
		// Delegates entirely to the application object; loginWatch calls it when the watch login
		// reports state 1.
		mApplication.clearAllWatchUserInfo();
	}
	
	/*****
	 * 设置文字提示
	 */
	public void setTextViewText(int titleId,String text){
		// Ids that are missing or do not refer to a TextView are skipped without error.
		View view = findViewById(titleId);
		if(view !=null && view instanceof TextView){
			TextView txt = (TextView) view;
			txt.setText(text);
		}
	}
	
	/**增加点击事件,必须调用**/
	public void setBackListener(int textBackId) {
		// Null-safe form of setBackListener for layouts with their own back view id.
		View mView = findViewById(textBackId);
		if(mView !=null){
			mView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
	
	/**
	 * 旋转动画
	 * @param v
	 * @param fromDegrees 旋转的开始角度
	 * @param toDegrees 旋转结束角度
	 */
	protected void rotateAnimation(View v,int fromDegrees,int toDegrees){
		// Pivots on the view's centre for 300 ms. fillAfter keeps the end angle, so 0 to 180
		// leaves the view turned upside down.
		Animation rotateAnimation = new RotateAnimation(
				fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(300);
		rotateAnimation.setFillAfter(true);
		v.startAnimation(rotateAnimation);
	}
	
	/**
	 * 位移动画
	 * @param view
	 * @param fromXDelta
	 * @param toXDelta
	 * @param fromYDelta
	 * @param toYDelta
	 * @param fillAfter
	 * @param animationListener 动画监听器
	 */
	protected void translateAnimation(View view,float fromXDelta,
			float toXDelta, float fromYDelta, float toYDelta, boolean fillAfter,
			Animation.AnimationListener animationListener) {
		// The deltas are absolute pixels from the view's laid-out position. With fillAfter false
		// the view jumps back when the 300 ms animation ends.
		Animation translateAnimation = new TranslateAnimation(fromXDelta,
				toXDelta, fromYDelta, toYDelta);
		translateAnimation.setDuration(300);
		translateAnimation.setFillAfter(fillAfter);
		if(animationListener!=null){
			translateAnimation.setAnimationListener(animationListener);
		}
		view.startAnimation(translateAnimation);
	}
	
	/**
	 * 缩放动画
	 */
	protected void scaleAnimation(View view, float fromX, float toX,float fromY, float toY, long durationMillis){
		// Scales about the view's centre. fillAfter is not set, so the view returns to its
		// original size when the animation ends.
		Animation animation = new ScaleAnimation(fromX, toX, fromY,
				toY, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(durationMillis);
		view.startAnimation(animation);
	}
	

	/*****===================初始化定位Marker图标start =============****/

	/**
	 * 初始化学生图标
	 */
	protected BitmapDescriptor iconMarker_student(String title) {
		// The marker layout is inflated off-screen, given the title, and turned into a map icon by
		// BitmapDescriptorFactory.fromView.
		View v = View.inflate(this,
				R.layout.watch_add_fence_student_marker_view, null);
		TextView watch_add_fence_studet_marker_view_title = (TextView) v
				.findViewById(R.id.watch_add_fence_studet_marker_view_title);
		watch_add_fence_studet_marker_view_title.setText(title);
		return BitmapDescriptorFactory.fromView(v);
	}
	
	/**
	 * 初始化手表轨迹和消息定位图标
	 */
	protected BitmapDescriptor iconMarker_trajectory(String title) {
		View v = View.inflate(this,
				R.layout.watch_add_fence_trajectory_marker_view, null);
		TextView watch_add_fence_trajectory_marker_view_title = (TextView) v
				.findViewById(R.id.watch_add_fence_trajectory_marker_view_title);
		watch_add_fence_trajectory_marker_view_title.setText(title);
		return BitmapDescriptorFactory.fromView(v);
	}

	/**
	 * 加载手表头像
	 */
	protected void loadStudentMarkerIcon(Context mContext, AMap aMap,
			DevicesBean devicesBean, LatLng latLng, String title, List<Marker> mLists) {
		// The avatar is loaded asynchronously into a throwaway ImageView. The map, position, title
		// and marker list go to the IconMarkerImageLoading callback.
		String url = getStudentMarkerUrl(devicesBean);
		AsyncLoadImage.displayNetImage(new ImageView(mContext), url, new IconMarkerImageLoading(mContext, aMap,
				latLng, mLists, title));
	}

	protected String getStudentMarkerUrl(DevicesBean devicesBean) {
		String url = "";
		// The avatar in devProObj takes priority, then the one from getPropertyBean. With neither
		// present the URL is empty.
		if (devicesBean != null) {
			if(devicesBean.devProObj!=null&&!ValidateUtil.isEmpty(devicesBean.devProObj.avatar)){
				url = devicesBean.devProObj.avatar;
			}else{
				DevProperty bean = devicesBean.getPropertyBean();
				if (bean != null && !ValidateUtil.isEmpty(bean.avatar)) {
					url = bean.avatar;
				}
			}
			
		}
		return url;
	}

	/*****===================初始化定位Marker图标end =============****/
	/**
	 * 将一个控件生成Bitmap
	 * 
	 * @param view
	 * @return
	 */
	protected Bitmap convertViewToBitmap(View view) {
		// The view is measured with UNSPECIFIED specs, so it takes its natural size, then laid out
		// at 0,0 before its drawing cache is built and turned into a Bitmap.
		view.setDrawingCacheEnabled(true);
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return Bitmap.createBitmap(bitmap);
	}
	
	/********===================封装守护手表登录共用方法===START===========***********/
	
	/**
	 * 获取适配watch手表
	 * @return 
	 */
	public List<YJWatchDeviceBean> getLoginWatchDevices(){
		// Returns null when no account is stored, or whatever getParent_watch returns.
		AccountBean accountBean = getUserAccount();
		List<YJWatchDeviceBean> list = null;
		if(accountBean!=null){
			list = accountBean.getParent_watch();
		}
		return list;
	}
	
	/**
	 * 判断用户守护权限
	 * 0 作业
	 * 1 学习资源
	 * 2 错题本
	 * 3 练习册
	 */
	protected void checkWMLogin(final int type, final Activity activity){
		 // The dialog opens before login and closes in both callbacks. The screen type maps to the
		 // index passed to WMLoginHelper: 0 to 0, 1 to 1, 2 to 4, 3 to 1, and any other type to
		 // -1.
		 showProgress();
		 int permissionsType = -1;
		switch (type) {
		case 0:
			permissionsType = 0;
			break;
		case 1:
			permissionsType = 1;
			break;
		case 2:
			permissionsType = 4;
			break;
		case 3:
			permissionsType = 1;
			break;
		}
		WMLoginHelper.login(mApplication, getUsetIfor(), permissionsType, activity, new WMLoginHelper.WMLoginListener(){

			@Override
			public void onSuccess(boolean isHaveWMPermission) {
				closeProgress();
				// Without permission, type 0 falls back to HomeWorkFragmentActivity, while types 1
				// to 3 only show a toast.
				switch (type) {
				case 0:
					if (isHaveWMPermission) {
						openActivity(JobListActvity.class);
					} else {
						HomeWorkFragmentActivity.launch(activity);
					}
					break;
				case 1:
					if (isHaveWMPermission) {
						openActivity(StudyResourceMainActivity.class);
					} else {
						SysUtil.showShortToast(activity, "您没有权限！");
					}
					break;
				case 2:
					if (isHaveWMPermission) {
						openActivity(WrongQuestionListActivity.class);
					} else {
						SysUtil.showShortToast(activity, "您没有权限！");
					}
					break;
				case 3:
					if (isHaveWMPermission) {
						openActivity(ManageBookActivity.class);
					} else {
						SysUtil.showShortToast(activity, "您暂无此操作权限！");
					}
					break;
				}
			}

			@Override
			public void onError(String errorMsg) {
				closeProgress();
				SysUtil.showShortToast(activity, errorMsg);
			}
		});
	}
	
	/**
	 * 登录手表，成功后进入手表首页或添加设备页
	 * @param jumpType 跳转类型
	 */
	protected void loginWatch(final int jumpType,final StudentBean studentBean,final BaseActivity activity){
		// Without a stored account only a toast appears and no dialog is shown.
		AccountBean bean = getUserAccount();
		if (bean != null) {
			showProgress();
			WatchLoginHelper loginHelper = new WatchLoginHelper();
			loginHelper.login(bean, studentBean, activity,
					new WatchLoginListener(){

						@Override
						public void onSuccess(List<DevicesBean> data) {
							closeProgress();
							// Turns off the offline dialog of the shared HTTP client once the
							// watch login has succeeded.
							MyHttpClient.Instance().isShowOfflineDialog = false;
							// No devices leads to the add-device screen. Otherwise the list is
							// saved in the application and the watch home opens with jumpType.
							if(ValidateUtil.isEmpty(data)||data.size()<=0){
								WatchAddEquipmentActivity.launch(activity);
							}else{
								mApplication.setWatchDevicesList(data);
								WatchHomeActivity.launch(activity, studentBean,
										jumpType);
							}
						}

						@Override
						public void onFail(int state, String mag) {
							// State 1 also clears the stored watch user data before the error
							// toast.
							if (state == 1) {// 有数据出错问题
								clearAllWatchUserInfo();
							}
							closeProgress();
							SysUtil.showShortToast(activity, mag);
						}
			});
		} else {
			SysUtil.showShortToast(activity, "用户数据有误");
		}
	}
	
    /**
     * js交互
     */
    public abstract class JavaScriptInterface {
        public void getStratDialog() {
            showProgress();
        }

        @JavascriptInterface
        public void getCloseProgress() {
            closeProgress();
        }

        @JavascriptInterface //仅仅支持API17版本以上
        public abstract void getTopCloseDialog(String firstParam, String secondParam);

        @JavascriptInterface
        public abstract void getBottomCloseDialog();

        public abstract String getDocument();

        public abstract String getMatter();

        public abstract String getAndroidUser();

        @JavascriptInterface
        public void getCamera(boolean crop) {
            initCamera(crop);
        }

        @JavascriptInterface
        public void getPhoto(boolean crop) {
            openPohot(crop);
        }


        @JavascriptInterface
        public void startWeiXinPay(String jsonOrder) {
        }
    }
	/********===================封装守护手表登录共用方法END===========***********/
	
}
