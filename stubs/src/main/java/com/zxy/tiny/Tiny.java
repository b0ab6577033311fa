// Stand-in for com.zxy Tiny: compresses image files to JPEG (long side at most 1280, quality 75) on a background thread.
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Tiny {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 75;
    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public BatchSource source(String[] files) {
        return new BatchSource(files);
    }

    /** The stand-in has fixed settings, so the options carry nothing. */
    public static class FileCompressOptions {
    }

    public static class BatchSource {

        private final String[] files;

        BatchSource(String[] files) {
            this.files = files;
        }

        public BatchFileCompressEngine batchAsFile() {
            return new BatchFileCompressEngine(files);
        }
    }

    public static class BatchFileCompressEngine {

        private final String[] files;

        BatchFileCompressEngine(String[] files) {
            this.files = files;
        }

        /**
         * The options are ignored here, unlike Tiny, which applies the quality and size settings
         * they carry.
         */
        public BatchFileCompressEngine withOptions(FileCompressOptions options) {
            return this;
        }

        /**
         * The callback runs on the main looper: success with the output paths (temp-dir JPEGs),
         * or failure with null when any input is missing or cannot be decoded.
         */
        public void batchCompress(final FileBatchCallback callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String[] out = new String[files.length];
                    boolean ok = true;
                    for (int i = 0; i < files.length && ok; i++) {
                        out[i] = compress(files[i]);
                        ok = out[i] != null;
                    }
                    final boolean success = ok;
                    final String[] result = ok ? out : null;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback(success, result);
                        }
                    });
                }
            }).start();
        }
    }

    private static String compress(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        // Decode at the largest power-of-two reduction that keeps the long side >= MAX_SIDE, then
        // scale down to exactly MAX_SIDE.
        int sample = 1;
        while (longSide / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int decodedLong = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (decodedLong > MAX_SIDE) {
            float scale = MAX_SIDE / (float) decodedLong;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        try {
            File out = File.createTempFile("tiny", ".jpg");
            FileOutputStream stream = new FileOutputStream(out);
            boolean written;
            try {
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            } finally {
                stream.close();
            }
            return written ? out.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
