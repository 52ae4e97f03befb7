/*
 * Audio library entry; every constructor argument but the index is kept, and downloaded stays a
 * boxed Boolean.
 */
package app.audio.model;

public class AudioEntry {
    public String name;
    public String url;
    public Boolean downloaded;
    public String filePath;

    public AudioEntry(String name, String url, Boolean status, int index, String filePath) {
        this.name = name;
        this.url = url;
        this.downloaded = status;
        this.filePath = filePath;
    }
}
