/*
 * Fetches the resource channel catalog and lists the channels, switching between the list and an
 * empty view. The catalog request uses code 1. It is sent when the screen is created, when the
 * reload button is tapped, and when "my resources" is tapped before any catalog has arrived.
 * getSuccess replaces the contents of listChannel, which the adapter renders. It stores the raw
 * reply in channelJsonData only when the reply holds a catalog, and the my-resource screen is
 * launched only once that string is set.
 */
package com.garnovo.flparent.coursewarestudy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.coursewarestudy.adapter.ResourceChannelAdapter;
import com.garnovo.flparent.coursewarestudy.bean.ChannelBean;
import com.garnovo.flparent.coursewarestudy.response.ChannelBeanResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpWMpARENTUrl;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学习资源: reads the resource channels (resource/catalog) and lists them; "我的资源" opens the
 * user's uploaded and collected resources with the same channel data.
 */
public class StudyResourceMainActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv_channel;
    private View rl_default_no_data;
    /**
     * The adapter holds this same list object, so it is changed in place (clear, addAll) and
     * followed by notifyDataSetChanged rather than being replaced.
     */
    private List<ChannelBean.Channel> listChannel = new ArrayList<>();
    private ResourceChannelAdapter adapter;
    /**
     * The catalog reply as received, handed on to the my-resource screen.
     */
    private String channelJsonData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_resource_main);
        setDefinedTitle("学习资源");
        setBackListener();
        lv_channel = (ListView) findViewById(R.id.lv_channel);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        adapter = new ResourceChannelAdapter(this, listChannel, R.layout.item_for_resource_channel);
        lv_channel.setAdapter(adapter);
        findViewById(R.id.tv_my_resource).setOnClickListener(this);
        findViewById(R.id.but_reload).setOnClickListener(this);
        loadData();
    }

    private void loadData() {
        // Request code 1 routes the reply to the code 1 branches of getSuccess and getFailur.
        httpGet(1, HttpWMpARENTUrl.HTTP_resource_catalog, new HashMap<String, String>(), new HashMap<String, String>());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_my_resource:
                // channelJsonData stays null until a reply with a catalog arrives, so an early tap
                // starts another load instead of opening the screen with no channel data.
                if (channelJsonData != null) {
                    MyResourceFragmentActivity.launch(this, channelJsonData);
                } else {
                    SysUtil.showShortToast(this, "资源目录加载中，请稍候");
                    loadData();
                }
                break;
            case R.id.but_reload:
                loadData();
                break;
        }
    }

    @Override
    public void getSuccess(int code, String result) {
        super.getSuccess(code, result);
        if (code == 1) {
            ChannelBeanResponse res = ParseUtils.parseWMJson(result, ChannelBeanResponse.class);
            // Cleared before the null checks, so a reply without a catalog empties the list and
            // shows the empty view, while channelJsonData keeps any earlier good reply.
            listChannel.clear();
            if (res != null && res.getData() != null && res.getData().getCatalog() != null) {
                channelJsonData = result;
                listChannel.addAll(res.getData().getCatalog());
            }
            adapter.notifyDataSetChanged();
            showNoData(listChannel.isEmpty());
        }
    }

    @Override
    public void getFailur(int code, HttpException e, String result) {
        super.getFailur(code, e, result);
        if (code == 1) {
            // After a failed reload, channels already shown stay visible; the empty view appears
            // only if nothing was ever loaded.
            showNoData(listChannel.isEmpty());
        }
    }

    private void showNoData(boolean noData) {
        rl_default_no_data.setVisibility(noData ? View.VISIBLE : View.GONE);
        lv_channel.setVisibility(noData ? View.GONE : View.VISIBLE);
    }
}
