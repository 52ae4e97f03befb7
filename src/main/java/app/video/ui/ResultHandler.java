/*
 * ResultReceiver that passes each result code and Bundle to an optional callback. The Handler
 * given to the constructor sets the thread it runs on.
 */
package app.video.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class ResultHandler
        extends ResultReceiver {

    /**
     * May be set at any time; while it is null, results are dropped.
     */
    public ResultCallback callback;

    public interface ResultCallback {
        void onResult(int code, Bundle data);
    }

    public ResultHandler(Handler handler) {
        super(handler);
    }

    @Override
    public void onReceiveResult(int code, Bundle data) {
        if (callback != null) {
            callback.onResult(code, data);
        }
    }
}
