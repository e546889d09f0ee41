/*
 * The start of the app against the lender API stand-in (see README): starts the server with its
 * data file (-Dstub.data), launches the app under Robolectric, runs it until the main screen has
 * loaded the popular list, prints what the screen shows, then stops both.
 */
package lender;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        LenderServer server = LenderServer.start();
        try {
            Activity main = AppRunner.launch();
            RecyclerView list = main.findViewById(main.getResources().getIdentifier("pop_recys", "id", main.getPackageName()));
            AppRunner.waitUntil(() -> list.getAdapter().getItemCount() > 2 && list.getChildCount() > 2);
            System.out.println("=== " + main.getClass().getSimpleName() + " shows:");
            for (String text : AppRunner.texts(main.getWindow().getDecorView())) {
                System.out.println(text);
            }
        } finally {
            server.stop();
        }
    }
}
