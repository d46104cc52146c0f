/*
 * Receives one pass or fail result, such as the one mc360Helper$9 produces after checkWeibo.
 */
package Platform;

public interface mc360Helper$CheckCallback {
    public void onFinishCheck(boolean pass);
}
