/*
 * Shows the details of one notice passed in through the launching Intent: a header (title, avatar,
 * sender, time, source), an HTML body and an optional attachment list. onCreate reads the base URL
 * and the serialized MessageDetailBean, binds the views, then showData fills the header from the
 * plain message fields and calls showMail and showFileData. Each of those overwrites the header
 * and body when its own section is present, so msgData wins over mailInfo, which wins over the
 * plain fields. Tapping an attachment builds a NetworkFileBean and opens the file viewer, and
 * tapping the OA row opens linkUrl in a web view.
 */
package com.garnovo.flparent.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.NetworkFileBean;
import com.garnovo.flparent.study.bean.MessageDetailBean;
import com.garnovo.flparent.study.bean.MessageDetailDataBean;
import com.garnovo.flparent.study.bean.MessageDetailMailBean;
import com.garnovo.flparent.study.bean.OAMessageDetailDataFile;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.HtmlHttpImageGetter;
import com.garnovo.flparent.utils.TimeUtils;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;
import com.garnovo.flparent.utils.media.MediaUtils;
import com.garnovo.flparent.view.CircleImageView;
import com.garnovo.flparent.view.ListViewEx;

public class MessageDetailActivity extends BaseActivity {
    /**
     * Deserialized from the "data" extra; when it is null, showData does nothing and every view
     * keeps its layout default.
     */
    private MessageDetailBean mDetailData;
    private View detail_message_unread_ll;
    private TextView detail_message_unread_num_tv;
    private TextView detail_message_title_tv;
    private CircleImageView detail_message_civ;
    private TextView detail_message_name_tv;
    private TextView detail_message_time_tv;
    private TextView detail_message_from_tv;
    private TextView detail_content_tv;
    private ListViewEx detail_lv;
    private View detail_oa_ll;
    /**
     * showFileData replaces this adapter when msgData exists, and item clicks read from whichever
     * adapter was set last.
     */
    private MessageFileAdapter mAdapter;
    /**
     * Prefix joined directly to each attachment's fileUrl when an attachment is opened.
     */
    private String mBaseUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_message_activity);
        setDefinedTitle("通知详情");
        mBaseUrl = getIntent().getStringExtra("baseUrl");
        setBackListener();
        // Views must be bound before showData runs, because showData writes to them without null
        // checks.
        findView();
        mDetailData = (MessageDetailBean) getIntent().getSerializableExtra("data");
        showData();
    }

    private void findView() {
        detail_message_unread_ll = findViewById(R.id.detail_message_unread_ll);
        detail_message_unread_num_tv = (TextView) findViewById(R.id.detail_message_unread_num_tv);
        detail_message_title_tv = (TextView) findViewById(R.id.detail_message_title_tv);
        detail_message_civ = (CircleImageView) findViewById(R.id.detail_message_civ);
        detail_message_name_tv = (TextView) findViewById(R.id.detail_message_name_tv);
        detail_message_time_tv = (TextView) findViewById(R.id.detail_message_time_tv);
        detail_message_from_tv = (TextView) findViewById(R.id.detail_message_from_tv);
        detail_content_tv = (TextView) findViewById(R.id.detail_content_tv);
        detail_lv = (ListViewEx) findViewById(R.id.detail_lv);
        detail_oa_ll = findViewById(R.id.detail_oa_ll);
        // Both rows share mClickListener, but its switch acts only on detail_oa_ll.
        detail_oa_ll.setOnClickListener(mClickListener);
        detail_lv.setOnItemClickListener(mItemClickListener);
        detail_message_unread_ll.setOnClickListener(mClickListener);
    }

    private void showData() {
        if (null != mDetailData) {
            detail_message_title_tv.setText(mDetailData.msgTitle);
            MediaUtils.displayImageHeadicon(this, detail_message_civ, mDetailData.msgFromName, mDetailData.msgFromName, mDetailData.msgFromName);
            detail_message_name_tv.setText(mDetailData.msgFromName);
            String publishDate = mDetailData.sendTime;
            // An empty sendTime is shown as "today" instead of being formatted.
            if (TextUtils.isEmpty(publishDate)) {
                detail_message_time_tv.setText("今天");
            } else {
                String timeStr = TimeUtils.getOATimeToStr(publishDate);
                detail_message_time_tv.setText(timeStr);
            }
            detail_message_from_tv.setText("来自 : " + mDetailData.msgFromName);

            // An empty adapter is attached here so the list has one even without msgData;
            // showFileData replaces it when files exist.
            mAdapter = new MessageFileAdapter();
            detail_lv.setAdapter(mAdapter);

            // This runs when either section is missing, but showMail or showFileData then
            // overwrite the body when their section exists, so msgContent stays visible only when
            // both are null.
            if (mDetailData.mailInfo == null || mDetailData.msgData == null) {
                showHtmlStr(mDetailData.msgContent);
            }
            // Order matters: showFileData runs last, so its title, sender, time and body replace
            // the mail ones when both sections exist.
            showMail();
            showFileData();
        }
    }

    /**
     * When mailInfo exists, replaces the header and body with mail fields and shows the OA row
     * only for a non-empty linkUrl; otherwise nothing changes, including the OA row's visibility.
     */
    private void showMail() {
        MessageDetailMailBean info = mDetailData.mailInfo;
        if (null != info) {
            detail_message_title_tv.setText(info.subject);
            MediaUtils.displayImageHeadicon(this, detail_message_civ, mDetailData.msgFromName, mDetailData.msgFromName, mDetailData.msgFromName);
            detail_message_name_tv.setText(mDetailData.msgFromName);
            String publishDate = mDetailData.sendTime;
            if (TextUtils.isEmpty(publishDate)) {
                detail_message_time_tv.setText("今天");
            } else {
                // Unlike showData, sendTime is parsed here as a decimal number, so a non-numeric
                // string throws NumberFormatException.
                String timeStr = TimeUtils.getSimpleDateFormats(Long.parseLong(publishDate));
                detail_message_time_tv.setText(timeStr);
            }
            detail_message_from_tv.setText("来自 : " + mDetailData.msgFromName);
            showHtmlStr(info.content);
            if (TextUtils.isEmpty(mDetailData.linkUrl)) {
                detail_oa_ll.setVisibility(View.GONE);
            } else {
                detail_oa_ll.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the header from msgData, taking the source line from orgname rather than the sender
     * name, and loads info.files into a fresh adapter.
     */
    private void showFileData() {
        MessageDetailDataBean info = mDetailData.msgData;
        if (null != info) {
            detail_message_title_tv.setText(info.title);
            MediaUtils.displayImageHeadicon(this, detail_message_civ, info.username, info.username, info.username);
            detail_message_name_tv.setText(info.username);
            String publishDate = info.publishDate;
            if (TextUtils.isEmpty(publishDate)) {
                detail_message_time_tv.setText("今天");
            } else {
                String timeStr = TimeUtils.getSimpleDateFormats(Long.parseLong(publishDate));
                detail_message_time_tv.setText(timeStr);
            }
            detail_message_from_tv.setText("来自 : " + info.orgname);
            showHtmlStr(info.content);
            mAdapter = new MessageFileAdapter();
            detail_lv.setAdapter(mAdapter);
            mAdapter.addAll(info.files);
        }
    }

    /**
     * Renders content as HTML, showing "none" for null or empty input.
     */
    private void showHtmlStr(String content) {
        if (TextUtils.isEmpty(content)) {
            detail_content_tv.setText("无");
        } else {
            if (!TextUtils.isEmpty(content)) {
                // Worked example: "<html><body><p>Hi</p></body></html>" splits on "<body>" into
                // "<html>" and "<p>Hi</p></body></html>", and the second part splits on "</body>"
                // to give "<p>Hi</p>". Without a "<body>" tag the whole string is kept; with
                // several, only the text after the first "<body>" up to the next "</body>" is
                // used.
                String[] split = content.split("<body>");
                if (split != null && split.length >= 2) {
                    String[] strings = split[1].split("</body>");
                    if (strings != null && strings.length >= 1) {
                        content = strings[0];
                    }
                }
                // Html.fromHtml passes each img source to this getter to get a drawable; the null
                // tag handler leaves unknown tags to the default handling.
                HtmlHttpImageGetter getter = new HtmlHttpImageGetter(detail_content_tv, null);
                Spanned spanned = Html.fromHtml(content, getter, null);
                detail_content_tv.setText(spanned);
            }
        }

    }

    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            OAMessageDetailDataFile item = (OAMessageDetailDataFile) mAdapter.getItem(position);
            //跳去查看文件得activity
            NetworkFileBean bean = new NetworkFileBean();
            bean.fileId=item.id;
            // The base URL and fileUrl are joined with no separator added, so the base must end
            // exactly where fileUrl begins.
            bean.setMEDIAURL(mBaseUrl + item.fileUrl);

            // The extension is matched by substring in this order, and the first hit wins: "docx"
            // gives 1, "xlsx" gives 2, "pdf" gives 3, "txt" gives 4, and anything else, such as
            // "png", stays 0. The same code is stored as both resource type and media type.
            int type = 0;
            String ext = item.ext;
            if (ext.contains("doc")) {
                type = 1;
            } else if (ext.contains("xls")) {
                type = 2;
            } else if (ext.contains("pdf")) {
                type = 3;
            } else if (ext.contains("txt")) {
                type = 4;
            }
            bean.setResourceType(type);
            bean.setMEDIATYPE(type);

            if (null != item) {
                Bundle pBundle = new Bundle();
                pBundle.putSerializable("fileBean", bean);
                // The bean is passed as a Serializable under "fileBean" to
                // NotificationFileShowActivity.
                openActivity(NotificationFileShowActivity.class, pBundle);
            }
        }
    };

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.detail_oa_ll:
                    Intent intent = new Intent(MessageDetailActivity.this, WebViewForActivityActivity.class);
                    // The link is passed as "web_url"; only showMail makes this row visible, and
                    // only when linkUrl is non-empty.
                    intent.putExtra("web_url", mDetailData.linkUrl);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Binds OAMessageDetailDataFile rows to item_notice_file and reuses recycled rows through a
     * ViewHolder stored as the view tag.
     */
    class MessageFileAdapter extends SetBaseAdapter<OAMessageDetailDataFile> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows get a fresh holder, while recycled rows take theirs from the tag, so
            // findViewById runs only once per row view.
            if (null == convertView) {
                convertView = View.inflate(MessageDetailActivity.this, R.layout.item_notice_file, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            OAMessageDetailDataFile bean = (OAMessageDetailDataFile) getItem(position);
            if (null != bean) {
                holder.setvalues(position, bean);
            }
            return convertView;
        }

        class ViewHolder {
            int position;
            ImageView iv_icon;
            TextView tv_name;
            TextView tv_size;

            public ViewHolder(View convertView) {
                iv_icon = (ImageView) convertView.findViewById(R.id.item_notes_file_iv_icon);
                tv_name = (TextView) convertView.findViewById(R.id.item_notes_file_tv_name);
                tv_size = (TextView) convertView.findViewById(R.id.item_notes_file_tv_size);
            }

            public void setvalues(int position, OAMessageDetailDataFile info) {
                this.position = position;
                AsyncLoadImage.displayNetImage(iv_icon, info.name, R.drawable.bg_noimg);
                tv_name.setText(info.name);
                // fizeSize is shown as given, with no unit formatting.
                tv_size.setText(info.fizeSize);
            }
        }
    }
}
