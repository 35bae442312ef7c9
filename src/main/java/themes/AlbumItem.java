package themes;

/**
 * One theme entry: a path and whether it points into the app's assets.
 */
public class AlbumItem {
    public boolean isAsset;
    public String path;

    public AlbumItem(String str, boolean z) {
        this.path = str;
        this.isAsset = z;
    }
}
