/*
 * Holds a label and an active flag; the constructor keeps only the label.
 */
package app.data.slide;

public class SlideItem {

    public String label;
    public boolean active;

    public SlideItem(String ignored, String label) {
        this.label = label;
    }

}
