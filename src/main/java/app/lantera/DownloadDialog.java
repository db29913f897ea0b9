/*
 * Modal download dialog whose constructor does all the work: it inflates the layout, shows the
 * dialog, then creates and starts a FileDownloader task with a DownloadCallback bound to this
 * instance. That callback calls updateProgress during transfer, and at the end it reads fileSize,
 * filePath, listener and dialog directly. An exception anywhere in setup deletes the target file
 * and reports ERROR.
 */
package app.lantera;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import static com.lorverix.global.utils.AppUtils.logError;
import com.lorverix.musicplayer.utils.AppUtils;
import com.lorverix.musicplayerduo.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;

public class DownloadDialog
{
    public static final int SUCCESSFUL = 1;
    public static final int ERROR = 0;

    AlertDialog dialog;
    DownloadResultListener listener;
    /**
     * Field initialisers run before the constructor body, so this callback already points at this
     * dialog when the task starts.
     */
    FileDownloadListener downloadCallback = new DownloadCallback(this);
    private Context context;
    int fileSize;
    String filePath;

    private TextView speedText;
    private TextView progressText;
    private ProgressBar progressBar;
    private AVLoadingIndicatorView loadingView;

    public DownloadDialog(Context context, String downloadUrl, String filePath, int fileSize, DownloadResultListener listener)
    {
        try
        {
            AppUtils.setScreenName("DialogDownload");
            this.context = context;
            this.listener = listener;
            this.fileSize = fileSize;
            this.filePath = filePath;

            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.dialog_downloader, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(layout);
            // Back and outside taps do not close it; the layout's cancel button is wired below
            // instead.
            builder.setCancelable(false);
            dialog = builder.create();

            loadingView = layout.findViewById(R.id.dialog_downloader_work_loading);
            progressBar = layout.findViewById(R.id.dialog_downloader_btn_play_indicator);

            speedText = layout.findViewById(R.id.dialog_downloader_text_speed);
            progressText = layout.findViewById(R.id.dialog_downloader_text_progress);

            Button cancelButton = layout.findViewById(R.id.dialog_downloader_btn_play_cancelar);
            cancelButton.setOnClickListener(new CancelClickListener(this));

            try
            {
                // The cast requires context to be an Activity; a failed cast or show is only
                // logged, and the download still starts.
                if(!((Activity)context).isFinishing())
                    dialog.show();
            }
            catch(Exception e)
            {
                logError(true, e, context);
            }

            BaseDownloadTask download = FileDownloader.getImpl().create(downloadUrl);
            download.setPath(filePath);
            // Asks the library for up to 300 progress callbacks and a speed update at most every
            // 400 ms.
            download.setCallbackProgressTimes(300);
            download.setMinIntervalUpdateSpeed(400);
            download.setListener(downloadCallback);
            download.start();
        }
        catch (Exception e)
        {
            logError(true, e, context);

            new File(filePath).delete();

            if(this.listener != null)
                this.listener.onFinished(ERROR, e);
        }
    }

    /**
     * Called from DownloadCallback.progress; a total of -1 switches the bar to indeterminate and
     * hides the progress text.
     */
    public void updateProgress(int progress, int total, int speed)
    {
        // The loading spinner is hidden on the first progress call and stays hidden afterwards.
        if(loadingView.getVisibility() == View.VISIBLE)
            loadingView.smoothToHide();

        if(total == -1)
        {
            progressBar.setIndeterminate(true);
            progressText.setVisibility(View.INVISIBLE);
        }
        else
        {
            progressBar.setMax(total);
            progressBar.setProgress(progress);
            progressText.setVisibility(View.VISIBLE);
        }

        updateSpeed(speed);

        // Sizes show in whole kilobytes by integer division, e.g. progress 1,536,000 and total
        // 3,072,000 give 1500 KB and 3000 KB; with total -1 the text reads 0 KB but stays
        // invisible.
        if(progressText != null)
        {
            progressText.setText(context.getString(R.string.dialog_progress) + String.format(": %d KB ", progress / 1024)
                    + context.getString(R.string.dialog_progress2) + String.format(": %d KB", total / 1024));
        }
    }

    private void updateSpeed(int speed)
    {
        speedText.setText(String.format("%dKB/s", speed));
    }
}
