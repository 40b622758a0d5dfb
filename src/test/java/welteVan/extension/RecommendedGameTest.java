/*
 * Checks the taps in the recommended-games dialog. Tapping a game that is not installed starts a
 * download: its row shows 下载中 and then 安装, and the installer opens on the 20000-byte APK named
 * after the game. A banner image downloads its own game the same way, and an installed game's row
 * offers 打开 and launches it.
 */
package welteVan.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

/** A recommended game is downloaded and its install screen opened, or it is opened when installed. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedGameTest {

    @Test
    public void tapsDownloadInstallAndOpenGames() throws Exception {
        // Registers com.test.installed along with a launcher activity for it, so the app sees the
        // second game as installed and can get a launch intent.
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.test.installed";
        packageManager.installPackage(installed);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.test.installed";
        launcher.activityInfo.name = "com.test.installed.Main";
        packageManager.addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.test.installed"), launcher);

        HttpServer server = ExitDialogTesting.serve(ExitDialogTesting.LIST);
        server.start();
        try {
            final AppActivity activity = Robolectric.setupActivity(AppActivity.class);
            AlertDialog dialog = ExitDialogTesting.pressBack(activity);
            final ListView list = dialog.findViewById(ResourceUtils.getResourceId(activity, "recommondlistView1"));

            // Clicking row 0 starts the download of 游戏A, and the button text changes before any
            // bytes arrive.
            list.performItemClick(null, 0, 0);
            assertEquals("下载中", RecommendedExitTest.text(activity, list.getAdapter().getView(0, null, list), "download_btn"));
            // The install screen opens only after the background download ends, so the test polls
            // for it.
            Intent install = ExitDialogTesting.waitFor(() -> shadowOf(activity).getNextStartedActivity());
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = new File(install.getData().getPath());
            assertEquals("游戏A.apk", apk.getName());
            // The file holds exactly the 20000 bytes that the test server sends for any path other
            // than the list.
            assertEquals(20000, apk.length());
            assertEquals("安装", RecommendedExitTest.text(activity, list.getAdapter().getView(0, null, list), "download_btn"));

            ((ViewGroup) dialog.findViewById(ResourceUtils.getResourceId(activity, "billingSDKbanner"))).getChildAt(0).performClick();
            // A click on the first banner child downloads the banner game and opens its installer
            // in the same way.
            install = ExitDialogTesting.waitFor(() -> shadowOf(activity).getNextStartedActivity());
            assertEquals("横幅游戏.apk", new File(install.getData().getPath()).getName());

            // The second game's package is installed, so its button reads 打开 and a click launches
            // that package instead of downloading it.
            assertEquals("打开", RecommendedExitTest.text(activity, list.getAdapter().getView(1, null, list), "download_btn"));
            list.performItemClick(null, 1, 1);
            assertEquals("com.test.installed", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        } finally {
            server.stop(0);
        }
    }
}
