/*
 * Builds and shows the exit-confirmation dialog for an activity, optionally filled with
 * recommended games. init creates one shared instance per activity, inflates a layout holding a
 * banner, a list and a more-games button, and registers the instance with SdkManager for recommend
 * callbacks. onGetRecommendSucceed fills the banner icons and list rows from the delivered items,
 * and after that showExitDialog shows this richer dialog; until then it shows a plain
 * confirm/cancel alert. Taps on banner icons or list rows move an item through download, install
 * and launch, with ApkDownloader callbacks updating its status and refreshing the adapter.
 */
package welteVan.extension;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import welteVan.billingDemo.SmsPayFactory;
import welteVan.server.AppUtils;
import welteVan.server.SdkManager;
import welteVan.server.SdkManager.DownloadItem;
import welteVan.server.SdkManager.GameInfo;
import welteVan.server.SdkManager.RecommendListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExitGameDialog implements RecommendListener {

    /**
     * Tracks whether recommendations have arrived; showExitDialog uses the recommendation dialog
     * only in the SUCCEED state, and UNKNOWN or FAILED fall back to the plain alert.
     */
    private enum GameStatus {
        ENABLE_GAME_STATUS_UNKNOWN,
        ENABLE_GAME_STATUS_SUCCEED,
        ENABLE_GAME_STATUS_FAILED,
    }

    /**
     * Holds the instance created by the last effective init call; getInstance returns null until
     * init has run.
     */
    private static ExitGameDialog instance;

    private Activity activity = null;

    private AlertDialog dialog;

    private GameStatus gameStatus = GameStatus.ENABLE_GAME_STATUS_UNKNOWN;

    /**
     * Banner children are added in the same order as downloadItems, so a banner tap index selects
     * the matching item.
     */
    private BannerLayout banner = null;
    private RecommendAdapter adapter;

    /**
     * Both lists are set only by onGetRecommendSucceed; before that the banner and list have no
     * entries.
     */
    private ArrayList<DownloadItem> downloadItems;
    private ArrayList<GameInfo> gameInfos;

    public static ExitGameDialog getInstance() {
        return instance;
    }

    /**
     * A new instance is built when none exists or when a different activity is passed, so views
     * and the dialog are bound to that activity; repeating the call with the same activity does
     * nothing and keeps any data already received. Registration comes after initView so a callback
     * finds the banner already built.
     */
    public static void init(Activity activity) {
        if(instance==null || instance.activity!=activity) {
            instance = new ExitGameDialog(activity);
            instance.initView();
            SdkManager.getInstance().registerRecommendListener(instance);
        }
    }

    /**
     * The adapter starts with an empty list that onGetRecommendSucceed later fills in place
     * through adapter.items.
     */
    private ExitGameDialog(Activity activity) {
        this.activity = activity;
        List<Map<String, Object>> listViewItem = new ArrayList<Map<String, Object>>();
        this.adapter = new RecommendAdapter(this.activity, listViewItem);
    }

    private void initView() {

        LayoutInflater inflater = LayoutInflater.from(this.activity);
        int layoutId = ResourceUtils.getLayoutId(this.activity, "smspayexitlayout");
        View dialogView = inflater.inflate(layoutId,null);

        banner = (BannerLayout)dialogView.findViewById(ResourceUtils.getResourceId(this.activity, "billingSDKbanner"));
        // In landscape the banner and the more-games button get fixed heights of 80dp and 42dp
        // when built; showExitDialog later sets the banner height again for the current
        // orientation.
        if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            banner.getLayoutParams().height = dpToPx(this.activity, 80);
            View moreGameButton = dialogView.findViewById(ResourceUtils.getResourceId(this.activity, "moregamebutton"));
            moreGameButton.getLayoutParams().height = dpToPx(this.activity, 42);
        }

        banner.setOnItemClickListener(new BannerLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int index, View view)
            {
                final DownloadItem item = downloadItems.get(index);
                // STARTED ignores taps so one item is not downloaded twice; FINISHED launches the
                // app if it is now installed and marks it INSTALLED, or else installs the saved
                // APK again; INSTALLED launches; any other status starts a new download.
                if(item.status == DownloadStatus.DOWNLOAD_STARTED) {
                    return;
                }
                else if(item.status == DownloadStatus.DOWNLOAD_FINISHED) {
                    String packageName = item.packageName;
                    if(AppUtils.isAppInstalled(activity, packageName)) {
                        AppUtils.launchApp(activity, packageName);
                        item.status = DownloadStatus.DOWNLOAD_INSTALLED;
                    } else {
                        File apkFile = item.apkFile;
                        AppUtils.installApk(activity, apkFile);
                    }
                }
                else if(item.status==DownloadStatus.DOWNLOAD_INSTALLED) {
                    String packageName = item.packageName;
                    AppUtils.launchApp(activity, packageName);
                }
                else {
                    String apkUrl = item.apkUrl;
                    ApkDownloader downloader = new ApkDownloader();
                    // These callbacks change only the banner item's own fields; list rows keep
                    // their status in separate maps, and the adapter refresh just redraws the
                    // list.
                    downloader.download(apkUrl, item.gameName, new ApkDownloader.DownloadListener(){

                        @Override
                        public void onStart() {
                            item.status = DownloadStatus.DOWNLOAD_STARTED;
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onProgress(int progress, float percent, String speed) {
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFinish(File apkFile) {
                            item.status = DownloadStatus.DOWNLOAD_FINISHED;
                            item.apkFile = apkFile;
                            AppUtils.installApk(activity, apkFile);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

            }
        });

        ListView listView = (ListView) dialogView.findViewById(ResourceUtils.getResourceId(this.activity, "recommondlistView1"));
        listView.setAdapter(this.adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row items are the maps built in onGetRecommendSucceed; handleDownloadAction
                // mutates that same map, so the adapter sees the changes on refresh.
                Map<String,Object> item = (Map<String, Object>)parent.getAdapter().getItem(position);
                handleDownloadAction(item);
            }
        });


        Button moreButton = (Button)dialogView.findViewById(ResourceUtils.getResourceId(this.activity, "moregamebutton"));
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(activity,
                        SmsPayMoreGame.class);
                activity.startActivity(intent);
            }
        });

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.activity);
        // Built once and not cancelable, so back presses or outside touches do not close it; the
        // buttons are attached later in showExitDialog.
        alertBuilder.setView(dialogView).setCancelable(false);
        this.dialog = alertBuilder.create();

    }

    public void showExitDialog(final SmsPayFactory.SmsExitGameListener listener)
    {
        if (gameStatus == GameStatus.ENABLE_GAME_STATUS_SUCCEED) {
            // The deprecated setButton and setButton2 set the positive and negative buttons; each
            // call replaces the listeners from any earlier showExitDialog, so the latest listener
            // is the one invoked.
            dialog.setButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onExitGameConfirmExit();
                    dialog.dismiss();
                    // Confirming kills the process right after the callback, so the listener must
                    // finish its work before it returns.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    Log.e("======融合SDK=======", "确认退出游戏");
                }
            });
            dialog.setButton2("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onExitGameCancelExit();
                    dialog.dismiss();
                    Log.e("======融合SDK=======", "取消退出游戏");

                }
            });
            dialog.show();

            int dialogWidth = 0, dialogHeight = 0;

            // Size the dialog relative to the screen; the banner is hidden in landscape
            WindowManager windowManager = this.activity.getWindowManager();
            int width = windowManager.getDefaultDisplay().getWidth();
            int height = windowManager.getDefaultDisplay().getHeight();
            int orientation = this.activity.getResources().getConfiguration().orientation;
            // Landscape derives both sizes from screen height and collapses the banner: a 1080 px
            // high screen gives height (int)(1080*0.95)=1026 and width (int)(1080*0.95*0.9)=923.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dialogHeight = (int) (height * 0.95);
                banner.getLayoutParams().height = 0;
                dialogWidth = (int) (height * 0.95 * 0.9);

            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait works from screen width: 1080 px gives width 972, height
                // (int)(972*1.3)=1263 and a banner of (int)(972*10/32)=303, a 32:10 strip.
                dialogWidth = (int) (width * 0.9);
                dialogHeight = (int) (dialogWidth * 1.3);
                banner.getLayoutParams().height = (int) (dialogWidth * 10.0f / 32.0f);
            }
            // Any other orientation leaves both at 0, and the dialog keeps its default size.
            if (dialogWidth != 0 && dialogHeight != 0) {
                dialog.getWindow().setLayout(dialogWidth, dialogHeight);
            }
        } else {
            // Without recommendations a new plain alert is built on every call; confirming here
            // calls only the listener and does not end the process.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setMessage("确认退出吗？")
                    .setCancelable(false)
                    .setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    listener.onExitGameConfirmExit();
                                    dialog.dismiss();
                                    Log.e("======融合SDK=======", "确认退出游戏");
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    listener.onExitGameCancelExit();
                                    dialog.dismiss();
                                    Log.e("======融合SDK=======", "取消退出游戏");
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: 41 dp at density 1.5 gives 61.5 +
     * 0.5 = 62.0, cast to 62, where plain truncation would give 61.
     */
    public static int dpToPx(Context context, float dp) {
        return (int)(dp*context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onGetRecommendSucceed(ArrayList<DownloadItem> items, ArrayList<GameInfo> infos) {
        // Setting SUCCEED first makes every later showExitDialog call use the recommendation
        // dialog, even while icons are still loading.
        gameStatus = GameStatus.ENABLE_GAME_STATUS_SUCCEED;
        this.downloadItems = items;
        this.gameInfos = infos;


        // Clearing the banner here, and adapter.items below, keeps a repeated callback from
        // appending duplicate icons and rows.
        banner.removeAllViews();
        for(int i=0;i<this.downloadItems.size();i++) {
            ImageView imageView = new ImageView(activity);
            banner.addView(imageView);
            // Items whose package is already on the device start as INSTALLED, so a banner tap
            // launches them rather than downloading.
            if(AppUtils.isAppInstalled(activity, this.downloadItems.get(i).packageName)) {
                this.downloadItems.get(i).status = DownloadStatus.DOWNLOAD_INSTALLED;
            }
        }

        adapter.items.clear();
        for(int i=0;i<downloadItems.size();++i) {
            final DownloadItem item = downloadItems.get(i);
            // The stored index lets the asynchronous icon callback find the matching banner child,
            // which the loop above added in the same order.
            item.index = i;
            AppUtils.loadImage(activity, item.iconUrl, true, new AppUtils.ImageListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onImageLoaded(File iconFile) {
                    item.iconFile = iconFile;
                    ImageView iconView = (ImageView)banner.getChildAt(item.index);
                    iconView.setImageBitmap(BitmapFactory.decodeFile(iconFile.getPath()));
                }
            });
        }
        for(int i = 0; i < this.gameInfos.size(); i++){
            final GameInfo gameInfo = this.gameInfos.get(i);
            // The keys here are the ones RecommendAdapter.getView reads; download_progress,
            // download_speed and download_apk_file are added later by handleDownloadAction, and
            // icon stays null so the row shows no image until the load callback stores a Bitmap.
            final Map<String, Object> dict_ = new HashMap<String, Object>();
            dict_.put("game_name", gameInfo.gameName);
            dict_.put("game_desc", gameInfo.gameDesc);
            dict_.put("apk_url", gameInfo.apkUrl);
            dict_.put("package_name", gameInfo.packageName);
            dict_.put("package_size", gameInfo.packageSize);
            dict_.put("game_type", gameInfo.gameType);
            dict_.put("icon", null);
            if(AppUtils.isAppInstalled(this.activity, gameInfo.packageName)) {
                dict_.put("download_status", DownloadStatus.DOWNLOAD_INSTALLED);
            } else {
                dict_.put("download_status", DownloadStatus.DOWNLOAD_NONE);
            }
            adapter.items.add(dict_);
            adapter.notifyDataSetChanged();

            AppUtils.loadImage(activity, gameInfo.iconUrl, true, new AppUtils.ImageListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onImageLoaded(File iconFile) {
                    // The callback holds its own row map, so the decoded bitmap lands on the right
                    // row whatever order the loads finish in.
                    dict_.put("icon", BitmapFactory.decodeFile(iconFile.getPath()));
                    adapter.notifyDataSetChanged();
                }
            });
        }

    }

    @Override
    public void onGetRecommendFailed(String error) {

        Log.e("------- 5SDK -------", "onGetRecommendFailed: " + error);
        // Only the state changes; a later success callback would still switch showExitDialog to
        // the recommendation dialog.
        gameStatus = GameStatus.ENABLE_GAME_STATUS_FAILED;
    }

    /**
     * Same status handling as the banner tap, but status, APK file, progress and speed live in the
     * row map under string keys, so getView can show them; a FINISHED row whose app is missing
     * installs the file saved under download_apk_file in onFinish.
     */
    private void handleDownloadAction(Map<String, Object> item) {

            DownloadStatus status = (DownloadStatus)item.get("download_status");
            if (status == DownloadStatus.DOWNLOAD_STARTED) {
                return;
            } else if (status == DownloadStatus.DOWNLOAD_FINISHED) {
                String packageName = (String)item.get("package_name");
                if(AppUtils.isAppInstalled(this.activity, packageName)) {
                    AppUtils.launchApp(this.activity, packageName);
                    item.put("download_status", DownloadStatus.DOWNLOAD_INSTALLED);
                    adapter.notifyDataSetChanged();
                } else {
                    File apkFile = (File) item.get("download_apk_file");
                    AppUtils.installApk(this.activity, apkFile);
                }
            } else if(status==DownloadStatus.DOWNLOAD_INSTALLED) {
                String packageName = (String)item.get("package_name");
                AppUtils.launchApp(this.activity, packageName);
            } else {
                String apkUrl = (String) item.get("apk_url");
                ApkDownloader downloader = new ApkDownloader();
                downloader.download(apkUrl, (String)item.get("game_name"), new ApkDownloader.DownloadListener(){

                    @Override
                    public void onStart() {
                        item.put("download_status", DownloadStatus.DOWNLOAD_STARTED);
                        // Progress and speed get starting values here because getView casts
                        // download_progress to Integer as soon as the row is STARTED.
                        item.put("download_progress", 0);
                        item.put("download_speed", "");
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onProgress(int progress, float percent, String speed) {
                        item.put("download_progress", progress);
                        item.put("download_speed", speed);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish(File apkFile) {
                        item.put("download_status", DownloadStatus.DOWNLOAD_FINISHED);
                        item.put("download_apk_file", apkFile);
                        AppUtils.installApk(activity, apkFile);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
    }

}
