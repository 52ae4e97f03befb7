package app.video.editor.ui.render;

/**
 * What a movie build reports, each call on the main thread: onStart, onMessage for every line
 * ffmpeg prints, then onSuccess or onFailure, and onFinish last.
 */
public abstract class MovieBuildCallbackBase {

    /**
     * Subclasses implement all five. onFinish follows either outcome, so cleanup belongs there.
     */
    public abstract void onStart();

    public abstract void onMessage(String message);

    public abstract void onSuccess(String message);

    public abstract void onFailure(String message);

    public abstract void onFinish();
}
