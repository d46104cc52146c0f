/*
 * Handles the security-code response for the rapid name registration screen. It reads the JSON
 * result, stores its "sc" value as the screen's verify token, and turns the Base64 "bitmap" value
 * into the picture for the security-code view. An empty result leaves the screen untouched.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.request.ResponseHandler;
import com.qihoo.gamecenter.sdk.plugin.utils.Base64Util;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterNameLoader extends ResponseHandler {

    final RegisterName registerName;

    private RegisterNameLoader(final RegisterName registerName) {
        this.registerName = registerName;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    RegisterNameLoader(final RegisterName registerName, final byte unused) {
        this(registerName);
    }

    @Override
    public final void onResponse(final String s, final Context context) {
        super.onResponse(s, context);
        final String result = this.getResult();
        if (!TextUtils.isEmpty(result)) {
            Bitmap bitmap = null;
            try {
                final JSONObject jsonObject = new JSONObject(result);
                // The token is stored before the image is decoded, so it is updated even when the
                // picture cannot be shown.
                registerName.verifyToken = jsonObject.optString("sc");
                final String optString = jsonObject.optString("bitmap");
                final byte[] bytes = Base64Util.decode(optString, 23);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A null bitmap, from bad JSON or from bytes BitmapFactory cannot decode, keeps the
            // previous image.
            if (bitmap != null) {
                Logger.error("RegisterName",
                    "size: " + bitmap.getWidth() + " | " + bitmap.getHeight());
                registerName.securityCodeImage.setImageBitmap(bitmap);
            }
        }
    }

}
