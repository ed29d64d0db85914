/*
 * Lists the user's students by name, taken from UserAbout's user info when the adapter is built.
 * Tapping a row opens StudentDetailsActivity for that student.
 */
package com.garnovo.parent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baselib.bean.Student;
import com.app.baselib.user_about.UserAbout;
import com.garnovo.parent.R;
import com.garnovo.parent.ui.student.StudentDetailsActivity;

import java.util.List;

public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.VH> {
    private Context mContext;
    private List<Student> mList;

    public StudentAdapter(Context context) {
        mContext = context;
        // The list is read once at construction and there is no setter, so this adapter does not
        // pick up a list that UserAbout replaces later.
        mList = UserAbout.getInstance().getUserInfo().allStudent;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = View.inflate(mContext, R.layout.item_student, null);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, int position) {
        Student student = mList.get(position);
        vh.nameTv.setText(student.name);
        // The click passes the whole Student bound at this position to the details screen.
        vh.itemLL.setOnClickListener(view -> StudentDetailsActivity.gotoActivity(mContext, student));
    }

    @Override
    public int getItemCount() {
        // A user info without a student list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    class VH extends RecyclerView.ViewHolder {
        private final View itemLL;
        private final AppCompatTextView nameTv;

        public VH(@NonNull View itemView) {
            super(itemView);
            itemLL = itemView.findViewById(R.id.student_item_ll);
            nameTv = itemView.findViewById(R.id.student_item_tv);
        }
    }
}
