/*
 * Robolectric tests for the message list and for push handling. The first test opens the list from
 * the personal centre and checks paging and read/unread colours. It then opens a message's detail,
 * checks that the server marks it read, and confirms the list shows it as read after resuming. The
 * second test sends JPush broadcasts to the running app and checks the outcomes: a popup and
 * Activity1 for alerts and custom messages, a forwarded BIRTHDAY broadcast for messages ending in
 * four spaces, and MainActivity only when no screen is open.
 */
package com.bm.zhdy.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.AppManager;
import com.bm.zhdy.R;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.activity.Activity1;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.service.PushService;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.ldd.pullview.AbPullToRefreshView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * Kept to read a message's state back from the server after it is opened.
     */
    static StandInServer server;

    @BeforeClass
    public static void start() {
        server = TestSupport.server();
    }

    /**
     * Builds row i through the adapter and reads one of its text views. This gives what the
     * adapter would show for that position, whether or not the row is laid out.
     */
    static TextView row(ListView lv, int i, int id) {
        return (TextView) lv.getAdapter().getView(i, null, lv).findViewById(id);
    }

    @Test
    public void messagesPageOpenAndTurnRead() {
        MainActivity home = StartTest.login("13800000001", "123456");
        // Switches to tab 1, the personal centre, without animation, so the messages row can be
        // clicked at once.
        MainActivity.mTabPager.setCurrentItem(1, false);
        home.findViewById(R.id.tv_mine_message).performClick();
        // The intent recorded by the shadow is turned into a controller here. The controller is
        // kept so the list can be paused and resumed later.
        ActivityController<MessageListActivity> c = Robolectric.buildActivity(MessageListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        ListView lv = c.get().findViewById(R.id.lv_messagelist);
        // The first page holds 10 messages.
        assertTrue(TestSupport.waitUntil(() -> lv.getAdapter().getCount() == 10, 10000));
        assertEquals("饮水机滤芯更换通知", row(lv, 0, R.id.tv_message_content).getText().toString());
        assertEquals("2024-05-12 09:33", row(lv, 0, R.id.tv_message_date).getText().toString());
        // Unread messages are drawn black and read ones grey (#9E9E9E). Row 9 is an already-read
        // message.
        assertEquals(Color.BLACK, row(lv, 0, R.id.tv_message_content).getCurrentTextColor());
        assertEquals(Color.parseColor("#9E9E9E"), row(lv, 9, R.id.tv_message_content).getCurrentTextColor());

        ((AbPullToRefreshView) c.get().findViewById(R.id.mPullRefreshView)).footerLoading();
        assertTrue(TestSupport.waitUntil(() -> lv.getAdapter().getCount() == 12, 10000));

        // Tapping unread row 0 starts the detail screen, which then loads its content from the
        // server.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent open = shadowOf(c.get()).getNextStartedActivity();
        MessageInfoActivity info = Robolectric.buildActivity(MessageInfoActivity.class, open).setup().get();
        TextView content = info.findViewById(R.id.tv_messageinfo_content);
        assertTrue(TestSupport.waitUntil(() -> content.getText().length() > 0, 10000));
        assertEquals("饮水机滤芯更换通知，详情请咨询办公室。", content.getText().toString());
        assertEquals("2024-05-12 09:33", ((TextView) info.findViewById(R.id.tv_messageinfo_date)).getText().toString());
        assertEquals("饮水机滤芯更换通知", ((TextView) info.findViewById(R.id.search_titleText)).getText().toString());
        // Opening the detail sets that message's state to "1" on the server.
        assertEquals("1", StandInServer.s(server.find("messages", "mmId", "MSG012"), "state"));

        // Pausing and resuming reloads the first page, so the count returns to 10. Row 0 keeps its
        // text but no longer uses the unread colour.
        c.pause().resume();
        assertTrue(TestSupport.waitUntil(() -> lv.getAdapter().getCount() == 10
                && row(lv, 0, R.id.tv_message_content).getCurrentTextColor() != Color.BLACK, 10000));
        assertEquals("饮水机滤芯更换通知", row(lv, 0, R.id.tv_message_content).getText().toString());
    }

    /**
     * Builds a broadcast intent as JPush would send it, carrying one text extra.
     */
    static Intent push(String action, String extra, String text) {
        return new Intent(action).putExtra(extra, text);
    }

    /**
     * Reads the popup text from the most recently created dialog.
     */
    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_pop)).getText().toString();
    }

    @Test
    public void pushShowsDialogAndRedDot() throws Exception {
        // Main is started without logging in, since push handling does not depend on a session.
        MainActivity main = StartTest.startMain();
        Application app = RuntimeEnvironment.getApplication();
        main.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_ALERT, "今晚食堂延长供应"));
        // The condition never holds, so this only serves as a short pause for the broadcast to be
        // handled. The later pauses work the same way.
        TestSupport.waitUntil(() -> false, 200);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("今晚食堂延长供应", dialogText());
        // The alert also starts Activity1 from the application.
        Intent one = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity1.class.getName(), one.getComponent().getClassName());
        // The red dot stays hidden until Activity1 is actually created. Creating Activity1 is what
        // makes the dot visible on the main screen.
        assertEquals(View.GONE, main.findViewById(R.id.iv_main_dot).getVisibility());
        Robolectric.buildActivity(Activity1.class, one).setup();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_main_dot).getVisibility());

        // 自定义消息只带 MESSAGE
        main.sendBroadcast(push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "会议改到下午三点"));
        TestSupport.waitUntil(() -> false, 200);
        assertEquals("会议改到下午三点", dialogText());
        // A custom message takes the same path and starts Activity1 again.
        assertEquals(Activity1.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // 以四个空格结尾的是定制消息：转发 BIRTHDAY 广播，不弹窗
        main.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_ALERT, "生日快乐    "));
        TestSupport.waitUntil(() -> false, 200);
        // A message ending in four spaces starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Takes the newest recorded broadcast: the forwarded BIRTHDAY intent, which carries the
        // text unchanged, trailing spaces included.
        Intent birthday = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("BIRTHDAY", birthday.getAction());
        assertEquals("生日快乐    ", birthday.getStringExtra("message"));

        // 打开通知：应用在前台时不动，没有页面时打开首页
        main.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
        TestSupport.waitUntil(() -> false, 200);
        // While MainActivity is open, an opened notification starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        // After every tracked activity is finished, the broadcast is sent from the application. It
        // must now start MainActivity.
        AppManager.getAppManager().finishAllActivity();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
        TestSupport.waitUntil(() -> false, 200);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // getServiceInfo throws NameNotFoundException when PushService is not declared in the
        // manifest. That makes this call a check that the service is registered.
        app.getPackageManager().getServiceInfo(new ComponentName(app, PushService.class), 0);
    }
}
