/*
 * Keeps a floating button and a second floating view on the decor view of each eligible activity,
 * together with the web bundle they show. Once init registers the lifecycle listener, each resume
 * creates any missing views and shows them, pause hides them and destroy removes them. Creating a
 * float view for a logged-in user fetches a config, which UserInfoSubscriber delivers to setup to
 * fill the menus. The bundle is a zip taken from assets or downloaded, checked by a salted MD5 and
 * unpacked on a two-thread pool. Its hash is stored as the zkey, so an unchanged download is
 * skipped.
 */
package com.galneza.module.point;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galneza.component.PermissionActivity;
import com.galneza.component.UserActicity;
import com.galneza.config.AppConfig;
import com.galneza.module.ExcludedActivity;
import com.galneza.remote.ApiService;
import com.galneza.remote.bean.FloatConfig;
import com.galneza.remote.http.model.ApiResponse;
import com.galneza.remote.params.ParamBuilder;
import com.galneza.user.UserManager;
import com.galneza.utils.CryptoUtils;
import com.galneza.utils.FileUtils;
import com.galneza.utils.Logger;
import com.galneza.utils.ResourceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

public class FloatPointManager {
    public static final String DOT = ".";
    public static final String USER_CENTER_DIR = "usercenter";
    private static final String FLOAT_HEZI_ID_KEY = "sj_floathezi_id";
    private static FloatPointManager instance;
    /**
     * The most recently created float view; menu updates reach only this one.
     */
    FloatViewV2 floatView;
    FloatHeziView heziView;
    /**
     * When true, FloatViewCreateTask does not add the second view. removeHeziView sets it.
     */
    boolean hezi;
    /**
     * Margins of the last created float view, reapplied to the next one so the button keeps its
     * position across activities.
     */
    ViewGroup.MarginLayoutParams floatMargins;
    private ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * The last eligible resumed activity, or the one passed to setup or loadFloatFromAssets. The
     * asset, file and start-activity methods read it. release clears it.
     */
    private Activity activity;

    /**
     * The latest config from setup. Its zipMd5 is the expected hash in verifyFileMd5, and
     * isAutoHide gates showing the float view on resume.
     */
    private FloatConfig floatConfig;
    private Handler handler;

    /**
     * Copied from AppConfig.heziConfig.show in setup, and false when that config is absent. It
     * gates showing the second view on resume.
     */
    private boolean hezi_visible;

    private FloatPointManager() {
    }

    public static FloatPointManager getInstance() {
        if (instance == null)
            synchronized (FloatPointManager.class) {
                instance = new FloatPointManager();
            }
        return instance;
    }

    /**
     * Creation runs before refresh so that the id lookups in refreshFloatViews find views just
     * added for this activity.
     */
    void handleActivityResumed(Activity activity) {
        Logger.debug("onActivityResumed----->1");
        if (shouldShowFloat(activity)) {
            this.activity = activity;
            postCreateFloatView(activity);
            Logger.debug("onActivityResumed----->2");
        }
        if (shouldShowFloat(activity)) {
            refreshFloatViews(activity);
            Logger.debug("onActivityResumed----->4");
        }
    }

    /**
     * Applies a fetched config to the current activity with reload false, so no bundle download
     * starts from here.
     */
    void handleFloatConfigResult(ApiResponse<FloatConfig> response) {
        Logger.logResponse(response);
        if (response.getData() != null) {
            FloatConfig config = response.getData();
            if (config != null) {
                setup(activity, config, false);
            }
        }
    }

