/*
 * Gets either the body or the exception from a download thread; mc360Helper$8 calls both on that
 * thread.
 */
package Platform;

public interface mc360Helper$DownloadCallback {
    public void onDownload(String data);

    public void onFaield(Exception e);
}
