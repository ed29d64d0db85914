/*
 * Shows a camera-or-album choice dialog, starts the chosen activity for a result, and turns the
 * returned data into a list of image paths for the listener. When mMaxSize is 0 the album route
 * uses the system picker for a single image; otherwise it opens AlbumActivity for several. The
 * host activity must forward its onActivityResult here, where the request code tells the three
 * routes apart. mImagePath carries the camera file path from openCamera to onActivityResult, so
 * the same instance must receive the result.
 */
package com.app.baselib.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentManager;

import com.app.baselib.R;
import com.app.baselib.dialog.DialogManager;
import com.app.baselib.dialog.base.DialogViewListener;
import com.app.baselib.dialog.base.IBaseDialog;
import com.app.baselib.mvp_base.ui.BaseActivity;
import com.app.baselib.ui.activity.AlbumActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开本地相册或者相机
 */
public class AlbumUtil {

    /**
     * Extra key under which the multi-pick result intent carries its serializable list of paths,
     * read in onActivityResult.
     */
    public static final String ImageList = "imageList";

    /**
     * The three request codes must stay distinct so onActivityResult can tell camera, single pick
     * and multi pick apart.
     */
    private static final int Camera_Code    = 10086;
    private static final int Album_Code     = 10010;
    private static final int AlbumList_Code = 10011;

    private String mImagePath;        //相机拍照地址

    /**
     * Zero selects the single-image system picker; any other value is passed to AlbumActivity as
     * the selection limit.
     */
    private int mMaxSize = 0;

    private BaseActivity  mActivity;
    private IBaseDialog   mDialog;
    private AlbumListener mAlbumListener;  //结果回调

    public AlbumUtil(BaseActivity activity, AlbumListener albumListener) {
        mActivity = activity;
        mAlbumListener = albumListener;
    }

    public interface AlbumListener {
        void onListener(List<String> result);
    }

    public void showDialog(FragmentManager fragmentManager) {
        showDialog(fragmentManager, 0);
    }

    public void showDialog(FragmentManager fragmentManager, int maxSize) {
        if (mDialog == null) {
            // The dialog is built once and reused; the listener wires the buttons whenever the
            // dialog supplies its view.
            mDialog = DialogManager.getInstance().getAlbumDialog(mDialogViewListener);
        }
        mDialog.showDialog(fragmentManager, "album");
        // Set after showing is fine because the buttons read it only later, when the user taps
        // one.
        mMaxSize = maxSize;
    }

    /**
     * Each button dismisses the dialog before acting, so the dialog is gone before the next
     * activity starts.
     */
    DialogViewListener mDialogViewListener = (v) -> {
        v.findViewById(R.id.album_camera_btn).setOnClickListener(v2 -> {
            mDialog.dismissDialog();
            openCamera();
        });
        v.findViewById(R.id.album_album_btn).setOnClickListener(v2 -> {
            mDialog.dismissDialog();
            openAlbum();
        });
        v.findViewById(R.id.album_cancel_btn).setOnClickListener(v2 -> {
            mDialog.dismissDialog();
        });
    };

    private void openAlbum() {
        if (mMaxSize == 0) {
            //单张选择
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mActivity.startActivityForResult(intent, Album_Code);
        } else {
            //多张选择
            AlbumActivity.gotoActivity(mActivity, AlbumList_Code, mMaxSize);
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Stored in the field before launching, because the camera's result carries no path and
        // onActivityResult reuses this value.
        mImagePath = FileUtil.getImageFilePath();
        FileUtil.checkOrCreateDirectory(mImagePath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mImagePath)));
        mActivity.startActivityForResult(intent, Camera_Code);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a listener, or when the user cancels, nothing is reported and the listener is
        // not called.
        if (mAlbumListener == null) return;
        if (resultCode != mActivity.RESULT_OK) return;
        List<String> strList = new ArrayList<String>();
        if (requestCode == AlbumList_Code && data != null) {
            strList = (List<String>) data.getSerializableExtra(ImageList);
        }
        if (requestCode == Album_Code && data != null) {
            // A single pick resolves the returned content URI to a file path, which also
            // overwrites mImagePath.
            mImagePath = FileUtil.getImageAbsolutePath(mActivity, data.getData());
            strList.add(mImagePath);
        }
        // The camera route ignores data and reports the path set in openCamera.
        if (requestCode == Camera_Code) {
            strList.add(mImagePath);
        }
        // Any OK result reaches the listener, including an unrecognised request code, which yields
        // an empty list.
        mAlbumListener.onListener(strList);
    }

}
