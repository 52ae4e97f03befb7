package app.video.editor.ui.model;

/**
 * The install-status reply: status "1" means the install is already known.
 */
public class ResponseModel {
    /**
     * Kept as text, so compare with "1" as a string.
     */
    public String status;
}
