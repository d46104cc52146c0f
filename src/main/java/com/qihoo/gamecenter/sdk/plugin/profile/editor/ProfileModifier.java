package com.qihoo.gamecenter.sdk.plugin.profile.editor;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

/**
 * Changes the signed-in account's profile. Kind 1 (the one asked): the head picture, the file at the intent's
 * "head_shot" path, uploaded on a worker thread; the reply ("" when none came) goes to the callback
 * there.
 */
public final class ProfileModifier {
    public static final int HEAD_SHOT = 1;
    static final String UPLOAD_URL = "https://openapi.example/user/upload_headshot.json";
    private final HttpClient2 client;

    public ProfileModifier(Context context) {
        this.client = HttpClient2.getInstance(context, SdkUtils.getHttpConfig());
    }

    public void modify(Context context, int kind, final Intent intent, final IDispatcherCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String res = client.upload(UPLOAD_URL, intent.getStringExtra("head_shot"), "head_shot");
                callback.onFinished(res == null ? "" : res);
            }
        }).start();
    }
}
