/*
 * Shows one exercise through a local HTML asset page that gets host, session key and exercise id
 * in its address, and toggles whether that exercise is collected. launch passes id, type and the
 * initial collected flag as extras. The favorite button's selected state is the only record of the
 * collected state: onClick reads it to choose the action, and the result callbacks read it to
 * choose the message. On a successful reply the state is flipped and a ModifyResourceStatusEvent
 * is posted. Request code 0 ties the replies to this action.
 */
package com.garnovo.flparent.coursewarestudy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.FacilityLoginBean;
import com.garnovo.flparent.coursewarestudy.event.ModifyResourceStatusEvent;
import com.garnovo.flparent.coursewarestudy.response.SimpleWMResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpWMpARENTUrl;
import com.lidroid.xutils.exception.HttpException;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 练习详情: shows one exercise resource through the bundled exercise page, and lets it be added
 * to or taken out of the collection.
 */
public class ExerciseDetailsActivity extends BaseActivity implements View.OnClickListener {

    private String id;
    private String type;
    private WebView web_view;
    private ImageView btn_roomuser;

    /**
     * @param id         资源ID
     * @param type       资源类型
     * @param isFavorite "1" when the resource is already collected
     */
    public static void launch(Activity activity, String id, String type, String isFavorite) {
        Intent intent = new Intent(activity, ExerciseDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("isFavorite", isFavorite);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_details);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        setDefinedTitle("练习详情");
        setBackListener();
        web_view = (WebView) findViewById(R.id.web_view);
        btn_roomuser = (ImageView) findViewById(R.id.btn_roomuser);
        btn_roomuser.setVisibility(View.VISIBLE);
        // Only the exact string "1" marks the exercise as collected; any other value, including a
        // missing extra, leaves the button unselected.
        btn_roomuser.setSelected("1".equals(getIntent().getStringExtra("isFavorite")));
        btn_roomuser.setOnClickListener(this);
        WebSettings settings = web_view.getSettings();
        // The parameters travel in the URL fragment after "#", where only the page's script can
        // read them.
        settings.setJavaScriptEnabled(true);
        loadData();
    }

    private void loadData() {
        // Without a login bean no page address is built, so the page gets none of its parameters.
        FacilityLoginBean facilityLoginBean = getSSK();
        String url = "";
        if (facilityLoginBean != null) {
            url = "file:///android_asset/exercise/analysis.html#host=" + getWMClassRommUrl() + "&ssk="
                    + facilityLoginBean.getSsk() + "&app=phone.yj_ketang&exerciseId=" + id;
        }
        web_view.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_roomuser) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", id);
            map.put("type", type);
            // 1 收藏, 2 取消收藏
            map.put("action", btn_roomuser.isSelected() ? "2" : "1");
            // The action is chosen from the button's current state: selected sends 2 (remove from
            // collection), unselected sends 1.
            httpGet(0, HttpWMpARENTUrl.HTTP_RESOURCE_FAVORITE, map, new HashMap<String, String>());
        }
    }

    @Override
    public void getSuccess(int code, String result) {
        super.getSuccess(code, result);
        if (code == 0) {
            SimpleWMResponse res = ParseUtils.parseWMJson(result, SimpleWMResponse.class);
            // Read before toggling, so the message and the event describe the action that was just
            // done.
            boolean wasFavorite = btn_roomuser.isSelected();
            if (res != null && res.getStatus() == 0) {
                SysUtil.showShortToast(this, wasFavorite ? "取消收藏成功！" : "收藏成功！");
                // The event carries numeric id and type and the new state, 1 for collected and 0
                // for not. Ids that are not numbers become 0.
                EventBus.getDefault().post(new ModifyResourceStatusEvent(toInt(id), toInt(type),
                        wasFavorite ? 0 : 1));
                // The button is flipped only after the server confirms, so a failed call leaves
                // the shown state unchanged.
                btn_roomuser.setSelected(!wasFavorite);
            } else {
                SysUtil.showShortToast(this, wasFavorite ? "取消收藏失败！" : "收藏失败！");
            }
        }
    }

    @Override
    public void getFailur(int code, HttpException e, String result) {
        super.getFailur(code, e, result);
        if (code == 0) {
            // The button has not changed on failure, so its state still names the action that
            // failed.
            SysUtil.showShortToast(this, btn_roomuser.isSelected() ? "取消收藏失败！" : "收藏失败！");
        }
    }

    /**
     * For example, "12" gives 12, while "abc" or null give 0, since Integer.parseInt throws
     * NumberFormatException for both.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
