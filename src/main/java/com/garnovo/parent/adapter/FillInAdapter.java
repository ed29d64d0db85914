/*
 * Renders a fill-in form as one RecyclerView whose rows are tagged by itemType: 0 header, 1 text
 * blank, 2 multi-select, 3 single choice with up to five options, 4 single choice with more
 * options picked from a wheel dialog, and 5 footer submit button. setData classifies the fields of
 * a FillInfo and wraps them with the header and footer rows. Answers live in each item's
 * fieldAppValList, which is written by the text watcher, the nested ChoiceFillInAdapter callbacks
 * and the dialog's OK button. Each of these writers then rebinds the last row so canUp re-decides
 * the submit button. A tap on the enabled button calls the UpDataChangeListener.
 */
package com.garnovo.parent.adapter;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baselib.bean.ChoiceFillInBean;
import com.app.baselib.bean.FillInfo;
import com.app.baselib.bean.FillInfoItem;
import com.app.baselib.bean.Student;
import com.app.baselib.dialog.DialogManager;
import com.app.baselib.dialog.base.IBaseDialog;
import com.app.baselib.mvp_base.ui.BaseActivity;
import com.app.baselib.user_about.UserAbout;
import com.app.baselib.utils.JsonUtil;
import com.app.baselib.utils.StringDesignUtil;
import com.weigan.loopview.LoopView;
import com.garnovo.parent.R;

import java.util.ArrayList;
import java.util.List;

public class FillInAdapter extends RecyclerView.Adapter<FillInAdapter.VH> {

    /**
     * Used to inflate rows, hide the soft keyboard, read colours and reach the fragment manager
     * for the choice dialog.
     */
    private BaseActivity mContext;
    /**
     * Form last given to setData; the header reads its title and remark, and a status above 1
     * blocks submission.
     */
    public FillInfo mBean;
    /**
     * Rows shown, with the header at index 0 and the footer at the last index. When fillFieldList
     * is non-null this is that same list object, so the two extra rows are added into the bean's
     * own list.
     */
    private List<FillInfoItem> mList;
    private UpDataChangeListener mListener;
    /**
     * Student shown in the header, fetched again from UserAbout on every setData.
     */
    private Student mStudent;
    /**
     * Kept in a field so the dialog's own cancel and OK buttons can dismiss it.
     */
    private IBaseDialog mChoiceDialog;

