/*
 * Hosts the recent homework list fragment in the shared fragment container layout under the title
 * 家庭作业, with a back button.
 */
package com.garnovo.flparent.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.study.activity.Franmet.NearestHomeWorkFragment;

/**
 * 家庭作业: hosts the list of recently published homework.
 */
public class HomeWorkFragmentActivity extends BaseActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, HomeWorkFragmentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        setDefinedTitle("家庭作业");
        setBackListener();
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the one it already holds, and adding again would stack a second copy in
        // fl_container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, new NearestHomeWorkFragment()).commit();
        }
    }
}
