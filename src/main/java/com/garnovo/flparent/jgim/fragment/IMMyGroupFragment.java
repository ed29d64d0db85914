/*
 * Shows the user's chat groups in a pull-to-refresh expandable list with two fixed sections, and
 * opens a group's chat when its row is tapped. onRefresh asks IMManager for the group list, keeps
 * a copy in infoList and hands it to the inner adapter's replaceAll, which sorts the groups into
 * the sections. The refresh header is closed after a fixed delay rather than when the request
 * ends. Refreshes start on every onStart, on an EventBus String post equal to "ok", and through
 * onEvent. Each child row shows a generated placeholder avatar at once and swaps in the group's
 * own avatar when it loads.
 */
package com.garnovo.flparent.jgim.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.GroupBasicInfo;
import cn.jpush.im.android.api.model.GroupInfo;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.db.SQLManagement;
import com.garnovo.flparent.jgim.activity.IMChatActivity;
import com.garnovo.flparent.jgim.base.IMBaseFragment;
import com.garnovo.flparent.jgim.listener.GroupIDListListener;
import com.garnovo.flparent.jgim.utils.IMManager;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.view.CircleImageView;
import com.garnovo.flparent.view.CustomExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的群组
 */
public class IMMyGroupFragment extends IMBaseFragment implements CustomExpandableListView.OnRefreshListener, CustomExpandableListView.OnLoadMoreListener {

    private CustomExpandableListView group_list_elv;
    private GroupExpandableListAdapter adapter;
    /**
     * Last fetched group list. onRefresh clears it before each request and the success callback
     * refills it, so a failed request hands the adapter an empty list.
     */
    private List<GroupInfo> infoList = new ArrayList<>();
    private AccountBean bean;
    private IMManager mManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_group, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bean = getUserAccount();
        inti(getView());
        // The guard is needed because registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    private void inti(View view) {
        mManager = IMManager.getInstance();
        group_list_elv = (CustomExpandableListView) view.findViewById(R.id.group_list_elv);
        group_list_elv.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        group_list_elv.setItemsCanFocus(false);
        group_list_elv.setKeepScreenOn(false);
        group_list_elv.setStackFromBottom(false);
        group_list_elv.setFocusable(false);
        group_list_elv.setFocusableInTouchMode(false);
        adapter = new GroupExpandableListAdapter();
        group_list_elv.setAdapter(adapter);
        group_list_elv.setOnRefreshListener(this);
        group_list_elv.setOnLoadListener(this);
        group_list_elv.showEndRootView(false);

