/*
 * Receives the final download outcome: SUCCESSFUL with null, or ERROR with its cause.
 */
package app.lantera;

public interface DownloadResultListener
{
    void onFinished(int result, Throwable ex);
}
