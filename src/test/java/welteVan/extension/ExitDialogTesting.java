package welteVan.extension;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import welteVan.billingDemo.PayConfig;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** Serves the recommended-games list on the pay config's address, and waits for the app's answers. */
class ExitDialogTesting {

    /** Two banner items and two games; the second game is com.test.installed. */
    static final String LIST = """
            {"banners": [
              {"gameName": "横幅游戏", "packageName": "com.test.banner", "apkUrl": "{base}banner.apk", "iconUrl": "{base}banner.png"},
              {"gameName": "已装游戏", "packageName": "com.test.installed", "apkUrl": "{base}b.apk", "iconUrl": "{base}b.png"}],
             "games": [
              {"gameName": "游戏A", "gameDesc": "好玩", "apkUrl": "{base}a.apk", "packageName": "com.test.a",
               "packageSize": "12.5M", "gameType": 1, "iconUrl": "{base}a.png"},
              {"gameName": "已装游戏", "gameDesc": "更好玩", "apkUrl": "{base}b.apk", "packageName": "com.test.installed",
               "packageSize": "3M", "gameType": 99, "iconUrl": "{base}b.png"}]}
            """;

    /** Set once the app, having the list, asks for anything else (its icons first). */
    static volatile boolean iconsAsked;

    /**
     * Binds a server that, once started, serves the list (with {base} replaced by the server's address) and, at any
     * other path, an icon or APK of 20000 bytes. Until then the app's request waits.
     */
    static HttpServer serve(String list) throws Exception {
        // The server takes the host, port and path of the configured recommend URL.
        final URI uri = URI.create(PayConfig.getInstance().getRecommendUrl());
        // {base} becomes the server's root, so the list's URLs point back to this server.
        final byte[] listBytes = list.replace("{base}", uri.resolve("/").toString()).getBytes(StandardCharsets.UTF_8);
        // Bound but not started: the app's connection waits in the backlog until start. A backlog
        // of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", exchange -> {
            boolean isList = exchange.getRequestURI().getPath().equals(uri.getPath());
            // Any other path means the app has the list and is fetching an icon or APK. The field
            // is volatile because the server thread sets it and the test thread reads it.
            iconsAsked |= !isList;
            byte[] body = isList ? listBytes : new byte[20000];
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        return server;
    }

    /** Presses the back key once the app has the list's answer: its icons asked for, or its failure logged. */
    static AlertDialog pressBack(final Activity activity) throws Exception {
        waitFor(() -> iconsAsked || ShadowLog.getLogsForTag("------- 5SDK -------").stream()
                .anyMatch(log -> log.msg.startsWith("onGetRecommendFailed")) ? Boolean.TRUE : null);
        activity.onBackPressed();
        // Runs the main-thread work the back press posted, so the dialog exists.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps a button of the dialog and lets the app answer; gives the button's word. */
    static String click(AlertDialog dialog, int which) {
        Button button = dialog.getButton(which);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return button.getText().toString();
    }

    static <T> T waitFor(Callable<T> answer) throws Exception {
        // 250 rounds of 20 ms is about 5 s. Each round idles the main looper so posted callbacks
        // run; null means not yet.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = answer.call();
            if (result != null) {
                return result;
            }
            Thread.sleep(20);
        }
        fail("no answer in 5 s");
        return null;
    }
}
