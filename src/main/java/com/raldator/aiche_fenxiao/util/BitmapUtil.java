/*
 * Grabs one frame from a video source and scales it to a thumbnail of the requested size,
 * returning null when the source can't be read.
 */
package com.raldator.aiche_fenxiao.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;

import java.util.HashMap;

public class BitmapUtil {

    public static Bitmap createVideoThumbnail(String url, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // kind is never reassigned, so the scaling check below passes for any non-null frame.
        int kind = MediaStore.Images.Thumbnails.MICRO_KIND;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // From API 14 on, the overload taking a header map is used with an empty map;
                // older versions take the plain overload.
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            bitmap = retriever.getFrameAtTime();
        }
        catch(IllegalArgumentException ex) {
        }
        catch (RuntimeException ex) {
        }
        finally {
            // Release runs whether or not a frame was read, and its own errors are swallowed so
            // they can't replace the result.
            try {
                retriever.release();
            }
            catch (Exception ex) {
            }
        }
        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
            // OPTIONS_RECYCLE_INPUT frees the full-size frame once the scaled copy exists, so only
            // the returned bitmap may be used afterwards.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }
}
