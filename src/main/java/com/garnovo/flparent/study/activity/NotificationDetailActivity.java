/*
 * Shows one notice: its title, publisher, time, content and attached files. The notice comes
 * either whole in the intent, or as an id whose content is fetched and then shown by the same show
 * method once onEventRunEnd parses the reply. Showing an unread notice also sends a read report
 * and sets a result asking the caller to refresh.
 */
package com.garnovo.flparent.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.NetworkFileBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.study.bean.NoticeBean;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知详情. Started with the notice itself ("info") from the notice list, or with its id ("id")
 * from the message list, in which case the content is fetched (GetNoticeContent). An unread notice
 * is reported read (ReportNoticeIsRead) and the caller is told to refresh ("isRefresh"). Its files
 * (MEDIA) are listed; a tapped one opens in NotificationFileShowActivity ("fileBean").
 */
public class NotificationDetailActivity extends BaseActivity {

    /**
     * Request codes given to pushEvent; onEventRunEnd tells replies apart by them, and only the
     * content reply is acted on.
     */
    private static final int CODE_CONTENT = 0;
    private static final int CODE_READ = 1;

    private TextView tv_title;
    private TextView tv_publisher;
    private TextView tv_time;
    private TextView tv_content;
    private ListView lv_files;
    private StudentBean userInfo;

    /**
     * Reply of GetNoticeContent.
     */
    private static class NoticeContent {
        /**
         * Filled by Gson from the reply; show runs only when code is 200 and response is present.
         */
        int code;
        NoticeBean response;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        setDefinedTitle("通知详情");
        setBackListener();
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_publisher = (TextView) findViewById(R.id.tv_publisher);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        lv_files = (ListView) findViewById(R.id.lv_files);
        // Read once here; when it is null, neither the content fetch nor the read report is sent.
        userInfo = getUsetIfor();
        NoticeBean notice = (NoticeBean) getIntent().getSerializableExtra("info");
        if (notice != null) {
            show(notice);
        } else {
            // -1 marks a missing id; with neither "info" nor a usable id the screen stays empty.
            int id = getIntent().getIntExtra("id", -1);
            if (id != -1 && userInfo != null) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("NoticeID", "" + id);
                map.put("UserID", userInfo.getFK_USERID());
                pushEvent(CODE_CONTENT, HttpURL.HTTP_GetNoticeContent, map);
            }
        }
    }

    private void show(NoticeBean notice) {
        tv_title.setText(notice.getNOTICETITLE());
        tv_publisher.setText(notice.getUSERNAME());
        tv_time.setText(notice.getPUBLISHTIME());
        tv_content.setText(notice.getNOTICECONTENT());
        // Kept final so the click listener indexes the same list the adapter shows: position 0 is
        // the first row and the first MEDIA entry.
        final List<NetworkFileBean> files = notice.getMEDIA();
        lv_files.setAdapter(new CommonAdapter<NetworkFileBean>(this, files, R.layout.item_notice_file) {
            @Override
            public void convert(ViewHolder holder, NetworkFileBean file) {
                holder.setText(R.id.item_notes_file_tv_name, file.getMEDIANAME());
                holder.setText(R.id.item_notes_file_tv_size, file.getMEDIASIZE());
            }
        });
        lv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle pBundle = new Bundle();
                pBundle.putSerializable("fileBean", files.get(position));
                openActivity(NotificationFileShowActivity.class, pBundle);
            }
        });
        // ISREAD 0 means unread. The read report's reply is not acted on, and the result is set at
        // once, so the caller gets isRefresh true whatever the report's outcome.
        if (notice.getISREAD() == 0 && userInfo != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("NoticeUserID", "" + notice.getNOTICEUSERID());
            map.put("UserID", userInfo.getFK_USERID());
            pushEvent(CODE_READ, false, HttpURL.HTTP_ReportNoticeIsRead, map);
            Intent data = new Intent();
            data.putExtra("isRefresh", true);
            setResult(RESULT_OK, data);
        }
    }

    @Override
    public void onEventRunEnd(int code, String result) {
        super.onEventRunEnd(code, result);
        if (code == CODE_CONTENT) {
            NoticeContent res = null;
            // Malformed JSON is caught and treated like a missing reply, so nothing is shown and
            // the screen keeps running.
            try {
                res = gson.fromJson(result, NoticeContent.class);
            } catch (Exception e) {
                res = null;
            }
            // A reply such as code 500, or 200 with no response, leaves the fields blank.
            if (res != null && res.code == 200 && res.response != null) {
                show(res.response);
            }
        }
    }
}