        // Only swaps the arrow icon. Returning false lets the list still expand or collapse the
        // section itself.
        group_list_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                ImageView my_group_icon = (ImageView) view.findViewById(R.id.my_group_icon);
                if (my_group_icon != null) {
                    // This is read before the default handling toggles the section, so an expanded
                    // section is about to collapse and gets the right arrow, and a collapsed one
                    // gets the down arrow.
                    if (group_list_elv.isGroupExpanded(i)) {
                        my_group_icon.setImageResource(R.drawable.ico_else_right);
                    } else {
                        my_group_icon.setImageResource(R.drawable.ico_else_bottom);
                    }
                }
                return false;
            }
        });
    }

    //刷新加入群刷新群组
    @Subscribe
    public void onEventMainThread(String email) {
        // With no threadMode given, @Subscribe delivers on the posting thread. Every String posted
        // to the default EventBus arrives here, and only "ok" starts a refresh.
        if ("ok".equals(email)) {
            onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // There is no paging: onRefresh always loads the whole list, so each load-more request is
        // closed at once.
        group_list_elv.onLoadMoreComplete();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads every time the fragment starts, so groups joined elsewhere show up on return.
        onRefresh();
    }

    //主动刷新群组
    public void onEvent(MessageEvent event) {
        // onRefresh updates views and the adapter, so it is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
    }

    @Override
    public synchronized void onRefresh() {
        // Cleared first so that a failed request shows empty sections instead of stale groups.
        infoList.clear();
        showProgress();

        mManager.getGroupIDList(new GroupIDListListener() {
            @Override
            public void onSuccess(List<GroupInfo> infos) {
                // The callback replaces the contents of infoList, so overlapping refreshes do not
                // stack their results; synchronized only guards the start of each call, not the
                // callback.
                infoList.clear();
                infoList.addAll(infos);
                adapter.replaceAll(infoList);
                closeProgress();
            }

            @Override
            public void onFail(String s) {
                // infoList is normally still empty from the clear at the start of onRefresh, so
                // both sections are emptied.
                adapter.replaceAll(infoList);
                Log.e("text123", "onFail:  s = " + s);
                closeProgress();
            }
        });
        // Closes the pull-to-refresh header after a fixed 1000 ms, whether or not the request has
        // finished.
        group_list_elv.postDelayed(new Runnable() {
            @Override
            public void run() {
                group_list_elv.onRefreshComplete();
            }
        }, 1000);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same guard as at registration, since unregistering is only done for a registered
        // subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    class GroupExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * Section titles in display order. They also key infor, so header position 0 or 1 maps
         * straight to its group list.
         */
        private String[] vulse = {"班级群", "我加入的群"};
        /**
         * Section title to its groups. It is empty until the first replaceAll, and each call puts
         * in new lists.
         */
        private Map<String, List<GroupInfo>> infor = new HashMap<String, List<GroupInfo>>();

        /**
         * Source of each group's stored avatar color, read in ViewHdoer.setVule.
         */
        SQLManagement db = new SQLManagement(getActivity());

        public GroupExpandableListAdapter() {
        }

        /**
         * A public group goes to section 0 only if its name contains "家长群". A private group goes
         * to section 1 only when its owner differs from the current user's FK_USERID. Other groups
         * are left out of both sections. Example: a public group "一班家长群", a public group "兴趣群" and
         * a private group owned by someone else give one entry in each section. Null or empty
         * input leaves both sections empty.
         */
        public void replaceAll(List<GroupInfo> groupInfos) {
            List<GroupInfo> className = new ArrayList<GroupInfo>();//同班同学
            List<GroupInfo> myName = new ArrayList<GroupInfo>();
            List<GroupInfo> jiarName = new ArrayList<GroupInfo>();
            // 筛选数据删选
            if (groupInfos != null && groupInfos.size() > 0) {
                for (int i = 0; i < groupInfos.size(); i++) {
                    GroupInfo groupInfo = groupInfos.get(i);
                    GroupBasicInfo.Type groupType = groupInfo.getGroupType();
                    switch (groupType) {
                        case public_group:
                            if (groupInfo.getGroupName().contains("家长群")) {
                                className.add(groupInfo);
                            }
                            break;
                        case private_group:
                            String groupOwner = groupInfo.getGroupOwner();
                            String fk_userId = getUsetIfor().getFK_USERID();
                            if (TextUtils.equals(groupOwner, fk_userId)) {
                                myName.add(groupInfo);
                            } else {
                                jiarName.add(groupInfo);
                            }
                            break;
                    }
                }
            }

            // Fresh lists replace the old ones, so repeated calls never pile up entries.
            infor.clear();
            infor.put(vulse[0], className);
            infor.put(vulse[1], jiarName);

            notifyDataSetChanged();
        }

        public void All(List<GroupInfo> groupInfos) {
            List<GroupInfo> className = new ArrayList<GroupInfo>();
            List<GroupInfo> myName = new ArrayList<GroupInfo>();
            List<GroupInfo> jiarName = new ArrayList<GroupInfo>();
            if (groupInfos != null && groupInfos.size() > 0) {
                for (GroupInfo detailInfo : groupInfos) {
                    if (isClassGroupOwner(detailInfo.getGroupOwner())) {//同班同学
                        className.add(detailInfo);
                    } else if (detailInfo.getGroupOwner().equals(String.valueOf(getUsetIfor().getFK_USERID()))) {//我创建的群
                        myName.add(detailInfo);
                    } else {//加入的群
                        jiarName.add(detailInfo);
                    }
                }
            }
            List<GroupInfo> classNames = infor.get(vulse[0]);
            List<GroupInfo> list = infor.get(vulse[1]);
            List<GroupInfo> jiarNames = infor.get(vulse[2]);
            if (classNames != null) {
                classNames.addAll(classNames);
            } else {
                infor.put(vulse[0], className);
            }
            if (jiarNames != null) {
                jiarNames.addAll(jiarName);
            } else {
                infor.put(vulse[1], jiarName);
            }

            notifyDataSetChanged();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return vulse[groupPosition].toString();
        }

        @Override
        public int getGroupCount() {
            // Always two sections, so both headers show even when they have no groups.
            return vulse.length;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are always 0. With hasStableIds false, the list does not rely on them.
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder viewHolder;
            // View-holder pattern: a recycled header keeps its holder in the tag, so findViewById
            // runs only once per inflated view.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.my_group_item, null);
                viewHolder = new GroupViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }
            viewHolder.name.setText(getGroup(groupPosition).toString());
            // The count comes from the section's current list, e.g. "(3)" for three groups.
            viewHolder.tv_number.setText("(" + getChildrenCount(groupPosition) + ")");
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 before the first replaceAll, when infor has no list for the title yet.
            return infor.get(vulse[groupPosition]) != null ? infor.get(vulse[groupPosition]).size() : 0;
        }

        @Override
        public Object getChild(int group, int child) {
            // Valid only for child positions below getChildrenCount, which is the range the list
            // asks for.
            return infor.get(vulse[group]).get(child);
        }

        @Override
        public long getChildId(int group, int child) {
            return 0;
        }

        @Override
        public View getChildView(int group, int child, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHdoer hoder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_item, null);
                hoder = new ViewHdoer(convertView);
                convertView.setTag(hoder);
            } else {
                hoder = (ViewHdoer) convertView.getTag();
            }
            GroupInfo vule = (GroupInfo) getChild(group, child);
            hoder.setVule(vule);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows are not selectable through the list. Taps are handled instead by the
            // group_name_rl click listener set in ViewHdoer.
            return false;
        }

        /**
         * 内部类
         */
        class ViewHdoer implements View.OnClickListener {
            private RelativeLayout group_name_rl;//跳到聊天页
            private CircleImageView iv_avatar;//头像
            private TextView group_name_tv;//聊天组名称
            private TextView unread_msg_num_tv;//未读消息数量

            public ViewHdoer(View view) {
                group_name_rl = (RelativeLayout) view.findViewById(R.id.group_name_rl);
                iv_avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
                group_name_tv = (TextView) view.findViewById(R.id.group_name_tv);
                unread_msg_num_tv = (TextView) view.findViewById(R.id.unread_msg_num_tv);
                // One listener per recycled row. The group it opens comes from the view's tag,
                // which is set again on every bind.
                group_name_rl.setOnClickListener(this);

            }

            public void setVule(GroupInfo vule) {
                // The color stored for this group id is used to draw the placeholder avatar.
                int colors = db.getColor("" + vule.getGroupID());
                Log.i("db", ">>>>>>>>>>>>>>>>>" + colors);
                // A placeholder drawn from the group name and color is shown at once, with no
                // network bitmap yet.
                final Bitmap map = ParentApplication.getBitmap(getActivity(), vule.getGroupName(), colors);
                AsyncLoadImage.loadNetImage(iv_avatar, (Bitmap) null, map);
                // The avatar is fetched asynchronously, and only a result code of 0 replaces the
                // placeholder. Any other code leaves the placeholder showing.
                vule.getAvatarBitmap(new GetAvatarBitmapCallback() {
                    @Override
                    public void gotResult(int i, String s, Bitmap bitmap) {
                        if (i == 0) {
                            AsyncLoadImage.loadNetImage(iv_avatar, bitmap, map);
                        }
                    }
                });

                group_name_tv.setText(vule.getGroupName());

                // Rebinding a recycled row overwrites this tag, so onClick opens the group the row
                // currently shows.
                group_name_rl.setTag(vule);

            }

            @Override
            public void onClick(View v) {
                GroupInfo date = (GroupInfo) v.getTag();
                if (date != null) {    //跳到聊天组
                    // Opens the group chat by name and group id. The two middle arguments are
                    // passed as empty strings.
                    IMChatActivity.launch(getActivity(), date.getGroupName(), "", "", date.getGroupID());
                }
            }
        }

        class GroupViewHolder {
            TextView name;
            TextView tv_number;

            public GroupViewHolder(View convertView) {
                name = (TextView) convertView.findViewById(R.id.grader_class_name_tv);
                tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            }
        }
    }

}
