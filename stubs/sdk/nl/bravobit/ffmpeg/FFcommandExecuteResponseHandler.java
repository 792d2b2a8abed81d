// Stand-in for the nl.bravobit android-ffmpeg library: the callbacks of one ffmpeg command run.
package nl.bravobit.ffmpeg;

public interface FFcommandExecuteResponseHandler {

    void onStart();

    /** One line of ffmpeg's output (stdout and stderr), as it is written. */
    void onProgress(String message);

    /** The whole output, when ffmpeg exits with status 0. */
    void onSuccess(String message);

    /** The whole output (or the error), when ffmpeg cannot run or exits with another status. */
    void onFailure(String message);

    void onFinish();
}
