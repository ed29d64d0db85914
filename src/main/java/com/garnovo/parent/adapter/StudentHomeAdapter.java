/*
 * Shows students as rows of a drop-down list and marks the currently chosen one with a tag icon.
 * Tapping a row makes that student the only tagged one, stores it as the chosen student in
 * UserAbout, redraws the rows and then reports it to the listener. setData keeps the caller's
 * list, so the tag flags are written into the caller's own Student objects. The filter returns
 * empty results and publishes nothing, so typed text never narrows the list.
 */
package com.garnovo.parent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app.baselib.bean.Student;
import com.app.baselib.user_about.UserAbout;
import com.garnovo.parent.R;

import java.util.List;

public class StudentHomeAdapter extends BaseAdapter implements Filterable {
    private Context mContext;
    private List<Student> mList;
    private ItemClickListener mListener;

    public interface ItemClickListener{
        void onItemClickListener(Student student);
    }

    public StudentHomeAdapter(Context mContext, ItemClickListener listener) {
        this.mContext = mContext;
        this.mListener = listener;
    }

    public void setData(List<Student> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before setData is first
        // called.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Student getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh;
        // Rows are recycled: the holder is built once per inflated view and kept in its tag, so
        // later binds skip the findViewById lookups.
        if (convertView == null){
            convertView =  View.inflate(mContext, R.layout.item_student_home,null);
            vh = new VH();
            vh.homeCl = convertView.findViewById(R.id.item_student_home_cl);
            vh.tagIv = convertView.findViewById(R.id.item_student_home_tag);
            vh.homeTv = convertView.findViewById(R.id.item_student_home_tv);
            convertView.setTag(vh);
        }else {
            vh = (VH) convertView.getTag();
        }
        Student student = mList.get(position);
        // The icon follows the student's own tag flag, which is set by the click handler below or
        // by whoever built the list.
        if (student.tag){
            vh.tagIv.setVisibility(View.VISIBLE);
        }else{
            vh.tagIv.setVisibility(View.GONE);
        }
        vh.homeTv.setText(student.name);
        // Every flag is cleared first so that only one student stays tagged. For example, tapping
        // the third of three rows leaves the flags false, false, true. UserAbout is updated before
        // the listener runs, so the listener can already read the new choice.
        vh.homeCl.setOnClickListener(v -> {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).tag = false;
            }
            student.tag = true;
            UserAbout.getInstance().setTagStudent(student);
            notifyDataSetChanged();
            //------------ 回调
            if (mListener != null){
                mListener.onItemClickListener(student);
            }
        });
        return convertView;
    }

    /**
     * A Filterable adapter is what AutoCompleteTextView.setAdapter accepts. This filter leaves the
     * data untouched.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                //忽略过滤
                return new FilterResults();
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            }
        };
    }

    /**
     * Holds the three child views of one row, looked up once when the row is inflated.
     */
    class VH{
        public View homeCl;
        public AppCompatImageView tagIv;
        public AppCompatTextView homeTv;
    }
}
