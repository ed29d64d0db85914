/*
 * Draws 27 labels (A to Z and #) as a vertical strip of equal-height rows and maps touch Y to a
 * row. Any event other than up or cancel that lands on a new, in-range row updates choose and
 * passes that label to the listener. It also shows the label in the optional text view and redraws
 * with the row highlighted. Up or cancel clears choose, hides the text view and redraws. choose is
 * the only state that drawing and touch handling share.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条: 手指按住或滑动时回调所在的字母, 并在 setTextView 给的控件里显示它
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted row; -1 means none.
     */
    private int choose = -1;
    private TextView textDialog;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 手指按下时显示当前字母的控件
     */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Example: a height of 540 gives 540 / 27 = 20 px per row.
        float singleHeight = getHeight() / (float) LETTERS.length;
        // Text size is bounded by both row height and width: row 20 and width 30 give min(14, 24)
        // = 14.
        paint.setTextSize(Math.min(singleHeight * 0.7f, width * 0.8f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#29BEAA") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline
            // until the glyph is vertically centered in its row.
            float y = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Example: height 540 and y 65 give 65 / 540 * 27 = 3.25, truncated to row 3, "D"; a y
        // past the bottom gives 27 or more.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Out-of-range rows are ignored, and staying on the same row does not report it
                // again.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(LETTERS[index]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Returns true for every event without calling super, so this view's own onTouchEvent and
        // touch listeners are bypassed.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
