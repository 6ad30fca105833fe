/*
 * Drives the service-centre screen under Robolectric against a local backend that is started
 * before each test and stopped after it. Each test opens the screen the way the app does. A plain
 * host activity calls startNewActivity with a city name and the city list fetched from the
 * backend, and the intent it queues is built into the real activity. The tests check the FAQ
 * groups and a question's detail page, the not-open label for a city missing from the list, and
 * that six title taps upload the day's log that HLog wrote.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.servicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import com.baidu.adt.hmi.taxihailingandroid.log.HLog;
import com.baidu.adt.hmi.taxihailingandroid.network.NetManager;
import com.baidu.adt.hmi.taxihailingandroid.usercentermodule.UserCenterTestSupport;
import com.baidu.adu.ogo.response.CityResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import localbackend.LocalBackend;
import localbackend.UploadedLogs;

/** Service centre: the FAQ from the shipped asset is shown by group and a question opens its answer; six quick taps on the title upload the log. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCenterFaqTest {
    /**
     * One backend per test, created in setUp and stopped in tearDown.
     */
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = UserCenterTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Opens the screen through its own start method rather than building it directly, so the
     * intent carries whatever startNewActivity puts in. The city list is fetched synchronously
     * with blockingFirst and wrapped in an ArrayList before it is passed along.
     */
    private ServiceCenterActivity open(String city) {
        ArrayList<CityResponse.Data> cities = new ArrayList<>(
                NetManager.getService().queryCityId(null).blockingFirst().getData());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceCenterActivity.startNewActivity(host, city, cities);
        // getNextStartedActivity also removes the intent from the host's queue, and that intent is
        // replayed into a new ServiceCenterActivity.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ServiceCenterActivity.class, intent).setup().get();
    }

    @Test
    public void faqAnswerOpens() throws Exception {
        ServiceCenterActivity activity = open("北京市");
        RadioGroup groups = activity.findViewById(R.id.question_group);
        ViewGroup questions = activity.findViewById(R.id.questions_box);
        // The groups are filled asynchronously, so the test waits for exactly three radio buttons
        // before reading them. That count also pins the number of groups in the FAQ data.
        UserCenterTestSupport.waitUntil(() -> groups.getChildCount() == 3);
        assertEquals("叫车", ((TextView) groups.getChildAt(0)).getText().toString());
        // 北京市 is among the cities the backend returned, so the area label reads as operating.
        assertEquals("当前城市运营区域", ((TextView) activity.findViewById(R.id.op_area)).getText().toString());

        // two questions in the first group, with a divider between them
        assertEquals(3, questions.getChildCount());
        // Tapping the first child, which is the first question, queues a start of
        // QuestionDetailActivity on the service-centre activity.
        questions.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The detail page is built from the queued intent, so the question and answer checked
        // below must reach it through that intent.
        QuestionDetailActivity page = Robolectric.buildActivity(QuestionDetailActivity.class, detail).setup().get();
        assertEquals("如何叫车？", ((TextView) page.findViewById(R.id.question)).getText().toString());
        assertEquals("在首页选择上车点和目的地，确认后点击叫车即可。",
                ((TextView) page.findViewById(R.id.answer)).getText().toString());
    }

    @Test
    public void cityOutsideTheServiceIsMarkedNotOpen() throws Exception {
        // 上海市 is not among the backend's cities, so the label shows the not-open text instead.
        ServiceCenterActivity activity = open("上海市");
        assertEquals("当前城市暂未开放", ((TextView) activity.findViewById(R.id.op_area)).getText().toString());
        // The current-city row opens the open-city list. The test expects two entries in its
        // string-list extra named data.
        activity.findViewById(R.id.current_op_city).performClick();
        Intent cities = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenCityAndTimeActivity.class.getName(), cities.getComponent().getClassName());
        assertEquals(2, cities.getStringArrayListExtra("data").size());
    }

    @Test
    public void sixQuickTitleTapsUploadTheDaysLog() throws Exception {
        // Logs in so the upload is made for a user. The returned token is used again to find that
        // user's uploaded files on the backend.
        String token = UserCenterTestSupport.login("bduss.logs");
        // Writes a known line first, so the uploaded file can be searched for it.
        HLog.i("service centre opened");
        ServiceCenterActivity activity = open("北京市");
        View title = activity.findViewById(R.id.title_bar);
        // Five taps must not be enough: no toast may have appeared yet, so the threshold is
        // exactly the sixth tap.
        for (int i = 0; i < 5; i++) {
            title.performClick();
        }
        assertEquals(null, TaxiTestBackend.latestToast());
        title.performClick();
        // The upload finishes asynchronously, and its success is shown as a toast that
        // TaxiTestBackend records.
        UserCenterTestSupport.waitUntil(() -> "上传成功".equals(TaxiTestBackend.latestToast()));

        // The uploaded file is named after today's date as eight digits (year, month, day)
        // followed by .log. Locale.US keeps the digits ASCII.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log";
        String uploaded = new String(UploadedLogs.of(backend, token).get(today), StandardCharsets.UTF_8);
        // The check relies on HLog writing info lines with the I/taxi: prefix ahead of the
        // message.
        assertTrue(uploaded.contains("I/taxi: service centre opened"));
    }
}
