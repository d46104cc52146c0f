/*
 * Posted by mc360Helper.showToast through PRActivity.handler, it shows the stored message as a
 * short toast on the game activity.
 */
package Platform;

import android.widget.Toast;

import com.valsaro.restaurantforkakao.PRActivity;

class mc360Helper$11 implements Runnable {
    private final String message;

    mc360Helper$11(final String message) {
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(PRActivity.getInstance(), this.message, Toast.LENGTH_SHORT).show();
    }
}
