/*
 * Shows the signed-in user's instant-messaging groups in a two-section expandable list: class
 * groups and other joined groups. A refresh runs on resume, on a student-change broadcast or on an
 * IM-login-success broadcast. It asks TIMGroupManager for the group list, stores it here and in
 * the GroupFriendsInfor singleton, then fetches full details for those group ids and passes them
 * to GroupExpandableListAdapter. The adapter sorts each group by whether its owner appears in the
 * account's class_group_owner list, and tapping a group row opens ChatActivity for that group.
 */
package com.garnovo.flparent.im.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseFrament;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.db.SQLManagement;
import com.garnovo.flparent.im.utils.GroupFriendsInfor;
import com.garnovo.flparent.personal_center.broad_case.ChangeStudentBroadCastHandler;
import com.garnovo.flparent.personal_center.broad_case.IMLoginedBroadCastHandler;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;
import com.garnovo.flparent.view.CircleImageView;
import com.garnovo.flparent.view.CustomExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyGroupFragment extends BaseFrament implements CustomExpandableListView.OnRefreshListener, CustomExpandableListView.OnLoadMoreListener,
        ChangeStudentBroadCastHandler.onReceiveStudentChangeListener,IMLoginedBroadCastHandler.OnIMLoginedListener
{
    /**
     * Assigned only in inti, so onRefresh and the callbacks can use it only after
     * onActivityCreated has run.
     */
    private CustomExpandableListView group_list_elv;
    private StudentBean bean;

    private ChangeStudentBroadCastHandler dBroadCastHandler;
    private IMLoginedBroadCastHandler iMLoginedBroadCastHandler;
    /**
     * Group base info last received from getGroupList, or seeded from the GroupFriendsInfor cache
     * in inti; getGroup reads its group ids from here.
     */
    private List<TIMGroupBaseInfo> iforList;
    private GroupExpandableListAdapter groupListAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_group, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bean = getUsetIfor();
        // getView() returns the layout inflated in onCreateView, which is why setup runs here
        // rather than in onCreate.
        inti(getView());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first show, so the network fetch
        // always follows the cache-based getGroup call made in inti.
        onRefresh();
    }

    private void inti(View v)
    {
        group_list_elv = (CustomExpandableListView)v.findViewById(R.id.group_list_elv);
        groupListAdapter = new GroupExpandableListAdapter();
        group_list_elv.setAdapter(groupListAdapter);
        //设置监听
        group_list_elv.setOnRefreshListener(this);
        group_list_elv.setOnLoadListener(this);
        // Seeding from the singleton's cached list lets the first getGroup call show groups before
        // the network refresh answers.
        iforList = GroupFriendsInfor.getInstance().getGrouplist();
        group_list_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                // The arrow is chosen from the state before the click: an expanded section is
                // about to collapse, so it gets the right arrow. Returning false keeps
                // ExpandableListView's own expand/collapse behaviour.
                ImageView icon = (ImageView) v.findViewById(R.id.my_group_icon);
                if (icon != null)
                {
                    if (group_list_elv.isGroupExpanded(groupPosition)) {
                        icon.setImageResource(R.drawable.ico_else_right);
                    } else {
                        icon.setImageResource(R.drawable.ico_else_bottom);
                    }
                }
                return false;
            }
        });
        getGroup();
        // Both receivers call back into this fragment (student change and IM login both end in
        // onRefresh) and are unregistered in onDestroy.
        dBroadCastHandler = new ChangeStudentBroadCastHandler(getActivity());
        dBroadCastHandler.registerBroadCastReceiver(this);
        iMLoginedBroadCastHandler = new IMLoginedBroadCastHandler(getActivity());
        iMLoginedBroadCastHandler.registerBroadCastReceiver(this);
    }

    @Override
    public void onReceiveStudentChange(Context context, Intent intent) {
        onRefresh();
    }

    //搜索群信息
    private void getGroup()
    {
        // The id list is empty when iforList is null or empty.
        List<String> lGroup = new ArrayList<>();
        if (iforList != null && iforList.size() > 0) {
            for (TIMGroupBaseInfo infor :
                    iforList) {
                lGroup.add(infor.getGroupId());
            }
        }
        // This runs even when lGroup is empty, which happens on first show with no cached groups.
        // The success branch below then empties the list.
        TIMGroupManager.getInstance().getGroupDetailInfo(lGroup, new TIMValueCallBack<List<TIMGroupDetailInfo>>()
        {
            @Override
            public void onSuccess(List<TIMGroupDetailInfo> detailInfos) {
                // The whole adapter content is replaced by each successful answer; onError leaves
                // the current list as it was.
                groupListAdapter.replaceAll(detailInfos);
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }
    @Override
    public void onLoadMore()
    {
        // There is no paging, so load-more is ended at once to hide the footer.
        group_list_elv.onLoadMoreComplete();
    }

    @Override
    public void onRefresh()
    {
        // Asynchronous: on success the list is kept in the field and in both singleton stores,
        // then getGroup chains the detail lookup. On error the old data stays.
        TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onSuccess(List<TIMGroupBaseInfo> groupInfos) {
                iforList = groupInfos;
                GroupFriendsInfor.getInstance().setGroupMapList(groupInfos);
                GroupFriendsInfor.getInstance().setGrouplist(groupInfos);
                getGroup();
            }

            @Override
            public void onError(int i, String s) {

            }
        });
        // The refresh indicator is dismissed after a fixed 1000 ms, whether or not getGroupList
        // has answered by then.
        group_list_elv.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                group_list_elv.onRefreshComplete();
            }
        },1000);
    }

    /**
     * Flat single-list adapter over group details; its holder binds only the group name.
     */
    class GroupListAdapter extends SetBaseAdapter<TIMGroupDetailInfo>
    {
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Standard view recycling: a new row gets a holder stored as its tag, and a reused row
            // gets its holder back from the tag.
            ViewHdoer hoder = null;
            if(convertView == null)
            {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_item,null);
                hoder = new ViewHdoer(convertView);
                convertView.setTag(hoder);
            }else
            {
                hoder = (ViewHdoer) convertView.getTag();
            }

            TIMGroupDetailInfo vule = (TIMGroupDetailInfo) getItem(position);
            hoder.setVule(vule);
            return convertView;
        }

        class ViewHdoer
        {

            private ImageView iv_avatar;
            private TextView group_name_tv;
            private TextView unread_msg_num_tv;
            public ViewHdoer(View view)
            {

                iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
                group_name_tv = (TextView) view.findViewById(R.id.group_name_tv);
                unread_msg_num_tv = (TextView) view.findViewById(R.id.unread_msg_num_tv);
            }

            public void setVule(TIMGroupDetailInfo vule)
            {
                group_name_tv.setText(vule.getGroupName());
            }
        }
    }


    /**
     * A successful IM login broadcast triggers a fresh group fetch; a failed login does nothing.
     */
    public void onReceiveIMLoginSucceed(Context context, Intent intent) {
        onRefresh();
    }

    public void onReceiveIMLoginFail(Context context, Intent intent) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dBroadCastHandler.unRegisterReceiver();
        iMLoginedBroadCastHandler.unRegisterReceiver();
    }

    class GroupExpandableListAdapter extends BaseExpandableListAdapter
    {
        private String[] vulse = new String[]{"班级群","我加入的群"};
        private Map<String,List<TIMGroupDetailInfo>> infor = new HashMap<>();
        /**
         * Supplies a stored colour per group id for the generated avatar placeholder.
         */
        SQLManagement db;
        public GroupExpandableListAdapter()
        {
            db = new SQLManagement(getActivity());
        }

        public void replaceAll(List<TIMGroupDetailInfo> details)
        {
            // Splits the details into the two sections. Example: three groups, one whose owner is
            // in class_group_owner, gives section 0 with 1 child and section 1 with 2. Null or
            // empty input gives two empty lists, so both headers show "(0)".
            List<TIMGroupDetailInfo> className = new ArrayList<>();
            List<TIMGroupDetailInfo> jiarName = new ArrayList<>();
            if(details != null && details.size() > 0)
            {
                for (TIMGroupDetailInfo detailInfo: details) {
                    boolean classGroup = isClassGroup(detailInfo);
                    if(classGroup)    className.add(detailInfo);
                    else              jiarName.add(detailInfo);
                }
            }
            // Both keys are put back after clearing, so after the first replaceAll every section
            // has a list, possibly empty.
            infor.clear();
            infor.put(vulse[0], className);
            infor.put(vulse[1], jiarName);
            notifyDataSetChanged();
        }
        //判断是否是班级群  false 加入的群
        private boolean isClassGroup(TIMGroupDetailInfo detailInfo)
        {
            boolean result = false;
            // The account is read again for every group being sorted.
            AccountBean account = AccountBean.getUserAccount(getContext());
            List<String> class_group_owner = account.class_group_owner;
            String groupOwner = detailInfo.getGroupOwner();
            // HashSet.add returns false for repeats, so newList keeps each owner id once, in
            // first-seen order. Example: ["a","b","a"] becomes ["a","b"], and owner "b" matches at
            // index 1.
            Set<String> ids = new HashSet<>();
            if (class_group_owner != null && class_group_owner.size() > 0)
            {
                List<String> newList = new ArrayList<>();
                for (String cd : class_group_owner)
                {
                    boolean add = ids.add(cd);
                    if(add) newList.add(cd);
                }
                for (int i = 0;i < newList.size(); i++)
                {
                    String s = newList.get(i);
                    // TextUtils.equals also counts two nulls as equal.
                    if (TextUtils.equals(s, groupOwner)) {
                        return true;
                    }
                }
            } else
                return result;
            return result;
        }


        @Override
        public Object getGroup(int groupPosition) {
            return vulse[groupPosition].toString();
        }

        @Override
        public int getGroupCount() {
            return vulse.length;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                ViewGroup parent) {
            GroupViewHolder holder = null;
            if (convertView == null)
            {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.my_group_item, null);
                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            } else
            {
                holder = (GroupViewHolder) convertView.getTag();
            }

            // The header shows the title and the child count in parentheses, for example "(3)".
            holder.name.setText(getGroup(groupPosition).toString());
            holder.tv_number.setText("("+getChildrenCount(groupPosition)+")");
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Before the first replaceAll the map is empty, so this returns 0 instead of failing.
            return infor.get(vulse[groupPosition]) != null?infor.get(vulse[groupPosition]).size():0;
        }

        @Override
        public Object getChild(int group, int child) {
            // Called only for positions below getChildrenCount, so the list for the section exists
            // when this runs.
            return infor.get(vulse[group]).get(child);
        }

        @Override
        public long getChildId(int group, int child) {
            return 0;
        }

        @Override
        public View getChildView(int group, int child, boolean isLastChild,
                                 View convertView, ViewGroup parent)
        {
            ViewHdoer hoder = null;
            if(convertView == null)
            {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_item,null);
                hoder = new ViewHdoer(convertView);
                convertView.setTag(hoder);
            }else
            {
                hoder = (ViewHdoer) convertView.getTag();
            }

            TIMGroupDetailInfo vule = (TIMGroupDetailInfo) getChild(group, child);
            hoder.setVule(vule);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child clicks are handled by the row's own click listener on group_name_rl, not by
            // the list's child-click mechanism.
            return false;
        }


        /**
         * The holder is also the row's click listener; the row tag holds the detail bound most
         * recently, so a recycled row opens the group it currently shows.
         */
        class ViewHdoer implements View.OnClickListener
        {
            int colors = 0;
            private RelativeLayout group_name_rl;
            private CircleImageView iv_avatar;
            private TextView group_name_tv;
            private TextView unread_msg_num_tv;
            public ViewHdoer(View view)
            {
                group_name_rl = (RelativeLayout) view.findViewById(R.id.group_name_rl);
                iv_avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
                group_name_tv = (TextView) view.findViewById(R.id.group_name_tv);
                unread_msg_num_tv = (TextView) view.findViewById(R.id.unread_msg_num_tv);
                group_name_rl.setOnClickListener(this);
            }

            public void setVule(TIMGroupDetailInfo vule)
            {
                // The colour stored for this group id and the group name are used to build a
                // placeholder bitmap; the network face image is requested only when that bitmap
                // exists.
                int colors = db.getColor(vule.getGroupId());
                Bitmap map = ParentApplication.getBitmap(getActivity(), vule.getGroupName(), colors);
                if(map != null)
                {
                    AsyncLoadImage.loadNetImage(iv_avatar,vule.getFaceUrl(),map);
                }
                group_name_tv.setText(vule.getGroupName());
                // Set last, for onClick to read; this replaces the tag of the previously bound
                // group on a reused row.
                group_name_rl.setTag(vule);
            }

            @Override
            public void onClick(View v)
            {
                TIMGroupDetailInfo date = (TIMGroupDetailInfo) v.getTag();
                // Guards against a tap on a row that has not yet been bound.
                if(date != null)
                {
                    ChatActivity.launch(getActivity(), date.getGroupName(), date.getGroupId(), TIMConversationType.Group);
                }
            }
        }

        class GroupViewHolder
        {
            TextView name;
            TextView tv_number;

            /**
             * Looks up the section title and count views once per inflated header, so getGroupView
             * only sets text on reused headers.
             */
            public GroupViewHolder(View convertView)
            {
                name = (TextView) convertView.findViewById(R.id.grader_class_name_tv);
                tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            }
        }


    }
}
