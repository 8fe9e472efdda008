/*
 * Receives the gateway's answer on okhttp's thread and stores either a parsed JSON object or an
 * error text. It then posts itself to the task's main-thread handler, where run turns the stored
 * result into exactly one CallBack call. Both fields are written before the post and read only in
 * run.
 */
package com.sdk.mobile.core.oauth;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reads the gateway's answer on okhttp's thread and hands it to the CallBack on the main thread.
 */
class AuthResponseCallback<T> implements Callback, Runnable {
    /** subCode of a request that got no readable answer (network error, time-out, bad answer). */
    static final int ERROR_NO_ANSWER = 100001;
    final AuthTask<T> task;
    private JsonObject answer;
    private String error;

    AuthResponseCallback(AuthTask<T> task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // String.valueOf turns a null message into the text "null".
        error = String.valueOf(e.getMessage());
        task.handler.post(this);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // A body that is not a JSON object lands in the catch, so answer stays null and run
            // reports ERROR_NO_ANSWER.
            answer = new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (Exception e) {
            error = "HTTP " + response.code() + ": " + e.getMessage();
        } finally {
            response.close();
        }
        task.handler.post(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (answer == null) {
            task.callBack.onFailed(1, ERROR_NO_ANSWER, error);
            return;
        }
        String msg = text(answer.get("msg"));
        // A missing result counts as failure 1, and only 0 is a success. For example,
        // {"result":2,"subCode":7} gives onFailed(2, 7, msg).
        int result = answer.has("result") ? answer.get("result").getAsInt() : 1;
        if (result != 0) {
            int subCode = answer.has("subCode") ? answer.get("subCode").getAsInt() : 0;
            task.callBack.onFailed(result, subCode, msg);
            return;
        }
        int seq = answer.has("seq") ? answer.get("seq").getAsInt() : 0;
        JsonElement data = answer.get("data");
        // Data is passed on as its JSON text with an unchecked cast to T; a missing or JSON null
        // data gives null.
        task.callBack.onSuccess(0, msg, seq, data == null || data.isJsonNull() ? null : (T) data.toString(),
                text(answer.get("token")));
    }

    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
