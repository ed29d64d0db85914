/*
 * Drives the watch-binding calls against the school server after a parent has logged in. Each
 * request's answer lands in one shared list through a callback, and answer() waits for the newest
 * entry. Because answer() counts from the list's size at the moment it is called, it must be
 * called straight after each request, before that reply can arrive.
 */
package com.garnovo.flparent.students_watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garnovo.flparent.AppTest;
import com.garnovo.flparent.Screens;
import com.garnovo.flparent.activity.OldStartTest;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.http.MyHttpCallBack;
import com.garnovo.flparent.http.MyResponse;
import com.garnovo.flparent.students_watch.api.WatchHomeApi;
import com.garnovo.flparent.students_watch.api.WatchHomeFunctionApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The school server's side of the student watch, as the watch screens call it (WatchHomeApi, WatchHomeFunctionApi). */
@RunWith(RobolectricTestRunner.class)
public class WatchSchoolBindingTest extends AppTest {

    /**
     * Shared by both callback kinds and appended in arrival order, so its last entry is the latest
     * answer.
     */
    private final List<String> answers = new ArrayList<>();
    private Activity host;

    @Before
    public void servers() throws Exception {
        super.servers();
        // The login runs before the host is built and before any request in a test.
        OldStartTest.logIn("13900000006", "666666");   // 陈妈妈, on the login screen
        // A bare activity that Robolectric sets up, passed to every API call as the host.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A callback that keeps the answer: the data on success ("ok:" + data), else the message. */
    private <T> MyHttpCallBack<T> keep() {
        return new MyHttpCallBack<T>() {
            @Override
            public void onSuccess(MyResponse response, T data) {
                answers.add("ok:" + data);
            }

            @Override
            public void onError(String msg) {
                answers.add(msg);
            }
        };
    }

    /** As AttendanceActivity asks for a watch's student: the answer read as a StudentBean. */
    private MyHttpCallBack<StudentBean> keepStudent() {
        return new MyHttpCallBack<StudentBean>() {
            @Override
            public void onSuccess(MyResponse response, StudentBean data) {
                // Only the student's user id is kept, so a check compares it with the id given at
                // binding ("s6").
                answers.add("ok:" + data.getFK_USERID());
            }

            @Override
            public void onError(String msg) {
                answers.add(msg);
            }
        };
    }

    private String answer() throws Exception {
        int before = answers.size();
        // The test fails if no new entry appears within the wait.
        assertTrue(Screens.waitFor(() -> answers.size() > before, 10000));
        return answers.get(answers.size() - 1);
    }

    @Test
    public void aWatchBoundToAChildAndItsParentThenRemoved() throws Exception {
        String imei = "865000000000006";
        WatchHomeApi.associatedYJUser(host, 1, "s6", imei, null, keep());
        // A successful binding answers with the watch's IMEI as its data.
        assertEquals("ok:" + imei, answer());
        WatchHomeApi.associatedYJParentUser(host, 2, "p6", imei, keep());
        assertEquals("ok:" + imei, answer());
        WatchHomeFunctionApi.loadStudentIDByImei(host, 3, imei, keepStudent());
        assertEquals("ok:s6", answer());

        // Another child's watch can't be taken over.
        WatchHomeApi.associatedYJUser(host, 4, "s6", "865432100000001", null, keep());
        assertEquals("该手表已被其他学生绑定", answer());

        WatchHomeFunctionApi.unbind_DeviceAndStudent(host, 5, imei, keep());
        // Only waits, so the next request goes out after the unbind has been answered.
        answer();
        WatchHomeFunctionApi.loadStudentIDByImei(host, 6, imei, keepStudent());
        assertEquals("该手表没有绑定学生", answer());
        WatchHomeFunctionApi.unbind_DeviceAndParent(host, 7, imei, "p6", keep());
        answer();
        // Repeating the same parent unbind yields the error message, showing the first one removed
        // the binding.
        WatchHomeFunctionApi.unbind_DeviceAndParent(host, 8, imei, "p6", keep());
        assertEquals("没有这个绑定", answer());
    }
}
