/*
 * Drives BackTripListActivity against a local server that AppHarness starts with version 1.0 and
 * upgrade status 0, checking rows through the list's adapter and its rendered views. Some tests
 * point Constant.ROOTPATH elsewhere partway through, to make later requests fail or succeed.
 * Because open calls startServer, which sets ROOTPATH again, a test that leaves it pointing
 * elsewhere does not affect the next one.
 */
package com.eltetor.wuliubang.backtripshipper;

import static com.eltetor.wuliubang.backtripshipper.AppHarness.list;
import static com.eltetor.wuliubang.backtripshipper.AppHarness.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltetor.wuliubang.backtripshipper.utils.SharePreUtils;
import com.eltetor.wuliubang.backtripshipper.utils.TimeUtil;
import com.eltetor.wuliubang.backtripshipper.utils.http.Constant;
import com.eltetor.wuliubang.backtripshipper.view.BackTripListActivity;
import com.eltetor.wuliubang.backtripshipper.view.RequestSuccessActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

import api.ApiServer;

/** Jobs 3, 4 and 5: the return-trip list, its search, and calling a driver. */
@RunWith(RobolectricTestRunner.class)
public class BackTripListTest {
    private ApiServer server;
    private BackTripListActivity activity;

    @Before
    public void open() throws Exception {
        server = AppHarness.startServer("1.0", "0");
        activity = Robolectric.buildActivity(BackTripListActivity.class).setup().get();
        // Waits for the whole first page of 15 trips, so each test starts from a loaded list.
        AppHarness.await("the first page", () -> adapter().getData().size() == 15);
    }

    @After
    public void stopServer() {
        // Stops the server after each test; the next open starts a new one on a fresh port.
        server.stop();
    }

    private BaseQuickAdapter adapter() {
        return (BaseQuickAdapter) list(activity).getAdapter();
    }

    @Test
    public void pagesLoadAsTheListScrollsToItsEnd() throws Exception {
        // A row's text is its shown texts joined by " | "; the date goes through TimeUtil so the
        // expected text uses the same format and time zone as the app.
        assertEquals("北京市朝阳区 | 天津市滨海新区 | " + TimeUtil.getStrTime("1797993600")
                + " | 13800000001 | 10吨 | 打电话", AppHarness.texts(row(activity, 0)));
        assertEquals(15, adapter().getItemCount());

        // Scrolling to the last loaded row makes the adapter ask for more; the second page adds 5
        // trips for 20 in all, and the row after them is the end-of-list footer.
        row(activity, 14);
        AppHarness.await("the second page", () -> adapter().getData().size() == 20);
        assertEquals("安徽省合肥市", AppHarness.texts(row(activity, 19)).split(" \\| ")[0]);
        assertEquals("没有更多了", AppHarness.texts(row(activity, 20)));
    }

    @Test
    public void searchFiltersTheListAndRefreshDropsIt() throws Exception {
        activity.findViewById(R.id.btn_toolbar).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        search.findViewById(R.id.tv_cancle).performClick();
        AppHarness.await("the search to close", () -> !search.isShowing());

        activity.findViewById(R.id.btn_toolbar).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.edt_startplace)).setText("北京");
        // Searching by start place only: "北京" matches 3 trips and is saved under
        // beginPlace_search.
        again.findViewById(R.id.tv_search).performClick();
        AppHarness.await("the places' trips", () -> adapter().getData().size() == 3);
        assertEquals("北京", SharePreUtils.getString(activity, "beginPlace_search", null));
        assertEquals("没有更多了", AppHarness.texts(row(activity, 3)));

        // A refresh drops the filter and reloads the first 15 trips of the full list.
        activity.onRefresh();
        AppHarness.await("every trip again", () -> adapter().getData().size() == 15);
    }

    @Test
    public void searchWithNoTripsOpensTheRequestScreen() throws Exception {
        activity.findViewById(R.id.btn_toolbar).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.edt_endplace)).setText("拉萨");
        search.findViewById(R.id.tv_search).performClick();
        // A destination that matches no trips leads straight to RequestSuccessActivity instead of
        // an empty list.
        assertEquals(RequestSuccessActivity.class, AppHarness.startNext().getClass());
    }

    @Test
    public void failedPagesShowTheFailedViewThenRetryOrRefreshRecovers() throws Exception {
        String[] answer = {"oops"};
        HttpServer junk = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        junk.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        junk.start();
        String junkRoot = "http://127.0.0.1:" + junk.getAddress().getPort() + "/";
        SwipeRefreshLayout refresh = activity.findViewById(R.id.srf_refresh);
        try {
            Constant.ROOTPATH = junkRoot;
            row(activity, 14);
            // 16 items: the 15 trips plus the load-more footer in its failed state.
            AppHarness.await("the failed view", () -> adapter().getItemCount() == 16);
            assertEquals("加载失败，点击重试", AppHarness.texts(row(activity, 15)));

            row(activity, 0);
            Constant.ROOTPATH = server.root();
            // Set by hand because onRefresh is called directly rather than by a swipe; the wait
            // ends when the activity turns it off.
            refresh.setRefreshing(true);
            activity.onRefresh();
            AppHarness.await("the refresh", () -> !refresh.isRefreshing());
            assertEquals(15, adapter().getData().size());

            answer[0] = "{\"code\":\"F\",\"msg\":\"暂无数据\"}";
            Constant.ROOTPATH = junkRoot;
            row(activity, 14);
            AppHarness.await("the failed view again", () -> adapter().getItemCount() == 16);
            Constant.ROOTPATH = server.root();
            // Tapping the failed footer retries that page against the working server and brings
            // the list to 20.
            row(activity, 15).performClick();
            AppHarness.await("the second page", () -> adapter().getData().size() == 20);
        } finally {
            junk.stop(0);
        }
    }

    @Test
    public void noConnectionToasts() throws Exception {
        AppHarness.pointAtClosedPort();
        activity.onRefresh();
        AppHarness.await("the toast", () -> ShadowToast.showedToast("网络连接失败"));
        assertEquals(15, adapter().getData().size());
    }

    @Test
    public void phoneButtonDialsThatRowsDriverOnceAllowed() throws Exception {
        // The first tap has no CALL_PHONE permission, so the activity asks the system for it.
        AppHarness.tap(row(activity, 1).findViewById(R.id.btn_phone));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Takes the permission screen's intent off the queue so the later checks see only the
        // call.
        AppHarness.nextStarted(0); // the system's permission screen
        // Request code 1 and a denial are fed back by hand, as the system would after the user
        // answers.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(AppHarness.nextStarted(100));

        AppHarness.tap(row(activity, 1).findViewById(R.id.btn_phone));
        AppHarness.nextStarted(0);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Once granted, the activity dials the tapped row's number, which is the second trip's.
        Intent call = AppHarness.nextStarted(100);
        assertEquals("android.intent.action.CALL", call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
    }
}
