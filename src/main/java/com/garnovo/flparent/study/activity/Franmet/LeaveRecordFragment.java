/*
 * Shows the logged-in student's leave requests as a paged pull-to-refresh list and opens a detail
 * screen for a tapped entry. onActivityCreated finds the list, attaches listeners, installs an
 * empty adapter and then asks for the first page. loadData records whether the call is a refresh
 * and sends the page request under event flag 0; onEventRunEnd then either replaces or appends the
 * adapter rows based on that flag. Pull-down resets the page number to 0, while pull-up advances
 * it and only requests again while the last reply suggests more pages remain.
 */
package com.garnovo.flparent.study.activity.Franmet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseFrament;
import com.garnovo.flparent.study.activity.LeaveRecordDetailActivity;
import com.garnovo.flparent.study.bean.Leave;
import com.garnovo.flparent.study.bean.LeaveBean;
import com.garnovo.flparent.study.bean.LeaveMedia;
import com.garnovo.flparent.utils.TimeUtils;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;
import com.garnovo.flparent.utils.http.HttpURL;
import com.garnovo.flparent.utils.media.MediaUtils;
import com.garnovo.flparent.view.CircularImage;

import java.util.HashMap;
import java.util.Map;

/**
 * Listens for pull gestures on the list, for clicks on the no-data retry button (passed to
 * noDataShow as this) and for row taps.
 */
