/*
 * Gives each Robolectric app test a clean start and a checked finish, plus helpers the tests
 * share. Before each test it clears static maps in Utils and the ManagUtils channel, then starts a
 * LenderServer that tests read through server. After each test it cancels any progress dialog,
 * tears down Glide and stops the server, then fails the test if server.cleartext() lists anything.
 * The helpers work on what Robolectric records, such as started intents and attached views.
 */
package com.branotro.indonesiat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branotro.indonesiat.ui.activity.ProDetailActivity;
import com.branotro.indonesiat.utils.ManagUtils;
import com.branotro.indonesiat.utils.ProgressDialogUtil;
import com.branotro.indonesiat.utils.Utils;
import com.bumptech.glide.Glide;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import lender.AppRunner;
import lender.LenderServer;

/**
 * Runs each test against a fresh lender API stand-in, as a fresh process of the app, with the
 * steps the tests share.
 */
public abstract class ServerTestBase {
    protected LenderServer server;

    @Before
    public void startServer() throws Exception {
        // Clearing static state first keeps values cached by an earlier test in the same JVM out
        // of this one.
        restartProcess();
        server = LenderServer.start();
    }

    @After
    public void stopServer() {
        ProgressDialogUtil.cancelProgress();
        Glide.tearDown();
        server.stop();
        // Runs after the cleanup above, so a failing assertion here still leaves the dialog, Glide
        // and server shut down.
        assertEquals("requests sent in cleartext", Collections.emptyList(), server.cleartext());
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    static RecyclerView rows(Activity activity, int id, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        // count is a count of attached child views, not of adapter items, so click can then find
        // holders for those positions.
        AppRunner.waitUntil(() -> list.getChildCount() >= count);
        return list;
    }

    static void click(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position with no attached view, which
        // makes this line throw; call rows first.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static ProDetailActivity openDetail(String id, String name) throws Exception {
        ProDetailActivity detail = (ProDetailActivity) AppRunner.start(
                intent(ProDetailActivity.class).putExtra("pro_Id", id));
        TextView title = detail.findViewById(R.id.title_tool);
        // The caller gets the screen only once its toolbar title equals name.
        AppRunner.waitUntil(() -> name.contentEquals(title.getText()));
        return detail;
    }

    /** Taps apply on the detail page, as its page does through the bridge. */
    static void apply(ProDetailActivity detail) {
        // Calls submitFromWeb with empty data through the object registered as "bridge", the path
        // a page script would take.
        BridgeWebView web = detail.findViewById(R.id.pro_webview);
        ((BridgeWebView.Bridge) shadowOf(web).getJavascriptInterface("bridge")).callHandler("submitFromWeb", "");
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Forgets what the app keeps in memory, as a new process of it would. */
    protected static void restartProcess() throws Exception {
        for (String name : new String[]{"linkedHashMap", "stringModelBeanLinkedHashMap"}) {
            Field field = Utils.class.getDeclaredField(name);
            // The fields are private static, so reflection is needed; a renamed field makes
            // getDeclaredField throw NoSuchFieldException.
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
        }
        ManagUtils.Companion.setChannel("");
    }
}