    private void startCleanupThread() {
        try {
            /*
             * 启动时删除旧的用户目录
             */
            new FloatDirCleanupThread(this).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postCreateFloatView(Activity activity) {
        // Runs the create task directly on the calling thread, which for lifecycle callbacks is
        // the main thread.
        new FloatViewCreateTask(this, activity).run();
    }

    /**
     * Unpacks into filesDir/49app/.<hash of the package name>, and uses the name user if hashing
     * throws. With assetFile set, it wipes the folder, unpacks the asset zip and stores the zip's
     * salted hash as the zkey. Otherwise it saves the body under the URL's last path segment, and
     * stores the zkey and unpacks only when the salted hash matches the config's zipMd5.
     */
    final void saveDownloadedFile(String url, ResponseBody responseBody, String assetFile) {
        String pkg = "user";
        try {
            pkg = CryptoUtils.hashName(activity.getPackageName());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String dirpath = activity.getFilesDir() + File.separator + "49app" + File.separator
                + DOT + pkg;
        Logger.info("dirpath=" + dirpath);

        if (!TextUtils.isEmpty(assetFile)) {
            try {
                FileUtils.deleteDir(new File(dirpath));
                // In this branch the zkey is set only after the unzip succeeds, because an
                // IOException skips the remaining steps.
                FileUtils.unzip(assetFile, dirpath);
                String zipFileMd5 = getFileMd5(assetFile);
                UserManager.getInstance().setZkey(zipFileMd5);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Example: a URL ending in /bundle/v2.zip gives the file name v2.zip.
            String filename = url.substring(url.lastIndexOf("/") + 1);
            Logger.info("fileName=" + filename);
            String zipFilePath = FileUtils.saveBody(filename, responseBody);
            if (verifyFileMd5(zipFilePath)) {
                String zipFileMd5 = getFileMd5(zipFilePath);
                UserManager.getInstance().setZkey(zipFileMd5);
                try {
                    FileUtils.deleteDir(new File(dirpath));
                    FileUtils.unzip(zipFilePath, dirpath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The view starts hidden and carries the sj_float_id resource id, which every later lookup
     * relies on. The decor view is cast to FrameLayout so it can hold the view at wrap-content
     * size.
     */
    FloatViewV2 addFloatView(Activity activity) {
        FloatViewV2 floatView = new FloatViewV2(activity, false, false);
        floatView.setId(ResourceUtils.getId(activity, "sj_float_id"));
        floatView.hide();
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        FrameLayout content = (FrameLayout) activity.getWindow().getDecorView();
        content.addView(floatView, fl);
        Logger.debug("addFloatView----->1");
        return floatView;
    }

    /**
     * Copies assets/usercenter/<filename> to filesDir/49app/<filename> in 1 KB chunks. Returns the
     * copy, or null if any read or write throws.
     */
    private File copyAssetFile(String filename) {
        File outFile = null;
        try {
            File cacheFileDir = new File(activity.getFilesDir(), "49app");
            cacheFileDir.mkdirs();
            outFile = new File(cacheFileDir, filename);
            try (InputStream is = activity.getAssets().open(USER_CENTER_DIR + File.separator + filename);
                 FileOutputStream os = new FileOutputStream(outFile)) {
                byte[] buffer = new byte[1024];
                int read = 0;
                while ((read = is.read(buffer)) > 0) {
                    os.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            outFile = null;
        }
        return outFile;
    }

    /**
     * Picks the first usercenter asset whose name starts with landscape_101 or portrait_101,
     * chosen by the current orientation; any other orientation keeps the landscape prefix. Returns
     * null if nothing matches or the listing failed.
     */
    private String findAssetConfigName() {
        // 获取横竖屏状态
        String configHead = "landscape_101";
        Configuration conf = activity.getResources().getConfiguration();
        if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            configHead = "landscape_101";
        } else if (conf.orientation == Configuration.ORIENTATION_PORTRAIT) {
            configHead = "portrait_101";
        }
        String[] filelist = listAssetFiles();
        if (filelist != null) {
            for (int i = 0; i < filelist.length; i++) {
                Logger.debug("name=" + filelist[i]);
                if (filelist[i].startsWith(configHead)) {
                    return filelist[i];
                }
            }
        }
        return null;
    }

    /**
     * True only when the unpack folder exists and holds at least one entry whose name starts with
     * index. An existing folder without such an entry counts as no cache.
     */
    private boolean hasCachedFiles(Context context) {
        String pkg = "user";
        try {
            pkg = CryptoUtils.hashName(context.getPackageName());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String dirpath = context.getFilesDir() + File.separator + "49app" + File.separator
                + DOT + pkg;
        File fileDir = new File(dirpath);
        boolean fileExist = fileDir.exists();
        if (fileExist) {
            if (fileDir.list(new IndexFileFilter(this)).length <= 0)
                fileExist = false;
        }
        return fileExist;
    }

    FloatHeziView addHeziView(Activity activity) {
        FloatHeziView floatView = new FloatHeziView(activity);
        floatView.setId(ResourceUtils.getId(activity, FLOAT_HEZI_ID_KEY));
        floatView.hide();
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout content = (FrameLayout) activity.getWindow().getDecorView();
        content.addView(floatView, fl);
        Logger.debug("addFloatView----->hezi");
        return floatView;
    }

    /**
     * Hashes the file's MD5 again with a fixed salt appended and compares the result with the
     * config's zipMd5. An empty path, a missing file, no config or an empty zipMd5 each give
     * false.
     */
    private boolean verifyFileMd5(String verifyFilePath) {
        boolean verifyResult = false;
        if (!TextUtils.isEmpty(verifyFilePath)) {
            File verifyFile = new File(verifyFilePath);
            if (verifyFile.exists()) {
                String md5file = CryptoUtils.fileMd5(verifyFile);
                Logger.info("file=" + md5file);
                String md5 = CryptoUtils.md5(md5file + "YOUR_MD5_SALT");
                String zkey = floatConfig != null ? floatConfig.zipMd5 : null;
                Logger.info("md5=" + md5 + "------------zkey=" + zkey);
                if (!TextUtils.isEmpty(zkey) && zkey.equals(md5)) {
                    verifyResult = true;
                }
            }
        }
        return verifyResult;
    }

    private String[] listAssetFiles() {
        String[] fileList = null;
        try {
            fileList = activity.getAssets().list(USER_CENTER_DIR);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileList;
    }

    /**
     * Uses the same salted hash as verifyFileMd5 and serves as the stored zkey; a missing file
     * gives an empty string.
     */
    private String getFileMd5(String filepath) {
        String zipFileMd5 = "";
        File file = new File(filepath);
        if (file.exists()) {
            String fileMd5 = CryptoUtils.fileMd5(file);
            Logger.info("file=" + fileMd5);
            zipFileMd5 = CryptoUtils.md5(fileMd5 + "YOUR_MD5_SALT");
        }
        return zipFileMd5;
    }

    /**
     * Launches the package named here when it is installed and current. Otherwise it copies the
     * bundled APK to the download directory and opens the package installer on it through a file
     * URI. A failed copy does nothing, and exceptions from starting the installer are only
     * printed.
     */
    public void installGameBox() {
        if (!FileUtils.isInstalled(activity, "com.dordavex.gamebox") || !FileUtils.isLatestVersion(activity, "com.dordavex.gamebox")) {
            // 未安装或版本过低时安装assets中的apk
            File aimDir = FileUtils.getDownloadDir();
            boolean copied = FileUtils.copyAsset(activity, "49gamebox.apk", aimDir.getAbsolutePath() + "/49gamebox.apk");
            if (copied) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse("file://" + aimDir.getAbsolutePath() + "/49gamebox.apk"),
                            "application/vnd.android.package-archive");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            FileUtils.launchApp(activity, "com.dordavex.gamebox");
        }
    }

    /**
     * Hides, releases and detaches the float view, then removes the second view with hezi reset to
     * false, so the next creation may add it again.
     */
    void removeFloatViews(Activity activity) {
        FrameLayout content = (FrameLayout) activity.getWindow().getDecorView();
        FloatViewV2 floatView = (FloatViewV2) content.findViewById(ResourceUtils.getId(activity, "sj_float_id"));
        if (floatView != null) {
            floatView.hide();
            floatView.release();
            content.removeView(floatView);
        }
        removeHeziView(activity, false);
    }

    /**
     * The float view is shown only when a config exists and reports isAutoHide. The second view is
     * shown only when hezi_visible is set.
     */
    private void refreshFloatViews(Activity activity) {
        if (activity == null) return;
        FrameLayout content = (FrameLayout) activity.getWindow().getDecorView();
        if (floatConfig != null
                && floatConfig.isAutoHide()) {
            FloatViewV2 floatView = (FloatViewV2) content.findViewById(ResourceUtils.getId(activity, "sj_float_id"));
            if (floatView != null) {
                floatView.show();
            }
        }
        FloatHeziView heziview = ((FloatHeziView) content.findViewById(ResourceUtils.getId(activity, FLOAT_HEZI_ID_KEY)));
        if (heziview != null && hezi_visible) {
            heziview.show();
        }
    }

    /**
     * Hides both views on pause but leaves them attached, so a resume of the same activity can
     * show them without recreating them.
     */
    final void hideFloatViews(Activity activity) {
        FrameLayout content = (FrameLayout) activity.getWindow().getDecorView();
        FloatViewV2 floatView = (FloatViewV2) content.findViewById(ResourceUtils.getId(activity, "sj_float_id"));
        if (floatView != null) {
            floatView.hide();
        }
        FloatHeziView heziview = ((FloatHeziView) content.findViewById(ResourceUtils.getId(activity, FLOAT_HEZI_ID_KEY)));
        if (heziview != null) {
            heziview.hide();
        }
    }

    /**
     * Excludes ExcludedActivity and PermissionActivity instances and three login activities
     * matched by exact class name. Every lifecycle action on the views passes through this check.
     */
    final boolean shouldShowFloat(Activity activity) {
        String cls = activity.getClass().getName();
        return !(activity instanceof ExcludedActivity)
                && !(activity instanceof PermissionActivity)
                && !cls.equals("com.sdk.mobile.manager.login.cucc.OauthActivity")
                && !cls.equals("com.cmic.sso.sdk.activity.LoginAuthActivity")
                && !cls.equals("com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity");
    }

    /**
     * Stores the activity and config and pushes the menus to the current float view. When reload
     * is true it also starts the download check, and it recomputes hezi_visible.
     */
    public void setup(Activity activity, FloatConfig config, boolean reload) {
        this.activity = activity;
        this.floatConfig = config;
        updateFloatView(config);
        if (reload) {
            fetchFloatHtmlIfChanged(config.zipUrl, config.zipMd5);
        }
        if (floatView != null) {
            floatView.updateMenu(config.menuItems, config.noticeItems);
        }
        if (AppConfig.heziConfig == null) {
            hezi_visible = false;
        } else {
            hezi_visible = AppConfig.heziConfig.show;
        }
    }

    /**
     * The hezi flag persists after this call: true keeps FloatViewCreateTask from adding the view
     * on later resumes, and false lets it return.
     */
    public void removeHeziView(Activity activity, boolean hezi) {
        this.hezi = hezi;
        FrameLayout content = (FrameLayout) activity.getWindow().getDecorView();
        FloatHeziView floatView = (FloatHeziView) content.findViewById(ResourceUtils.getId(activity, FLOAT_HEZI_ID_KEY));
        if (floatView != null) {
            floatView.hide();
            floatView.dismiss();
            content.removeView(floatView);
        }
    }

    /**
     * Must run before the views can appear, because only the listener registered here drives their
     * creation. The handler is created only on the first call.
     */
    public void init(Application application) {
        startCleanupThread();
        if (handler == null) {
            handler = new Handler(application.getMainLooper());
        }
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
    }

    /**
     * With no activity known, nothing happens. Otherwise the assets bundle is unpacked only when
     * no zkey was ever stored or the cache lacks an index entry.
     */
    public void loadFloatFromAssets(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        String name = activity == null ? null : findAssetConfigName();
        if (!TextUtils.isEmpty(name)) {
            File localFile = copyAssetFile(name);
            String lastUpdateMd5 = UserManager.getInstance().getZkey();
            // 没有更新过或已无缓存文件
            if (localFile != null && (TextUtils.isEmpty(lastUpdateMd5) || !hasCachedFiles(activity))) {// 如果文件列表没有index文件
                Logger.info("--------------->getFloatAssets");
                saveInBackground(null, null, localFile.getAbsolutePath());
            }
        }
    }

    public void updateFloatView(FloatConfig config) {
        if (floatView != null) {
            floatView.updateMenu(config.menuItems, config.noticeItems);
        }
    }

    /**
     * Requests the float config for this user. The response reaches handleFloatConfigResult
     * through UserInfoSubscriber.
     */
    public void fetchFloatConfig(String userId) {
        HashMap param = ParamBuilder.build(activity, userId, AppConfig.appId, AppConfig.channelId);
        ApiService.getInstance()
                .getFloatConfig(userId, "" + AppConfig.appId, AppConfig.appKey, param)
                .subscribe(new UserInfoSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken));
    }

    /**
     * Downloads the zip when the stored zkey differs from zipMd5 or no cached index entry exists.
     * The saved file is unpacked only if it then verifies.
     */
    public void fetchFloatHtmlIfChanged(String zipUrl, String zipMd5) {
        if (!UserManager.getInstance().getZkey().equals(zipMd5) || !hasCachedFiles(activity)) {// 如果md5改变就拉取
            // 如果文件列表没有index文件
            Logger.info("--------------->getFloatHtmls");
            ApiService.getInstance()
                    .downloadFile(zipUrl)
                    .enqueue(new FloatHtmlCallback(this, zipUrl));
        }
    }

    public void saveInBackground(String url, ResponseBody responseBody, String assetFile) {
        executor.execute(new FloatFileSaveTask(this, url, responseBody, assetFile));
    }

    /**
     * Releases the views this manager holds and drops the activity. The activity-based methods
     * then need setup or a resume to set it again.
     */
    public void release(Context context) {
        if (floatView != null) {
            floatView.release();
        }
        if (heziView != null) {
            heziView.dismiss();
        }
        activity = null;
    }

    /**
     * Opens the user center at url in a new task excluded from recents, using the stored activity
     * as the context.
     */
    public void openUserCenter(String url) {
        activity.startActivity(UserActicity.getCreateIntent(activity, url)
                .setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        | Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
