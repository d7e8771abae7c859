/*
 * Robolectric tests drive the canteen feedback screens against the StandInServer and then check
 * the opinions the server stored. One test submits an opinion with four ratings, text and three
 * photos. Another double-clicks submit with photos attached and expects one saved record. The last
 * two cover an admin replying to a pending opinion and the user reading that reply, which clears
 * the red dots on the feedback page and on the home grid. Every test reaches the feedback page
 * through the same static helpers, which wait on the UI instead of sleeping. Tests that edit the
 * shared opinion 4 restore it in a finally block so later tests start from the same data.
 */
package com.bm.zhdy.modules.zhct.feedback;

import static com.bm.zhdy.modules.zhct.CanteenTest.await;
import static com.bm.zhdy.modules.zhct.CanteenTest.awaitToast;
import static com.bm.zhdy.modules.zhct.CanteenTest.cell;
import static com.bm.zhdy.modules.zhct.CanteenTest.hint;
import static com.bm.zhdy.standin.TestSupport.next;
import static com.bm.zhdy.modules.zhct.CanteenTest.open;
import static com.bm.zhdy.modules.zhct.CanteenTest.row;
import static com.bm.zhdy.modules.zhct.CanteenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.bm.zhdy.R;
import com.bm.zhdy.StartTest;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.activity.user.LoginTest;
import com.bm.zhdy.modules.zhct.CanteenTest;
import com.bm.zhdy.modules.zhct.ZHCTNew2Activity;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.bm.zhdy.view.HintDialog;
import com.bm.zhdy.view.photopicker.PhotoPickerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 意见反馈：提交（评分、内容、最多三张照片）、历史/待回复/已回复列表、管理员回复、未读红点 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * Read by the static helpers pending and opinions. Reassigned before every test, so each test
     * sees a fresh server.
     */
    static StandInServer server;

    @Before
    public void start() {
        // The same instance also goes into CanteenTest.server, so the imported CanteenTest helpers
        // and this class query one server.
        server = CanteenTest.server = TestSupport.server();
    }

    /** 餐厅首页 → 意见反馈 */
    static ActivityController<FeedbackActivity> openFeedback(ZHCTNew2Activity hub, int panel) {
        // The panel argument sets the wait: ll_user for a normal account and ll_admin for an
        // admin, so the helper returns only after the role-specific view is shown.
        hub.findViewById(R.id.tv_zhct_feedback).performClick();
        ActivityController<FeedbackActivity> fb = open(hub, FeedbackActivity.class);
        await(() -> fb.get().findViewById(panel).getVisibility() == View.VISIBLE);
        return fb;
    }

    /** 在 RecyclerView 的第 position 个条目上点一下 */
    static void tap(RecyclerView rv, int position) {
        // getChildAt takes an index among laid-out children, not an adapter position, so position
        // must refer to a child already on screen.
        View child = rv.getChildAt(position);
        // Taps the centre of the child. For example, left 0 and width 100 gives x = 50.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 20 ms apart go through the RecyclerView's touch
        // dispatch as one short tap, instead of calling performClick on the child.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** 列表中意见内容为 content 的行 */
    static int rowOf(ListView l, String content) {
        // A one-element array so the lambda can write the result. The loop keeps the last match,
        // so for duplicate contents the highest index is returned.
        int[] row = {-1};
        await(() -> {
            // The null check sits in the loop condition because the adapter may not be set on
            // early polls. await keeps polling until a row matches.
            for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
                if (cell(l, i, R.id.tv_beizhu).equals(content)) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        return row[0];
    }

    /**
     * Counts opinions whose opinionReplyList is empty. The admin's pending counter and pending
     * list are expected to equal this number.
     */
    static int pending() {
        int n = 0;
        for (JsonElement e : server.list("opinions")) {
            n += e.getAsJsonObject().getAsJsonArray("opinionReplyList").size() == 0 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void submitRatingsTextAndThreePhotos() throws Exception {
        ZHCTNew2Activity hub = CanteenTest.openHub("13800000003", "wang5566");
        FeedbackActivity fb = openFeedback(hub, R.id.ll_user).get();
        // This account gets the user panel, and the admin panel stays hidden.
        assertEquals(View.GONE, fb.findViewById(R.id.ll_admin).getVisibility());
        fb.findViewById(R.id.rl_add).performClick();
        ActivityController<AddFeedbackActivity> form = open(fb, AddFeedbackActivity.class);
        AddFeedbackActivity add = form.get();
        // Submitting with nothing filled in stops at the first rating check.
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请评价餐厅环境", ShadowToast.getTextOfLatestToast());
        int[] bars = {R.id.rab_cthj, R.id.rab_fwtd, R.id.rab_cpkw, R.id.rab_cjws};
        for (int i = 0; i < bars.length; i++) {
            ((RatingBar) add.findViewById(bars[i])).setRating(5 - i);
        }
        assertEquals("无可挑剔 非常满意 满意 一般", String.join(" ", text(add, R.id.tv_title1), text(add, R.id.tv_title2),
                text(add, R.id.tv_title3), text(add, R.id.tv_title4)));
        add.findViewById(R.id.btn_submit).performClick();
        // With all ratings set, the empty text field is the next check to fail.
        assertEquals("请填写具体意见", ShadowToast.getTextOfLatestToast());

        // 选照片：拍四张，只能选中三张
        RecyclerView photos = add.findViewById(R.id.recycler_view);
        // Before any photo is chosen, the list holds exactly one child, and tapping it starts the
        // picker.
        await(() -> photos.getChildCount() == 1);
        tap(photos, 0);
        // Robolectric does not launch the started activity, so the intent is taken and the picker
        // is built from it by hand.
        Intent pick = LoginTest.waitStarted(add);
        ActivityController<PhotoPickerActivity> picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup();
        RecyclerView grid = picker.get().findViewById(R.id.rv_photos);
        // Each round waits for n children, taps the first child's iv_photo to start a capture, and
        // answers it with an 8×8 bitmap in the data extra. After four rounds the grid holds five
        // children.
        for (int i = 1; i <= 4; i++) {
            int n = i;
            await(() -> grid.getChildCount() == n);
            grid.getChildAt(0).findViewById(R.id.iv_photo).performClick();
            Intent camera = shadowOf(picker.get()).getNextStartedActivityForResult().intent;
            shadowOf(picker.get()).receiveResult(camera, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        }
        await(() -> grid.getChildCount() == 5);
        // Selecting child 1 here is refused with the three-photo limit toast, which shows three
        // photos are already selected at this point.
        grid.getChildAt(1).findViewById(R.id.v_selected).performClick();
        assertEquals("最多只能选择3张", ShadowToast.getTextOfLatestToast());
        picker.get().findViewById(R.id.btn_done).performClick();
        // The picker's result intent is delivered to the form as the answer to the original pick
        // request.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker.get()).getResultIntent());
        assertEquals(3, photos.getAdapter().getItemCount());
        // After three photos the adapter holds three items, and the item at index 2 is checked to
        // have view type 2.
        assertEquals(2, photos.getAdapter().getItemViewType(2));

        ((EditText) add.findViewById(R.id.et_input)).setText("汤有点凉");
        add.findViewById(R.id.btn_submit).performClick();
        // The form finishing is taken as the sign that the submit completed.
        await(add::isFinishing);
        JsonArray all = server.list("opinions");
        // The new opinion is expected to be the last entry in the server list.
        JsonObject o = all.get(all.size() - 1).getAsJsonObject();
        // The four ratings are stored in the same order the bars were set, so they read 5 4 3 2.
        assertEquals("13800000003 王五 5 4 3 2 汤有点凉", String.join(" ", StandInServer.s(o, "userId"), StandInServer.s(o, "userName"),
                StandInServer.s(o, "environment"), StandInServer.s(o, "attitude"), StandInServer.s(o, "flavor"),
                StandInServer.s(o, "hygiene"), StandInServer.s(o, "opinionContent")));
        // opinionImage holds the uploaded paths joined by commas, one per selected photo.
        String[] images = StandInServer.s(o, "opinionImage").split(",");
        assertEquals(3, images.length);
        // Downloads the third image under /zhdy/ on the server. Its first two bytes must be 0xFF
        // 0xD8, the JPEG start-of-image marker, so the upload was stored as JPEG data.
        try (InputStream in = new URL(server.url() + "/zhdy/" + images[2]).openStream()) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    /**
     * Counts stored opinions whose text equals content exactly. Used to detect a duplicate save.
     */
    static int opinions(String content) {
        int n = 0;
        for (JsonElement e : server.list("opinions")) {
            n += content.equals(StandInServer.s(e.getAsJsonObject(), "opinionContent")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void quickSecondSubmitWithPhotosSavesOnce() throws Exception {
        ZHCTNew2Activity hub = CanteenTest.openHub("13800000003", "wang5566");
        FeedbackActivity fb = openFeedback(hub, R.id.ll_user).get();
        fb.findViewById(R.id.rl_add).performClick();
        AddFeedbackActivity add = open(fb, AddFeedbackActivity.class).get();
        for (int bar : new int[]{R.id.rab_cthj, R.id.rab_fwtd, R.id.rab_cpkw, R.id.rab_cjws}) {
            ((RatingBar) add.findViewById(bar)).setRating(4);
        }
        ((EditText) add.findViewById(R.id.et_input)).setText("米饭偏硬");
        // Two temp files start with JPEG marker bytes. Their paths go straight into the
        // SELECTED_PHOTOS extra, which skips the picker UI.
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File f = File.createTempFile("photo", ".jpg");
            Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
            paths.add(f.getPath());
        }
        RecyclerView photos = add.findViewById(R.id.recycler_view);
        await(() -> photos.getChildCount() == 1);
        tap(photos, 0);
        Intent pick = LoginTest.waitStarted(add);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));

        // 上传还没回来时又点了一次提交：只存一条
        add.findViewById(R.id.btn_submit).performClick();
        // The second click lands before the first submit's photo upload has answered, which is the
        // case under test.
        add.findViewById(R.id.btn_submit).performClick();
        await(add::isFinishing);
        // Gives a possible second save up to 3000 ms to appear. The returned boolean is ignored
        // because the next line asserts the exact count.
        TestSupport.waitUntil(() -> opinions("米饭偏硬") > 1, 3000);
        assertEquals(1, opinions("米饭偏硬"));
    }

    @Test
    public void adminRepliesToPendingOpinion() {
        // The server object is held by reference, so changes the app makes through the server show
        // up here. The finally block empties its replies again.
        JsonObject theirs = server.find("opinions", "opinionId", "4");
        try {
            ZHCTNew2Activity hub = CanteenTest.openHub("13800000002", "abc123");
            ActivityController<FeedbackActivity> fb = openFeedback(hub, R.id.ll_admin);
            // Taken from the server before the page loads. The tv_dhf counter must then show the
            // same number.
            int waiting = pending();
            await(() -> String.valueOf(waiting).equals(text(fb.get(), R.id.tv_dhf)));
            fb.get().findViewById(R.id.rl_dhf).performClick();
            DaihuifuFeedbackActivity list = next(fb.get(), DaihuifuFeedbackActivity.class);
            ListView l = list.findViewById(R.id.lv_list);
            int row = rowOf(l, "晚餐时间能否延长");
            // The pending list must contain exactly as many rows as there are opinions with no
            // reply.
            assertEquals(waiting, l.getAdapter().getCount());
            assertEquals("王五 13800000003", cell(l, row, R.id.tv_name) + " " + cell(l, row, R.id.tv_phone));
            row(l, row, R.id.tv_reply).performClick();
            HintDialog reply = hint();
            reply.butConfirm.performClick();
            // An empty reply is rejected before anything is sent.
            assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
            reply.etMessage.setText("已延长至19:00");
            reply.butConfirm.performClick();
            awaitToast("回复成功");
            // The replied opinion leaves the pending list, so the list shrinks by one.
            await(() -> l.getAdapter().getCount() == waiting - 1);
            // A reply by the admin leaves replyRead at "0", which is the unread state the user
            // test relies on.
            assertEquals("0", StandInServer.s(theirs, "replyRead"));

            // Pausing and resuming makes the page reload its counters, which now show one fewer
            // pending.
            fb.pause().resume();
            await(() -> String.valueOf(waiting - 1).equals(text(fb.get(), R.id.tv_dhf)));
            fb.get().findViewById(R.id.rl_yhf).performClick();
            YihuifuFeedbackActivity done = next(fb.get(), YihuifuFeedbackActivity.class);
            ListView replied = done.findViewById(R.id.lv_list);
            int r = rowOf(replied, "晚餐时间能否延长");
            assertEquals("(1)", cell(replied, r, R.id.tv_reply_num));
            // Each replied row holds a nested ListView of replies. The first entry must be the
            // text just sent.
            ListView replies = row(replied, r, R.id.lv_reply).findViewById(R.id.lv_reply);
            assertEquals("已延长至19:00", cell(replies, 0, R.id.tv_reply_content));
        } finally {
            // Puts back an empty reply list so opinion 4 counts as pending again in later tests.
            theirs.add("opinionReplyList", new JsonArray());
        }
    }

    /** 首页"智慧餐厅"格子的红点 */
    static boolean canteenDot(MainActivity main) {
        // Builds a fresh view for grid position 5 through the adapter with no convertView, then
        // reads that view's dot visibility.
        AdapterView<?> menu = main.findViewById(R.id.gv_zhdy_menu);
        return menu.getAdapter().getView(5, null, menu).findViewById(R.id.iv_dot).getVisibility() == View.VISIBLE;
    }

    @Test
    public void userReadsReplyAndRedDotsClear() {
        // Adds a reply directly on the server so the user has an unread reply before logging in.
        JsonObject mine = server.find("opinions", "opinionId", "4");
        JsonObject answer = new JsonObject();
        answer.addProperty("replyContent", "晚餐延长到19:00");
        answer.addProperty("createDate", "2024-05-12 09:00:00");
        mine.getAsJsonArray("opinionReplyList").add(answer);
        try {
            MainActivity home = StartTest.login("13800000003", "wang5566");
            // waitUntil returns false after 10000 ms without the dot, which fails the assertion.
            assertTrue(TestSupport.waitUntil(() -> canteenDot(home), 10000));
            ((AdapterView<?>) home.findViewById(R.id.gv_zhdy_menu)).performItemClick(null, 5, 5);
            ActivityController<FeedbackActivity> fb = openFeedback(next(home, ZHCTNew2Activity.class), R.id.ll_user);
            await(() -> fb.get().findViewById(R.id.iv_dot).getVisibility() == View.VISIBLE);
            fb.get().findViewById(R.id.rl_history).performClick();
            HistoryFeedbackActivity history = next(fb.get(), HistoryFeedbackActivity.class);
            ListView l = history.findViewById(R.id.lv_list);
            int row = rowOf(l, "晚餐时间能否延长");
            assertEquals("(1)", cell(l, row, R.id.tv_reply_num));
            // Users cannot reply, so the reply button is hidden in their history rows.
            assertEquals(View.GONE, row(l, row, R.id.tv_reply).getVisibility());
            // Opening the history marks the reply as read on the server.
            assertEquals("1", StandInServer.s(mine, "replyRead"));

            fb.pause().resume();
            await(() -> fb.get().findViewById(R.id.iv_dot).getVisibility() == View.GONE);
            // The main activity is not resumed again, so the first fragment's onResume is called
            // directly to make it re-check the dot.
            home.getSupportFragmentManager().getFragments().get(0).onResume();
            assertTrue(TestSupport.waitUntil(() -> !canteenDot(home), 10000));
        } finally {
            // Resets both the replies and the read flag so opinion 4 is back to its original
            // pending, unread state.
            mine.add("opinionReplyList", new JsonArray());
            mine.addProperty("replyRead", "0");
        }
    }
}
