/*
 * Loads the students of one class, lets the user pick some individually or all at once with a name
 * filter, and hands the picks back as user ID strings or TIMGroupMemberInfo entries. The class ID
 * from getGraderClass is read when onActivityCreated runs, so it must be set before then. The
 * exclusion list from setStudentFranmet is read when the reply arrives. The flag-1 reply fills
 * parents, the full list, and the adapter. setSearch shows a filtered subset of parents, and the
 * select-all toggle passes either parents or null to the adapter.
 */
package com.garnovo.flparent.study.activity.Franmet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberRoleType;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseFrament;
import com.garnovo.flparent.contacts.bean.ContactGroupChildDataBean;
import com.garnovo.flparent.contacts.bean.ContactGroupData_Stu;
import com.garnovo.flparent.im.adapter.MemberAdapter;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentMemberFranmet extends BaseFrament implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Full, unfiltered student list from the last reply; setSearch always filters from here.
     */
    private List<ContactGroupChildDataBean> parents = new ArrayList<ContactGroupChildDataBean>();
    private ListView menber_lv;

    private MemberAdapter adapter;
    private TextView select_tv;
    /**
     * True means the next tap on select_tv selects everything; false means it clears the
     * selection.
     */
    private boolean select = true;
    /**
     * User ID strings to leave out of the loaded list; null or empty excludes nobody.
     */
    private List<String> infors;
    /**
     * Class ID for the request; 0 means no request is sent.
     */
    private int classBean;

    public void getGraderClass(int classBean) {
        this.classBean = classBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.franmet_member, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inti(getView());
    }

    /**
     * One entry per selected student, with the user ID as a string and the role set to NotMember;
     * no selection gives an empty list.
     */
    public List<TIMGroupMemberInfo> getSelectVule() {
        List<TIMGroupMemberInfo> userid = new ArrayList<>();
        List<ContactGroupChildDataBean> list = adapter.getSelectDate();
        if (list != null && list.size() > 0) {
            for (ContactGroupChildDataBean array : list) {
                TIMGroupMemberInfo info = new TIMGroupMemberInfo();
                info.setUser(String.valueOf(array.getFK_USERID()));
                info.setRoleType(TIMGroupMemberRoleType.NotMember);
                userid.add(info);
            }
        }
        return userid;
    }

    /**
     * Same selection as getSelectVule but as plain user ID strings.
     */
    public List<String> getAddUser() {
        List<String> userid = new ArrayList<>();
        List<ContactGroupChildDataBean> list = adapter.getSelectDate();
        if (list != null && list.size() > 0) {
            for (ContactGroupChildDataBean array : list) {
                userid.add(String.valueOf(array.getFK_USERID()));
            }
        }
        return userid;
    }

    /**
     * Matching is a case-sensitive substring test on the name. For example, "Li" matches "Li Wei"
     * but not "li wei". An empty or null query restores the full list.
     */
    public void setSearch(String string) {
        List<ContactGroupChildDataBean> search = new ArrayList<>();
        if (TextUtils.isEmpty(string)) {
            adapter.replaceAll(parents);
        } else {
            for (ContactGroupChildDataBean bean : parents) {
                String name = bean.getNAME();
                if (name.indexOf(string) != -1) {
                    search.add(bean);
                }
            }
            adapter.replaceAll(search);
        }
    }

    private void inti(View view) {
        select_tv = (TextView) view.findViewById(R.id.select_tv);
        menber_lv = (ListView) view.findViewById(R.id.menber_lv);
        adapter = new MemberAdapter(getActivity());
        menber_lv.setAdapter(adapter);
        select_tv.setOnClickListener(this);
        menber_lv.setOnItemClickListener(this);
        // Without a class ID nothing is requested and the list stays empty; flag 1 is the case
        // onEventRunEnd handles.
        if (classBean != 0) {
            Map<String, String> event = new HashMap<>();
            event.put("ClassID", String.valueOf(classBean));
            pushEvent(1, false, HttpURL.HTTP_StudentInClass, event);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_tv:
                if (select) {
                    select = false;
                    // Select-all passes the full parents list, not just the rows left visible by
                    // the current search.
                    adapter.setOkOffAll(parents);
                    select_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_select_on, 0, 0, 0);
                } else {
                    select = true;
                    adapter.setOkOffAll(null);
                    select_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_select, 0, 0, 0);
                }


                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each tap toggles that student's selection in the adapter.
        Object itme = parent.getItemAtPosition(position);
        if (itme != null) {
            ContactGroupChildDataBean bean = (ContactGroupChildDataBean) itme;
            adapter.setOkOffItme(bean);
        }
    }


    @Override
    public void onEventRunEnd(int eventFlag, String data) {
        super.onEventRunEnd(eventFlag, data);
        switch (eventFlag) {
            case 1:
                ContactGroupData_Stu data_Stu = gson.fromJson(data, ContactGroupData_Stu.class);
                // parents is cleared before the reply is checked, so an empty reply leaves it
                // empty.
                parents.clear();
                if (data_Stu != null && data_Stu.response.size() > 0) {
                    if (infors != null && infors.size() > 0) {
                        List<ContactGroupChildDataBean> list = new ArrayList<>();
                        for (ContactGroupChildDataBean beans : data_Stu.response) {
                            // IDs are compared as strings. For example, with infors ["12"] a
                            // student whose FK_USERID is 12 is skipped.
                            if (infors.indexOf(String.valueOf(beans.getFK_USERID())) == -1) {
                                list.add(beans);
                            }
                        }
                        // parents is rebuilt from each response and the adapter is new for each
                        // view, so a repeated request does not duplicate entries.
                        parents.addAll(list);
                        adapter.addAll(list);
                    } else {
                        parents.addAll(data_Stu.response);
                        adapter.addAll(data_Stu.response);
                    }
                }
                break;

        }
    }

    public void setStudentFranmet(List<String> infors) {
            this.infors = infors;
    }
}
