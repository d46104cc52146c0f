/*
 * Handles a JSON result from an SDK callback by storing its "sc" value in owner.pendingCode and
 * turning its Base64 "bitmap" field into the captcha image in owner.securityCodeImage. An empty
 * result changes nothing.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.qihoo.gamecenter.paysdk.plugin.callback.SdkCallback;

import com.qihoo.gamecenter.sdk.plugin.utils.Base64Util;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class CaptchaImageLoader extends SdkCallback
{
    final RegisterName owner;

    CaptchaImageLoader( RegisterName owner )
    {
        this.owner = owner;
    }

    @Override
    protected final void onResult( String result )
    {
        if( !TextUtils.isEmpty( result ) )
        {
            JSONObject json;
            Bitmap bitmap = null;
            try
            {
                json = new JSONObject( result );
                // pendingCode is set before the image is decoded, so it still changes when the
                // image later fails to decode; optString gives "" when the key is missing.
                owner.pendingCode = json.optString( "sc" );
                byte[] bytes = Base64Util.decode(
                        json.optString( "bitmap" ), 23 );
                bitmap = BitmapFactory.decodeByteArray( bytes, 0, bytes.length );
            }
            catch( JSONException e )
            {
                e.printStackTrace();
            }
            // bitmap stays null after a JSON failure, and decodeByteArray returns null for bytes
            // that are not an image; in both cases the image already shown is kept.
            if( bitmap != null )
            {
                Logger.info( "RegisterName", "size: "
                        + bitmap.getWidth() + " | "
                        + bitmap.getHeight() );
                owner.securityCodeImage.setImageBitmap( bitmap );
            }
        }
    }
}
