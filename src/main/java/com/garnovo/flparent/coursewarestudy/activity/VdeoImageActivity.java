/*
 * Shows one video, audio or image-set resource by mode, with a strip of recommended resources and
 * a comment list. onCreate sends three independent GETs for detail, recommendations and comments.
 * Each GET uses its own CODE_ constant, which getSuccess and getFailur dispatch on, and each
 * request builds its id and type parameters through resourceParams. The detail reply fills the
 * title, uploader, star state and the media fields that openMedia needs, so a tap on the cover
 * before that reply does nothing. Favourite toggling follows the star's selected state. A comment
 * delete keeps the tapped comment in deletingComment until its reply arrives.
 */
package com.garnovo.flparent.coursewarestudy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.coursewarestudy.adapter.VdeoComentAdapter;
import com.garnovo.flparent.coursewarestudy.adapter.VdeoImageBookAdapter;
import com.garnovo.flparent.coursewarestudy.bean.ComentDataBean;
import com.garnovo.flparent.coursewarestudy.bean.CommentListBean;
import com.garnovo.flparent.coursewarestudy.bean.CommentListDataLsitBean;
import com.garnovo.flparent.coursewarestudy.bean.IamgeDetailDataBean;
import com.garnovo.flparent.coursewarestudy.bean.ImageDetai;
import com.garnovo.flparent.coursewarestudy.bean.MyComment;
import com.garnovo.flparent.coursewarestudy.bean.RecommendBean;
import com.garnovo.flparent.coursewarestudy.bean.RecommendLisetBean;
import com.garnovo.flparent.coursewarestudy.bean.VideoDetai;
import com.garnovo.flparent.coursewarestudy.bean.VideoDetaiDataBean;
import com.garnovo.flparent.coursewarestudy.event.ModifyResourceStatusEvent;
import com.garnovo.flparent.coursewarestudy.response.SimpleWMResponse;
import com.garnovo.flparent.operation_module.activity.VdeoActivity;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpWMpARENTUrl;
import com.lidroid.xutils.exception.HttpException;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频/音频/图片资源详情. mode "1" is a video, "2" an audio and "3" an image set: the detail is read
 * from resource/videoDetail, resource/voiceDetail or resource/imageDetail. Below it are the
 * recommended resources (resource/recommend) and the comments (comment/list), where the user can
 * add a comment and delete his own. The resource can be collected or uncollected.
 */
public class VdeoImageActivity extends BaseActivity implements View.OnClickListener, VdeoComentAdapter.ComentDeleleonClick {

    /**
     * Request codes identify which call a reply belongs to in getSuccess and getFailur, so each
     * must stay distinct.
     */
    private static final int CODE_FAVORITE = 0;
    private static final int CODE_DETAIL = 1;
    private static final int CODE_RECOMMEND = 2;
    private static final int CODE_COMMENT_LIST = 3;
    private static final int CODE_COMMENT_ADD = 4;
    private static final int CODE_COMMENT_DEL = 5;

    /**
     * Any mode other than "2" or "3" is handled as a video by the title, the detail URL and the
     * player type.
     */
    private String mode;
    private String id;
    private String type;

    private ImageView btn_roomuser;
    private TextView tv_title;
    private TextView tv_author;
    private ImageView iv_cover;
    private ImageView btn_play;
    private EditText et_comment;

    private VdeoImageBookAdapter recommendAdapter;
    private List<RecommendLisetBean> listRecommend = new ArrayList<>();
    private VdeoComentAdapter comentAdapter;
    /**
     * The comment whose deletion is under way; removed from the list once the server agrees.
     */
    private CommentListDataLsitBean deletingComment;

    /**
     * mediaUrl and thumb are filled only outside mode "3"; imageUrls only in mode "3". Each stays
     * null until the detail reply.
     */
    private String mediaUrl;
    private String thumb;
    private List<String> imageUrls;

    /**
     * @param mode       "1" 视频, "2" 音频, "3" 图片
     * @param id         资源ID
     * @param type       资源类型
     * @param resourceId 资源ID, the same resource as id
     */
    public static void launch(Activity activity, String mode, String id, String type, String resourceId) {
        Intent intent = new Intent(activity, VdeoImageActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("resourceId", resourceId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vdeo_image);
        mode = getIntent().getStringExtra("mode");
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        initViews();
        getDetail();
        getRecommend();
        getComments();
    }

    private void initViews() {
        // "3" gives "图片详情", "2" gives "音频详情", anything else "视频详情".
        setDefinedTitle("3".equals(mode) ? "图片详情" : ("2".equals(mode) ? "音频详情" : "视频详情"));
        setBackListener();
        btn_roomuser = (ImageView) findViewById(R.id.btn_roomuser);
        btn_roomuser.setVisibility(View.VISIBLE);
        btn_roomuser.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_author = (TextView) findViewById(R.id.tv_author);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        btn_play = (ImageView) findViewById(R.id.btn_play);
        et_comment = (EditText) findViewById(R.id.et_comment);
        iv_cover.setOnClickListener(this);
        btn_play.setOnClickListener(this);
        // An image set has no play button; its cover tap opens the picture viewer instead.
        btn_play.setVisibility("3".equals(mode) ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_send).setOnClickListener(this);

        RecyclerView rv_recommend = (RecyclerView) findViewById(R.id.rv_recommend);
        rv_recommend.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recommendAdapter = new VdeoImageBookAdapter(this, listRecommend);
        // The recommend adapter receives the same mode string as this screen.
        recommendAdapter.setType(mode);
        rv_recommend.setAdapter(recommendAdapter);

        ListView lv_comment = (ListView) findViewById(R.id.lv_comment);
        comentAdapter = new VdeoComentAdapter(this, this);
        lv_comment.setAdapter(comentAdapter);
    }

    /**
     * Builds a new map on every call, so callers can add action or message without affecting other
     * requests.
     */
    private Map<String, String> resourceParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("type", type);
        return map;
    }