    public FillInAdapter(BaseActivity context, UpDataChangeListener listener) {
        mContext = context;
        mListener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(FillInfo bean) {
        // A null bean is ignored and the previous form stays on screen.
        if (bean == null) return;
        mBean = bean;
        List<FillInfoItem> list = bean.fillFieldList;
        if (list == null) {
            list = new ArrayList<>();
        }
        // Header row built here but inserted only after the loop, so the loop classifies real
        // fields only.
        FillInfoItem item = new FillInfoItem();
        item.itemType = 0;
        mStudent = UserAbout.getInstance().getTagStudent();
        mList = list;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Classifies each field. For example, isRestrict "1" with isOptions "1" gives type 2;
        // isRestrict "1" with 3 options gives 3; with 7 options it gives 4; any other isRestrict
        // gives a text blank, type 1.
        for (int i = 0; i < mList.size(); i++) {
            FillInfoItem mItem = mList.get(i);
            // Answers are rebuilt from the stored fieldVal, replacing whatever fieldAppValList
            // held before.
            mItem.fieldAppValList = JsonUtil.setStrList(mItem.fieldVal);
            if (TextUtils.equals("1", mItem.isRestrict)) {
                // Option beans are rebuilt against the answers just parsed, so the choice rows can
                // show what was saved.
                mItem.contentList = JsonUtil.setChoiceFillInBeanList(mItem.contentList, mItem.fieldAppValList);
                if (TextUtils.equals("1", mItem.isOptions)) {
                    mItem.itemType = 2;
                } else if (mItem.contentList.size() <= 5) {
                    mItem.itemType = 3;
                } else {
                    mItem.itemType = 4;
                }
            } else {
                mItem.itemType = 1;
            }
        }
        // Header goes first and the footer last; footer binding relies on being at mList.size() -
        // 1.
        mList.add(0, item);
        FillInfoItem it = new FillInfoItem();
        it.itemType = 5;
        mList.add(it);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // viewType is the row's itemType from getItemViewType; any value other than 0 to 4 gets
        // the footer layout.
        if (viewType == 0) {
            //头布局
            v = View.inflate(mContext, R.layout.item_fill_in_title, null);
        } else if (1 == viewType) {
            //填空
            v = View.inflate(mContext, R.layout.item_fill_in_blanks, null);
        } else if (2 == viewType) {
            //选择（多选）
            v = View.inflate(mContext, R.layout.item_fill_in_choice_more, null);
        } else if (3 == viewType) {
            //选择
            v = View.inflate(mContext, R.layout.item_fill_in_choice_1, null);
        } else if (4 == viewType) {
            //选择 5项以上
            v = View.inflate(mContext, R.layout.item_fill_in_choice_5, null);
        } else {
            //尾部
            v = View.inflate(mContext, R.layout.item_fill_in_bottom, null);
        }
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Header binding reads mStudent directly, so it expects setData to have found a tagged
        // student.
        FillInfoItem item = mList.get(position);
        if (0 == item.itemType) {
            //头布局
            holder.title.setText(mBean.title);//标题
            holder.explain.setText(mBean.remark);//说明
            //========学生信息========
            holder.name.setText(mStudent.name);
            // Joins grade, group and class with four-space gaps, for example "G1    (A)    C2".
            holder.classTv.setText(mStudent.gradeName + "    (" + mStudent.gName + ")    " + mStudent.className);
            holder.school.setText(mStudent.orgName);
        } else {
            // Every field type shares this title text built from the item.
            SpannableStringBuilder sb = StringDesignUtil.getItemStringBuilder(item);
            if (1 == item.itemType) {
                //填空
                holder.blanksTitle.setText(sb);
                if (item.fieldAppValList == null)
                    item.fieldAppValList = new ArrayList<>();
                // Only the first stored answer is shown; an empty list shows no text.
                String showEt = item.fieldAppValList.size() > 0 ? item.fieldAppValList.get(0) : null;
                holder.blanksEt.setText(showEt);
                // Replaces the answer with the trimmed text. Whitespace-only input leaves the list
                // empty, so a mandatory blank counts as unanswered. It then rebinds the footer so
                // the button follows the input.
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        item.fieldAppValList.clear();
                        String text = s.toString().trim();
                        if (!text.isEmpty()) {
                            item.fieldAppValList.add(text);
                        }
                        notifyItemChanged(mList.size() - 1);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                // The watcher is attached only while the field has focus, so the setText during
                // binding of an unfocused row does not rewrite the answer.
                holder.blanksEt.setOnFocusChangeListener((v, hasFocus) -> {
                    AppCompatEditText et = (AppCompatEditText) v;
                    if (hasFocus) {
                        et.addTextChangedListener(textWatcher);
                    } else {
                        et.removeTextChangedListener(textWatcher);
                    }
                });
                holder.blanksEt.setOnClickListener(v -> {
                        }
                );


            } else if (2 == item.itemType) {
                //多选
                holder.choiceMoreTitle.setText(sb);
                // The true flag tells the nested adapter this field allows several answers. Its
                // callback hides the keyboard and rebinds the footer after a change.
                ChoiceFillInAdapter adapter = new ChoiceFillInAdapter(mContext, item, true, () -> {
                    mContext.hideSoftInput();
                    notifyItemChanged(mList.size() - 1);
                });
                holder.choiceMoreRv.setAdapter(adapter);
                // One-column grid, so the options stack vertically.
                GridLayoutManager manager = new GridLayoutManager(mContext, 1);
                manager.setAutoMeasureEnabled(true);
                holder.choiceMoreRv.setLayoutManager(manager);
            } else if (3 == item.itemType) {
                //5项以下，单选
                holder.choice1Title.setText(sb);
                ChoiceFillInAdapter adapter = new ChoiceFillInAdapter(mContext, item, false, () -> {
                    mContext.hideSoftInput();
                    notifyItemChanged(mList.size() - 1);
                });
                holder.choice1Rv.setAdapter(adapter);
                GridLayoutManager manager = new GridLayoutManager(mContext, 1);
                manager.setAutoMeasureEnabled(true);
                holder.choice1Rv.setLayoutManager(manager);
            } else if (4 == item.itemType) {
                //单选 5项以上
                holder.choice5Title.setText(sb);
                if (item.fieldAppValList == null)
                    item.fieldAppValList = new ArrayList<>();
                String showEt = item.fieldAppValList.size() > 0 ? item.fieldAppValList.get(0) : null;
                holder.choice5Et.setText(showEt);
                // Taps open the wheel dialog instead of relying on typing, and the keyboard is
                // hidden first.
                holder.choice5Et.setOnClickListener(v -> {
                    mContext.hideSoftInput();
                    showChoiceDialog(holder.choice5Et, item);
                });
            } else if (5 == item.itemType) {
                //尾部
                setBtnView(holder.btn);
                // canUp is checked again on the tap itself before the listener is called.
                holder.btn.setOnClickListener(v -> {
                    mContext.hideSoftInput();
                    if (mListener != null) {
                        if (canUp()) {
                            mListener.upDataChange();
                        }
                    }
                });
            }
        }
    }

    /**
     * Fills a wheel with the option titles and shows the field's remark as the dialog title. OK
     * stores the selected title as the only answer, writes it into the field, closes the dialog
     * and rebinds the footer.
     */
    private void showChoiceDialog(AppCompatEditText choice5Et, FillInfoItem fillInfoItem) {
        mChoiceDialog = DialogManager.getInstance().choiceDialog(v -> {
            LoopView lv = v.findViewById(R.id.choice_dialog_lv);
            List<ChoiceFillInBean> list = fillInfoItem.contentList;
            List<String> listStr = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                listStr.add(list.get(i).title);
            }
            lv.setItems(listStr);
            AppCompatTextView titleTv = v.findViewById(R.id.choice_dialog_tv);
            titleTv.setText(fillInfoItem.remark);
            v.findViewById(R.id.choice_dialog_cancel).setOnClickListener(v1 -> mChoiceDialog.dismissDialog());
            v.findViewById(R.id.choice_dialog_ok).setOnClickListener(v13 -> {
                // The wheel index maps straight back into list, because listStr was built in the
                // same order.
                int position = lv.getSelectedItem();
                String appVal = list.get(position).title;
                if (fillInfoItem.fieldVal == null)
                    fillInfoItem.fieldAppValList = new ArrayList<>();
                fillInfoItem.fieldAppValList.clear();
                fillInfoItem.fieldAppValList.add(appVal);

                choice5Et.setText(appVal);
                mChoiceDialog.dismissDialog();
                notifyItemChanged(mList.size() - 1);
            });
        });
        // Shown through the activity's fragment manager under the tag "sss".
        mChoiceDialog.showDialog(mContext.getSupportFragmentManager(), "sss");
    }

