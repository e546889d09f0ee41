/*
 * Drives user flows of the app end to end under Robolectric, each test starting from the fresh
 * server and cleared caches of ServerTestBase. Tests launch or start screens through AppRunner,
 * tap views, then check what the app did: the activity it started next, values in
 * SharedPreferencesUtil, requests the server recorded by endpoint name, toasts, dialogs and log
 * lines. Sign-in runs the AccountKitActivity that a tap started and hands its RESULT_OK back to
 * the calling screen by hand. Much of the app's work is asynchronous, so tests wait with
 * AppRunner.waitUntil before asserting on it.
 */
package com.branotro.indonesiat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.branotro.indonesiat.ui.activity.CollectionActivity;
import com.branotro.indonesiat.ui.activity.FeedbackActivity;
import com.branotro.indonesiat.ui.activity.HistoryActivity;
import com.branotro.indonesiat.ui.activity.LIstActivity;
import com.branotro.indonesiat.ui.activity.TestActivity;
import com.branotro.indonesiat.ui.activity.VersionActivity;
import com.branotro.indonesiat.utils.SharedPreferencesUtil;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import lender.AppRunner;
import lender.LenderServer;

@RunWith(RobolectricTestRunner.class)
public class UserJobsTest extends ServerTestBase {

    static int image(Activity activity, int id) {
        // Gives the resource id the ImageView's drawable was created from, so it can be compared
        // with an R.mipmap constant.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Signs in through the sign-in stand-in that a tap opened, and hands its result back. */
    static void signIn(Activity screen, String phone) throws Exception {
        // nextStarted removes the intent from Robolectric's record, so each started activity can
        // be checked only once.
        Intent login = nextStarted();
        assertEquals(AccountKitActivity.class.getName(), target(login));
        // Robolectric only records the started intent; the sign-in screen runs only when started
        // here.
        Activity kit = AppRunner.start(login);
        ((EditText) kit.findViewById(android.R.id.edit)).setText(phone);
        // With a non-empty number typed into the field, the tap stores it as the current account
        // and finishes with RESULT_OK, which the next line checks.
        kit.findViewById(android.R.id.button1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(kit).getResultCode());
        // Delivers the result to the calling screen's onActivityResult with the login intent as
        // request and no data.
        shadowOf(screen).receiveResult(login, Activity.RESULT_OK, null);
    }

    static boolean logged(String tag, String text) {
        // Matches by substring, so any message under tag that contains text counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void userTabFollowsTheLoginOpensItsScreensAndLogsOut() throws Exception {
        MainActivity main = (MainActivity) AppRunner.launch();
        main.findViewById(R.id.line_user).performClick();
        // Runs queued main-looper work so the user tab has updated before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.login_out).getVisibility());
        assertEquals(R.mipmap.pic_avatar_personal, image(main, R.id.user_logo));
        main.findViewById(R.id.user_save).performClick();
        assertEquals(AccountKitActivity.class.getName(), target(nextStarted()));

        // With a userid stored, reopening the tab is expected to show the logged-in state, as the
        // asserts below check.
        SharedPreferencesUtil.putData("userid", "1");
        main.findViewById(R.id.lin_pop).performClick();
        main.findViewById(R.id.line_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_out).getVisibility());
        assertEquals(R.mipmap.pic_avatar_personal_login, image(main, R.id.user_logo));
        // rows and screens are parallel: tapping rows[i] must start screens[i], so feedback opens
        // VersionActivity, not FeedbackActivity.
        int[] rows = {R.id.user_record, R.id.user_save, R.id.feedback};
        Class<?>[] screens = {HistoryActivity.class, CollectionActivity.class, VersionActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), target(nextStarted()));
        }

        // Logout is confirmed with the dialog's negative button; after idling, the userid is gone
        // and the logout row hidden again.
        main.findViewById(R.id.login_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SharedPreferencesUtil.getData("userid", null));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.login_out).getVisibility());
    }

    @Test
    public void phoneLoginOnThePopularTabRegistersReportsAndOpensTheTappedProduct() throws Exception {
        AppsFlyerLib.getInstance().setDebugLog(true);
        MainActivity main = (MainActivity) AppRunner.launch();
        // Waits for three rows of the popular list and taps the third, position 2, which leads to
        // sign-in here.
        click(rows(main, R.id.pop_recys, 3), 2);
        signIn(main, "+628123456");
        AppRunner.waitUntil(() -> server.received("savechannelregister").size() == 1);
        assertEquals("+628123456", server.received("register").get(0).get("user_name"));
        assertEquals("1", SharedPreferencesUtil.getData("userid", null));
        assertEquals("com.htiffirg.jeamruplh", server.received("savechannelregister").get(0).get("package"));
        // Position 2 is expected to open product 101 once sign-in has succeeded.
        assertEquals("101", nextStarted().getStringExtra("pro_Id"));
        // Debug logging, turned on at the start of this test, is what makes the yk_login event
        // visible in ShadowLog.
        AppRunner.waitUntil(() -> logged("AppsFlyer_4.8.13", "sendTrackingWithEvent: yk_login"));
    }

    @Test
    public void loginInTheCategoryListStoresALocalIdWhenRegisterFailsAndOpensTheProduct() throws Exception {
        LIstActivity category = (LIstActivity) AppRunner.start(intent(LIstActivity.class).putExtra("title", "Produk Baru"));
        click(rows(category, R.id.list_recys, 1), 0);
        // With the server down the register call cannot succeed, which sends the app down its
        // local-id path.
        server.stop();
        try {
            signIn(category, "+628777");
            AppRunner.waitUntil(() -> SharedPreferencesUtil.getData("userid", null) != null);
        } finally {
            // Restarting in finally gives stopServer a server to stop and check even if sign-in
            // failed.
            server = LenderServer.start();
        }
        // The locally made id is expected to be 32 lowercase hex characters.
        assertTrue(SharedPreferencesUtil.getData("userid", null).toString().matches("[0-9a-f]{32}"));
        assertEquals("104", nextStarted().getStringExtra("pro_Id"));
    }

    @Test
    public void aboutPageShowsTheBundledPageAndTheVersion() throws Exception {
        Activity about = AppRunner.start(intent(VersionActivity.class));
        assertEquals("file:///android_asset/about.html", shadowOf((WebView) about.findViewById(R.id.version)).getLastLoadedUrl());
        // open throws if about.html is not packaged, which the loaded-URL check alone would not
        // catch.
        about.getAssets().open("about.html").close();
        assertEquals("Indonesiat v1.0", text(about.getWindow().getDecorView(), R.id.names));
    }

    @Test
    public void feedbackNeedsEmailThenContentAndSendsBothAndCloses() throws Exception {
        SharedPreferencesUtil.putData("userid", "1");
        Activity feedback = AppRunner.start(intent(FeedbackActivity.class));
        feedback.findViewById(R.id.ok_ts).performClick();
        // With both fields empty, email is checked first, so its prompt is the toast shown.
        assertEquals(feedback.getString(R.string.email), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.emal)).setText("budi@contoh.id");
        feedback.findViewById(R.id.ok_ts).performClick();
        assertEquals(feedback.getString(R.string.content), ShadowToast.getTextOfLatestToast());
        // No SendComplaint request may go out while either field is empty.
        assertEquals(0, server.received("SendComplaint").size());

        ((EditText) feedback.findViewById(R.id.conten)).setText("Aplikasi bagus");
        feedback.findViewById(R.id.ok_ts).performClick();
        // The screen finishing marks the complaint as sent, so the recorded request can then be
        // read.
        AppRunner.waitUntil(feedback::isFinishing);
        Map<String, String> sent = server.received("SendComplaint").get(0);
        assertEquals("budi@contoh.id", sent.get("mail"));
        assertEquals("Aplikasi bagus", sent.get("complaint"));
        // source_id is a fixed value, while user_id comes from the userid stored at the start.
        assertEquals("indonesiat", sent.get("source_id"));
        assertEquals("1", sent.get("user_id"));
    }

    @Test
    public void storedReferrerBecomesTheChannelReportedOnceWithTheAdvertisingId() throws Exception {
        SharedPreferencesUtil.putData("referrer", "fb-ads");
        AppRunner.launch();
        // The channle flag turning "1" marks that the stored referrer was reported.
        AppRunner.waitUntil(() -> "1".equals(SharedPreferencesUtil.getData("channle", null)));
        Map<String, String> sent = server.received("savechanneldata").get(0);
        assertEquals("fb-ads", sent.get("source"));
        // No advertising id is expected here, so adid is both sent and stored as empty.
        assertEquals("", sent.get("adid"));
        assertEquals("", SharedPreferencesUtil.getData("adid", null));

        AppRunner.start(intent(MainActivity.class));
        AppRunner.waitUntil(() -> server.received("updatelist").size() == 2);
        // After a second start has loaded the list twice, the sleep and idling give a late repeat
        // report time to arrive, so it would be counted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, server.received("savechanneldata").size());
    }

    @Test
    public void analyticsAreInitialisedAndEventsCarryTheirNames() throws Exception {
        // Checked before anything else, since initialisation happens when the app starts, not in
        // this test.
        assertTrue(UMConfigure.getInitStatus());
        assertEquals("indonesiat-appsflyer-key", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));
        UMConfigure.setLogEnabled(true);
        AppsFlyerLib.getInstance().setDebugLog(true);
        SharedPreferencesUtil.putData("userid", "1");
        // Opening product 102 and tapping apply should log the yk_product and yk_apply events,
        // next to an Umeng session line.
        apply(openDetail("102", "Rupiah Mudah"));
        AppRunner.waitUntil(() -> logged("MobclickAgent", "session")
                && logged("AppsFlyer_4.8.13", "sendTrackingWithEvent: yk_product")
                && logged("AppsFlyer_4.8.13", "sendTrackingWithEvent: yk_apply"));
    }

    @Test
    public void testScreenOpensWithItsBannerAndRefferTakesWhatFollowsPid() throws Exception {
        Activity test = AppRunner.start(intent(TestActivity.class));
        assertTrue(test.findViewById(R.id.banner) != null);
        MainActivity main = (MainActivity) AppRunner.launch();
        // The expected values fix reffer by example: "utm=1&pid=abc&x=1&y=2" gives "abc&x=1",
        // while "pid=abc" alone gives the empty string, not "abc".
        assertEquals("abc&x=1", main.reffer("utm=1&pid=abc&x=1&y=2"));
        assertEquals("", main.reffer("pid=abc"));
    }
}
