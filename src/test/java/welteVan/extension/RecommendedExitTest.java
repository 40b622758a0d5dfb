/*
 * Checks the exit dialog before and after the recommendation list arrives. While the server is
 * bound but not started, the plain dialog appears. After that come the banner and the game list
 * with their texts, the more-games button's route to the configured URL, and the return and exit
 * buttons.
 */
package welteVan.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import welteVan.billingDemo.PayConfig;

/**
 * The server answers with its list: the back key shows the exit dialog with the recommended games, and the plain one
 * before the list has come.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendedExitTest {

    @Test
    public void backKeyShowsRecommendedGames() throws Exception {
        HttpServer server = ExitDialogTesting.serve(ExitDialogTesting.LIST);
        try {
            AppActivity activity = Robolectric.setupActivity(AppActivity.class);
            // The server is bound but not yet started, so the list request is still waiting and
            // the plain dialog appears.
            activity.onBackPressed();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("确认退出吗？", shadowOf(dialog).getMessage().toString());
            assertEquals("取消", ExitDialogTesting.click(dialog, DialogInterface.BUTTON_NEGATIVE));

            server.start();
            // Starting the server lets the waiting request finish, and pressBack waits until the
            // app asks for icons, which means the list has been read.
            dialog = ExitDialogTesting.pressBack(activity);

            ViewGroup banner = dialog.findViewById(ResourceUtils.getResourceId(activity, "billingSDKbanner"));
            // Both banner entries and both games of LIST appear.
            assertEquals(2, banner.getChildCount());
            ListView list = dialog.findViewById(ResourceUtils.getResourceId(activity, "recommondlistView1"));
            assertEquals(2, list.getAdapter().getCount());
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("游戏A", text(activity, row, "game_name"));
            assertEquals("好玩", text(activity, row, "game_desc"));
            // gameType 1 maps to 益智 and is joined to the package size by a bar; the second game's
            // gameType 99 is out of range and gets the fallback name.
            assertEquals("益智 | 12.5M", text(activity, row, "apk_file_size"));
            assertEquals("下载", text(activity, row, "download_btn"));
            assertEquals("其他 | 3M", text(activity, list.getAdapter().getView(1, null, list), "apk_file_size"));

            dialog.findViewById(ResourceUtils.getResourceId(activity, "moregamebutton")).performClick();
            // The more-games button starts SmsPayMoreGame, which is built here from that intent
            // and in turn opens the GC more-games URL.
            Intent moreGames = shadowOf(activity).getNextStartedActivity();
            SmsPayMoreGame page = Robolectric.buildActivity(SmsPayMoreGame.class, moreGames).setup().get();
            assertEquals(PayConfig.getInstance().getGcMoreGamesUrl(), shadowOf(page).getNextStartedActivity().getDataString());

            // With the list shown, the negative button reads 返回 instead of 取消, and it closes the
            // dialog without finishing the activity.
            assertEquals("返回", ExitDialogTesting.click(dialog, DialogInterface.BUTTON_NEGATIVE));
            assertFalse(dialog.isShowing());
            assertFalse(activity.isFinishing());

            dialog = ExitDialogTesting.pressBack(activity);
            assertEquals("退出", ExitDialogTesting.click(dialog, DialogInterface.BUTTON_POSITIVE));
            assertTrue(activity.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    static String text(AppActivity activity, View row, String name) {
        return ((TextView) row.findViewById(ResourceUtils.getResourceId(activity, name))).getText().toString();
    }
}
