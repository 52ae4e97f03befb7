/*
 * Audio item that keeps only the name and path of the values it is given.
 */
package app.audio.model;

public class AudioInfo {

    public String name;
    public String path;

    public AudioInfo(
            String name, String path, String album, String artist, int duration, boolean checked, Long size) {
        this.name = name;
        this.path = path;
    }
}
