/*
 * Drives RequestSuccessActivity, the screen that composes the request text from the searched
 * places and the phone's number, then sends it. Each test gets a fresh ApiServer that is stopped
 * afterwards. open saves the begin and end places, then creates the activity. Clicking send asks
 * the server about the user's saved shippers, and each test checks which screen is started or
 * which toast appears: saved shippers, none, or a refusal.
 */
package com.eltetor.wuliubang.backtripshipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.eltetor.wuliubang.backtripshipper.utils.SharePreUtils;
import com.eltetor.wuliubang.backtripshipper.view.BackTripListActivity;
import com.eltetor.wuliubang.backtripshipper.view.HavedShipperActivity;
import com.eltetor.wuliubang.backtripshipper.view.RequestSuccessActivity;
import com.eltetor.wuliubang.backtripshipper.view.UserCheckAndAddShipperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import api.ApiServer;

/** Jobs 6 and 7: composing the request, and finding the saved shippers to send it to. */
@RunWith(RobolectricTestRunner.class)
public class RequestSuccessTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // startServer also points Constant.ROOTPATH at this server, so every request the app makes
        // in the test reaches it.
        server = AppHarness.startServer("1.0", "0");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The places are saved before setup because the message checks below expect the activity to
     * show them as soon as it is created.
     */
    private Activity open(String beginPlace, String endPlace) {
        SharePreUtils.saveString(app, "beginPlace_search", beginPlace);
        SharePreUtils.saveString(app, "endPlace_search", endPlace);
        return Robolectric.buildActivity(RequestSuccessActivity.class).setup().get();
    }

    private static String message(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_msg_contact)).getText().toString();
    }

    @Test
    public void messageFollowsThePlacesAndTheNumber() {
        AppHarness.phone("cid-1", "13912345678");
        Activity both = open("北京", "天津");
        assertEquals("我在寻找今天从\"北京\"到\"天津\"的返程车，联系电话:13912345678", message(both));
        ((EditText) both.findViewById(R.id.et_num)).setText("139 0000 0000");
        // Editing the number field rebuilds the message at once, with the spaces dropped: 139 0000
        // 0000 becomes 13900000000.
        assertEquals("我在寻找今天从\"北京\"到\"天津\"的返程车，联系电话:13900000000", message(both));

        // An empty end place drops the part naming the destination, and an empty begin place drops
        // the part naming the start.
        assertEquals("我在寻找今天从\"北京\"出发的返程车，联系电话:13912345678", message(open("北京", "")));
        assertEquals("我在寻找今天到\"天津\"的返程车，联系电话:13912345678", message(open("", "天津")));
    }

    @Test
    public void emptyNumberIsRefusedAndNoGoesBackToTheList() throws Exception {
        // A null line number makes UIUtils.getLocalNumber give "", so the number field starts
        // empty.
        AppHarness.phone("cid-1", null);
        Activity activity = open("北京", "天津");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("联系电话不能为空!", ShadowToast.getTextOfLatestToast());
        // The empty number is refused before anything is started.
        assertNull(AppHarness.nextStarted(200));

        activity.findViewById(R.id.btn_refuse).performClick();
        // A wait of 0 still idles the main looper once before the next started activity is read.
        assertEquals(BackTripListActivity.class.getName(), AppHarness.nextStarted(0).getComponent().getClassName());
    }

    @Test
    public void sendWithoutSavedShippersOpensThePhoneBook() throws Exception {
        // The server holds no shippers for this cid, so the app opens the phone book screen
        // instead.
        AppHarness.phone("cid-new", "13912345678");
        Activity activity = open("北京", "天津");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals(UserCheckAndAddShipperActivity.class, AppHarness.startNext().getClass());
        // The composed text is saved under sendMsg for the next screen to send.
        assertEquals(message(activity), SharePreUtils.getString(app, "sendMsg", null));
    }

    @Test
    public void sendWithSavedShippersOpensThem() throws Exception {
        AppHarness.phone("cid-1", "13912345678");
        // Saves 张三 as a shipper of cid-1 on the server, as an earlier send from another client
        // would.
        AppHarness.post("Api/BackAppHz/send_back_sms",
                "cid=cid-1&send_contacts_str=13700000001&new_contacts_str=张三_13700000001&sms_text=");
        open("北京", "天津").findViewById(R.id.btn_send).performClick();
        assertEquals(HavedShipperActivity.class, AppHarness.startNext().getClass());
        // The saved shippers reach HavedShipperActivity through the userSlipperInfo preference.
        assertTrue(SharePreUtils.getString(app, "userSlipperInfo", "").contains("13700000001"));
    }

    @Test
    public void serverRefusalToastsItsMsg() throws Exception {
        // An empty cid makes the server refuse; the app toasts the server's msg and starts
        // nothing.
        AppHarness.phone("", "13912345678");
        open("北京", "天津").findViewById(R.id.btn_send).performClick();
        AppHarness.await("the server's msg", () -> "缺少用户编号".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppHarness.nextStarted(0));
    }
}
