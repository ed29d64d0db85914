/*
 * Screen where a parent fills in the form for the chosen student and the index id passed in the
 * Intent. onCreate checks both, builds a one-column list with FillInAdapter and asks the presenter
 * to load the form. The presenter's callbacks fill the adapter and switch between the empty and
 * data views. The adapter's callback starts the submit. On success a FillInItem carrying the index
 * id is posted on EventBus and the screen closes.
 */
package com.garnovo.parent.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baselib.bean.FillInItem;
import com.app.baselib.bean.FillInfo;
import com.app.baselib.bean.Student;
import com.app.baselib.mvp_base.ui.BaseMVPActivity;
import com.app.baselib.user_about.UserAbout;
import com.app.baselib.utils.Utils;
import com.garnovo.parent.R;
import com.garnovo.parent.adapter.FillInAdapter;
import com.garnovo.parent.mvp_contract.IParentFillIn;
import com.garnovo.parent.mvp_presenter.FillInPresenter;

import org.greenrobot.eventbus.EventBus;

public class FillInActivity extends BaseMVPActivity<IParentFillIn.Presenter> implements IParentFillIn.View {

    private String mIndexId;
    private Student mStudent;
    private FillInAdapter mAdapter;

    /**
     * The extra key "indexId" must match the key read in onCreate.
     */
    public static void gotoActivity(Context context, String indexId) {
        Intent intent = new Intent(context, FillInActivity.class);
        intent.putExtra("indexId", indexId);
        context.startActivity(intent);
    }

    @Override
    protected IParentFillIn.Presenter setPresenter() {
        return FillInPresenter.newInstance(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_in_activity);
        // Pan mode shifts the window so the field being typed in stays above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mStudent = UserAbout.getInstance().getTagStudent();
        mIndexId = getIntent().getStringExtra("indexId");
        // The screen needs both the index id and a chosen student. Without them it shows a toast
        // and closes, and the return skips the view setup and the load.
        if (TextUtils.isEmpty(mIndexId) || mStudent == null) {
            Utils.showToast("参数有误");
            finish();
            return;
        }
        initView();
        mPresenter.getFillInfo(mIndexId, mStudent.stdUserid);
    }

    private void initView() {
        RecyclerView rv = findViewById(R.id.fill_in_rv);
        // A grid with a span of one acts as a plain vertical list.
        rv.setLayoutManager(new GridLayoutManager(this, 1));
        mAdapter = new FillInAdapter(this, () -> upData());
        hideRVSoftInput(rv);
        rv.setAdapter(mAdapter);
    }

    private void upData() {
        // Sends the adapter's current bean, the object the user edits in the list.
        mPresenter.submitFillUser(mIndexId, mStudent.stdUserid, mAdapter.mBean);
    }

    @Override
    public void showFillInListView(FillInfo bean) {
        if (bean != null) {
            mAdapter.setData(bean);
        }
    }

    @Override
    public void upSuccess(String indexId) {
        FillInItem item = new FillInItem();
        // Listeners for FillInItem get the id of the entry that was just submitted.
        item.indexid = indexId;
        EventBus.getDefault().post(item);
        finish();
    }

    @Override
    public void showListView() {
        // Called after every load attempt, including failed ones, so an empty adapter gets the
        // no-data view.
        if (mAdapter.getItemCount() <= 0) {
            showNoDataView();
        } else {
            showData();
        }
    }
}
