/*
 * Theme entry pairing a folder name with its list position; the no-argument constructor leaves
 * folderName null and position 0.
 */
package app.theme.model;

public class ThemeItem {

    public String folderName;
    public int position;



    public ThemeItem() {}

    public ThemeItem(String folderName, int position) {
        this.folderName = folderName;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

}
