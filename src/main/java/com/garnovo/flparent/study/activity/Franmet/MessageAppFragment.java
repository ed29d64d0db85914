/*
 * Shows the received notice list in a pull-to-refresh view, replacing the base class's adapter and
 * refresh listener with its own, and pages through the notice endpoint starting from page 0.
 * getNewData and pull-up both call getReceivedNotice. The action-0 response reaches onEventRunEnd,
 * which replaces the rows when on page 0 and appends them otherwise. Tapping a row opens the
 * notice detail for a result, and when that result asks for a refresh the remembered notice is
 * marked read so its icon changes. A failed request steps pageNO back so the same page is asked
 * for again.
 */
package com.garnovo.flparent.study.activity.Franmet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garnovo.flparent.R;
import com.garnovo.flparent.study.activity.NotificationDetailActivity;
import com.garnovo.flparent.study.bean.MessageOABean;
import com.garnovo.flparent.study.bean.Notice;
import com.garnovo.flparent.study.bean.NoticeBean;
import com.garnovo.flparent.utils.TimeUtils;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;

/**
 * 通知和应用界面
 */
public class MessageAppFragment extends MessageOABaseFragment {
    /**
     * Hides the base class's mAdapter, so every mAdapter use in this class, including the
     * empty-view checks, reads the notice adapter rather than the shared message adapter.
     */
    private NotesReceiverAdapter mAdapter;
    /**
     * The notice last tapped; onActivityResult marks it read, so it must stay set from the click
     * until the detail screen returns.
     */
    private NoticeBean currentNoticeBean;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, so the adapter and listeners the base class installed are overwritten
        // and the list shows notices only.
        mAdapter = new NotesReceiverAdapter();
        fragment_message_prl.setAdapter(mAdapter);
        fragment_message_prl.setOnItemClickListener(mOnItemClickListener);
        fragment_message_prl.setOnRefreshListener(mRefreshListener);
        getNewData();
    }

    @Override
    public void onEventRunEnd(int action, String json) {
        super.onEventRunEnd(action, json);
        // Ending the refresh first lets the pull indicator close even when the response is
        // rejected below.
        if (fragment_message_prl.isRefreshing()) {
            fragment_message_prl.onRefreshComplete();
        }
        switch (action) {
            case 0:
                Notice mNoticeResult = gson.fromJson(json, Notice.class);
                // Only a parsed result with code 200 and a non-empty response changes the list;
                // anything else leaves the current rows and paging state as they were.
                if (mNoticeResult != null && mNoticeResult.code == 200) {
                    // 是否为空
                    if (!ValidateUtil.isEmpty(mNoticeResult.response)) {
                        // pageCount is the bound that mRefreshListener checks on pull-up.
                        pageCount = mNoticeResult.pageCount;
                        backPageSize = mNoticeResult.response.size();
                        // Page 0 comes from getNewData, so the rows are replaced; any higher page
                        // came from a pull-up and is appended.
                        if (pageNO == 0) {
                            mAdapter.replaceAll(mNoticeResult.response);
                        } else {
                            mAdapter.addAll(mNoticeResult.response);
                        }
                    }
                }
                break;
            default:
                break;
        }
        if (mAdapter.getCount() == 0) {
            showNoDataView(true);
        } else {
            showNoDataView(false);
        }
    }

    @Override
    public void onExceptionEolor(int action, String json) {
        super.onExceptionEolor(action, json);
        // Undoes the increment made on pull-up: a failed request for page 2 sets pageNO back to 1,
        // so the next pull-up asks for page 2 again, while page 0 stays at 0.
        if (pageNO > 0) {
            pageNO--;
        }
        if (fragment_message_prl.isRefreshing()) {
            fragment_message_prl.onRefreshComplete();
        }
        if (mAdapter.getCount() == 0) {
            showNoDataView(true);
        } else {
            showNoDataView(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK) {
            boolean isRefresh = data.getBooleanExtra("isRefresh", false);
            // isRefresh comes back from the detail screen as an extra; without a remembered notice
            // nothing is marked.
            if (isRefresh && currentNoticeBean != null) {
                currentNoticeBean.setISREAD(1);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getNewData() {
        // The notice endpoint counts pages from 0, unlike the column and OA lists, which start at
        // 1.
        pageNO = 0;
        getReceivedNotice();
    }

    @Override
    public void getMoreData() {
        getReceivedNotice();
    }

    @Override
    public void showButtonView(boolean isShow) {
        // isCanSet is fixed at false, so whatever isShow is, the edit bar and the activity's
        // message_home_tv stay hidden for this tab.
        boolean isCanSet = false;
        if (isCanSet) {
            message_home_fragment_ll.setVisibility(View.VISIBLE);
            mActivity.message_home_tv.setVisibility(View.VISIBLE);
        } else {
            message_home_fragment_ll.setVisibility(View.GONE);
            mActivity.message_home_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(MessageOABean mMessageOABean) {

    }

    @Override
    public void onItemSetClick(MessageOABean mMessageOABean) {

    }

    @Override
    public void onItemClickDelete(MessageOABean mMessageOABean) {

    }

    public class NotesReceiverAdapter extends SetBaseAdapter<NoticeBean> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled rows: a new row is inflated and its ViewHolder stored as the tag,
            // while a recycled row hands back the holder it already has.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_notice_list, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            NoticeBean bean = (NoticeBean) getItem(position);
            if (bean != null) {
                holder.setvalues(position, bean);
            }
            return convertView;
        }

        class ViewHolder {
            public ImageView photoUrlImage;
            public TextView fileText;
            public TextView titleText;
            public TextView nameText;
            public TextView timeText;
            int position;

            public ViewHolder(View convertView) {
                photoUrlImage = (ImageView) convertView.findViewById(R.id.item_notice_iv_photo);
                fileText = (TextView) convertView.findViewById(R.id.item_notice_tv_file);
                titleText = (TextView) convertView.findViewById(R.id.item_notice_tv_titleText);
                nameText = (TextView) convertView.findViewById(R.id.item_notice_tv_nameText);
                timeText = (TextView) convertView.findViewById(R.id.item_notice_tv_timeText);
            }

            public void setvalues(int index, NoticeBean bean) {
                this.position = index;
                // ISREAD 1 shows the read icon; any other value shows the unread one.
                if (bean.getISREAD() == 1) {
                    photoUrlImage.setImageResource(R.drawable.ico_oldinform);
                } else {
                    photoUrlImage.setImageResource(R.drawable.ico_newinform);
                }
                // The attachment label shows only when the notice has media.
                if (!ValidateUtil.isEmpty(bean.getMEDIA())) {
                    fileText.setVisibility(View.VISIBLE);
                } else {
                    fileText.setVisibility(View.GONE);
                }
                titleText.setText(bean.getNOTICETITLE());
                nameText.setText(bean.getUSERNAME());
                if (!ValidateUtil.isEmpty(bean.getPUBLISHTIME())) {
                    timeText.setText(TimeUtils.setDataItme(bean.getPUBLISHTIME()));
                } else {
                    // Clears text left over from the notice the recycled row showed before.
                    timeText.setText("");
                }
            }
        }
    }

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Remembered before starting the detail screen so onActivityResult can mark this
            // notice read.
            currentNoticeBean = (NoticeBean) parent.getItemAtPosition(position);
            if (currentNoticeBean != null) {
                Intent intent = new Intent(getActivity(), NotificationDetailActivity.class);
                intent.putExtra("info", currentNoticeBean);
                startActivityForResult(intent, 0);
            }
        }
    };

    PullToRefreshBase.OnRefreshListener2<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Restores pull-up, which the pull-up handler turns off once the last page is passed.
            fragment_message_prl.setMode(PullToRefreshBase.Mode.BOTH);
            getNewData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            pageNO++;
            // Pages run from 0 to pageCount - 1. For example, with pageCount 3, pulling up on page
            // 2 makes pageNO 3, which is past the end, so no request is sent.
            if (pageNO <= pageCount - 1) {
                getMoreData();
            } else {
                // After 200 ms the indicator is closed and only pull-down stays enabled, until a
                // pull-down restores both directions.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment_message_prl.onRefreshComplete();
                        fragment_message_prl.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }, 200L);
            }
        }
    };
}
