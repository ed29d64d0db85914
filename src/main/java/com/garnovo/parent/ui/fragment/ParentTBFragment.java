/*
 * Shows the fill-in items of the currently selected student and keeps them current through
 * EventBus. initView registers the fragment and loads once. A posted Student triggers a reload, a
 * posted FillInItem updates one row, and onDestroy unregisters. Every load path ends in
 * showListView, which picks the empty view or the list from the adapter's item count.
 */
package com.garnovo.parent.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baselib.base_model.UserModel;
import com.app.baselib.bean.FillInItem;
import com.app.baselib.bean.Student;
import com.app.baselib.bean.base.BeanList;
import com.app.baselib.mvp_base.ui.BaseFragment;
import com.app.baselib.net.DefaultObserver;
import com.app.baselib.user_about.UserAbout;
import com.garnovo.parent.R;
import com.garnovo.parent.adapter.ParentFillInAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * desc : 信息填报 列表（当前选中的学生）
 */
public class ParentTBFragment extends BaseFragment {

    private ParentFillInAdapter mAdapter;

    @Override
    public int setViewId() {
        return R.layout.parent_tb_fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // EventBus refuses a second register of the same object, so this call must stay paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        RecyclerView rv = mView.findViewById(R.id.parent_tb_rv);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mAdapter = new ParentFillInAdapter(getContext());
        rv.setAdapter(mAdapter);
        getData();
    }

    /**
     * 获取 选中学生 的填报列表
     */
    private void getData() {
        // The student is read from UserAbout at call time, not from any event argument, so callers
        // must update UserAbout before asking for a reload.
        Student student = UserAbout.getInstance().getTagStudent();
        // 没有学生：没有可填报的内容
        if (student == null) {
            mAdapter.setData(null);
            showListView();
            return;
        }
        UserModel.getUserMode().getFillBill(student.stdUserid)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BeanList<FillInItem>>() {
                    @Override
                    public void onSuccess(BeanList<FillInItem> bean) {
                        mAdapter.setData(bean.data == null ? null : bean.data.list);
                        showListView();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        super.onFail(code, msg);
                        // The adapter is not cleared on failure, so whatever was loaded before,
                        // possibly another student's items, stays visible.
                        showListView();
                    }
                });
    }

    private void showListView() {
        if (mAdapter.getItemCount() <= 0) {
            showNoDataView();
        } else {
            showData();
        }
    }

    /**
     * 选中的学生改变：重新获取
     */
    @Subscribe
    public void onEvent(Student student) {
        // Any posted Student object reaches this handler, and its value is ignored.
        getData();
    }

    /**
     * 填报提交成功（FillInActivity）：该项改为已提交
     */
    @Subscribe
    public void onEvent(FillInItem item) {
        mAdapter.upData(item.indexid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
