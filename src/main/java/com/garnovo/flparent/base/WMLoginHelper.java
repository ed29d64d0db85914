/*
 * Runs a two-stage login for one student of a parent and reports the outcome through
 * WMLoginListener. First it makes sure the application holds the per-student permission list,
 * fetching it with YJHttp.getWMInfo and caching it in memory and preferences when absent. It then
 * requires both the opened flag (type 3) and the requested permission, and resolves baseUrl from
 * the student's entry. Next it either reuses a session found in memory or in the per-parent
 * student map, or it runs a chain of machine login, user login and related-user fetch. The static
 * ssk and baseUrl fields are written along the way and read by other code.
 */
package com.garnovo.flparent.base;

import android.content.Context;
import android.text.TextUtils;

import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.GraduationAndUrlBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.flparent.activity.bean.WMUserInforData;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.formework.utils.GsonUtil;
import com.garnovo.flparent.http.MyHttpCallBack;
import com.garnovo.flparent.http.MyResponse;
import com.garnovo.flparent.http.WMHttp;
import com.garnovo.flparent.http.WMHttpCallBack;
import com.garnovo.flparent.http.WMResponse;
import com.garnovo.flparent.http.YJHttp;
import com.garnovo.flparent.utils.MD5Utils;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class WMLoginHelper {
	
	/**
	 * Cleared at the start of every loginGo call and set again only when the machine-login
	 * response has a non-empty result string.
	 */
	public static String ssk = null;
	/**
	 * Written by both permission paths before any network login, so a permission denial leaves the
	 * previous value in place.
	 */
	public static String baseUrl = "";
	
	/**
	 * Listener must be non-null, since every outcome, including these synchronous precondition
	 * errors, is delivered through it. onSuccess(false) means permission is missing;
	 * onSuccess(true) means a session for the student is ready.
	 */
	public static void login(ParentApplication application, StudentBean info, int permissionCode, final Context context, final WMLoginListener wmLoginListener) {
		if (application == null) {
			wmLoginListener.onError("操作失败");
			return;
		}
		if ((info == null) || (ValidateUtil.isEmpty(info.getPARENT_USERID()))) {
			wmLoginListener.onError("暂无学生或者学生数据有误");
			return;
		}
		final ParentApplication mApp = application;
		final StudentBean mInfo = info;
		// With a cached list, no fetch is made and the existing-session shortcut in
		// doIsHaveWMPermission is tried. After a fetch, the flow goes straight to loginGo without
		// that shortcut.
		if (!ValidateUtil.isEmpty(application.wmGraduationAndUrllist)) {
			doIsHaveWMPermission(application, info, permissionCode, context,
					wmLoginListener);
		} else {
			YJHttp.getWMInfo(context, wmLoginListener, info.getPARENT_USERID(),
					new MyHttpCallBack<List<GraduationAndUrlBean>>() {
						@Override
						public void onSuccess(MyResponse response, List<GraduationAndUrlBean> data) {
							if (response == null || ValidateUtil.isEmpty(data)) {
								wmLoginListener.onError("返回数据有误");
								return;
							}
							// Keyed by parent id, so each parent's response is cached separately
							// as JSON.
							PreferencesService.setSetting_Str(context, "KEY_GET_GRADUATION_PARENT_AND_URL?parentId=" + mInfo.getPARENT_USERID(), GsonUtil.toJson(response));
							// Must be assigned before the permission checks, because
							// isHaveWMPermission reads the list from the application rather than
							// from data.
							mApp.wmGraduationAndUrllist = data;
							// 判断有没有权限
							if (!isHaveWMPermission(mInfo, mApp, 3)
									|| !isHaveWMPermission(mInfo, mApp,
											permissionCode)) {
								wmLoginListener.onSuccess(false);
								return;
							}
							// Empty when no entry matches the student, which ends the flow with an
							// error before any network login.
							baseUrl = getWMClassRommUrl(mInfo,
									mApp.wmGraduationAndUrllist);
							if (ValidateUtil.isEmpty(baseUrl)) {
								wmLoginListener.onError("访问地址有误");
								return;
							}
							loginGo(context, mApp, mInfo, wmLoginListener);
						}

						@Override
						public void onError(String msg) {
							wmLoginListener.onError(msg);
						}
					});
		}
	}

	private static void doIsHaveWMPermission(ParentApplication application,
			StudentBean info, int permissionCode, Context context,
			WMLoginListener wmLoginListener) {
		// 2.判断有没有权限
		if (!isHaveWMPermission(info, application, 3) || !isHaveWMPermission(info, application, permissionCode)) {
			wmLoginListener.onSuccess(false);
			return;
		}
		baseUrl = getWMClassRommUrl(info, application.wmGraduationAndUrllist);
		if (ValidateUtil.isEmpty(baseUrl)) {
			wmLoginListener.onError("访问地址有误");
			return;
		}
		WMStudentInfoOfParentBean wmStudentInfo = application.wmStudentInfo;
		// A cached session for the same student skips all three network calls.
		if (isLogined(context, application, info, wmStudentInfo)) {
			// 直接成功
			wmLoginListener.onSuccess(true);
			return;
		}
		loginGo(context, application, info, wmLoginListener);
	}

	/**
	 * Checks two caches in order: the single current bean in memory, then the list stored under
	 * the parent id. A hit in the list also makes that bean current via saveWMStudentInfo.
	 * Example: FK_USERID "A" with list outsideuids ["B","A"] saves the second bean and returns
	 * true.
	 */
	private static boolean isLogined(Context context,
			ParentApplication application, StudentBean info,
			WMStudentInfoOfParentBean wmStudentInfo) {
		// 1.判断缓存在内存里面的数据
		if (wmStudentInfo != null) {
			if (info.getFK_USERID().equals(
					wmStudentInfo.getOutsideuid())) {
				return true;
			}
		}

		Map<String, List<WMStudentInfoOfParentBean>> wmStudentListMap = application
				.getWmStudentListMap();
		if (wmStudentListMap != null) {
			List<WMStudentInfoOfParentBean> lsit = wmStudentListMap
					.get(info.getPARENT_USERID());
			if (!ValidateUtil.isEmpty(lsit)) {
				for (int i = 0; i < lsit.size(); i++) {
					WMStudentInfoOfParentBean bean = lsit.get(i);
					if (bean != null) {
						if (info.getFK_USERID().equals(
								bean.getOutsideuid())) {
							saveWMStudentInfo(bean, application, info,
									context);
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Each request is issued from the previous one's success callback, so the order is fixed:
	 * machine login, then user login, then related-user fetch. Any step's error message is
	 * forwarded unchanged.
	 */
	private static void loginGo(final Context context,
			final ParentApplication application, final StudentBean info,
			final WMLoginListener wmLoginListener) {
		String mac = getNewMac();
		if (mac == null) {
			mac = SysUtil.getUniqueRandom();
		}
		// Reset so a machine-login response without a result string does not leave an earlier
		// session's value behind.
		ssk = null;
		WMHttp.loginByMachine(context, wmLoginListener, mac,
				new WMHttpCallBack<Object>() {
					@Override
					public void onSuccess(WMResponse response, Object data) {
						if (response != null
								&& !ValidateUtil.isEmpty(response
										.getResultString())) {
							// When the result string is empty, ssk stays null but the chain still
							// proceeds to user login.
							ssk = response.getSsk();
							PreferencesService.setSetting_Str(context,
									"KEY_LOGIN_PARENT_FACILITY",
									response.getResultString());
						}
						AccountBean accountBean = AccountBean
								.getUserAccount(context);
						if (accountBean == null) {
							wmLoginListener.onError("账户数据有误");
							return;
						}
						// The password is sent as the upper-cased MD5Utils result of the stored
						// password, not in plain form.
						WMHttp.loginByUser(context, wmLoginListener,
								accountBean.getUserName(), MD5Utils.getMD5(
										accountBean.getPasswd()).toUpperCase(),
								new WMHttpCallBack<WMUserInforData>() {
									@Override
									public void onSuccess(WMResponse response,
											WMUserInforData data) {
										// Only status 0 with non-null data counts as success.
										if (response == null
												|| response.getStatus() != 0
												|| data == null) {
											wmLoginListener.onError("返回数据有误");
											return;
										}
										PreferencesService
												.setSetting_Str(context,
														"KEY_USER_PARENT_INFOR_DATA",
														response
																.getResultString());

										WMHttp.getRelevanceUserInfo(context,
												wmLoginListener, data.getId()
														+ "",
												new WMHttpCallBack<List<WMStudentInfoOfParentBean>>() {
													@Override
													public void onSuccess(
															WMResponse response,
															List<WMStudentInfoOfParentBean> dataList) {
														if (response == null
																|| response
																		.getStatus() != 0
																|| ValidateUtil
																		.isEmpty(dataList)) {
															wmLoginListener
																	.onError("返回数据有误");
															return;
														}

														// Caching the list under the parent id lets a later
														// isLogined call find this student without going to
														// the network.
														application
																.getWmStudentListMap()
																.put(info
																		.getPARENT_USERID(),
																		dataList);

														PreferencesService
																.setSetting_Str(
																		context,
																		"KEY_WM_STUDENT_LIST_INFO_OR_PARENT?parentId="
																				+ info.getPARENT_USERID(),
																		response.getResultString());
														// Becomes true only for an entry whose outsideuid
														// equals the student's FK_USERID. TextUtils.equals
														// also matches two nulls.
														boolean flog = false;
														for (WMStudentInfoOfParentBean bean : dataList) {
															if (TextUtils
																	.equals(
																			bean.getOutsideuid(),
																			info
																					.getFK_USERID())) {
																flog = true;
																saveWMStudentInfo(
																		bean,
																		application,
																		info,
																		context);
																break;
															}
														}
														// A list that lacks the student ends in an error,
														// even though the list was already cached above.
														if (flog) {
															wmLoginListener
																	.onSuccess(true);
														} else {
															wmLoginListener
																	.onError("未名学生数据有误");
														}
													}

													@Override
													public void onError(
															String msg) {
														wmLoginListener
																.onError(msg);
													}
												});
									}

									@Override
									public void onError(String msg) {
										wmLoginListener.onError(msg);
									}
								});
					}

					@Override
					public void onError(String msg) {
						wmLoginListener.onError(msg);
					}
				});
	}

	/**
	 * Updates both the in-memory copy read by isLogined and a JSON copy in preferences.
	 */
	private static void saveWMStudentInfo(final WMStudentInfoOfParentBean bean,
			ParentApplication application, final StudentBean info,
			Context context) {
		application.wmStudentInfo = bean;
		PreferencesService.setSetting_Str(context,
				"KEY_WM_CURRENT_STUDENT_INFO", GsonUtil.toJson(bean));
	}

	/**
	 * The first entry whose FK_USERID matches wins and its WMURL is returned as stored. Returns ""
	 * for a null student, an empty list, or no match.
	 */
	private static String getWMClassRommUrl(StudentBean studentBean,
			List<GraduationAndUrlBean> wmGraduationAndUrllist) {
		String result = "";
		if ((studentBean == null) || (ValidateUtil.isEmpty(wmGraduationAndUrllist))) {
			return result;
		}
		GraduationAndUrlBean bean;
		for (int i = 0; i < wmGraduationAndUrllist.size(); i++) {
			bean = wmGraduationAndUrllist.get(i);
			if (bean.getFK_USERID().equals(studentBean.getFK_USERID())) {
				result = bean.getWMURL();
				break;
			}
		}
		return result;
	}

	

	/**
	 * Looks for the interface named wlan0, case-insensitively, and formats its hardware address as
	 * colon-separated upper-case hex. Example: bytes 0x0A,0xB1 give "0A:B1". Falls back to
	 * SysUtil.getUniqueRandom() when there is no such interface, no address, or any exception.
	 */
	private static String getNewMac() {
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface
					.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (!nif.getName().equalsIgnoreCase("wlan0"))
					continue;

				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return SysUtil.getUniqueRandom();
				}

				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					res1.append(String.format("%02X:", b));
				}

				// Drops the trailing colon. The length guard keeps an empty address as "".
				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}
				return res1.toString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return SysUtil.getUniqueRandom();
	}
	/**
	 * Uses the first entry that matches the student's FK_USERID. Type 3 tests WMOPENED == 1. Types
	 * 0, 1 and 2 test characters 0 to 2 of WMOPENITEMS, and types 4 and 5 test characters 3 and 4.
	 * Example: items "10110" gives true for type 4 (index 3 is '1') and false for type 1. Any
	 * other type returns false.
	 */
	public static boolean isHaveWMPermission(StudentBean info, ParentApplication application, int type) {
		if (info == null) {
			return false;
		}
		List<GraduationAndUrlBean> wmGraduationAndUrllist = application.wmGraduationAndUrllist;
		if (ValidateUtil.isEmpty(wmGraduationAndUrllist)) {
			return false;
		}
		GraduationAndUrlBean bean = null;
		for (int i = 0; i < wmGraduationAndUrllist.size(); i++) {
			GraduationAndUrlBean urlBean = wmGraduationAndUrllist.get(i);
			if (urlBean.getFK_USERID().equals(info.getFK_USERID())) {
				bean = urlBean;
				break;
			}
		}
		if (bean == null) {
			return false;
		}
		String item = bean.getWMOPENITEMS();
		// Type 3 also returns false here when the items string is empty, even though that case
		// does not read it.
		if (TextUtils.isEmpty(item)) {
			return false;
		}
		// 类型 3 看是否开通，其余类型看开通项里对应位置是否为 "1"
		switch (type) {
		case 0:
			if ((item.length() > 0) && (item.substring(0, 1).equals("1"))) {
				return true;
			}
			break;
		case 1:
			if ((item.length() > 1) && (item.substring(1, 2).equals("1"))) {
				return true;
			}
			break;
		case 2:
			if ((item.length() > 2) && (item.substring(2, 3).equals("1"))) {
				return true;
			}
			break;
		case 3:
			if (bean.getWMOPENED() == 1) {
				return true;
			}
			break;
		case 4:
			if ((item.length() > 3) && (item.substring(3, 4).equals("1"))) {
				return true;
			}
			break;
		case 5:
			if ((item.length() > 4) && (item.substring(4, 5).equals("1"))) {
				return true;
			}
			break;
		}
		return false;
	}
	
	public static interface WMLoginListener {
		public void onError(String msg);

		public void onSuccess(boolean isSkipActivity);
	}
	
}
