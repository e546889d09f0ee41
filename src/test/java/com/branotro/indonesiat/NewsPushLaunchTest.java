/*
 * Robolectric tests for the splash screen's routing, the main screen's tabs and news badge, the
 * news list, the news detail and push screens, and the push topic subscription. Each runs the app
 * through AppRunner against the test lender server. Tests wait on AppRunner.waitUntil for
 * asynchronous work. They then inspect the requests the server recorded under each path name, the
 * intents started through Robolectric shadows, and the values left in SharedPreferencesUtil.
 */
package com.branotro.indonesiat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branotro.indonesiat.ui.activity.NewsDetailActivity;
import com.branotro.indonesiat.ui.activity.PushActivity;
import com.branotro.indonesiat.ui.activity.SplActivity;
import com.branotro.indonesiat.utils.SharedPreferencesUtil;
import com.branotro.indonesiat.utils.Utils;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Map;

import lender.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsPushLaunchTest extends ServerTestBase {

    /** Makes the app read "false" for its ISFB string, as a build with it off would. */
    private static void isfbOff() throws Exception {
        Myapp app = (Myapp) RuntimeEnvironment.getApplication();
        Resources real = app.getResources();
        // The Resources subclass wraps the real assets, metrics and configuration so that only the
        // ISFB string changes; every other lookup falls through to the real values.
        Resources isfbOff = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.ISFB ? "false" : super.getString(id);
            }
        };
        // A fresh Myapp has no base context, and attachBaseContext is protected on ContextWrapper.
        // Reflection calls it to attach a wrapper around the running app whose getResources
        // returns the patched instance.
        Myapp other = new Myapp();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(other, new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return isfbOff;
            }
        });
        // Only code that reaches the application through Myapp.Companion sees ISFB as false; the
        // Robolectric application object itself is left unchanged.
        Myapp.Companion.setMyapp(other);
    }

    @Test
    public void launchWithoutIsfbRegistersAnAnonymousUserBeforeGoingOn() throws Exception {
        isfbOff();
        Activity splash = AppRunner.start(intent(SplActivity.class));
        // Waiting on the stored user id covers both the register request and the handling of its
        // answer.
        AppRunner.waitUntil(() -> SharedPreferencesUtil.getData("userid", null) != null);
        Map<String, String> register = server.received("register").get(0);
        // The user name sent is 32 lowercase hex digits with source_id indonesiat, and the id the
        // server returns, 1, is what ends up stored.
        assertTrue(register.get("user_name").matches("[0-9a-f]{32}"));
        assertEquals("indonesiat", register.get("source_id"));
        assertEquals("1", SharedPreferencesUtil.getData("userid", null));
        // Idling the main looper for two seconds of virtual time runs the delayed hand-off, after
        // which the next started activity is MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), target(shadowOf(splash).getNextStartedActivity()));
    }

    @Test
    public void launchWithoutIsfbGoesOnWhenRegistrationFails() throws Exception {
        isfbOff();
        // With the server stopped the register call fails. The splash still finishes and opens
        // MainActivity, and no user id is stored.
        server.stop();
        Activity splash = AppRunner.start(intent(SplActivity.class));
        AppRunner.waitUntil(() -> splash.isFinishing());
        assertEquals(MainActivity.class.getName(), target(shadowOf(splash).getNextStartedActivity()));
        assertNull(SharedPreferencesUtil.getData("userid", null));
    }

    @Test
    public void launchExtrasOpenTheMainScreenWithTheNewsOrPushItemAbove() throws Exception {
        // Each row holds a type, an id and the screen expected on top. Type 1 opens PushActivity
        // and type 2 opens NewsDetailActivity, each carrying the id, and MainActivity is started
        // right after it.
        for (String[] extra : new String[][]{{"1", "401", PushActivity.class.getName()},
                {"2", "201", NewsDetailActivity.class.getName()}}) {
            AppRunner.start(intent(SplActivity.class).putExtra("type", extra[0]).putExtra("id", extra[1]));
            Intent above = nextStarted();
            assertEquals(extra[2], target(above));
            assertEquals(extra[1], above.getStringExtra("id"));
            assertEquals(MainActivity.class.getName(), target(nextStarted()));
        }
        // Type 3 matches neither row, so no extra screen opens. MainActivity arrives only after
        // the two-second idle, and the splash is finishing by then.
        Activity other = AppRunner.start(intent(SplActivity.class).putExtra("type", "3"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), target(nextStarted()));
        assertTrue(other.isFinishing());
    }

    @Test
    public void tabsSwitchAndBackTwiceLeaves() throws Exception {
        MainActivity main = (MainActivity) AppRunner.launch();
        main.findViewById(R.id.line_news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // On the news tab the title reads Berita and the news label's text size is 14 against the
        // popular label's 12. The popular fragment is hidden rather than removed, so it keeps its
        // state.
        assertEquals("Berita", text(main.getWindow().getDecorView(), R.id.title_tools));
        assertEquals(14f, ((TextView) main.findViewById(R.id.tx_news)).getTextSize(), 0f);
        assertEquals(12f, ((TextView) main.findViewById(R.id.tx_pop)).getTextSize(), 0f);
        assertTrue(main.getPopFragment().isHidden());
        assertTrue(main.getNewFragment().isVisible());

        main.findViewById(R.id.line_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The user tab clears the title and shows the selected personal icon, and the news
        // fragment is hidden in turn.
        assertEquals("", text(main.getWindow().getDecorView(), R.id.title_tools));
        assertEquals(R.mipmap.tapbar_personal_selected,
                shadowOf(((ImageView) main.findViewById(R.id.img_user)).getDrawable()).getCreatedFromResId());
        assertTrue(main.getNewFragment().isHidden());

        // The first back press only shows the exit toast and leaves the activity open; the second
        // one finishes it.
        main.onBackPressed();
        assertEquals("Tekan lagi untuk keluar dari program", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void newsBadgeShowsForNewerNewsUntilTheNewsTabIsOpened() throws Exception {
        MainActivity main = (MainActivity) AppRunner.launch();
        View badge = main.findViewById(R.id.tapbar);
        // The badge turns visible once the server's update time is handled. Opening the news tab
        // hides it and stores that time, converted by Utils.dateToStamp, under the time key.
        AppRunner.waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.line_news).performClick();
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(Utils.dateToStamp("2026-12-10 09:30:00"), SharedPreferencesUtil.getData("time", null));

        // A second MainActivity asks for the update time again. The wait for two updatelist
        // requests, plus 200 ms of looper time, lets that answer be handled; because the stored
        // time already matches, the badge stays gone.
        MainActivity again = (MainActivity) AppRunner.start(intent(MainActivity.class));
        AppRunner.waitUntil(() -> server.received("updatelist").size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, again.findViewById(R.id.tapbar).getVisibility());
    }

    @Test
    public void newsTabListsNewsAndItsBannerAndTapsCountAndOpen() throws Exception {
        MainActivity main = (MainActivity) AppRunner.launch();
        main.findViewById(R.id.line_news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 carries the banner, so news rows start at 1. The second row has no summary
        // shown, and its count text is prefixed by two spaces.
        RecyclerView list = rows(main, R.id.news_recys, 3);
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        View second = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Tips meminjam dengan bijak", text(first, R.id.news_tx));
        assertEquals("Pinjam sesuai kebutuhan", text(first, R.id.baru_news));
        assertEquals(View.GONE, second.findViewById(R.id.baru_news).getVisibility());
        assertEquals("  5", text(first, R.id.num_news));

        Banner banner = list.findViewById(R.id.banner);
        // Waiting for promo.png to be fetched means the banner has loaded its picture before its
        // first child is clicked.
        AppRunner.waitUntil(() -> server.received("promo.png").size() == 1);
        banner.getChildAt(0).performClick();
        assertEquals("http://promo.lender.example/akhir-tahun", nextStarted().getDataString());
        // The banner click opens the banner's url in a started intent and reports its id, 301, to
        // bannerclick once.
        AppRunner.waitUntil(() -> server.count("bannerclick", "301") == 1);

        // Tapping row 1 opens NewsDetailActivity with id 201. After the looper runs, that row's
        // count reads 6 instead of 5 without a reload.
        click(list, 1);
        Intent detail = nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), target(detail));
        assertEquals("201", detail.getStringExtra("id"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("  6", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.num_news));
    }

    @Test
    public void newsDetailShowsTheArticleRecordsTheViewAndTintsTheToolbarWhenScrolled() throws Exception {
        Activity detail = AppRunner.start(intent(NewsDetailActivity.class).putExtra("id", "201"));
        View screen = detail.getWindow().getDecorView();
        AppRunner.waitUntil(() -> text(screen, R.id.news_detail_title).length() > 0);
        assertEquals("Tips meminjam dengan bijak", text(screen, R.id.news_detail_title));
        assertEquals("Pinjamlah sesuai kebutuhan dan bayar tepat waktu.", text(screen, R.id.news_detail_content).trim());
        // Opening the detail records one RecordCount request carrying the article's id.
        AppRunner.waitUntil(() -> server.received("RecordCount").size() == 1);
        assertEquals("201", server.received("RecordCount").get(0).get("id"));

        ((AppBarLayout) detail.findViewById(R.id.appbarlayout)).setExpanded(false, false);
        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        // Collapsing the app bar without animation makes the toolbar end with a solid
        // ColorDrawable background in the expected opaque colour.
        AppRunner.waitUntil(() -> toolbar.getBackground() instanceof ColorDrawable);
        assertEquals(0xFF2EB783, ((ColorDrawable) toolbar.getBackground()).getColor());
    }

    @Test
    public void pushItemShowsItsPictureAndATapRecordsAndOpensTheUrl() throws Exception {
        PushActivity push = (PushActivity) AppRunner.start(intent(PushActivity.class).putExtra("id", "401"));
        // getUrl turns non-null once the push item's answer is handled, so the image click has a
        // url to open and can report RecordPushClick with id 401.
        AppRunner.waitUntil(() -> push.getUrl() != null);
        push.findViewById(R.id.push_img).performClick();
        assertEquals("http://promo.lender.example/push-401", nextStarted().getDataString());
        AppRunner.waitUntil(() -> server.count("RecordPushClick", "401") == 1);
    }

    @Test
    public void pushTopicIsSubscribedOnceAndKept() throws Exception {
        AppRunner.launch();
        // The topic comes from one gettopic request, sent with the app's package name, and is
        // stored under the topic key.
        AppRunner.waitUntil(() -> SharedPreferencesUtil.getData("topic", null) != null);
        assertEquals("promo_indonesiat", SharedPreferencesUtil.getData("topic", null));
        assertEquals("com.htiffirg.jeamruplh", server.received("gettopic").get(0).get("package"));

        // A later MainActivity finds the stored topic; after its updatelist request and a short
        // idle, gettopic has still been called only once.
        AppRunner.start(intent(MainActivity.class));
        AppRunner.waitUntil(() -> server.received("updatelist").size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, server.received("gettopic").size());
    }
}
