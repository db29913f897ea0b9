package app.lantera;

import java.io.File;

/**
 * Forwards download events to its DownloadDialog. Only the progress, completion and error
 * overrides do anything; the rest are left empty.
 */
class DownloadCallback extends b.g.a.s
{
    final DownloadDialog owner;

    DownloadCallback(DownloadDialog owner)
    {
        this.owner = owner;
    }

    @Override
    protected void a(b.g.a.e_2 task)
    {
    }

    @Override
    protected void a(b.g.a.e_2 task, String callbackName, boolean connectError, int responseCode, int connectTime)
    {
    }

    @Override
    protected void b(b.g.a.e_2 task, int completedBlocks, int totalBlocks)
    {
    }

    @Override
    protected void c(b.g.a.e_2 task, int completedBlocks, int totalBlocks)
    {
        // Completed and total blocks drive the progress bar, and task.c() is passed through as the
        // displayed speed.
        owner.updateProgress(completedBlocks, totalBlocks, task.c());
    }


    @Override
    protected void b(b.g.a.e_2 task)
    {
        // A finish counts as success only when task.h() equals the expected fileSize. Any other
        // value removes the file and reports ERROR.
        if(task.h() == owner.fileSize)
        {
            if(owner.listener != null)
                owner.listener.onFinished(DownloadDialog.SUCCESSFUL, null);
        }
        else
        {
            new File(owner.filePath).delete();

            if(owner.listener != null)
                owner.listener.onFinished(DownloadDialog.ERROR, new Exception("Invalid file size"));
        }

        // Any exception from cancelling is swallowed, because the listener has already been given
        // the result.
        try
        {
            owner.dialog.cancel();
        }
        catch (Exception e)
        {
        }
    }

    @Override
    protected void c(b.g.a.e_2 download)
    {
    }

    @Override
    protected void a(b.g.a.e_2 download, int totalRead, int total)
    {
    }

    @Override
    protected void d(b.g.a.e_2 download)
    {
    }

    @Override
    protected void a(b.g.a.e_2 download, Throwable ex)
    {
        // The file at filePath is deleted before the listener hears about the error.
        new File(owner.filePath).delete();

        if(owner.listener != null)
            owner.listener.onFinished(DownloadDialog.ERROR, ex);

        owner.dialog.cancel();
    }

    @Override
    protected void a(b.g.a.e_2 download, Throwable ex, int retryingTimes, int soFarBytes)
    {
    }
}
