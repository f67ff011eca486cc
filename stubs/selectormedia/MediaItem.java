// Stand-in for the picture selector library's LocalMedia (also media.MediaItem): one picked file.
package selectormedia;

public class MediaItem {
    public String path;

    public MediaItem(String path) {
        this.path = path;
    }
}
