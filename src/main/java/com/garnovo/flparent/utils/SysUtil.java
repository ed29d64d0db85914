/*
 * Static helpers: toasts, dp conversion, an avatar colour picked as an index into a fixed table,
 * random ids, a UTF-8 or GBK guess, foreground checks and network state. The foreground activity
 * lookup reads framework fields by reflection and leaves every reflection exception to the caller.
 */
package com.garnovo.flparent.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Toast;

import com.garnovo.flparent.R;
import com.garnovo.flparent.application.ParentApplication;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * 系统相关的工具：提示、单位、头像底色、设备与网络状态
 */
public class SysUtil {

	/**
	 * 头像底色，randomColor()给出的是这里的下标
	 */
	private static final int[] HEAD_COLORS = {
			R.color.util_head_color_0, R.color.util_head_color_1, R.color.util_head_color_2,
			R.color.util_head_color_3, R.color.util_head_color_4, R.color.util_head_color_5 };

	private static final Random RANDOM = new Random();

	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showShortToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showLongToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	/**
	 * Same rounding as the Context overload, using the context from
	 * ParentApplication.getContext().
	 */
	public static int dp2px(float dp) {
		return dp2px(ParentApplication.getContext(), dp);
	}

	public static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 随机一个头像底色的下标
	 */
	public static int randomColor() {
		// Index in 0..5, one per entry of HEAD_COLORS; getColor maps it back to a colour resource.
		return RANDOM.nextInt(HEAD_COLORS.length);
	}

	/**
	 * 头像底色下标对应的颜色资源；不在范围内（如-1，还没有存颜色）时为默认底色
	 */
	public static int getColor(int index) {
		// Any index outside the table, e.g. -1 or 6, gives util_head_color_default.
		if (index >= 0 && index < HEAD_COLORS.length) {
			return HEAD_COLORS[index];
		}
		return R.color.util_head_color_default;
	}

	/**
	 * 一个不重复的随机串（取不到MAC地址时代替它）
	 */
	public static String getUniqueRandom() {
		// A random UUID without its dashes: 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 猜测一段内容的编码：能按UTF-8完整解码时为UTF-8，否则为GBK
	 */
	public static String guessEncoding(byte[] bytes) {
		try {
			// REPORT makes the decoder throw on bad or unmappable input instead of substituting,
			// which is what turns a failed decode into GBK; pure ASCII and empty input both count
			// as UTF-8.
			Charset.forName("UTF-8").newDecoder()
					.onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(bytes));
			return "UTF-8";
		} catch (CharacterCodingException e) {
			return "GBK";
		}
	}

	/**
	 * 应用是否在前台
	 */
	public static boolean isCurrentApplication() {
		return !ParentApplication.isBackground(ParentApplication.getContext());
	}

	/**
	 * 当前在前台（没有暂停）的Activity，没有时为null；经由ActivityThread里记着的各个Activity取得
	 */
	public static Activity getGlobleActivity() throws ClassNotFoundException, IllegalAccessException,
			InvocationTargetException, NoSuchMethodException, NoSuchFieldException {
		// ActivityThread.currentActivityThread() and its mActivities map are not public API, so
		// each step goes through reflection and setAccessible.
		Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
		Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
		Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
		activitiesField.setAccessible(true);
		Map<?, ?> activities = (Map<?, ?>) activitiesField.get(activityThread);
		if (activities == null) {
			return null;
		}
		// Returns the activity of the first record, in the map's iteration order, whose paused
		// flag is false; if every record is paused, the result is null.
		for (Object activityRecord : activities.values()) {
			Class<?> activityRecordClass = activityRecord.getClass();
			Field pausedField = activityRecordClass.getDeclaredField("paused");
			pausedField.setAccessible(true);
			if (!pausedField.getBoolean(activityRecord)) {
				Field activityField = activityRecordClass.getDeclaredField("activity");
				activityField.setAccessible(true);
				return (Activity) activityField.get(activityRecord);
			}
		}
		return null;
	}

	/**
	 * 是否有SD卡
	 */
	public static boolean isHasSdcard() {
		// Only the fully mounted state counts, so read-only media count as absent.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetWorkVisible(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A network can be active but not yet connected, so both checks are needed.
		return info != null && info.isConnected();
	}
}
