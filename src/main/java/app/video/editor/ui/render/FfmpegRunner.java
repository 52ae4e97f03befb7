/*
 * Runs an external binary with the given arguments on a daemon worker thread, streaming each line
 * of its merged stdout and stderr to the callback while collecting the whole output. Every
 * callback call is posted to the main looper, so calls arrive on the main thread in the order they
 * were posted. The movie file appears only when the work file is renamed after a zero exit.
 * Otherwise the work file is deleted, and onFailure gets the output plus any exception message.
 */
package app.video.editor.ui.render;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the ffmpeg binary on a worker thread and reports to a MovieBuildCallbackBase on the main
 * thread; the run writes a work file that becomes the movie only when ffmpeg succeeds.
 */
public class FfmpegRunner {

    public static void execute(final String binary, final List<String> args, final File workFile,
                               final File movieFile, final MovieBuildCallbackBase callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(() -> {
            main.post(callback::onStart);
            StringBuilder output = new StringBuilder();
            boolean done = false;
            try {
                List<String> command = new ArrayList<>();
                command.add(binary);
                command.addAll(args);
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                // Closing stdin at once gives the process end of input, so a program that reads
                // stdin is not left waiting.
                process.getOutputStream().close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    final String message = line;
                    output.append(line).append('\n');
                    main.post(() -> callback.onMessage(message));
                }
                // Success needs both a zero exit code and a successful rename. A failed rename
                // also counts as failure, so the work file is then deleted.
                done = process.waitFor() == 0 && workFile.renameTo(movieFile);
            } catch (IOException | InterruptedException e) {
                output.append(e.getMessage());
            }
            // A failed run leaves no half-written movie behind.
            if (!done) {
                workFile.delete();
            }
            // These are final copies so the posted lambda can capture them.
            final boolean success = done;
            final String message = output.toString();
            main.post(() -> {
                if (success) {
                    callback.onSuccess(message);
                } else {
                    callback.onFailure(message);
                }
                callback.onFinish();
            });
        }, "ffmpeg");
        // As a daemon, the worker does not keep the process alive while ffmpeg is still running.
        worker.setDaemon(true);
        worker.start();
    }
}
