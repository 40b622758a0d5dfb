/*
 * Fetches the recommendation JSON from the configured URL on a new thread. Its banners array
 * becomes DownloadItem objects and its games array becomes GameInfo objects, and both lists, or
 * the error, go to the registered listener on the main looper. A single instance is created
 * lazily, and each registerRecommendListener call replaces the listener and starts a new fetch.
 * PayConfig must already be loaded, because the URL is read from it at registration.
 */
package welteVan.server;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welteVan.billingDemo.PayConfig;
import welteVan.extension.DownloadStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Asks the recommended-games server (recommend.url of the pay config) for the banner and the list
 * of the exit dialog.
 */
public class SdkManager {

    public interface RecommendListener {
        void onGetRecommendSucceed(ArrayList<DownloadItem> items, ArrayList<GameInfo> infos);

        void onGetRecommendFailed(String error);
    }

    /**
     * A banner entry together with its download state. status starts at DOWNLOAD_NONE, and index,
     * apkFile and iconFile are not filled from the JSON here.
     */
    public static class DownloadItem {
        public DownloadStatus status = DownloadStatus.DOWNLOAD_NONE;
        public int index;
        public String gameName;
        public String packageName;
        public String apkUrl;
        public File apkFile;
        public String iconUrl;
        public File iconFile;
    }

    /**
     * One row of the games list, copied field by field from the JSON; gameType is the number that
     * AppUtils.getGameTypeName turns into a name.
     */
    public static class GameInfo {
        public String gameName;
        public String gameDesc;
        public String apkUrl;
        public String packageName;
        public String packageSize;
        public int gameType;
        public String iconUrl;
    }

    private static SdkManager instance;

    /**
     * The posted callbacks read this field when they run, so they reach whichever listener was
     * registered last, even one registered after the fetch began.
     */
    private RecommendListener recommendListener;

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void registerRecommendListener(RecommendListener listener) {
        this.recommendListener = listener;
        final String url = PayConfig.getInstance().getRecommendUrl();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // copy closes both the network stream and the buffer, whether it finishes or
                    // fails.
                    AppUtils.copy(new URL(url).openStream(), out);
                    // The whole body is read before parsing. A body that is not JSON, such as an
                    // HTML page, throws JSONException and goes down the failure path.
                    JSONObject json = new JSONObject(out.toString("UTF-8"));
                    final ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();
                    JSONArray banners = json.getJSONArray("banners");
                    for (int i = 0; i < banners.length(); i++) {
                        JSONObject banner = banners.getJSONObject(i);
                        DownloadItem item = new DownloadItem();
                        // getString and getInt throw when a key is missing, so a single incomplete
                        // entry fails the whole list instead of being skipped.
                        item.gameName = banner.getString("gameName");
                        item.packageName = banner.getString("packageName");
                        item.apkUrl = banner.getString("apkUrl");
                        item.iconUrl = banner.getString("iconUrl");
                        items.add(item);
                    }
                    final ArrayList<GameInfo> infos = new ArrayList<GameInfo>();
                    JSONArray games = json.getJSONArray("games");
                    for (int i = 0; i < games.length(); i++) {
                        JSONObject game = games.getJSONObject(i);
                        GameInfo info = new GameInfo();
                        info.gameName = game.getString("gameName");
                        info.gameDesc = game.getString("gameDesc");
                        info.apkUrl = game.getString("apkUrl");
                        info.packageName = game.getString("packageName");
                        info.packageSize = game.getString("packageSize");
                        info.gameType = game.getInt("gameType");
                        info.iconUrl = game.getString("iconUrl");
                        infos.add(info);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            recommendListener.onGetRecommendSucceed(items, infos);
                        }
                    });
                } catch (final IOException | JSONException e) {
                    Log.e("------- 5SDK -------", "recommend list: " + url, e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            recommendListener.onGetRecommendFailed(e.toString());
                        }
                    });
                }
            }
        }).start();
    }
}
