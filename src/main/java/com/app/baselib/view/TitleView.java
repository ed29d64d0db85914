/*
 * Builds a three-part title bar in code inside one FrameLayout: a back label at the start, a
 * single-line centred title, and a right-hand button at the end. Each constructor chains to the
 * three-argument one, which runs initView once. The three text views are public fields, so pages
 * can change their text, visibility or click handlers after inflation. The back label's default
 * handler walks the context chain to find the hosting Activity and finishes it.
 */
package com.app.baselib.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.baselib.R;
import com.app.baselib.utils.Utils;

/**
 * 标题栏：左侧返回、中间标题、右侧按钮。
 * 标题文字取布局里的 android:text；返回键默认关闭所在的 Activity，可以重新设置点击事件。
 * 右侧按钮默认显示“确定”，页面按需改文字或隐藏。
 */
public class TitleView extends FrameLayout {

    public AppCompatTextView mBackBtn;
    public AppCompatTextView mTitleTv;
    public AppCompatTextView mRightBtn;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The bar is at least 48dp tall. The side buttons fill its full height, so the whole strip
        // is tappable, and they have 15dp of horizontal padding.
        setMinimumHeight(Utils.dip2px(48));
        int padding = Utils.dip2px(15);

        mBackBtn = new AppCompatTextView(context);
        // Fixed ids let layouts and pages find the back and right buttons with findViewById.
        mBackBtn.setId(R.id.title_back_btn);
        mBackBtn.setText("返回");
        mBackBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mBackBtn.setTextColor(Utils.getAppResources().getColor(R.color.text_color));
        mBackBtn.setGravity(Gravity.CENTER_VERTICAL);
        mBackBtn.setPadding(padding, 0, padding, 0);
        mBackBtn.setOnClickListener(v -> {
            // getContext is resolved on each click; if no Activity is found, the click does
            // nothing.
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
            }
        });
        addView(mBackBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        mTitleTv = new AppCompatTextView(context);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleTv.setTextColor(Utils.getAppResources().getColor(R.color.text_color));
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setSingleLine(true);
        if (attrs != null) {
            // Only android:text is requested, so index 0 is that attribute. When the attribute is
            // absent, getText gives null and the title stays empty.
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            mTitleTv.setText(array.getText(0));
            array.recycle();
        }
        addView(mTitleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        mRightBtn = new AppCompatTextView(context);
        mRightBtn.setId(R.id.title_right_btn);
        mRightBtn.setText("确定");
        mRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightBtn.setTextColor(Utils.getAppResources().getColor(R.color.main_theme));
        mRightBtn.setGravity(Gravity.CENTER_VERTICAL);
        mRightBtn.setPadding(padding, 0, padding, 0);
        addView(mRightBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * Unwraps ContextWrapper layers, such as a theme wrapper around the Activity, until an
     * Activity appears. Reaching a context that is not a wrapper ends the loop with null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
