/*
 * Robolectric tests of the first screen after a launch through AppRunner. One checks that the main
 * screen opens on the popular tab with its title and highlighted label colour. The other checks
 * that the popular list shows the default data file's product names in file order. It also puts a
 * handler on OkHttp's java.util.logging logger and checks that no captured message carries a
 * quoted status key, so no response body was logged.
 */
package com.branotro.indonesiat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.branotro.indonesiat.bean.POpBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

import lender.AppRunner;
import lender.LenderServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends ServerTestBase {

    @Test
    public void launcherOpensMainScreenOnPopularTab() throws Exception {
        MainActivity main = (MainActivity) AppRunner.launch();
        assertEquals("Populer", ((TextView) main.findViewById(R.id.title_tools)).getText().toString());
        assertEquals(main.getResources().getColor(R.color.item_text),
                ((TextView) main.findViewById(R.id.tx_pop)).getCurrentTextColor());
    }

    @Test
    public void popularListShowsTheDataFilesProductsAndNoAnswerIsLogged() throws Exception {
        List<String> logged = new ArrayList<>();
        Logger okhttp = Logger.getLogger(OkHttpClient.class.getName());
        Handler capture = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        okhttp.addHandler(capture);
        List<String> expected = new ArrayList<>();
        // The expected names come straight from the products array of the file the test server
        // serves by default, so the test follows that file's content and order.
        for (JsonElement product : JsonParser.parseReader(new FileReader(LenderServer.DEFAULT_DATA))
                .getAsJsonObject().getAsJsonArray("products")) {
            expected.add(product.getAsJsonObject().get("name").getAsString());
        }
        MainActivity main = (MainActivity) AppRunner.launch();
        RecyclerView list = main.findViewById(R.id.pop_recys);
        // Waiting on the adapter's row count lets the server's answer be bound before the
        // fragment's data is read; read earlier, the data could still be empty.
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() > 2);
        List<String> shown = new ArrayList<>();
        for (POpBean.ModelBean product : main.getPopFragment().getPOpItemAdpter().getData()) {
            shown.add(product.name);
        }
        assertEquals(expected, shown);
        okhttp.removeHandler(capture);
        // Each message is its own failure text, so a failing assertion shows the logged line that
        // held the status key.
        for (String message : logged) {
            assertFalse(message, message.contains("\"status\""));
        }
    }
}
