/*
 * Plain holder pairing an image's remote path, key and ids with a local thumbnail.
 */
package jd.video.data;

import android.graphics.Bitmap;

public class ImageInfo {
    public String imageIdx;
    public String path;   //Remote path
    public Bitmap thumbnailBitmap;  //Local thumbnailBitmap
    public String imageKey;

    public String uri;
    public int id;

    @Override
    public int hashCode() {
        return id;
    }
}
