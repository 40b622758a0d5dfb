/*
 * Streams a URL to name.apk in the public download folder on a new thread. onStart runs on the
 * calling thread, while progress and the finished file are reported on the main looper. Failures
 * are only logged, so after onStart a listener may never receive onFinish.
 */
package welteVan.extension;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/** Downloads an APK into the device's download folder, on a background thread. */
public class ApkDownloader {

    public interface DownloadListener {
        void onStart();

        void onProgress(int progress, float percent, String speed);

        void onFinish(File apkFile);
    }

    public void download(final String url, final String name, final DownloadListener listener) {
        // Built on the main looper so that every progress and finish callback runs on the UI
        // thread, whatever thread calls download.
        final Handler handler = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                final File apkFile = new File(dir, name + ".apk");
                try {
                    dir.mkdirs();
                    URLConnection connection = new URL(url).openConnection();
                    long length = connection.getContentLength();
                    long start = System.currentTimeMillis();
                    long done = 0;
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(apkFile);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        // getContentLength is -1 when the server sends no length, and percent then
                        // stays 0. With a length of 20000 and 8192 bytes read, percent is 0.4096
                        // and progress is 40.
                        final float percent = length > 0 ? (float) done / length : 0;
                        // Bytes per elapsed millisecond, which is close to kilobytes per second:
                        // 8192 bytes after 4 ms gives 2048KB/s. The max of 1 avoids dividing by
                        // zero within the first millisecond.
                        final String speed = done / Math.max(1, System.currentTimeMillis() - start) + "KB/s";
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress((int) (percent * 100), percent, speed);
                            }
                        });
                    }
                    in.close();
                    out.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(apkFile);
                        }
                    });
                } catch (IOException e) {
                    Log.e("------- 5SDK -------", "download: " + url, e);
                }
            }
        }).start();
    }
}
