package com.qihoo.gamecenter.sdk.plugin.profile.view;

/** Gets the reply of a successful nickname change (the server's JSON with the new "nick"). */
public interface ResultCallback {
    void onResult(String result);
}
