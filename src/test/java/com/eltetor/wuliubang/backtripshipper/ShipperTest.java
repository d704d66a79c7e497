/*
 * Covers the two screens that send the saved request text: HavedShipperActivity for saved
 * shippers, and UserCheckAndAddShipperActivity for shippers picked from the phone book. setUp
 * starts an ApiServer and sets the phone to cid-1. It also saves the request text and two shippers
 * in the preferences those screens read. Rows are ticked or unticked by tapping them as a finger
 * would. Each send is then checked through the server's sent list, the dialog the app shows, and
 * the contacts saved on the server.
 */
package com.eltetor.wuliubang.backtripshipper;

import static com.eltetor.wuliubang.backtripshipper.AppHarness.row;
import static com.eltetor.wuliubang.backtripshipper.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import com.eltetor.wuliubang.backtripshipper.utils.SharePreUtils;
import com.eltetor.wuliubang.backtripshipper.view.BackTripListActivity;
import com.eltetor.wuliubang.backtripshipper.view.HavedShipperActivity;
import com.eltetor.wuliubang.backtripshipper.view.UserCheckAndAddShipperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import api.ApiServer;

/** Jobs 8 and 9: sending the request to saved shippers and to shippers from the phone book. */
@RunWith(RobolectricTestRunner.class)
public class ShipperTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer("1.0", "0");
        AppHarness.phone("cid-1", "13912345678");
        SharePreUtils.saveString(app, "sendMsg", "找车");
        // The saved shippers use the same list shape as the data the server returns from
        // select_hz_contacts_list.
        SharePreUtils.saveString(app, "userSlipperInfo", "{\"list\":[{\"hz_name\":\"张三\",\"hz_tel\":\"13700000001\"},"
                + "{\"hz_name\":\"李四\",\"hz_tel\":\"13700000002\"}]}");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * row scrolls to the position and waits for it to be laid out, so rows past the first screen
     * work too.
     */
    private static boolean ticked(Activity activity, int position) throws Exception {
        return ((CheckBox) row(activity, position).findViewById(R.id.cb_check)).isChecked();
    }

    @Test
    public void savedShippersStartTickedToggleAndGetTheMessage() throws Exception {
        Activity activity = Robolectric.buildActivity(HavedShipperActivity.class).setup().get();
        assertTrue(ticked(activity, 0) && ticked(activity, 1));
        // Tapping the name toggles the tick just as the box does: row 1 through its name and row 0
        // through its box, which leaves none ticked.
        tap(row(activity, 1).findViewById(R.id.tv_name));
        tap(row(activity, 0).findViewById(R.id.cb_check));
        assertFalse(ticked(activity, 0) || ticked(activity, 1));
        activity.findViewById(R.id.btn_send_msg).performClick();
        assertEquals("还没有选择联系人!", ShadowToast.getTextOfLatestToast());

        tap(row(activity, 1).findViewById(R.id.cb_check));
        activity.findViewById(R.id.btn_send_msg).performClick();
        assertTrue(AppHarness.latestDialogTexts().contains("短信发送成功!货主将会在第一时间收到您发送的信息"));
        // The server records each message as "number: text"; only 李四, the one ticked, got one.
        assertEquals(Arrays.asList("13700000002: 找车"), server.sent);
        AppHarness.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The success dialog's positive button returns to the list.
        assertEquals(BackTripListActivity.class.getName(), AppHarness.nextStarted(0).getComponent().getClassName());
    }

    @Test
    public void nothingSavedShowsNoShippers() {
        // With nothing saved, the list is empty rather than failing.
        SharePreUtils.clearString(app, "userSlipperInfo");
        Activity activity = Robolectric.buildActivity(HavedShipperActivity.class).setup().get();
        assertEquals(0, AppHarness.list(activity).getAdapter().getItemCount());
    }

    @Test
    public void serverRefusalShowsItsMsg() throws Exception {
        // Replaces setUp's cid with an empty one, which the server refuses; this screen shows the
        // msg in a dialog, where the request screen toasts it.
        AppHarness.phone("", "13912345678");
        Activity activity = Robolectric.buildActivity(HavedShipperActivity.class).setup().get();
        activity.findViewById(R.id.btn_send_msg).performClick();
        assertTrue(AppHarness.latestDialogTexts().contains("缺少用户编号"));
    }

    @Test
    public void phoneBookPutsHandedInShippersFirstAndSavesTheNewOnes() throws Exception {
        Activity saved = Robolectric.buildActivity(HavedShipperActivity.class).setup().get();
        // The toolbar button opens the phone book screen and hands it the two saved shippers in
        // the list extra.
        saved.findViewById(R.id.btn_toolbar).performClick();
        Intent next = AppHarness.nextStarted(0);
        assertEquals(2, ((List<?>) next.getSerializableExtra("list")).size());
        Activity activity = AppHarness.launch(UserCheckAndAddShipperActivity.class, next);
        // Four rows: the two handed in, then the phone book's 王五 and 赵六. The phone book's 张三 has
        // the same number as a handed-in shipper once its spaces are dropped, so it shows once.
        assertEquals(4, AppHarness.list(activity).getAdapter().getItemCount());
        assertEquals("张三 | 13700000001", AppHarness.texts(row(activity, 0)));
        assertEquals("王五 | 13600000003", AppHarness.texts(row(activity, 2)));
        // Shippers handed in start ticked; phone book rows start unticked.
        assertTrue(ticked(activity, 0) && ticked(activity, 1));
        assertFalse(ticked(activity, 2) || ticked(activity, 3));

        // Ticks 王五 through the number and unticks 张三, which leaves 李四 and 王五 to send to.
        tap(row(activity, 2).findViewById(R.id.tv_number));
        tap(row(activity, 0).findViewById(R.id.cb_check));
        activity.findViewById(R.id.btn_send_msg).performClick();
        assertTrue(AppHarness.latestDialogTexts().contains("短信发送成功!"));
        // Messages go out in row order, handed-in shippers first.
        assertEquals(Arrays.asList("13700000002: 找车", "13600000003: 找车"), server.sent);
        // Only the ticked shipper taken from the phone book is saved on the server for cid-1; 李四
        // came from the saved list, and 张三 was not sent to.
        assertEquals("{\"code\":\"S\",\"msg\":\"\",\"data\":{\"list\":[{\"hz_name\":\"王五\",\"hz_tel\":\"13600000003\"}]}}",
                AppHarness.post("Api/BackAppHz/select_hz_contacts_list", "cid=cid-1"));
        // The test expects the send to leave the config preferences, where setUp saved its values,
        // empty.
        assertTrue(app.getSharedPreferences("config", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void phoneBookSendNeedsATickAndReportsNoConnection() throws Exception {
        // With no extras the screen lists the phone book alone.
        Activity activity = Robolectric.buildActivity(UserCheckAndAddShipperActivity.class).setup().get();
        // The app must close the contacts cursor once it has read it.
        assertTrue(PhoneBook.lastCursor.isClosed());
        activity.findViewById(R.id.btn_send_msg).performClick();
        assertEquals("还没有选择联系人!", ShadowToast.getTextOfLatestToast());

        // Later requests go to a port where nothing listens, so the send fails to connect.
        AppHarness.pointAtClosedPort();
        tap(row(activity, 1).findViewById(R.id.tv_name));
        activity.findViewById(R.id.btn_send_msg).performClick();
        assertTrue(AppHarness.latestDialogTexts().contains("网络连接失败!"));
    }
}
