/*
 * Requests one of two fixed permission sets and reports the outcome through PermissionCallBack,
 * keyed by request code. Each check method reports success at once when every permission in its
 * set is already granted; otherwise it asks the system for the whole set. The host activity must
 * forward onRequestPermissionsResult here, which reports success only when every requested
 * permission was granted. With a null callback, permissions are still requested but no outcome is
 * reported.
 */
package com.app.baselib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 动态权限工具类
 */
public class PermissionUtil {

    /**
     * The callback receives these codes back, so callers can tell which check a result belongs to.
     */
    private int mRequestCodeStart = 10011;
    private int mRequestCodeAll   = 10010;

    private Activity         mActivity;
    private PermissionCallBack mPermissionCallBack;

    public PermissionUtil(Activity ac, PermissionCallBack callBack) {
        mActivity = ac;
        if (callBack != null) {
            mPermissionCallBack = callBack;
        }
    }

    public interface PermissionCallBack {
        public void onBack(int requestCode, boolean isSuccess);
    }

    /**
     * 用于 app 初始化时权限校验
     * 一些基础的权限在第一次启动的时候申请
     */
    public void checkSelfPermission() {
        // If any one of the five is missing, all five are requested again, already granted ones
        // included.
        if (!(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) ||
                !(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) ||
                !(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) ||
                !(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) ||
                !(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED)) {
            // The order of this array fixes the grantResults indices 0 to 4 checked in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                    mRequestCodeAll);
        } else {
            // Reported synchronously, before this method returns, when nothing needs asking.
            if (mPermissionCallBack != null) {
                mPermissionCallBack.onBack(mRequestCodeAll, true);
            }
        }
    }

    /**
     * 用于 app 首次启动时权限校验
     * 一些基础的权限在第一次启动的时候申请
     */
    public void checkStartPermission() {
        // Same pattern as checkSelfPermission but for camera and the two storage permissions only.
        if (!(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) ||
                !(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) ||
                !(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED)) {
            // Indices 0 to 2 of grantResults follow this order.
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    mRequestCodeStart);
        } else {
            if (mPermissionCallBack != null) {
                mPermissionCallBack.onBack(mRequestCodeStart, true);
            }
        }
    }

    /**
     * 在 activity 的 onRequestPermissionsResult 中调用
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // No callback means there is nowhere to report, so the result is dropped.
        if (mPermissionCallBack == null) return;
        if (requestCode == mRequestCodeAll) {
            // An empty grantResults, which the system delivers when the request is interrupted,
            // counts as failure; otherwise every entry must be granted, e.g. camera denied makes
            // index 1 fail and reports false.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    && grantResults[3] == PackageManager.PERMISSION_GRANTED
                    && grantResults[4] == PackageManager.PERMISSION_GRANTED) {
                mPermissionCallBack.onBack(mRequestCodeAll, true);
            } else {
                mPermissionCallBack.onBack(mRequestCodeAll, false);
            }
        }
        // The two codes differ, so at most one branch runs; any other request code produces no
        // callback.
        if (requestCode == mRequestCodeStart) {
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                mPermissionCallBack.onBack(mRequestCodeStart, true);
            } else {
                mPermissionCallBack.onBack(mRequestCodeStart, false);
            }
        }
    }

}
