package com.sdk.mobile.core.oauth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.sdk.base.api.CallBack;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One request to the operator gateway: POST {sj_server_url}operator/token with a JSON body
 * {type, code, sk}. The timeout (ms) bounds the whole call; the answer reaches the CallBack on
 * the main thread, its data as the JSON text of the gateway's "data" object.
 */
public class AuthTask<T> {
    /**
     * The request type that sends a code and sk.
     */
    static final int TYPE_BY_CODE = 2;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final Context context;
    private final int timeout;
    final CallBack<T> callBack;
    /**
     * Bound to the main looper, so results reach the CallBack on the main thread whichever thread
     * calls request.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    public AuthTask(Context context, int timeout, CallBack<T> callBack) {
        this.context = context;
        this.timeout = timeout;
        this.callBack = callBack;
    }

    public void request(int type) {
        // code and sk go in as null, and Gson drops null map values from the body by default.
        send(type, null, null);
    }

    public void requestByCode(String code, String sk) {
        send(TYPE_BY_CODE, code, sk);
    }

    private void send(int type, String code, String sk) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("type", type);
        body.put("code", code);
        body.put("sk", sk);
        // A new client per request. callTimeout covers the whole call, so a time-out arrives as
        // onFailure.
        OkHttpClient client = new OkHttpClient.Builder().callTimeout(timeout, TimeUnit.MILLISECONDS).build();
        // Plain text concatenation: sj_server_url must end in "/". For example, a base ending in
        // "/api/" gives "/api/operator/token".
        Request request = new Request.Builder().url(serverUrl() + "operator/token")
                .post(RequestBody.create(JSON, new Gson().toJson(body))).build();
        client.newCall(request).enqueue(new AuthResponseCallback<T>(this));
    }

    private String serverUrl() {
        try {
            // Read from the manifest meta-data on every request. A manifest without meta-data
            // makes metaData null and this line throws.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("sj_server_url");
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package name is expected to be found.
            throw new IllegalStateException(e);
        }
    }
}
