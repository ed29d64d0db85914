package com.garnovo.flparent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.FacilityLoginBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.http.HttpRunnme;
import com.garnovo.flparent.utils.http.HttpUtilsHelper;
import com.garnovo.flparent.utils.http.OnEventListener;
import com.garnovo.flparent.view.dialog.ProgressDialog;

import java.util.Map;

import org.json.JSONObject;

/**
 * Base of the old app's fragments. Like BaseActivity it sends the school server's requests
 * through its own HttpRunnme (results come back to onEventRunEnd / onExceptionEolor of this
 * fragment), keeps the paging counters, reads the stored student, and sends the WM server's
 * requests with the address and ssk of the hosting BaseActivity.
 */
public class BaseFrament extends Fragment implements OnEventListener {

	public Gson gson = new Gson();

	/** 页码 **/
	protected int pageNO = 0;

	/** 每页显示条数 **/
	protected int pageSize = 10;

	/** 後退跳转到那页 **/
	protected int backPageSize = 0;

	/** 总页数 **/
	protected int pageCount = 0;

	/** 学生的信息 */
	public StudentBean beanBase = null;

	/** 本地账号信息（onCreate 时读取） */
	protected StudentBean userInfo;

	/** 当前请求是刷新（替换列表）还是加载下一页 */
	protected boolean isRefresh;

	/** 显示等待进度条 */
	protected ProgressDialog progress;

	/** @category 具体网络请求 **/
	private HttpRunnme runnme;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// runnme is only set here, so pushEvent must not be called before onCreate.
		runnme = new HttpRunnme();
		runnme.setOnEventListener(this);
		// The dialog is built on the hosting Activity, which is attached by onCreate.
		progress = new ProgressDialog(getActivity());
		userInfo = initLocalUserInfo();
	}

	/**
	 * 获取本地账号信息
	 */
	public StudentBean initLocalUserInfo() {
		String beanJson = PreferencesService.getSetting_Str(getActivity(),
				"USER_PARENT_INFOR", "");
		// beanBase keeps its previous value when nothing is stored, as in BaseActivity.
		if (!TextUtils.isEmpty(beanJson)) {
			// Parsed afresh on every call, so values stored by other screens since the last read
			// are picked up.
			beanBase = gson.fromJson(beanJson, StudentBean.class);
		}
		return beanBase;
	}

	/**
	 * 获取用户信息 - 学生
	 */
	public StudentBean getUsetIfor() {
		return initLocalUserInfo();
	}

	/**
	 * @category 发送网络请求并显示进度条
	 */
	public void pushEvent(int code, String URL, Map<String, String> maps) {
		showProgress();
		runnme.pushEvent(code, URL, maps);
	}

	/**
	 * @category 发送网络请求，可选显示进度条
	 */
	public void pushEvent(int code, boolean isOpen, String URL,
			Map<String, String> maps) {
		if (isOpen) {
			showProgress();
		}
		runnme.pushEvent(code, URL, maps);
	}

	/**
	 * @category GET 方式发送网络请求，参数放在地址上；结果同样回到 onEventRunEnd / onExceptionEolor
	 */
	public void pushEventGet(final int code, boolean isOpen, String URL,
			Map<String, String> maps) {
		if (isOpen) {
			showProgress();
		}
		// The reply goes to the same callbacks as pushEvent, so subclasses handle GET and POST
		// replies in one place. The null is the body map.
		HttpUtilsHelper.UpLoadGet(URL, maps, null, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				onEventRunEnd(code, responseInfo.result);
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				onExceptionEolor(code, msg);
			}
		});
	}

	@Override
	public void onEventRunEnd(int code, String eventMessage) {
		// Overrides should call super so the progress dialog closes.
		closeProgress();
	}

	@Override
	public void onExceptionEolor(int code, String ErrorMessage) {
		closeProgress();
		try {
			// As in BaseActivity, only a JSON reply with a "msg" field is shown.
			JSONObject json = new JSONObject(ErrorMessage);
			String vulse = json.getString("msg");
			Toast.makeText(getActivity(), vulse, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 守护 GET 请求：地址前缀与 ssk 取自宿主 BaseActivity
	 *
	 * @param code 标记
	 * @param url 地址
	 * @param params 请求后缀参数
	 * @param body 请求体参数
	 */
	public void httpGet(final int code, String url, Map<String, String> params, Map<String, String> body) {
		showProgress();
		// Precondition: the host is a BaseActivity; any other host fails this cast.
		BaseActivity activity = (BaseActivity) getActivity();
		final String URL = activity.getWMClassRommUrl() + url;
		FacilityLoginBean sskBean = activity.getSSK();
		if (sskBean != null) {
			// params is written to, so it must be a non-null, mutable map; the caller's map ends
			// up holding ssk and app.
			params.put("ssk", sskBean.getSsk());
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
				getFailur(code, e, msg);
			}
		});
	}

	/**
	 * 处理成功回调数据,默认关闭旋转框，并交给宿主保存 ssk（登录失效时由宿主处理）
	 */
	public void getSuccess(int code, String result) {
		closeProgress();
		Activity activity = getActivity();
		// setSsk is both a boolean field and a method on BaseActivity; the reply is passed on only
		// while the field is true.
		if (activity instanceof BaseActivity && ((BaseActivity) activity).setSsk) {
			((BaseActivity) activity).setSsk(result);
		}
	}

	/**
	 * 处理失败回调数据，默认关闭旋转框
	 */
	public void getFailur(int code, HttpException e, String result) {
		closeProgress();
	}

	/**
	 * 显示等待进度条
	 */
	public void showProgress() {
		// One dialog serves every request, so the first reply to arrive closes it even while
		// others are still pending.
		if (progress != null && !progress.isShowing()) {
			progress.show();
		}
	}

	/**
	 * 关闭进度条
	 */
	public void closeProgress() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	/**
	 * 条目是否显示无数据布局
	 *
	 * @param view 查找 no_data_rl 的根布局
	 * @param number 条目
	 * @param onClick 重新加载的监听
	 */
	public void noDataShow(View view, int number, View.OnClickListener onClick) {
		RelativeLayout no_data_rl = (RelativeLayout) view.findViewById(R.id.no_data_rl);
		if (no_data_rl != null) {
			// Zero and negative counts both show the no-data layout.
			if (number <= 0) {
				TextView reBtn = (TextView) no_data_rl
						.findViewById(R.id.no_data_tv_text_btn);
				// When a listener is given, no_data_tv_text_btn must exist inside no_data_rl.
				if (onClick != null) {
					reBtn.setOnClickListener(onClick);
				}
				no_data_rl.setVisibility(View.VISIBLE);
			} else {
				no_data_rl.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * @category 自定义 启动 Activity方法
	 */
	public void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(getActivity(), pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}
}
