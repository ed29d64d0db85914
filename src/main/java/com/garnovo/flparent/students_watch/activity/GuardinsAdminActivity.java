/*
 * Shows the user's own guardian profile and lets them change the avatar. The GuardianInfo comes
 * from the "item" extra into a static field, which onStart draws each time and onDestroy clears.
 * Tapping the avatar opens a camera or album picker. The chosen path returns through onPicturePath
 * and is uploaded, and the returned URL goes into the profile properties. Those properties are
 * serialized to JSON and sent as a user-info update, after which the screen redraws from mInfo.
 * Tapping the name opens the rename screen.
 */
package com.garnovo.flparent.students_watch.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.db.SQLManagement;
import com.garnovo.flparent.formework.utils.GsonUtil;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchResponse;
import com.garnovo.flparent.students_watch.api.WatchHomeApi;
import com.garnovo.flparent.students_watch.bean.DevHeadInfo;
import com.garnovo.flparent.students_watch.bean.GuardianInfo;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.view.CircleImageView;
import com.garnovo.flparent.view.poupwindows.PopWindowChoiseHeadImage;

/**
 * 本人资料
 */
public class GuardinsAdminActivity extends BaseActivity {

    private PopWindowChoiseHeadImage mPopWindowChoiseHeadImage;

    private TextView mAdminNameTv;
    private CircleImageView mAdminHeadCiv;
    private TextView mAdminPhoneTv;

    /**
     * The field is static, so all instances of this activity share one value; onDestroy sets it
     * back to null.
     */
    public static GuardianInfo mInfo;
    private SQLManagement db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guardins_admin_activity);
        setTextViewText(R.id.title_text_tv, "本人资料");
        setBackListener(R.id.text_back);

        mInfo = (GuardianInfo) getIntent().getSerializableExtra("item");
        if (mInfo == null) {
            finish();
        }

        db = new SQLManagement(this);

        mAdminNameTv = (TextView) findViewById(R.id.admin_name_tv);
        mAdminHeadCiv = (CircleImageView) findViewById(R.id.admin_head_civ);
        mAdminPhoneTv = (TextView) findViewById(R.id.admin_phone_tv);

        findViewById(R.id.admin_name_ll).setOnClickListener(mClickListener);
        mAdminHeadCiv.setOnClickListener(mClickListener);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Redrawing each time the screen becomes visible picks up any change made to mInfo while
        // the screen was hidden.
        initData();
    }

    private void initData() {
        // The nickname and its stored color give the placeholder bitmap that is passed to the
        // loader with the avatar URL.
        int color = db.getColor(mInfo.nickname);
        Bitmap bitmap = ParentApplication.getBitmap(ParentApplication.getContext(), mInfo.nickname, color);

        String avatar = mInfo.propertyObj == null ? "" : mInfo.propertyObj.avatar;
        AsyncLoadImage.loadNetImage(mAdminHeadCiv, avatar, bitmap);

        mAdminNameTv.setText(mInfo.nickname);
        mAdminPhoneTv.setText(mInfo.phone);
    }

    // ========================================================================================================
    // 选择头像
    // ========================================================================================================
    private void setUserImage() {
        mPopWindowChoiseHeadImage = new PopWindowChoiseHeadImage(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is dismissed before any of its buttons is handled.
                mPopWindowChoiseHeadImage.dismiss();
                switch (v.getId()) {

                    case R.id.but_photograph: {// 点击拍照
                        initCamera(true);
                        break;
                    }

                    case R.id.but_open_album: {// 点击相册
                        openPohot(true);
                        break;
                    }

                    case R.id.but_cancel: {// 点击取消
                        mPopWindowChoiseHeadImage.dismiss();
                        break;
                    }

                }
            }

        });
        // The popup is anchored below the title bar view with no offset.
        mPopWindowChoiseHeadImage.showAsDropDown(findViewById(R.id.guardin_admin_tc), 0, 0);
    }

    @Override
    protected void onPicturePath(String outpath) {
        // The BaseActivity hook hands over the path of the captured or chosen picture, and the
        // upload starts from it.
        super.onPicturePath(outpath);
        updateDevHead(outpath);
    }

    private void updateDevHead(String path) {
        // The progress indicator stays up through both requests. It closes when the upload fails,
        // or in updateAppUserInfo when the second request ends.
        showProgress();

        WatchHomeApi.updateDevHeadImage(this, mAdminHeadCiv, path, new WatchHttpCallBack<DevHeadInfo>() {

            @Override
            public void onSuccess(WatchResponse response, DevHeadInfo data) {
                // mInfo is read when the callback runs, because the static field may have been
                // cleared by onDestroy by then.
                GuardianInfo info = mInfo;
                // A missing propertyObj gets an empty one to hold the URL.
                if (info == null) {
                    closeProgress();
                    return;
                }
                if (info.propertyObj == null) {
                    info.propertyObj = info.jsonData(null);
                }
                // Only the avatar field changes, so the other properties keep their values when
                // the whole object is serialized next.
                info.propertyObj.avatar = data.url;
                updateAppUserInfo(info);
            }

            @Override
            public void onError(WatchResponse response, String msg) {
                closeProgress();
                SysUtil.showLongToast(GuardinsAdminActivity.this, "" + msg);
            }
        });

    }

    private void updateAppUserInfo(final GuardianInfo info) {
        // The whole property object is sent as one JSON string, and the local raw property is set
        // to match before the request.
        final String property = GsonUtil.toJson(info.propertyObj);
        info.property = property;
        // Only the property argument carries data here; the other three are null.
        WatchHomeApi.updateAppUserInfo(this, mAdminHeadCiv, property, null, null, null, new WatchHttpCallBack<String>() {
            @Override
            public void onSuccess(WatchResponse response, String data) {
                closeProgress();
                // Assigning the updated object back to mInfo and redrawing makes the new avatar
                // appear.
                mInfo = info;
                initData();
            }

            @Override
            public void onError(WatchResponse response, String msg) {
                // On failure the local object already holds the new URL and property string, but
                // the screen is not redrawn.
                closeProgress();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, a pending upload callback sees null and only closes the progress indicator.
        mInfo = null;
    }

    // ========================================================================================================
    // 点击事件
    // ========================================================================================================
    View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.admin_head_civ: {// 点击头像
                    setUserImage();
                    break;
                }

                case R.id.admin_name_ll: {// 点击名称

                    // Opens the rename screen without passing any extras.
                    openActivity(ReviseNameActivity.class);
                    break;
                }
            }
        }
    };
}
