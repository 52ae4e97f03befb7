/*
 * Holds a label and an active flag; the constructor keeps only the label.
 */
package app.data.media;

public class MediaItem {
    public String label;
    public boolean active;

    public MediaItem(String ignored, String label) {
        this.label = label;
    }
}
