// Stand-in for Luban (top.zibin.luban.Luban): image compression. An image at or under ignoreBy KB, or a
// file that is not a decodable image, is handed back as it is; a larger image is decoded with a power-of-
// two inSampleSize (longest side brought under 2560 px, not under 1280), turned upright from its EXIF orientation and
// re-encoded as JPEG into the target directory. The work runs on a background thread and the listener is
// called on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The downscale step uses this stub's own power-of-two sampling rather than Luban's size
 * calculation, so output dimensions can differ from Luban's for the same image.
 */
public final class Luban {

    private static final int DEFAULT_IGNORE_KB = 100;
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 60;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "luban-compress");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private final Context context;
    private final List<File> files;
    private final int ignoreKb;
    private final String targetDir;
    private final OnCompressListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Luban(Builder builder) {
        this.context = builder.context;
        this.files = builder.files;
        this.ignoreKb = builder.ignoreKb;
        this.targetDir = builder.targetDir;
        this.listener = builder.listener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private void launch() {
        for (final File file : files) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            });
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File result = compress(file);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(result);
                                }
                            }
                        });
                    } catch (final Throwable e) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError(e);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Compresses one file (see the class comment); runs off the main thread. */
    File compress(File source) throws IOException {
        if (source == null || !source.isFile()) {
            throw new IOException("no such file: " + source);
        }
        if (source.length() <= ignoreKb * 1024L) {
            return source;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode image: " + source);
        }
        bitmap = rotate(bitmap, exifDegrees(source));
        File out = new File(targetDirectory(), System.currentTimeMillis() + "_"
                + COUNTER.incrementAndGet() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os)) {
                throw new IOException("cannot encode image: " + source);
            }
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    private static int sampleSize(int width, int height) {
        int longest = Math.max(width, height);
        int size = 1;
        // Example: a 4000 px longest side gives 4000/2 = 2000 ≥ 1280, so size becomes 2; then
        // 4000/4 = 1000 < 1280 stops the loop, decoding at about 2000 px, while a 1000 px side
        // keeps size 1.
        while (longest / (size * 2) >= MAX_SIDE) {
            size *= 2;
        }
        return size;
    }

    private static int exifDegrees(File file) {
        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private File targetDirectory() throws IOException {
        File dir;
        if (targetDir != null && !targetDir.isEmpty()) {
            dir = new File(targetDir);
        } else {
            // Luban's own default folder of this name sits under the external cache directory;
            // this stub uses the internal cache directory instead.
            dir = new File(context.getCacheDir(), "luban_disk_cache");
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create directory: " + dir);
        }
        return dir;
    }

    /** The compression options. */
    public static final class Builder {

        private final Context context;
        private final List<File> files = new ArrayList<>();
        private int ignoreKb = DEFAULT_IGNORE_KB;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        /** Files of at most this many KB are not compressed. */
        public Builder ignoreBy(int size) {
            this.ignoreKb = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Starts the compression of every loaded file. */
        public void launch() {
            new Luban(this).launch();
        }
    }
}
