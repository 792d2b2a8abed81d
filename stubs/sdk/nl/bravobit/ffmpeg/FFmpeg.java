// Stand-in for the nl.bravobit android-ffmpeg library: runs each command with Debian's ffmpeg
// binary (/usr/bin/ffmpeg) in a child process, one command at a time on a background thread, and
// reports start, each output line, success or failure and finish to the handler on the main thread.
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FFmpeg {

    private static final String BINARY = "/usr/bin/ffmpeg";

    private static FFmpeg instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private FFmpeg() {
    }

    /**
     * The context is ignored here, unlike the library, which uses it to find the ffmpeg binary
     * unpacked into the app's own files.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * True only when the host's ffmpeg is an executable file; the library instead checks the
     * device's CPU and its own bundled binary.
     */
    public boolean isSupported() {
        File binary = new File(BINARY);
        return binary.isFile() && binary.canExecute();
    }

    /**
     * Returns nothing, unlike the library's execute, which returns a task for the running command.
     */
    public void execute(final String[] cmd, final FFcommandExecuteResponseHandler handler) {
        final List<String> command = new ArrayList<>();
        command.add(BINARY);
        for (String arg : cmd) {
            command.add(arg);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onStart();
                    }
                });
                StringBuilder output = new StringBuilder();
                int exitCode;
                try {
                    ProcessBuilder builder = new ProcessBuilder(command);
                    builder.redirectErrorStream(true);
                    builder.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
                    Process process = builder.start();
                    // readLine also splits at '\r', which ffmpeg puts after each "frame=" status.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(progress);
                            }
                        });
                    }
                    exitCode = process.waitFor();
                } catch (Exception e) {
                    output.append(e.toString());
                    exitCode = -1;
                }
                final String result = output.toString();
                final boolean success = exitCode == 0;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            handler.onSuccess(result);
                        } else {
                            handler.onFailure(result);
                        }
                        handler.onFinish();
                    }
                });
            }
        });
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
