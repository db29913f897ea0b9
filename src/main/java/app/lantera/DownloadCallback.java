/*
 * FileDownloader listener that feeds a DownloadDialog: progress events update its bar and speed
 * text, while completion and error end the download by reporting to the dialog's
 * DownloadResultListener and cancelling its dialog. Both failure paths delete the file at filePath
 * before reporting ERROR. Started, connected, pending, blockComplete, paused, warn and retry
 * events do nothing.
 */
package app.lantera;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;

class DownloadCallback extends FileDownloadListener
{
    final DownloadDialog owner;

    DownloadCallback(DownloadDialog owner)
    {
        this.owner = owner;
    }

    @Override
    protected void started(BaseDownloadTask task)
    {
    }

    @Override
    protected void connected(BaseDownloadTask task, String callbackName, boolean connectError, int responseCode, int connectTime)
    {
    }

    @Override
    protected void pending(BaseDownloadTask task, int completedBlocks, int totalBlocks)
    {
    }

    @Override
    protected void progress(BaseDownloadTask task, int completedBlocks, int totalBlocks)
    {
        // Completed and total blocks drive the progress bar, and task.getSpeed() is passed through as the
        // displayed speed.
        owner.updateProgress(completedBlocks, totalBlocks, task.getSpeed());
    }


    @Override
    protected void completed(BaseDownloadTask task)
    {
        // A finish counts as success only when task.getSmallFileSoFarBytes() equals the expected fileSize. Any other
        // value removes the file and reports ERROR.
        if(task.getSmallFileSoFarBytes() == owner.fileSize)
        {
            // The listener may be null; the outcome is then visible only as the dialog closing.
            if(owner.listener != null)
                owner.listener.onFinished(DownloadDialog.SUCCESSFUL, null);
        }
        else
        {
            // The mismatched file is deleted first, so the listener receives ERROR with the file
            // already gone.
            new File(owner.filePath).delete();

            if(owner.listener != null)
                owner.listener.onFinished(DownloadDialog.ERROR, new Exception("Invalid file size"));
        }

        // Closing happens after the listener call, and any exception from cancelling is swallowed
        // silently.
        try
        {
            owner.dialog.cancel();
        }
        catch (Exception e)
        {
        }
    }

    @Override
    protected void blockComplete(BaseDownloadTask download)
    {
    }

    @Override
    protected void paused(BaseDownloadTask download, int totalRead, int total)
    {
    }

    @Override
    protected void warn(BaseDownloadTask download)
    {
    }

    @Override
    protected void error(BaseDownloadTask download, Throwable ex)
    {
        // This is the same cleanup as a size mismatch: the file goes first, then the listener
        // receives the library's Throwable unchanged.
        new File(owner.filePath).delete();

        if(owner.listener != null)
            owner.listener.onFinished(DownloadDialog.ERROR, ex);

        owner.dialog.cancel();
    }

    @Override
    protected void retry(BaseDownloadTask download, Throwable ex, int retryingTimes, int soFarBytes)
    {
    }
}
