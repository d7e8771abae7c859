/*
 * Tests the kitchen camera screen reached from the canteen hub. For the 13800000002 account the
 * screen lists the cameras, shows a sync button that writes them to the server's cameras list, and
 * a tapped tile starts a video/mp4 Intent that resolves to the player. For the 13800000001 account
 * it lists the server's cameras with no sync button, and refuses access once cameraRight is
 * removed from the staff record.
 */
package com.bm.zhdy.modules.zhct;

import static com.bm.zhdy.modules.zhct.CanteenTest.await;
import static com.bm.zhdy.modules.zhct.CanteenTest.awaitToast;
import static com.bm.zhdy.standin.TestSupport.next;
import static com.bm.zhdy.modules.zhct.CanteenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.standin.StandInServer;
import com.bm.zhdy.standin.TestSupport;
import com.google.gson.JsonElement;
import com.standin.player.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 阳光厨房：管理员从一卡通服务器取后厨摄像头并同步，职工看已开放的摄像头，点开由视频播放器播放 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    static StandInServer server;

    @Before
    public void start() {
        // Assigned to both fields so the CanteenTest helpers use the same server.
        server = CanteenTest.server = TestSupport.server();
    }

    static List<String> names(GridView grid) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built through the adapter, so every item counts even if it is not laid
            // out on screen.
            r.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_ygct_name)).getText().toString());
        }
        return r;
    }

    static List<String> cameras() {
        List<String> r = new ArrayList<>();
        // Camera names as the server stores them, in list order.
        for (JsonElement e : server.list("cameras")) {
            r.add(StandInServer.s(e.getAsJsonObject(), "cameraName"));
        }
        return r;
    }

    static YGCFActivity open(ZHCTNew2Activity hub) {
        hub.findViewById(R.id.tv_zhct_ygcf).performClick();
        return next(hub, YGCFActivity.class);
    }

    @Test
    public void adminSyncsKitchenCamerasAndPlaysOne() {
        YGCFActivity ygcf = open(CanteenTest.openHub("13800000002", "abc123"));
        GridView grid = ygcf.findViewById(R.id.gv_ygct);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, ygcf.findViewById(R.id.btn_synchronize).getVisibility());
        assertEquals("[第一食堂后厨, 第二食堂后厨]", names(grid).toString());
        ygcf.findViewById(R.id.btn_synchronize).performClick();
        awaitToast("同步成功");
        // After syncing, the server's list equals what the grid shows.
        assertEquals("[第一食堂后厨, 第二食堂后厨]", cameras().toString());

        grid.performItemClick(null, 1, 1);
        // getNextStartedActivity removes the Intent from the queue.
        Intent play = shadowOf(ygcf).getNextStartedActivity();
        assertEquals("video/mp4", play.getType());
        // Resolved through the package manager, so the player must be registered for this type.
        ResolveInfo player = ygcf.getPackageManager().resolveActivity(play, 0);
        assertEquals(VideoPlayerActivity.class.getName(), player.activityInfo.name);
        VideoPlayerActivity video = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        // The player's content is a single TextView whose text must end with the stream address of
        // the second camera.
        TextView shown = (TextView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shown.getText().toString().endsWith("http://camera.example/live/kitchen2.mp4"));
    }

    @Test
    public void staffSeeOpenedCamerasUnlessNotGranted() {
        ZHCTNew2Activity hub = CanteenTest.openHub("13800000001", "123456");
        YGCFActivity ygcf = open(hub);
        GridView grid = ygcf.findViewById(R.id.gv_ygct);
        // The grid must show as many cameras as the server has.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == cameras().size());
        assertEquals(cameras(), names(grid));
        assertEquals(View.GONE, ygcf.findViewById(R.id.btn_synchronize).getVisibility());

        // remove returns the old value, which is kept so it can be put back.
        JsonElement right = server.staff("13800000001").remove("cameraRight");
        try {
            open(hub);
            awaitToast("当前用户未开放摄像头权限");
        } finally {
            server.staff("13800000001").add("cameraRight", right);
        }
    }
}
