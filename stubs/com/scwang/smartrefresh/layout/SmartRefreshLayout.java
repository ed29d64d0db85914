package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout of SmartRefreshLayout 1.x (not
 * served here). It is the served 2.x layout (io.github.scwang90:refresh-layout-kernel,
 * com.scwang.smart.refresh.layout.SmartRefreshLayout) under the 1.x name; the 1.x listener type is
 * adapted. autoRefresh, finishRefresh and finishLoadMore are the 2.x ones.
 * 1.x brought a default header and footer; the 2.x kernel has none and does not refresh or load
 * without them, so this class gives every layout a one-line text header and footer.
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout
        implements RefreshLayout {

    static {
        // These set the 2.x kernel's static default creators, so once this class is loaded, every
        // 2.x layout in the process that has no header or footer of its own gets these text ones
        // too.
        setDefaultRefreshHeaderCreator((context, layout) -> new TextHeader(context));
        setDefaultRefreshFooterCreator((context, layout) -> new TextFooter(context));
    }

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hands a 1.x listener to the 2.x layout; the listener is given this layout as its 1.x
     * RefreshLayout.
     */
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                listener.onRefresh(SmartRefreshLayout.this);
            }

            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                listener.onLoadMore(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    /** A line of grey text in the middle, telling the state. */
    private abstract static class TextComponent extends SimpleComponent {
        final TextView mTextView;

        TextComponent(Context context, String text) {
            super(context, null, 0);
            mSpinnerStyle = SpinnerStyle.Translate;
            mTextView = new TextView(context);
            mTextView.setTextColor(Color.GRAY);
            mTextView.setText(text);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(mTextView, lp);
        }
    }

    private static class TextHeader extends TextComponent implements RefreshHeader {
        TextHeader(Context context) {
            super(context, "下拉可以刷新");
        }

        @Override
        public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout layout,
                                   RefreshState oldState, RefreshState newState) {
            if (newState == RefreshState.PullDownToRefresh) {
                mTextView.setText("下拉可以刷新");
            } else if (newState == RefreshState.ReleaseToRefresh) {
                mTextView.setText("释放立即刷新");
            } else if (newState == RefreshState.Refreshing) {
                mTextView.setText("正在刷新...");
            } else if (newState == RefreshState.RefreshFinish) {
                mTextView.setText("刷新完成");
            }
        }
    }

    private static class TextFooter extends TextComponent implements RefreshFooter {
        TextFooter(Context context) {
            super(context, "上拉加载更多");
        }

        @Override
        public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout layout,
                                   RefreshState oldState, RefreshState newState) {
            if (newState == RefreshState.PullUpToLoad) {
                mTextView.setText("上拉加载更多");
            } else if (newState == RefreshState.ReleaseToLoad) {
                mTextView.setText("释放立即加载");
            } else if (newState == RefreshState.Loading) {
                mTextView.setText("正在加载...");
            } else if (newState == RefreshState.LoadFinish) {
                mTextView.setText("加载完成");
            }
        }
    }
}
