/*
 * Static helpers that each send one JSON POST through a new MyRequester chain: the remote method
 * name, then host and touch from the caller's two tag objects, then string parameters, and last
 * request, which takes a callback typed with the expected result. Most helpers read the logged-in
 * student string, parent id or org id from UserInfo.get() at call time, so no caller passes them.
 * Integers become strings through "" + or String.valueOf before they are added. List endpoints
 * page with PageNO and PageSize.
 */
package com.garnovo.flparent.http;

import com.garnovo.flparent.activity.bean.GraduationAndUrlBean;
import com.garnovo.flparent.activity.bean.StartOrHomePosterBean;
import com.garnovo.flparent.base.UserInfo;
import com.garnovo.flparent.parent_school.bean.CourseRankBean;
import com.garnovo.flparent.parent_school.bean.ResourceBean;
import com.garnovo.flparent.parent_school.bean.ResourceTagsBean;
import com.garnovo.flparent.parent_school.bean.ResourceTypeBean;

import java.util.List;
import java.util.Map;

public class YJHttp {

    /**
     * 检查版本
     */
    public static void checkUpdate(Object tag, Object touchTag, MyHttpCallBack<String> callBack) {
        // Every parameter here is a fixed string, so only the two tag objects differ between
        // calls.
        new MyRequester().method("CheckVersion").postJson().host(tag).touch(touchTag)
                .add("AppType", "0").add("UserType", "1").add("ClientType", "1")
                .add("VersionNumber", "1").request(callBack);
    }

    /**
     * 首页加课表主页数据
     */
    public static void getCourseRankHome(Object tag, Object touchTag, MyHttpCallBack<List<CourseRankBean>> callBack) {
        // The student identifiers come from UserInfo as one string, so the caller passes no id.
        new MyRequester().method("GetCourceRank").postJson()
                .host(tag).touch(touchTag).add("studentid", UserInfo.get().getStudentIdsString())
                .request(callBack);
    }

    /**
     * 获取推荐课表列表
     */
    public static void getCourseRankList(Object tag, Object touchTag, int tagid, int page, int count, MyHttpCallBack<List<CourseRankBean>> callBack) {
        // The tagid argument goes out under the studentid key. page and count become PageNO and
        // PageSize, so page 2 and count 20 send "2" and "20".
        new MyRequester().method("GetCourceRankList").postJson()
                .host(tag).touch(touchTag).add("PageNO", "" + page).add("PageSize", "" + count).add("studentid", "" + tagid)
                .request(callBack);
    }

    /**
     * 获取学生资源主页
     */
    public static void getParentResourceHome(Object tag, Object touchTag, MyHttpCallBack<List<ResourceTagsBean>> callBack) {
        // Sends both the student string and the parent id; the parent id becomes text through
        // concatenation.
        new MyRequester().method("GetCourceResource").postJson()
                .host(tag).touch(touchTag).add("studentid", UserInfo.get().getStudentIdsString()).add("parentid", "" + UserInfo.get().getParentId())
                .request(callBack);
    }

    /**
     * 获取学生资源列表
     */
    public static void getParentResourceList(Object tag, Object touchTag, String tag_id, int page, int count, MyHttpCallBack<List<ResourceBean>> callBack) {
        // typeid is always empty here, so tag_id is the only filter. tag_id is added as given,
        // with no null check in this method.
        new MyRequester().method("GetCourceWithTag").postJson()
                .host(tag).touch(touchTag).add("studentid", UserInfo.get().getStudentIdsString())
                .add("parentid", "" + UserInfo.get().getParentId())
                .add("tagid", tag_id).add("typeid", "").add("PageNO", "" + page).add("PageSize", "" + count)
                .request(callBack);
    }

    /**
     * 获取学生所有的资源标签
     */
    public static void getParentAllTags(Object tag, Object touchTag, MyHttpCallBack<List<ResourceTagsBean>> callBack) {
        // Sends no parameters beyond the method name, host and touch.
        new MyRequester().method("GetResourceTag").postJson()
                .host(tag).touch(touchTag)
                .request(callBack);
    }

    /**
     * 获取公共资源主页，按照类别展示
     */
    public static void getPublicResourceHome(Object tag, Object touchTag, MyHttpCallBack<List<ResourceTagsBean>> callBack) {
        // Differs from the student resource home by adding orgid, taken straight from UserInfo
        // with no conversion.
        new MyRequester().method("GetResource").postJson()
                .host(tag).touch(touchTag).add("studentid", UserInfo.get().getStudentIdsString())
                .add("parentid", "" + UserInfo.get().getParentId())
                .add("orgid", UserInfo.get().getOrgId())
                .request(callBack);
    }

