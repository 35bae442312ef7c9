/*
 * Pairs a theme thumbnail path with a flag marking bundled asset albums.
 */
package themes;

public class AlbumItem {
    public boolean isAsset;
    public String path;

    public AlbumItem(String path, boolean isAsset) {
        this.path = path;
        this.isAsset = isAsset;
    }
}
