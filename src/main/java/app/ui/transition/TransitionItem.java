/*
 * Transition entry with a display name and a selection flag that starts false.
 */
package app.ui.transition;

public class TransitionItem {
    public String name;
    public boolean selected;

    public TransitionItem(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return this.selected;
    }
}