    /**
     * The detail endpoint follows the mode: "3" uses image detail, "2" voice detail, anything else
     * video detail.
     */
    private void getDetail() {
        String url;
        if ("3".equals(mode)) {
            url = HttpWMpARENTUrl.HTTP_RESOURCE_IMAGEDETAIL;
        } else if ("2".equals(mode)) {
            url = HttpWMpARENTUrl.HTTP_RESOURCE_VOICEDETAIL;
        } else {
            url = HttpWMpARENTUrl.HTTP_RESOURCE_VIDEODETAI;
        }
        httpGet(CODE_DETAIL, url, resourceParams(), new HashMap<String, String>());
    }

    private void getRecommend() {
        httpGet(CODE_RECOMMEND, HttpWMpARENTUrl.HTTP_RESOURCE_RECOMMEND, resourceParams(), new HashMap<String, String>());
    }

    private void getComments() {
        httpGet(CODE_COMMENT_LIST, HttpWMpARENTUrl.HTTP_RESOURCE_COMMENT_LIST, resourceParams(), new HashMap<String, String>());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_roomuser: {
                Map<String, String> map = resourceParams();
                // A selected star means the resource is collected, so "2" uncollects and "1"
                // collects.
                map.put("action", btn_roomuser.isSelected() ? "2" : "1");
                httpGet(CODE_FAVORITE, HttpWMpARENTUrl.HTTP_RESOURCE_FAVORITE, map, new HashMap<String, String>());
            }
            break;
            case R.id.iv_cover:
            case R.id.btn_play:
                openMedia();
                break;
            case R.id.tv_send: {
                // Trimmed first, so input of only spaces counts as empty and is rejected without a
                // request.
                String message = et_comment.getText().toString().trim();
                if (TextUtils.isEmpty(message)) {
                    SysUtil.showShortToast(this, "请输入评论内容");
                } else {
                    Map<String, String> map = resourceParams();
                    map.put("message", message);
                    httpGet(CODE_COMMENT_ADD, HttpWMpARENTUrl.HTTP_RESOURCE_COMMENT_ADD, map, new HashMap<String, String>());
                }
            }
            break;
        }
    }

    private void openMedia() {
        if ("3".equals(mode)) {
            // Opens the viewer on the whole image list starting at index 0; with no images loaded
            // the tap does nothing.
            if (imageUrls != null && imageUrls.size() > 0) {
                toLookBigPicture(imageUrls, 0, true);
            }
        } else if (!TextUtils.isEmpty(mediaUrl)) {
            Intent intent = new Intent(this, VdeoActivity.class);
            // The player receives type "2" for audio and "1" for everything else, plus the title
            // currently on screen.
            intent.putExtra("type", "2".equals(mode) ? "2" : "1");
            intent.putExtra("url", mediaUrl);
            intent.putExtra("thumb", thumb);
            intent.putExtra("name", tv_title.getText().toString());
            startActivity(intent);
        }
    }

    @Override
    public void comentDeleleonClick(View v) {
        Object tag = v.getTag();
        // Only a view tagged with a comment starts a delete; any other tag is ignored and no
        // request is sent.
        if (tag instanceof CommentListDataLsitBean) {
            deletingComment = (CommentListDataLsitBean) tag;
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", "" + deletingComment.getId());
            httpGet(CODE_COMMENT_DEL, HttpWMpARENTUrl.HTTP_RESOURCE_COMMENT_DEL, map, new HashMap<String, String>());
        }
    }

    @Override
    public void getSuccess(int code, String result) {
        super.getSuccess(code, result);
        // Any exception while parsing or binding a reply ends in the "数据有误" toast instead of
        // propagating.
        try {
            switch (code) {
                case CODE_FAVORITE:
                    onFavoriteBack(result);
                    break;
                case CODE_DETAIL:
                    onDetailBack(result);
                    break;
                case CODE_RECOMMEND: {
                    RecommendBean bean = gson.fromJson(result, RecommendBean.class);
                    // Cleared before the checks, so a reply without a list empties the
                    // recommendation strip.
                    listRecommend.clear();
                    if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
                        listRecommend.addAll(bean.getData().getList());
                    }
                    recommendAdapter.notifyDataSetChanged();
                }
                break;
                case CODE_COMMENT_LIST: {
                    CommentListBean bean = gson.fromJson(result, CommentListBean.class);
                    // The comment list is replaced only when the reply carries a list; otherwise
                    // the comments already shown stay.
                    if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
                        comentAdapter.replaceAll(bean.getData().getList());
                    }
                }
                break;
                case CODE_COMMENT_ADD: {
                    ComentDataBean bean = gson.fromJson(result, ComentDataBean.class);
                    if (bean != null && bean.getData() != null) {
                        // The input is cleared only when the server returns the new comment.
                        // Inserting at index 0 shows the comment first without reloading the list.
                        et_comment.setText("");
                        comentAdapter.addItem(0, bean.getData());
                    } else {
                        SysUtil.showShortToast(this, "评论失败！");
                    }
                }
                break;
                case CODE_COMMENT_DEL: {
                    MyComment bean = gson.fromJson(result, MyComment.class);
                    // The comment is removed only when the reply has data and a delete is pending;
                    // in every outcome the pending slot is then reset.
                    if (bean != null && bean.getData() != null && deletingComment != null) {
                        comentAdapter.removeItem(deletingComment);
                    } else {
                        SysUtil.showShortToast(this, "删除评论失败！");
                    }
                    deletingComment = null;
                }
                break;
            }
        } catch (Exception e) {
            SysUtil.showShortToast(this, "数据有误");
        }
    }

    private void onFavoriteBack(String result) {
        SimpleWMResponse res = ParseUtils.parseWMJson(result, SimpleWMResponse.class);
        // Read before the toggle, so wasFavorite picks the toast text, and the event status is the
        // new state (0 uncollected, 1 collected).
        boolean wasFavorite = btn_roomuser.isSelected();
        if (res != null && res.getStatus() == 0) {
            SysUtil.showShortToast(this, wasFavorite ? "取消收藏成功！" : "收藏成功！");
            // id and type go through toInt, so a non-numeric value is sent in the event as 0.
            EventBus.getDefault().post(new ModifyResourceStatusEvent(toInt(id), toInt(type), wasFavorite ? 0 : 1));
            btn_roomuser.setSelected(!wasFavorite);
        } else {
            SysUtil.showShortToast(this, wasFavorite ? "取消收藏失败！" : "收藏失败！");
        }
    }

    private void onDetailBack(String result) {
        if ("3".equals(mode)) {
            IamgeDetailDataBean bean = gson.fromJson(result, IamgeDetailDataBean.class);
            if (bean != null && bean.getData() != null && bean.getData().getDetail() != null) {
                ImageDetai detail = bean.getData().getDetail();
                tv_title.setText(detail.getTitle());
                tv_author.setText("上传: " + detail.getAuthor());
                btn_roomuser.setSelected(detail.getIsFavorite() == 1);
                // The first URL of the set becomes the cover, with bg_noimg as the placeholder.
                imageUrls = detail.getUrl();
                if (imageUrls != null && imageUrls.size() > 0) {
                    AsyncLoadImage.displayNetImage(iv_cover, imageUrls.get(0), R.drawable.bg_noimg);
                }
            }
        } else {
            VideoDetaiDataBean bean = gson.fromJson(result, VideoDetaiDataBean.class);
            if (bean != null && bean.getData() != null && bean.getData().getDetail() != null) {
                VideoDetai detail = bean.getData().getDetail();
                tv_title.setText(detail.getTitle());
                tv_author.setText("上传: " + detail.getAuthor());
                btn_roomuser.setSelected(detail.getIsFavorite() == 1);
                mediaUrl = detail.getUrl();
                thumb = detail.getThumb();
                // Only a video shows its thumbnail on the cover. For audio, thumb is still kept
                // and passed to the player.
                if ("1".equals(mode)) {
                    AsyncLoadImage.displayNetImage(iv_cover, thumb, R.drawable.bg_noimg);
                }
            }
        }
    }

    @Override
    public void getFailur(int code, HttpException e, String result) {
        super.getFailur(code, e, result);
        // Failures of the detail, recommend and comment-list requests get no handling here.
        switch (code) {
            case CODE_FAVORITE:
                SysUtil.showShortToast(this, btn_roomuser.isSelected() ? "取消收藏失败！" : "收藏失败！");
                break;
            case CODE_COMMENT_ADD:
                SysUtil.showShortToast(this, "评论失败！");
                break;
            case CODE_COMMENT_DEL:
                deletingComment = null;
                SysUtil.showShortToast(this, "删除评论失败！");
                break;
        }
    }

    /**
     * Returns the parsed value or 0 when parsing fails. For example, "12" gives 12, while "abc" or
     * null gives 0, since Integer.parseInt throws NumberFormatException for both.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
