/*
 * Shows one guardian's avatar, name and phone from the serialized GuardianInfo passed as the
 * "item" extra, and closes at once if that extra is missing. A placeholder bitmap is built from
 * the nickname and a color looked up by nickname. It is passed to the image loader together with
 * the avatar URL.
 */
package com.garnovo.flparent.students_watch.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.db.SQLManagement;
import com.garnovo.flparent.students_watch.bean.GuardianInfo;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.view.CircleImageView;

/**
 * 监护人资料
 */
public class GuardinsAbserverActivity extends BaseActivity {

    private GuardianInfo mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guardins_abserver_activity);
        setTextViewText(R.id.title_text_tv, "监护人");
        setBackListener(R.id.text_back);

        CircleImageView observerHeadCiv = (CircleImageView) findViewById(R.id.observer_head_civ);
        TextView observerNameTv = (TextView) findViewById(R.id.observer_name_tv);
        TextView observerPhoneTv = (TextView) findViewById(R.id.observer_phone_tv);
        TextView observerOtherTv = (TextView) findViewById(R.id.observer_other_tv);

        mInfo = (GuardianInfo) getIntent().getSerializableExtra("item");
        if (mInfo == null) {
            finish();
            // Returning here stops setup, so no field of the missing item is read.
            return;
        }

        SQLManagement db = new SQLManagement(this);
        // The color is read from the local database by nickname, so a given guardian gets the same
        // placeholder color here and on the profile screen.
        int color = db.getColor(mInfo.nickname);
        Bitmap bitmap = ParentApplication.getBitmap(ParentApplication.getContext(), mInfo.nickname, color);

        // Items whose properties were never parsed load with an empty URL.
        String avatar = mInfo.propertyObj == null ? "" : mInfo.propertyObj.avatar;
        AsyncLoadImage.loadNetImage(observerHeadCiv, avatar, bitmap);

        observerNameTv.setText(mInfo.nickname);
        observerPhoneTv.setText(mInfo.phone);
    }

}
