/*
 * Sends the trimmed keyword with the user id to SearchByGloble and turns the reply into one list
 * of rows: one per application model, then one per group member, each tagged with its type and the
 * keyword. The adapter reads the same list and picks the label and name by each row's type.
 * Nothing is sent for an empty keyword or when no user is stored.
 */
package com.garnovo.flparent.study.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.contacts.bean.ContactGroupChildDataBean;
import com.garnovo.flparent.study.bean.SearchBean;
import com.garnovo.flparent.study.response.SearchResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索: looks a keyword up among the applications and the class members (SearchByGloble) and
 * lists what was found, applications first.
 */
public class SearchModelActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_search;
    private ListView lv_search;
    private View rl_default_no_data;
    /**
     * The adapter is built on this list; each reply refills it in place.
     */
    private List<SearchBean.ShowDataBean> listResult = new ArrayList<>();
    private SearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_model);
        setDefinedTitle("搜索");
        setBackListener();
        et_search = (EditText) findViewById(R.id.et_search);
        lv_search = (ListView) findViewById(R.id.lv_search);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        adapter = new SearchAdapter(this, listResult);
        lv_search.setAdapter(adapter);
        findViewById(R.id.tv_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            // Trimmed, so input of only spaces counts as empty and gets the toast.
            String keyWord = et_search.getText().toString().trim();
            StudentBean userInfo = getUsetIfor();
            if (TextUtils.isEmpty(keyWord)) {
                SysUtil.showShortToast(this, "请输入搜索内容");
            } else if (userInfo != null) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("UserID", userInfo.getFK_USERID());
                map.put("UserType", "0");
                map.put("KeyWord", keyWord);
                pushEvent(0, HttpURL.HTTP_SearchByGloble, map);
            }
        }
    }

    @Override
    public void onEventRunEnd(int code, String result) {
        super.onEventRunEnd(code, result);
        // Only code 0 is handled, the one onClick passes to pushEvent.
        if (code == 0) {
            SearchResponse res = ParseUtils.parseJson(result, SearchResponse.class);
            // The keyword is read again when the reply arrives, so rows carry the field's current
            // text, which may differ from what was sent if it was edited meanwhile.
            String keyWord = et_search.getText().toString().trim();
            // Cleared first, so a null result from parseJson or a reply with no response empties
            // the list and shows the empty view.
            listResult.clear();
            if (res != null && res.getResponse() != null) {
                if (res.getResponse().getMODEL() != null) {
                    // Applications go in before members: a reply with 2 models and 3 members gives
                    // 5 rows, the first 2 labelled 应用 and the other 3 成员.
                    for (SearchBean.Model model : res.getResponse().getMODEL()) {
                        SearchBean.ShowDataBean row = new SearchBean.ShowDataBean();
                        row.setType(SearchBean.SearchType.APP_MODEL);
                        row.setModel(model);
                        row.setSearchKeyWord(keyWord);
                        listResult.add(row);
                    }
                }
                if (res.getResponse().getGROUPMEMEBERS() != null) {
                    for (ContactGroupChildDataBean member : res.getResponse().getGROUPMEMEBERS()) {
                        SearchBean.ShowDataBean row = new SearchBean.ShowDataBean();
                        row.setType(SearchBean.SearchType.GROUP_MEMBER);
                        row.setMember(member);
                        row.setSearchKeyWord(keyWord);
                        listResult.add(row);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            // The list view itself stays visible; only the empty view is toggled.
            rl_default_no_data.setVisibility(listResult.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private static class SearchAdapter extends CommonAdapter<SearchBean.ShowDataBean> {

        SearchAdapter(Context context, List<SearchBean.ShowDataBean> datas) {
            super(context, datas, R.layout.item_search_model);
        }

        @Override
        public void convert(ViewHolder holder, SearchBean.ShowDataBean row) {
            // Any type other than APP_MODEL is read as a member, so a row must carry a model or a
            // member to match its type.
            if (row.getType() == SearchBean.SearchType.APP_MODEL) {
                holder.setText(R.id.tv_type, "应用").setText(R.id.tv_name, row.getModel().getAPPNAME());
            } else {
                holder.setText(R.id.tv_type, "成员").setText(R.id.tv_name, row.getMember().getNAME());
            }
        }
    }
}
