/*
 * Sets up two analytics libraries for a game, the Umeng agent (UMConfigure/MobclickAgent) and
 * AppLog, and sends activation and registration reports to collection endpoints as HTTP GET
 * requests. One shared instance comes from getInstance, and initAll must run first: it sets the
 * isUmeng and isTt flags, and the lifecycle, command and register methods do nothing while those
 * flags are false. AppLog start-up can be limited to a percentage of devices by a ratio passed in
 * params. That ratio and whether this device passed it are cached as a Base64 "ratio#flag" line in
 * a per-package file on external storage, so later starts with the same ratio repeat the same
 * outcome.
 */
package com.galneza.analysis;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.galneza.analysis.utils.DeviceInfo;
import com.galneza.config.AppConfig;
import com.galneza.pay.SjyxPaymentInfo;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.MetaDataUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANSManager {
    /**
     * Key that initAll looks up in its params map to read the server's ratio, a whole-number
     * percentage kept as a String.
     */
    public static final String TTPUSHRATIO = "ttPushRatio";
    /**
     * Two separate code sets share these values: TYPE_ACTIVE, TYPE_REGISTER and TYPE_PAY are sent
     * as the type field of pushClickEvent, while TYPE_UMENG_SINGLE, TYPE_TOUTIAO_SINGLE and
     * TYPE_ALL pick which libraries initAll starts.
     */
    public static final int TYPE_ACTIVE = 1;
    public static final int TYPE_ALL = 3;
    public static final int TYPE_PAY = 3;
    public static final int TYPE_REGISTER = 2;
    public static final int TYPE_TOUTIAO_SINGLE = 2;
    public static final int TYPE_UMENG_SINGLE = 1;
    private static final String ANS_TAG = "com.galneza.ANSManager";
    private static final String TT_TAG = "toutiao";
    private static ANSManager mANSManager;
    /**
     * Worked out once when the class loads. Cache files are named after the package, so several
     * apps can keep their files side by side in this directory.
     */
    private static String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/examplegames/toutiao";
    /**
     * Set once AppLog has been given the user's uid, so onResume stops trying again.
     */
    private boolean isSetUid;
    /**
     * Set only after AppLog.init returns inside initTouTiao. It gates onPause, onResume and
     * pushRegister.
     */
    private boolean isTt;
    private boolean isUmeng;
    /**
     * Context from the first getInstance call. Later callers' contexts are ignored, and
     * pushRegister uses this one for its click report.
     */
    private Context mContext;

    private ANSManager(Context context) {
        this.isTt = false;
        this.isSetUid = false;
        this.mContext = context;
        // The directory is created up front so writeInfo can create its file. If mkdirs fails,
        // later writes just log the failure.
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();
    }

    /**
     * Returns "" when the input is null or decoding fails. getIsTt and getRatio treat that the
     * same as having no cached data.
     */
    private String decode(String encoded) {
        String str = "";
        if (encoded != null)
            try {
                return new String(Base64.decode(encoded.getBytes(), Base64.DEFAULT));
            } catch (Exception e) {
                Log.i("toutiao", "decode Exception " + e);
            } catch (NoClassDefFoundError e) {
                Log.i("toutiao", "decode NoClassDefFoundError " + e);
            }
        return str;
    }

    /**
     * Returns "tt" instead when the input is null or encoding fails. The result is used both as
     * the cache file name and as the file body.
     */
    private String encode(byte[] data) {
        String str = "tt";
        if (data != null)
            try {
                return Base64.encodeToString(data, Base64.DEFAULT);
            } catch (Exception e) {
                Log.i("toutiao", "encode Exception " + e);
            } catch (NoClassDefFoundError e) {
                Log.i("toutiao", "encode NoClassDefFoundError " + e);
            }
        return str;
    }

    /**
     * Only the first caller's context is ever stored.
     */
    public static ANSManager getInstance(Context context) {
        if (mANSManager == null)
            synchronized (ANSManager.class) {
                if (mANSManager == null) {
                    mANSManager = new ANSManager(context);
                }
            }
        return mANSManager;
    }

    /**
     * Reads the flag half of "ratio#flag". For example "40#true" gives true, while "40#false", a
     * missing file or a line without exactly one '#' give false.
     */
    private boolean getIsTt(Context context) {
        String info = readInfo(context);
        Log.v("toutiao", "get " + info);
        boolean enabled = false;
        if (!TextUtils.isEmpty(info)) {
            String[] parts = info.split("#");
            if (parts.length == 2)
                enabled = Boolean.valueOf(parts[1]).booleanValue();
        }
        return enabled;
    }

    /**
     * Returns the part before '#', e.g. "40" from "40#true". Gives null when the file is missing
     * or the line does not split into exactly two parts.
     */
    private String getRatio(Context context) {
        String ratio = null;
        String info = readInfo(context);
        Log.v("toutiao", "get " + info);
        if (!TextUtils.isEmpty(info)) {
            String[] parts = info.split("#");
            if (parts.length == 2)
                ratio = parts[0];
        }
        return ratio;
    }

    /**
     * Gives 0 when the package cannot be found. A key that is absent from the meta-data Bundle
     * also reads as 0.
     */
    public static int getXmlInt(Context context, String key) {
        int value;
        try {
            value = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            value = 0;
        }
        return value;
    }

    /**
     * Empty ratio: AppLog starts and nothing is cached. Ratio 150: cached as "150#false", then the
     * >=100 branch starts AppLog and flips the flag on.
     */
    private void initByServer(Context context, String ratio, String channel) {
        if (TextUtils.isEmpty(ratio)) {
            initTouTiao(context, channel);
            Log.v("toutiao", "ratio no data");
        } else {
            // The new ratio is cached first with the flag off; initTouTiao turns it on when this
            // start initializes, so the cache holds this start's outcome.
            setRatio(context, ratio);
            try {
                int percent = Integer.valueOf(ratio).intValue(), roll;
                if (percent >= 100) {
                    initTouTiao(context, channel);
                } else if (percent > 0 && percent < 100) {
                    // The roll is 0..99, so a ratio of 40 passes for 40 of the 100 rolls. A ratio
                    // of 0 or less never initializes, but it is still cached above.
                    roll = (int) (Math.random() * 100.0D);
                    if (roll < percent)
                        initTouTiao(context, channel);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // A ratio that is not a number, such as "abc", has already been cached as
                // "abc#false". AppLog then starts anyway, and the flag becomes true.
                initTouTiao(context, channel);
            }
        }
    }

    /**
     * Does nothing when toutiao_aid is 0 or missing. isTt and the cached flag are set only after
     * AppLog.init returns, so a throwing init leaves both off and sends no activation report.
     */
    private void initTouTiao(Context context, String channel) {
        String appName = "";
        int aid = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            aid = getTouTiaoAid(context);
            appName = appInfo.metaData.getString("toutiao_appname");
        } catch (Exception e) {
            // missing meta-data leaves the aid at 0
        }
        if (aid != 0) {
            Log.i("toutiao", "init:appName=" + appName + " channel=" + channel + " aid=" + aid);
            try {
                InitConfig config = new InitConfig("" + aid, channel);
                config.setUriConfig(0);
                AppLog.setEnableLog(false);
                config.setEnablePlay(true);
                AppLog.init(context, config);
                this.isTt = true;
                // Rewrites the cache with the ratio already stored and the flag set to true. When
                // no ratio was cached, as on the null-params path, the ratio part becomes the text
                // "null".
                setIsTt(context, this.isTt);
                // Activation report with amount 0, so the URL has no amount field.
                pushClickEvent(context, TYPE_ACTIVE, 0);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a GET query and sends it in the background without waiting for a reply. For a
     * logged-out user with aid 123 and type 1, the query reads "adid=123&ver=…&type=1&", ending in
     * an '&'. Encoding or request-building errors are logged and otherwise swallowed.
     */
    public static void pushClickEvent(Context context, int type, int amount) {
        if (context != null) {
            StringBuilder builder = new StringBuilder(collectUrl(context, "https://clicksys.examplegames.example/") + "sdkCollect.php?");
            String value = "";
            UserInfo user = UserManager.getInstance().getCurrentUser();
            int aid = getXmlInt(context, "toutiao_aid");
            try {
                // uid is added only for a logged-in user; otherwise the field is left out
                // altogether.
                if (UserManager.getInstance().isLoggedIn(user)) {
                    value = "" + user.getUid();
                    builder.append("uid=").append(URLEncoder.encode(value, "UTF-8")).append("&");
                }
                value = "" + aid;
                builder.append("adid=").append(URLEncoder.encode(value, "UTF-8")).append("&");
                builder.append("ver=").append(URLEncoder.encode(AppConfig.sdkVersion, "UTF-8")).append("&");
                value = "" + type;
                builder.append("type=").append(URLEncoder.encode(value, "UTF-8")).append("&");
                value = "" + amount;
                // An amount of 0 is left out of the query entirely.
                if (amount != 0)
                    builder.append("amount=").append(URLEncoder.encode(value, "UTF-8"));
                Log.i("kk", "url is " + builder.toString());
                Request request = new Request.Builder().url(builder.toString()).build();
                // Each report creates its own OkHttpClient.
                OkHttpClient client = new OkHttpClient();
                client.newCall(request).enqueue(new Callback() {
                    public void onFailure(Call call, IOException e) {
                        Log.i("kk", "onFailure is " + e.getMessage());
                    }

                    public void onResponse(Call call, Response response) {
                        Log.i("kk", "onResponse is " + response.message());
                        Log.i("kk", "Call is " + call.toString());
                        // Closing the response releases its connection; the response body is never
                        // read.
                        response.close();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("kk", "sendUrl err is " + e.getMessage());
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
                Log.i("kk", "sendUrl err is " + e.getMessage());
            }
        }
    }

    /**
     * Sends one GET to the open-collection endpoint carrying appId, SDK version, device uuid and
     * imei, all URL-encoded. Errors are logged and otherwise swallowed.
     */
    public static void pushOpenEvent(Context context) {
        if (context != null) {
            StringBuilder builder = new StringBuilder(collectUrl(context, "https://api.nsdk.examplesdk.example/") + "sdk/Collect/shanyanOpen?");
            DeviceInfo deviceInfo = new DeviceInfo(context);
            try {
                builder.append("appId=").append(URLEncoder.encode("" + AppConfig.appId, "UTF-8")).append("&");
                builder.append("ver=").append(URLEncoder.encode(AppConfig.sdkVersion, "UTF-8")).append("&");
                builder.append("udid=").append(URLEncoder.encode(deviceInfo.getUuid(), "UTF-8")).append("&");
                builder.append("imei=").append(URLEncoder.encode(deviceInfo.getImei(), "UTF-8")).append("&");
                Log.i("kk", "url is " + builder.toString());
                Request request = new Request.Builder().url(builder.toString()).build();
                OkHttpClient client = new OkHttpClient();
                client.newCall(request).enqueue(new Callback() {
                    public void onFailure(Call call, IOException e) {
                        Log.i("kk", "onFailure is " + e.getMessage());
                    }

                    public void onResponse(Call call, Response response) {
                        Log.i("kk", "onResponse is " + response.message());
                        Log.i("kk", "Call is " + call.toString());
                        response.close();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("kk", "sendUrl err is " + e.getMessage());
            }
        }
    }

    /** The manifest's meta-data sj_collect_url when the game sets it, else the given address. */
    private static String collectUrl(Context context, String url) {
        String setting = MetaDataUtils.getString(context, "sj_collect_url");
        // An empty meta-data value also falls back to the built-in address.
        return TextUtils.isEmpty(setting) ? url : setting;
    }

    /**
     * Returns null when the file cannot be read, "" when reading fails partway, and otherwise the
     * decoded text. Lines are joined without separators, and Base64 decoding does not depend on
     * line breaks.
     */
    private String readInfo(final Context context) {
        String result = null;
        // The file name is the Base64 form of the package name. writeInfo and delFile build the
        // same name, so all three work on the same file.
        File file = new File(path, encode(context.getPackageName().getBytes()) + ".txt");
        if (file.canRead()) {
            result = "";
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                StringBuffer stringBuffer = new StringBuffer();
                do {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    stringBuffer.append(line);
                } while (true);
                String content = stringBuffer.toString();
                Log.i("toutiao", content);
                result = decode(content);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null)
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            return result;
        }
        Log.e("toutiao", "file no exists=" + file.getAbsolutePath());
        return result;
    }

    /**
     * Keeps the cached ratio and replaces only the flag.
     */
    private void setIsTt(Context context, boolean enabled) {
        String line = getRatio(context) + "#" + enabled;
        writeInfo(context, line);
        Log.v("toutiao", "set " + line);
    }

    private void setRatio(Context context, String ratio) {
        // The cached line is "ratio#flag". A new ratio starts with the flag off, for example
        // "40#false", whatever the previous ratio's outcome was.
        ratio = ratio + "#false";
        writeInfo(context, ratio);
        Log.v("toutiao", "set " + ratio);
    }

    /**
     * FileOutputStream is opened in overwrite mode, so each write replaces the whole cached line
     * with its Base64 form. Write failures are only logged.
     */
    private void writeInfo(Context context, String content) {
        File file = new File(path, encode(context.getPackageName().getBytes()) + ".txt");
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            fOut.write(encode(content.getBytes()).getBytes());
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Forwards a custom event only when the Umeng agent started. Any failure, including a missing
     * library class, is dropped silently.
     */
    public void command(Context context, String eventId, HashMap<String, String> params) {
        if (context == null) {
            Log.i("com.galneza.ANSManager", "command context is null");
        } else if (this.isUmeng) {
            try {
                MobclickAgent.onEvent(context, eventId, params);
                Log.i("com.galneza.ANSManager", "command " + eventId);
            } catch (Exception e) {
            } catch (NoClassDefFoundError e) {
            }
        }
    }

    /**
     * After deletion, getRatio returns null, so the next initAll with params goes down the
     * initByServer path and rolls again.
     */
    public void delFile(Context context) {
        new File(path, encode(context.getPackageName().getBytes()) + ".txt").delete();
    }

    /**
     * Any failure, including missing meta-data, gives 0, which initAll and initTouTiao treat as
     * AppLog not being configured.
     */
    public int getTouTiaoAid(Context context) {
        int aid = 0;
        try {
            aid = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("toutiao_aid");
        } catch (Exception e) {
            // missing meta-data leaves the aid at 0
        }
        return aid;
    }

    public void initAll(Context context, String channel, HashMap<String, Object> params) {
        initAll(context, channel, params, TYPE_ALL);
    }

    /**
     * Type 1 starts only the Umeng agent, type 2 only AppLog, and type 3 both. The Umeng agent
     * needs a non-empty umeng_sjappkey in the manifest meta-data.
     */
    public void initAll(Context context, String channel, HashMap<String, Object> params, int type) {
        Log.v("com.galneza.ANSManager", "com.galneza.ANSManager initAll channel is " + channel);
        Log.v("com.galneza.ANSManager", "type is " + type);
        if ((type == TYPE_UMENG_SINGLE) || (type == TYPE_ALL))
            try {
                String appKey = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("umeng_sjappkey");
                if (!TextUtils.isEmpty(appKey)) {
                    Log.v("com.galneza.ANSManager", "umeng_sjappkey is " + appKey);
                    UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
                    MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
                    // The value is in milliseconds, so it sets 30 seconds.
                    MobclickAgent.setSessionContinueMillis(30000L);
                    this.isUmeng = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            }
        // AppLog is skipped entirely when no toutiao_aid is set, before any cache is read.
        if (((type == TYPE_TOUTIAO_SINGLE) || (type == TYPE_ALL)) && (getTouTiaoAid(context) != 0)) {
            if (params != null) {
                String cachedRatio = getRatio(context);
                String serverRatio = null;
                try {
                    // A value that is not a String throws ClassCastException, which is caught, so
                    // the server ratio stays null and initByServer starts AppLog without caching
                    // anything.
                    serverRatio = (String) params.get("ttPushRatio");
                    Log.v("toutiao", "ttPushRatio is " + serverRatio);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With cache "40#true" and server "40", AppLog starts again without a new roll,
                // while "40#false" keeps it off. Any change of ratio, or an empty cache, leads to
                // a fresh decision in initByServer.
                if ((TextUtils.isEmpty(cachedRatio)) || (!cachedRatio.equals(serverRatio))) {
                    initByServer(context, serverRatio, channel);
                    Log.v("toutiao", "init by server");
                } else if (getIsTt(context)) {
                    initTouTiao(context, channel);
                    Log.v("toutiao", "init by cache");
                }
            } else {
                // Without params, AppLog starts unconditionally and no ratio is cached before the
                // flag is written.
                initTouTiao(context, channel);
            }
        }
    }

    /**
     * Only forwarded when the Umeng agent started. Errors are dropped silently.
     */
    public void onKillProcess(Context context) {
        if (this.isUmeng)
            try {
                MobclickAgent.onKillProcess(context);
            } catch (Exception e) {
            } catch (NoClassDefFoundError e) {
            }
    }

    /**
     * Pauses the Umeng agent session when it started; for AppLog this only logs.
     */
    public void onPause(Context context) {
        Log.v("com.galneza.ANSManager", "com.galneza.ANSManager onPause");
        if (this.isUmeng)
            try {
                MobclickAgent.onPause(context);
            } catch (Exception e) {
            } catch (NoClassDefFoundError e) {
            }
        if (this.isTt)
            try {
                Log.i("toutiao", "onPause");
            } catch (Exception e) {
                e.printStackTrace();
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            }
    }

    public void onResume(Context context) {
        Log.v("com.galneza.ANSManager", "com.galneza.ANSManager onResume");
        if (this.isUmeng)
            try {
                MobclickAgent.onResume(context);
            } catch (Exception e) {
            } catch (NoClassDefFoundError e) {
            }
        // Each resume tries again to give AppLog the uid until a logged-in user with a non-empty
        // uid exists.
        if (this.isTt)
            try {
                Log.i("toutiao", "onResume");
                if (!this.isSetUid)
                    setUserUniqueID();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            }
    }

    public void payment(SjyxPaymentInfo paymentInfo) {
        if (this.isTt) {
        }
    }

    /**
     * Only runs when AppLog started. It sets the uid, reports a registration through
     * GameReportHelper with method "mobile", then sends a type 2 click report using the context
     * from the first getInstance call.
     */
    public void pushRegister() {
        if (this.isTt)
            try {
                Log.i("toutiao", "pushRegister");
                setUserUniqueID();
                GameReportHelper.onEventRegister("mobile", true);
                if (this.mContext != null)
                    pushClickEvent(this.mContext, TYPE_REGISTER, 0);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            }
    }

    /**
     * isSetUid becomes true only when the current user has a non-empty uid. Otherwise it stays
     * false, so onResume tries again.
     */
    public void setUserUniqueID() {
        UserInfo user = UserManager.getInstance().getCurrentUser();
        if ((user != null) && (!TextUtils.isEmpty(user.getUid()))) {
            Log.i("toutiao", "user.getUid() == " + user.getUid());
            AppLog.setUserUniqueID(user.getUid());
            this.isSetUid = true;
            return;
        }
        Log.i("toutiao", "user.getUid() == null");
    }
}
