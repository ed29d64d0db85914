/*
 * Stand-in for Android-PullToRefresh's PullToRefreshListView (com.handmark, not served here): a
 * PullToRefreshBase around a ListView. As in the library, the pull hints are a header and a footer
 * row of the list, so item positions given to listeners are one past the adapter index.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        // The layout's attributes (id, visibility, padding...) stay on this view, not the list.
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        FrameLayout header = new FrameLayout(context);
        header.addView(headerHint);
        listView.addHeaderView(header, null, false);
        FrameLayout footer = new FrameLayout(context);
        footer.addView(footerHint);
        listView.addFooterView(footer, null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }
}