    /**
     * 获取公共资源列表
     */
    public static void getPublicResourceList(Object tag, Object touchTag, String tag_id, int page, int count, MyHttpCallBack<List<ResourceBean>> callBack) {
        // Carries the same identity fields as the public home request, plus tag and paging. typeid
        // is again always empty.
        new MyRequester().method("GetResourceWithTag").postJson()
                .host(tag).touch(touchTag).add("studentid", UserInfo.get().getStudentIdsString())
                .add("parentid", "" + UserInfo.get().getParentId())
                .add("tagid", tag_id).add("typeid", "")
                .add("orgid", UserInfo.get().getOrgId())
                .add("PageNO", "" + page).add("PageSize", "" + count)
                .request(callBack);
    }

    /**
     * 获取资源类型列表
     */
    public static void getResourceTypeList(Object tag, Object touchTag, MyHttpCallBack<List<ResourceTypeBean>> callBack) {
        // Sends no parameters beyond the method name, host and touch.
        new MyRequester().method("GetResourceType").postJson()
                .host(tag).touch(touchTag)
                .request(callBack);
    }

    /**
     * 模糊查询资源
     */
    public static void searchResource(Object tag, Object touchTag,
                                      String keyWord, int typeId,
                                      int page, int count, MyHttpCallBack<List<ResourceBean>> callBack) {
        // A typeId of -1 means no type filter: tid stays empty and typeid is sent as "". Any other
        // value, for example 5, sends "5".
        String tid = "";
        if (typeId != -1) {
            tid = typeId + "";
        }
        // tagid is always empty, so only the keyword and the optional type narrow the search.
        new MyRequester().method("SearchResource").postJson()
                .host(tag).touch(touchTag).add("parentid", "" + UserInfo.get().getParentId())
                .add("studentid", UserInfo.get().getStudentIdsString())
                .add("orgid", UserInfo.get().getOrgId())
                .add("keyword", keyWord).add("typeid", tid).add("tagid", "")
                .add("PageNO", "" + page).add("PageSize", "" + count)
                .request(callBack);
    }

    /**
     * 提交批阅记录
     */
    public static void reportResourceRecord(Object tag, Object touchTag, int resourceid, int type, MyHttpCallBack<Map<String, Integer>> callBack) {
        // The type argument goes out as typeid. The callback expects a map from string keys to
        // integers.
        new MyRequester().method("ReportRecord").postJson()
                .host(tag).touch(touchTag).add("parentid", "" + UserInfo.get().getParentId())
                .add("studentid", UserInfo.get().getStudentIdsString())
                .add("resourceid", String.valueOf(resourceid))
                .add("typeid", String.valueOf(type))
                .request(callBack);
    }

    /**
     * 提交批阅状态
     */
    public static void reportResourceComplete(Object tag, Object touchTag, int resourceid,
                                              int type, long lookTime, int isComplete,
                                              MyHttpCallBack<Object> callBack) {
        // lookTime is sent as viewingTime, and isComplete as the text of its integer.
        new MyRequester().method("ReportComplete").postJson()
                .host(tag).touch(touchTag).add("parentid", "" + UserInfo.get().getParentId())
                .add("studentid", UserInfo.get().getStudentIdsString())
                .add("resourceid", String.valueOf(resourceid))
                .add("viewingTime", String.valueOf(lookTime))
                .add("isComplete", String.valueOf(isComplete))
                .request(callBack);
    }

    /**
     * 获取轮播资源
     */
    public static void getParentBannerList(Object tag, Object touchTag,
                                           String type, MyHttpCallBack<List<StartOrHomePosterBean.PosterBean>> callBack) {
        // UserType is fixed at "0", and the caller's type string is sent as position.
        new MyRequester().method("GetCourceAdver").postJson()
                .host(tag).touch(touchTag).add("UserType", "0").add("position", type)
                .request(callBack);
    }

    /**
     * 获取学生毕业情况
     */
    public static void getWMInfo(Object tag, Object touchTag, String parentId,
                                 MyHttpCallBack<List<GraduationAndUrlBean>> callBack) {
        // The parent id comes from the caller rather than from UserInfo, and is sent as
        // UserID_ParentID.
        new MyRequester().method("GetGraduationAndUrl").postJson()
                .host(tag).touch(touchTag).add("UserType", "0").add("UserID_ParentID", parentId)
                .request(callBack);
    }

}
