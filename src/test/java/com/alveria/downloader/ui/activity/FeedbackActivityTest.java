/*
 * Drives FeedbackActivity under Robolectric and checks two things: what reaches the server's
 * report list, and which toast appears. setUp takes the StandInServer from TestApp and empties its
 * reports, so each test counts only its own submissions. The submit tests type into etQuestion and
 * click tvSubmit, then either poll with Waits.until or idle the main looper before asserting,
 * because the outcome is not ready when the click returns. One test points RetrofitClient.API_URL
 * at a port with no listener to reach the failure path, and the last checks the tvMore link.
 */
package com.alveria.downloader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alveria.downloader.R;
import com.alveria.downloader.TestApp;
import com.alveria.downloader.Waits;
import com.alveria.downloader.net.RetrofitClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Map;

import standin.StandInServer;

/**
 * 联系我们: 按"我的"页面的方式打开, 反馈发送到替身服务器
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    /**
     * Fetched again from TestApp in every setUp; its report list is the only server state these
     * tests read.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
        // Without this clear, reports left by an earlier test would break the exact checks of size
        // 1 and isEmpty.
        server.getReports().clear();
    }

    @Test
    public void typedFeedbackReachesTheServer() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etQuestion)).setText("磁力链接解析很慢");
        activity.findViewById(R.id.tvSubmit).performClick();

        // The submission completes later, so the test allows up to 10_000 for the activity to
        // finish itself. Finishing is the signal used here for a completed send.
        assertTrue(Waits.until(activity::isFinishing, 10_000));
        assertEquals(1, server.getReports().size());
        Map<String, String> report = server.getReports().get(0);
        // The test never sets roomid, so 55555 must be supplied by the activity or its setup
        // rather than by the typed text.
        assertEquals("55555", report.get("roomid"));
        assertEquals("磁力链接解析很慢", report.get("text"));
        assertEquals("已提交反馈！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.tvSubmit).performClick();
        // With an empty field nothing is sent, so no network wait is needed; idling the looper is
        // enough to deliver the hint toast.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入您要提交反馈的内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getReports().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unreachableServerShowsTheFailure() throws Exception {
        // Binding port 0 gets a free port from the OS, and closing the socket at the end of the
        // try block leaves that port with nothing listening, so a connection to it is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            // Assigned before buildActivity, so any client built from API_URL during setup sees
            // the unreachable address.
            RetrofitClient.API_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etQuestion)).setText("无法连接时的反馈");
        activity.findViewById(R.id.tvSubmit).performClick();

        // The failure toast appears asynchronously, so the test polls for its exact text instead
        // of reading the latest toast once.
        assertTrue(Waits.until(() -> "提交失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // A failed send must leave the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void moreLinkOpensCommonQuestions() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.tvMore).performClick();

        // Under Robolectric, startActivity from the click is recorded at once, so the intent can
        // be read immediately.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonQuestionActivity.class.getName(), next.getComponent().getClassName());
    }
}
