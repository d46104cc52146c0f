/*
 * Runnable posted by uploadSource to the activity handler. It builds an SDK intent with function
 * code 20, the app key, the source number as a string and the access token. It sends the intent
 * with Matrix.execute, and UploadSourceCallback logs the reply.
 */
package Platform;

import android.content.Intent;

import com.valsaro.restaurantforkakao.PRActivity;
import com.qihoo.gamecenter.sdk.buildin.Matrix;

class mc360Helper$5 implements Runnable {
    private final int source;
    final mc360Helper helper;

    mc360Helper$5(final mc360Helper helper, final int source) {
        this.helper = helper;
        this.source = source;
    }

    @Override
    public void run() {
        final Intent pushIntent = new Intent();
        pushIntent.putExtra("function_code", 20);
        pushIntent.putExtra("app_key", mc360Helper.getAppKey());
        pushIntent.putExtra("source", String.valueOf(this.source));
        pushIntent.putExtra("access_token", mc360Helper.getAccessToken());
        Matrix.execute(PRActivity.getInstance(), pushIntent, new mc360Helper$UploadSourceCallback(this.helper));
    }
}
