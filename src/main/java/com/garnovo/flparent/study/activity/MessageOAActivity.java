/*
 * Hosts three message tabs (OA, app and everyone fragments) in a NoScrollViewPager whose page is
 * chosen by a RadioGroup. baseFragment tracks the fragment on the current page, so the title bar's
 * batch button can call showButtonView on it. The button toggles between "batch select" and
 * "cancel" by reading its own label, and it is hidden on the app tab.
 */
package com.garnovo.flparent.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseFranmetActivity;
import com.garnovo.flparent.study.activity.Franmet.MessageAppFragment;
import com.garnovo.flparent.study.activity.Franmet.MessageEveryoneFragment;
import com.garnovo.flparent.study.activity.Franmet.MessageOABaseFragment;
import com.garnovo.flparent.study.activity.Franmet.MessageOAFragment;
import com.garnovo.flparent.study.adapter.MessageAdapter;
import com.garnovo.flparent.view.NoScrollViewPager;

public class MessageOAActivity extends BaseFranmetActivity {

    private Button btn_function;
    /**
     * Gets a click listener in onCreate, but mClickListener acts only on btn_function.
     */
    public View message_home_tv;
    private NoScrollViewPager message_home_activity_vp;
    private MessageAdapter mFragmentAdapter;
    private MessageOAFragment fragment_0;
    private MessageAppFragment fragment_1;
    private MessageEveryoneFragment fragment_2;
    /**
     * Must point at the page currently shown; it starts as fragment_0 to match setCurrentItem(0),
     * and each radio case updates the page and this field together.
     */
    private MessageOABaseFragment baseFragment;


    /**
     * Starts the screen with no extras.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MessageOAActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_oa_activity);
        ((TextView) findViewById(R.id.title_centre_tv)).setText("消息通知");
        setBackListener();
        btn_function = (Button) findViewById(R.id.btn_function);
        // Visible at start because the first page shown, the OA tab, supports batch selection.
        btn_function.setVisibility(View.VISIBLE);
        btn_function.setOnClickListener(mClickListener);
        btn_function.setText("批量选择");
        message_home_tv = findViewById(R.id.message_home_tv);
        message_home_tv.setOnClickListener(mClickListener);
        RadioGroup message_home_rg = (RadioGroup) findViewById(R.id.message_home_rg);
        message_home_rg.setOnCheckedChangeListener(mCheckedChangeListener);
        message_home_activity_vp = (NoScrollViewPager) findViewById(R.id.message_home_activity_vp);
        initFragment();
    }

    /**
     * 添加fragment
     */
    private void initFragment() {
        // Fragments are added in the order of the radio buttons, so page indexes 0, 1 and 2 match
        // message_home_rb_0, rb_1 and rb_2.
        mFragmentAdapter = new MessageAdapter(getSupportFragmentManager());
        fragment_0 = new MessageOAFragment();
        fragment_1 = new MessageAppFragment();
        fragment_2 = new MessageEveryoneFragment();
        mFragmentAdapter.addFragment(fragment_0);
        mFragmentAdapter.addFragment(fragment_1);
        mFragmentAdapter.addFragment(fragment_2);
        message_home_activity_vp.setAdapter(mFragmentAdapter);
        message_home_activity_vp.setCurrentItem(0);
        baseFragment = fragment_0;
    }

    RadioGroup.OnCheckedChangeListener mCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the checked id from the group rather than from checkedId; an id outside the
            // three cases, such as -1 after a clear, changes nothing.
            switch (group.getCheckedRadioButtonId()) {
                case R.id.message_home_rb_0:
                    message_home_activity_vp.setCurrentItem(0);
                    btn_function.setVisibility(View.VISIBLE);
                    baseFragment = fragment_0;
                    break;
                case R.id.message_home_rb_1:
                    message_home_activity_vp.setCurrentItem(1);
                    // Batch selection is hidden on the app tab, so showButtonView is not triggered
                    // while this page is shown.
                    btn_function.setVisibility(View.GONE);
                    baseFragment = fragment_1;
                    break;
                case R.id.message_home_rb_2:
                    message_home_activity_vp.setCurrentItem(2);
                    btn_function.setVisibility(View.VISIBLE);
                    baseFragment = fragment_2;
                    break;
            }
        }
    };

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_function:
                    //批量选择显示
                    String trim = btn_function.getText().toString().trim();
                    if ("批量选择".equals(trim)) {
                        btn_function.setText("取消");
                        baseFragment.showButtonView(true);
                    } else {
                        btn_function.setText("批量选择");
                        baseFragment.showButtonView(false);
                    }
                    break;
            }

        }
    };
}
