/*
 * Helpers for the recommended-games UI: they check and launch installed packages, open the system
 * installer for a downloaded APK, cache icons fetched on a background thread, and name a game
 * type. copy is package-visible so that SdkManager can reuse it for the list download, and it
 * closes both streams whether or not the copy succeeds.
 */
package welteVan.server;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class AppUtils {

    public interface ImageListener {
        void onStart();

        void onImageLoaded(File iconFile);
    }

    /**
     * Indexed by the server's gameType: 1 gives 益智, and any value outside 0..6, such as 99, gets
     * the fallback name in getGameTypeName.
     */
    private static final String[] GAME_TYPE_NAMES = {"休闲", "益智", "动作", "角色扮演", "策略", "体育", "射击"};

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launcher activity gives a null intent, and then nothing is started.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // Required when starting an activity from a context that is not itself an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Downloads the image into the app's cache and hands the file on on the main thread. */
    public static void loadImage(Context context, final String url, boolean useCache, final ImageListener listener) {
        listener.onStart();
        // The file name comes from the URL's hash code, so the same URL reuses one file, and two
        // URLs with equal hashes share a file.
        final File file = new File(context.getCacheDir(), "icon" + url.hashCode());
        final Handler handler = new Handler(Looper.getMainLooper());
        if (useCache && file.exists()) {
            // A cache hit answers at once on the caller's thread, not through the handler.
            listener.onImageLoaded(file);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    copy(new URL(url).openStream(), new FileOutputStream(file));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onImageLoaded(file);
                        }
                    });
                } catch (IOException e) {
                    // Deletes a partly written file so that a later cached call does not treat it
                    // as loaded.
                    file.delete();
                    Log.e("------- 5SDK -------", "loadImage: " + url, e);
                }
            }
        }).start();
    }

    public static String getGameTypeName(int gameType) {
        if (gameType >= 0 && gameType < GAME_TYPE_NAMES.length) {
            return GAME_TYPE_NAMES[gameType];
        }
        return "其他";
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