    /**
     * 设置提交按钮显示
     */
    private void setBtnView(AppCompatButton btn) {
        // Only the footer layout has this button; in other layouts findViewById leaves it null.
        if (btn == null) return;
        boolean can = canUp();
        btn.setEnabled(can);
        if (can) {
            btn.setBackgroundResource(R.drawable.ripple_main_24_bg);
            btn.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            btn.setBackgroundResource(R.drawable.ripple_grey_24_bg);
            btn.setTextColor(mContext.getResources().getColor(R.color.text_9_color));
        }
        // Once status is above 1, the label switches to the closed text and canUp has already
        // disabled the button.
        if (mBean.status > 1) {
            btn.setText("填报已截止");
        } else {
            btn.setText("提交");
        }
    }

    /***
     * 判断是否可以提交
     * */
    private boolean canUp() {
        // Submission needs a form whose status is 0 or 1 and at least one row besides the header
        // and footer. A list of size 2 holds only those two rows and returns false.
        if (mBean == null) return false;
        if (mBean.status > 1) return false;
        if (mList == null) return false;
        if (mList.size() <= 2) return false;
        for (int i = 0; i < mList.size(); i++) {
            //必填
            FillInfoItem item = mList.get(i);
            // Only rows with a non-empty id and isMandatory "1" are checked. Such a row with a
            // null or empty answer list blocks submission; optional fields never do.
            if (!TextUtils.isEmpty(item.id) && TextUtils.equals("1", item.isMandatory)) {
                if (item.fieldAppValList != null) {
                    if (item.fieldAppValList.size() > 0) {
                        continue;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Called by the footer button once the form can be submitted.
     */
    public interface UpDataChangeListener {
        void upDataChange();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the itemType assigned in setData, which selects the layout in
        // onCreateViewHolder.
        return mList.get(position).itemType;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    /**
     * Holds the views of every row type. Views absent from the inflated layout stay null, so each
     * binding branch touches only its own fields.
     */
    class VH extends RecyclerView.ViewHolder {
        private final AppCompatTextView title, explain, name, classTv, school, blanksTitle,
                choiceMoreTitle, choice1Title, choice5Title;
        private final AppCompatEditText blanksEt, choice5Et;
        private final RecyclerView choiceMoreRv, choice1Rv;
        private final AppCompatButton btn;

        public VH(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_fill_in_title);
            explain = itemView.findViewById(R.id.item_fill_in_title_explain);
            name = itemView.findViewById(R.id.item_fill_in_title_name);
            classTv = itemView.findViewById(R.id.item_fill_in_title_class);
            school = itemView.findViewById(R.id.item_fill_in_title_school);

            blanksTitle = itemView.findViewById(R.id.item_fill_in_blanks_title);
            blanksEt = itemView.findViewById(R.id.item_fill_in_blanks_et);

            choiceMoreTitle = itemView.findViewById(R.id.item_fill_in_choice_more_title);
            choiceMoreRv = itemView.findViewById(R.id.item_fill_in_choice_more_rv);

            choice1Title = itemView.findViewById(R.id.item_fill_in_choice_1_title);
            choice1Rv = itemView.findViewById(R.id.item_fill_in_choice_1_rv);

            choice5Title = itemView.findViewById(R.id.item_fill_in_choice_5_title);
            choice5Et = itemView.findViewById(R.id.item_fill_in_choice_5_et);

            btn = itemView.findViewById(R.id.item_fill_in_bottom_btn);
        }
    }
}
