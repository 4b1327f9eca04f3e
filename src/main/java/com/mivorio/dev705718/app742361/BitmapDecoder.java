package com.mivorio.dev705718.app742361;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps scaled down by a power of two to fit within a maximum size.
 */
public final class BitmapDecoder {
    /** Decode limits in pixels; 0 means not set. */
    public static int maxWidth = 0;
    public static int maxHeight = 0;

    public static boolean isMaxSizeSet() {
        return maxWidth > 0 && maxHeight > 0;
    }

    public static int getMaxWidth() {
        return maxWidth;
    }

    public static int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Returns the decoded bitmap, or null when the stream holds no image. A limit of 0 or less
     * leaves that side unlimited.
     */
    public static Bitmap decode(InputStream in, int maxWidth, int maxHeight) throws IOException {
        // The whole stream is buffered so the data can be decoded twice, once for bounds and once
        // for pixels.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        byte[] data = out.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Non-positive bounds mean the data decoded as no image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        int sampleSize = 1;
        // The parameters, not the static limits, bound this loop. Example: 4000x3000 with limits
        // 1000x1000 doubles to 4, giving 1000x750.
        while ((maxWidth > 0 && options.outWidth / sampleSize > maxWidth)
                || (maxHeight > 0 && options.outHeight / sampleSize > maxHeight)) {
            sampleSize *= 2;
        }

        // Fresh options, so inJustDecodeBounds is off and pixels are decoded this time.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
