/*
 * Lists the teacher's classes with their invite codes. onCreate sets up the list and fetches once.
 * Both success and failure end in showListView, which shows the empty view when the adapter has no
 * items. ClassAdapter is an inner class, so it can inflate rows with the activity as context.
 */
package com.garnovo.teacher.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baselib.base_model.UserModel;
import com.app.baselib.bean.TeacherBindCode;
import com.app.baselib.bean.base.DataList;
import com.app.baselib.mvp_base.ui.BaseActivity;
import com.app.baselib.net.DefaultObserver;
import com.garnovo.teacher.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * 老师 的班级列表：每个班级和它的邀请码（家长用邀请码绑定学生）
 */
public class BindClassListActivity extends BaseActivity {

    private ClassAdapter mAdapter;

    public static void gotoActivity(Context context) {
        context.startActivity(new Intent(context, BindClassListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_class_list_activity);
        RecyclerView rv = findViewById(R.id.bind_class_rv);
        rv.setLayoutManager(new GridLayoutManager(this, 1));
        mAdapter = new ClassAdapter();
        rv.setAdapter(mAdapter);
        getData();
    }

    private void getData() {
        // Fetched only once per onCreate; this screen has no refresh path.
        UserModel.getUserMode().getClassBindCode()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<DataList<TeacherBindCode>>() {
                    @Override
                    public void onSuccess(DataList<TeacherBindCode> bean) {
                        mAdapter.setData(bean.data);
                        showListView();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        super.onFail(code, msg);
                        // On failure the adapter keeps its list, which is still null because data
                        // is loaded only once, so the empty view appears.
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
     * 班级名 + 邀请码
     */
    class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.VH> {
        /**
         * Null until the first setData. getItemCount reports 0 for null, so onBindViewHolder is
         * never reached with a null list.
         */
        private List<TeacherBindCode> mList;

        @SuppressLint("NotifyDataSetChanged")
        void setData(List<TeacherBindCode> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is inflated from item_bind_class without a parent view.
            return new VH(View.inflate(BindClassListActivity.this, R.layout.item_bind_class, null));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            TeacherBindCode item = mList.get(position);
            holder.nameTv.setText(item.className);
            holder.codeTv.setText(item.inviteCode);
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        class VH extends RecyclerView.ViewHolder {
            /**
             * Rows look up their text views once in the constructor, so binding only sets text.
             */
            private final AppCompatTextView nameTv, codeTv;

            VH(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.item_bind_class_name_tv);
                codeTv = itemView.findViewById(R.id.item_bind_class_code_tv);
            }
        }
    }
}
