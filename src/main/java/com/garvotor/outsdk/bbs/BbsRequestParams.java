package com.garvotor.outsdk.bbs;

import android.content.Context;
import android.content.Intent;

public final class BbsRequestParams {

    public Context context;
    public Intent intent;

    public String name;

    public BbsConfig config;

    public SetUserNameListener listener;

    /**
     * Only context and intent are set here; name, config and listener start as null.
     */
    public BbsRequestParams(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }
}
