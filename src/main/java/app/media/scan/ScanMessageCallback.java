/*
 * Runs on the scan HandlerThread. Message 1 unpacks the context and mode packed by
 * startBackgroundScan and calls runScan, which blocks this thread for the scan. Every message
 * counts as handled.
 */
package app.media.scan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class ScanMessageCallback implements Handler.Callback {
    
    final MediaScanner owner;
    
    ScanMessageCallback(MediaScanner owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            List<Object> params = new ArrayList<>();
            params = (List<Object>) msg.obj;
            owner.runScan((Context) params.get(0), (MediaScanner.ScanMode) params.get(1));
        }
        return true;
    }
    
}
