/*
 * Robolectric tests for the product side of the app. They cover the popular tab's pager and
 * category filters, the category list and its login gate, the product detail page with its click
 * reports, and the history and favourites lists and the apply paths fed by it. A last test checks
 * that ProFragment works in a plain host activity. Most tests store userid first, since without it
 * list taps open the AccountKit login screen. restartProcess checks which stored lists survive a
 * restart.
 */
package com.branotro.indonesiat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branotro.indonesiat.bean.ProDetailBean;
import com.branotro.indonesiat.ui.activity.CollectionActivity;
import com.branotro.indonesiat.ui.activity.HistoryActivity;
import com.branotro.indonesiat.ui.activity.LIstActivity;
import com.branotro.indonesiat.ui.activity.ProApplyActivity;
import com.branotro.indonesiat.ui.activity.ProDetailActivity;
import com.branotro.indonesiat.ui.fragmnet.ProFragment;
import com.branotro.indonesiat.utils.SharedPreferencesUtil;
import com.branotro.indonesiat.utils.Utils;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lender.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest extends ServerTestBase {

    /**
     * Reduces beans to their ids so a list's contents and order can be compared in one assertion.
     */
    static List<String> ids(List<ProDetailBean.ModelBean> beans) {
        List<String> ids = new ArrayList<>();
        for (ProDetailBean.ModelBean bean : beans) {
            ids.add(bean.id);
        }
        return ids;
    }

    @Test
    public void popularTabShowsHomeProductsInTheTransformedPagerAndFiltersOpenTheCategoryList() throws Exception {
        Activity main = AppRunner.launch();
        RecyclerView list = rows(main, R.id.pop_recys, 3);
        ViewPager pager = list.findViewById(R.id.bannerViewPager);
        // The pager holds two pages. The wait ends once both are laid out and the page transformer
        // has shrunk the second page, while the current page stays at full scale and shows Dana
        // Kilat.
        assertEquals(2, pager.getAdapter().getCount());
        AppRunner.waitUntil(() -> pager.getChildCount() == 2 && pager.getChildAt(1).getScaleX() < 1f);
        assertEquals(1f, pager.getChildAt(0).getScaleX(), 0f);
        assertEquals("Dana Kilat", ((TextView) pager.getChildAt(0).findViewById(R.id.titles)).getText().toString());

        // The cepat filter opens LIstActivity with the title Mudah Disetujui as its extra.
        list.findViewById(R.id.cepat).performClick();
        Intent category = nextStarted();
        assertEquals(LIstActivity.class.getName(), target(category));
        assertEquals("Mudah Disetujui", category.getStringExtra("title"));
    }

    @Test
    public void categoryListShowsItsKeyOnlyAndAsksForLoginBeforeTheDetail() throws Exception {
        LIstActivity category = (LIstActivity) AppRunner.start(
                intent(LIstActivity.class).putExtra("title", "Limit Tinggi"));
        // The category Limit Tinggi keeps only one of the server's products, id 103.
        RecyclerView list = rows(category, R.id.list_recys, 1);
        assertEquals(1, category.getListAdpters().getData().size());
        assertEquals("103", category.getListAdpters().getData().get(0).id);

        // Without a stored user id the tap opens AccountKit's login. Once userid is 1, the same
        // tap opens ProDetailActivity with pro_Id 103.
        click(list, 0);
        assertEquals(AccountKitActivity.class.getName(), target(nextStarted()));
        SharedPreferencesUtil.putData("userid", "1");
        click(list, 0);
        Intent detail = nextStarted();
        assertEquals(ProDetailActivity.class.getName(), target(detail));
        assertEquals("103", detail.getStringExtra("pro_Id"));
    }

    @Test
    public void detailReportsTheClickRecordsHistoryFeedsThePageAndAppliesInTheBrowser() throws Exception {
        SharedPreferencesUtil.putData("userid", "1");
        ProDetailActivity detail = openDetail("102", "Rupiah Mudah");
        // Opening the detail reports ClickCount once for 102 and adds 102 to the history map read
        // back through Utils.get.
        assertEquals(1, server.count("ClickCount", "102"));
        assertTrue(Utils.get("history").containsKey("102"));

        BridgeWebView web = detail.findViewById(R.id.pro_webview);
        ShadowWebView page = shadowOf(web);
        assertEquals("file:///android_asset/productDetail.html", page.getLastLoadedUrl());
        // No script runs before the page finishes loading. onPageFinished then pushes the product
        // into the page through an onBridgeData call whose text holds the product's name.
        assertNull(page.getLastEvaluatedJavascript());
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        assertTrue(page.getLastEvaluatedJavascript().startsWith("onBridgeData("));
        assertTrue(page.getLastEvaluatedJavascript().contains("Rupiah Mudah"));

        // For product 102, apply reports countclick once and then opens an ACTION_VIEW intent with
        // the product's apply url. For 101, the next test shows ProApplyActivity opening instead.
        apply(detail);
        AppRunner.waitUntil(() -> server.count("countclick", "102") == 1);
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://apply.lender.example/rupiah-mudah", browser.getDataString());
    }

    @Test
    public void applyPageOpensTheUrlAndBackGoesBackInThePage() throws Exception {
        SharedPreferencesUtil.putData("userid", "1");
        apply(openDetail("101", "Dana Kilat"));
        AppRunner.waitUntil(() -> server.count("countclick", "101") == 1);
        Intent intent = nextStarted();
        assertEquals(ProApplyActivity.class.getName(), target(intent));
        ProApplyActivity apply = (ProApplyActivity) AppRunner.start(intent);
        ShadowWebView page = shadowOf((BridgeWebView) apply.findViewById(R.id.apply_webview));
        assertEquals("http://apply.lender.example/dana-kilat", page.getLastLoadedUrl());

        // With page history available, the back key is consumed by one goBack in the WebView, and
        // the activity stays open.
        page.setCanGoBack(true);
        assertTrue(apply.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(apply.isFinishing());
    }

    @Test
    public void favouritesToggleAndListNewestFirstAcrossARestart() throws Exception {
        SharedPreferencesUtil.putData("userid", "1");
        CollectionActivity empty = (CollectionActivity) AppRunner.start(
                intent(CollectionActivity.class));
        // An empty favourites list still shows one row, holding the KAnda text.
        TextView emptyText = rows(empty, R.id.colle_recys, 1).findViewById(R.id.txt_emly);
        assertEquals(empty.getString(R.string.KAnda), emptyText.getText().toString());

        // After each click the collection icon shows the shoucangonckek drawable, so 101, 102 and
        // 103 are all marked.
        for (String[] product : new String[][]{{"101", "Dana Kilat"}, {"102", "Rupiah Mudah"}, {"103", "Pinjam Tinggi"}}) {
            ProDetailActivity detail = openDetail(product[0], product[1]);
            detail.findViewById(R.id.collection).performClick();
            ImageView icon = detail.findViewById(R.id.collection);
            assertEquals(R.mipmap.shoucangonckek, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // After the restart, a click on 101 switches it back to the shoucang drawable. The list
        // then holds 103 then 102, newest first, and tapping row 1 opens 102.
        restartProcess();
        ProDetailActivity detail = openDetail("101", "Dana Kilat");
        detail.findViewById(R.id.collection).performClick();
        ImageView icon = detail.findViewById(R.id.collection);
        assertEquals(R.mipmap.shoucang, shadowOf(icon.getDrawable()).getCreatedFromResId());

        CollectionActivity collection = (CollectionActivity) AppRunner.start(
                intent(CollectionActivity.class));
        RecyclerView list = rows(collection, R.id.colle_recys, 2);
        assertEquals(Arrays.asList("103", "102"), ids(collection.getList()));
        click(list, 1);
        assertEquals("102", nextStarted().getStringExtra("pro_Id"));
    }

    @Test
    public void historyListsViewedNewestFirstAndClearingEmptiesItForGood() throws Exception {
        SharedPreferencesUtil.putData("userid", "1");
        HistoryActivity none = (HistoryActivity) AppRunner.start(
                intent(HistoryActivity.class));
        // With no history the clear button is hidden.
        assertEquals(View.GONE, none.findViewById(R.id.collection).getVisibility());

        openDetail("101", "Dana Kilat");
        openDetail("102", "Rupiah Mudah");
        HistoryActivity history = (HistoryActivity) AppRunner.start(
                intent(HistoryActivity.class));
        RecyclerView list = rows(history, R.id.hist_recys, 2);
        // Viewing 101 then 102 lists them newest first, and the clear button becomes visible.
        assertEquals(Arrays.asList("102", "101"), ids(history.getList()));
        assertEquals(View.VISIBLE, history.findViewById(R.id.collection).getVisibility());
        click(list, 1);
        assertEquals("101", nextStarted().getStringExtra("pro_Id"));

        // Clearing asks for confirmation, and here the negative button confirms it. The adapter
        // empties and the history key is removed from the store.
        history.findViewById(R.id.collection).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRunner.waitUntil(() -> history.getHistoryAdpter().getData().isEmpty());
        assertNull(SharedPreferencesUtil.getData("history", null));

        // A view after clearing starts a new map that holds only 103.
        openDetail("103", "Pinjam Tinggi");
        assertEquals(Collections.singleton("103"), Utils.get("history").keySet());

        restartProcess();
        // An empty stored string acts like no history: after a restart, viewing 104 leaves a map
        // holding only 104.
        SharedPreferencesUtil.putData("history", "");
        openDetail("104", "Kredit Baru");
        assertEquals(Collections.singleton("104"), Utils.get("history").keySet());
    }

    @Test
    public void proFragmentListsProductsInAnyActivityAndOpensTheDetail() throws Exception {
        SharedPreferencesUtil.putData("userid", "1");
        // ProFragment is added to a plain AppCompatActivity with commitNow. It lists four
        // products, the fourth showing its amount range as min and max joined by a hyphen, and a
        // tap on that row opens pro_Id 104.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProFragment()).commitNow();
        RecyclerView list = rows(host, R.id.pop_recys, 4);
        assertEquals("Kredit Baru", ((TextView) list.getChildAt(3).findViewById(R.id.txt_pro)).getText().toString());
        assertEquals("300000-1500000", ((TextView) list.getChildAt(3).findViewById(R.id.pro_tx_jumlah)).getText().toString());
        click(list, 3);
        assertEquals("104", nextStarted().getStringExtra("pro_Id"));
    }
}
