/*
 * Checks that when the server answers with HTML instead of the list, the back key still shows the
 * plain confirm-exit dialog.
 */
package welteVan.extension;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The server answers with something that is not the list: the plain exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class NotJsonListTest {

    @Test
    public void backKeyAsksToExitWhenTheListCannotBeRead() throws Exception {
        // Started before the activity so that the app's list request reaches it; pressBack then
        // waits for the failure to be logged.
        HttpServer server = ExitDialogTesting.serve("<html>busy</html>");
        server.start();
        try {
            AppActivity activity = Robolectric.setupActivity(AppActivity.class);
            assertEquals("确认退出吗？", shadowOf(ExitDialogTesting.pressBack(activity)).getMessage().toString());
        } finally {
            server.stop(0);
        }
    }
}