public class LeaveRecordFragment extends BaseFrament implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Taken from getActivity in findView; used to inflate row views and to build the detail
     * Intent.
     */
    private   Context context;
    private PullToRefreshListView listView;
    private RecordAdapter recordAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leave_record, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: setListener and init use listView, which findView assigns, and the reply
        // handler uses recordAdapter, which init creates before loadData sends the request.
        findView();
        setListener();
        init();
        loadData(true);
    }

    @Override
    public void onEventRunEnd(int eventFlag, String data) {
        super.onEventRunEnd(eventFlag, data);
        switch (eventFlag) {
            case 0:
                // The spinner is stopped before the reply is checked, so it also stops when the
                // reply is rejected below.
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
                Leave leave = gson.fromJson(data, Leave.class);
                // Only a code of 200 with a non-empty response changes the rows; otherwise the
                // adapter keeps what it already shows.
                if (leave != null && 200 == leave.code && !ValidateUtil.isEmpty(leave.response)) {
                    pageCount = leave.pageCount;
                    // The size of the last page is kept so onPullUpToRefresh can tell a short,
                    // final page from a full one.
                    backPageSize = leave.response.size();
                    // isRefresh is the value loadData stored for the request that produced this
                    // reply.
                    if (isRefresh) {
                        recordAdapter.replaceAll(leave.response);
                    } else {
                        recordAdapter.addAll(leave.response);
                    }
                }
                // Pulling in both directions is only enabled once rows exist; an empty list has no
                // pull gestures and depends on the no-data retry button instead.
                if (recordAdapter.getCount() > 0) {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                noDataShow(getView(), recordAdapter.getCount(), this);
                break;
        }
    }

    @Override
    public void onExceptionEolor(int eventFlag, String msg) {
        super.onExceptionEolor(eventFlag, msg);
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
        // On a failed request the adapter is emptied, so rows already shown from earlier pages are
        // dropped as well.
        recordAdapter.clear();
    }

    /**
     * Sends the current pageNO and pageSize for the user ID from getUsetIfor; true replaces the
     * rows and false appends them when the reply arrives.
     */
    public void loadData(boolean isRefresh) {
        this.isRefresh = isRefresh;
        Map<String, String> event = new HashMap<>();
        event.put("StudentUserID", String.valueOf(getUsetIfor().getFK_USERID()));
        event.put("PageNO", String.valueOf(pageNO));
        event.put("PageSize", String.valueOf(pageSize));
        // Flag 0 is the case onEventRunEnd handles for this list.
        pushEvent(0, true, HttpURL.HTTP_LeavesWithStudentID, event);
    }

    private void setListener() {
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_data_tv_text_btn:
                // Retrying starts again from the first page and replaces the rows.
                pageNO = 0;
                loadData(true);
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item is skipped, so a tap with no bean behind it opens nothing.
        LeaveBean leaveBean = (LeaveBean) parent.getItemAtPosition(position);
        if (leaveBean != null) {
            Bundle bundle = new Bundle();
            // The detail screen receives the whole bean as a Serializable extra under the key
            // "leaveBean".
            bundle.putSerializable("leaveBean", leaveBean);
            Intent intent = new Intent(context, LeaveRecordDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void init() {
        recordAdapter = new RecordAdapter();
        // Pulling stays off until the first reply shows that there are rows.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setAdapter(recordAdapter);
    }

    private void findView() {
        context = getActivity();
        listView = (PullToRefreshListView) getView().findViewById(R.id.leave_record_lv);

    }

    /**
     * Public hook that reloads from page 0; the null check covers calls made before findView has
     * run.
     */
    public void refresh() {
        if (listView != null) {
            onPullDownToRefresh(listView);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNO = 0;
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: with pageCount 3 and full pages of pageSize rows, pulls move pageNO to 1 and
        // then 2 and both load; the next pull makes it 3, 3 <= 2 fails, and no request is sent.
        // pageNO stays advanced until a pull-down resets it.
        pageNO++;
        if (pageNO <= pageCount - 1 && backPageSize >= pageSize) {
            loadData(false);
        } else {
            // With no more pages, the spinner is stopped after 200 ms and only pull-down stays
            // enabled.
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }, 200);
        }
    }

    /**
     * Row adapter for LeaveBean items; replaceAll, addAll, clear and getItem used by the fragment
     * come from SetBaseAdapter.
     */
    class RecordAdapter extends SetBaseAdapter<LeaveBean> {

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Recycled row views keep their ViewHolder in the tag, so the child lookups run only
            // once per inflated row.
            if (view == null) {
                view = View.inflate(context, R.layout.item_leave_record, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            LeaveBean bean = (LeaveBean) getItem(i);
            if (bean != null) {
                holder.setvalues(i, bean);
            }
            return view;
        }

        class ViewHolder {
            int position = 0;
            CircularImage iv_icon;
            TextView tv_state;
            TextView tv_brief;
            TextView tv_time;

            public ViewHolder(View view) {
                iv_icon = (CircularImage) view.findViewById(R.id.item_leave_record_iv_icon);
                tv_state = (TextView) view.findViewById(R.id.item_leave_record_tv_state);
                tv_brief = (TextView) view.findViewById(R.id.item_leave_record_tv_brief);
                tv_time = (TextView) view.findViewById(R.id.item_leave_record_tv_time);

            }

            /**
             * The summary uses the reason text first, then a label for attached media, and
             * otherwise blank; each branch sets the text so a recycled row never keeps an older
             * value.
             */
            public void setvalues(int i, LeaveBean info) {
                position = i;

                setState(info);

                if (!ValidateUtil.isEmpty(info.getREASON())) {
                    tv_brief.setText(info.getREASON());
                } else if (!ValidateUtil.isEmpty(info.getMEDIA())) {
                    boolean isImage = false;
                    boolean isVOICE = false;
                    // An image anywhere in the list wins and ends the scan, while voice is only
                    // noted. For example, media of types [voice, image] give the image label.
                    for (LeaveMedia media : info.getMEDIA()) {
                        if (MediaUtils.MediaType.IMAGE.getValue() == media.getMEDIATYPE()) {
                            isImage = true;
                            break;
                        }
                        if (MediaUtils.MediaType.VOICE.getValue() == media.getMEDIATYPE()) {
                            isVOICE = true;
                        }
                    }
                    if (isImage) {
                        tv_brief.setText("[图片]");
                    } else if (isVOICE) {
                        tv_brief.setText("[语音消息]");
                    } else {
                        // Media of neither type leaves the summary blank.
                        tv_brief.setText("");
                    }
                } else {
                    tv_brief.setText("");
                }
                if (!ValidateUtil.isEmpty(info.getLEAVEAPPLYTIME())) {
                    // The apply time is formatted by TimeUtils.setDataItme; when it is missing the
                    // field is cleared for the same recycling reason.
                    tv_time.setText(TimeUtils.setDataItme(info.getLEAVEAPPLYTIME()));
                } else {
                    tv_time.setText("");
                }
            }

            private void setState(LeaveBean info) {
                // Statuses 0, 1 and 2 each set a label string and a color; any other value leaves
                // the text and color from the previous use of the row.
                int state = info.getLEAVESTATUS();
                switch (state) {
                    case 0:
                        tv_state.setText(R.string.already_approved_no);
                        tv_state.setTextColor(context.getResources().getColor(R.color.text_red_tv));
                        break;
                    case 1:
                        tv_state.setText(R.string.already_approved);
                        tv_state.setTextColor(context.getResources().getColor(R.color.text_green_tv));
                        break;
                    case 2:
                        tv_state.setText(R.string.already_approved_on);
                        tv_state.setTextColor(context.getResources().getColor(R.color.leave_no));
                        break;
                }
            }
        }
    }


}
