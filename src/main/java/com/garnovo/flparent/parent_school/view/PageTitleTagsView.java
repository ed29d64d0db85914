/*
 * Shows a horizontally scrolling row of title tabs, one inflated item per string. Exactly one tab,
 * nowIndex, is highlighted with darker bold text and a visible underline. Clicking a tab records
 * clickIndex and notifies the listener. The highlight moves only when setShowIndex is called.
 */
package com.garnovo.flparent.parent_school.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.flparent.R;

import java.util.List;

public class PageTitleTagsView extends HorizontalScrollView {

    /**
     * Single horizontal row holding one inflated tab view per title; the scroll view scrolls this
     * row.
     */
    private LinearLayout contentViews;


    public PageTitleTagsView(Context context) {
        super(context);
        init(context);
    }

    public PageTitleTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageTitleTagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * nowIndex is the highlighted tab; clickIndex is the last tab tapped, which may differ until
     * setShowIndex is called.
     */
    private int nowIndex = 0;
    private int clickIndex = 0;

    private void init(Context context) {

        contentViews = new LinearLayout(context);
        contentViews.setOrientation(LinearLayout.HORIZONTAL);
        addView(contentViews, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setHorizontalFadingEdgeEnabled(false);
        setHorizontalScrollBarEnabled(false);

    }

    public void setData(List<String> datas) {
        // A null list leaves the current tabs as they are; an empty list removes them all.
        if (datas != null) {
            contentViews.removeAllViews();
            for (int i = 0; i < datas.size(); i++) {
                View v = View.inflate(getContext(), R.layout.view_parent_school_page_title_tags_item, null);
                // The tag stores the tab's position, read back by the shared click handler.
                v.setTag(i);
                // Styles the new tab using the current nowIndex, so the highlight is kept across
                // calls to setData.
                refreshItem(v, i, datas.get(i));
                contentViews.addView(v);
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        // Only records the tap; the highlight is left unchanged.
                        setClickIndex(index);
                        if (listener != null) {
                            listener.onClick(index);
                        }
                    }
                });

            }

        }
    }

    /**
     * Moves the highlight and restyles every tab; an index outside the tabs removes the highlight
     * from all of them.
     */
    public void setShowIndex(int index) {
        nowIndex = index;
        refresh();
    }

    public int getShowIndex() {
        return this.nowIndex;
    }

    public void setClickIndex(int index) {
        clickIndex = index;
    }

    public int getClickIndex() {
        return this.clickIndex;
    }

    private void refresh() {
        for (int i = 0; i < contentViews.getChildCount(); i++) {

            View v = contentViews.getChildAt(i);
            // Null text keeps each tab's current title and updates only its style.
            refreshItem(v, i, null);

        }
    }

    private void refreshItem(View v, int index, String text) {

        TextView tv = (TextView) v.findViewById(R.id.view_parent_scholl_page_title_tags_item_tv);
        View line = v.findViewById(R.id.view_parent_scholl_page_title_tags_item_line);
        if (text != null) {
            tv.setText(text);
        }
        if (nowIndex == index) {
            tv.setTextColor(Color.parseColor("#666666"));
            tv.getPaint().setFakeBoldText(true);
            line.setVisibility(VISIBLE);
        } else {
            tv.setTextColor(Color.parseColor("#999999"));
            line.setVisibility(INVISIBLE);
            tv.getPaint().setFakeBoldText(false);
        }
    }

    private OnTagClickListener listener;

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public interface OnTagClickListener {
        void onClick(int index);
    }

}
