// Stand-in for the andbase library's AbFileUtil: images downloaded once into a cache folder on the
// SD card (or the temp folder when there is none) and decoded from there.
package com.ab.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class AbFileUtil {

    /**
     * The image at url, from the cache folder, downloading it first when it is not there.
     * type 0 decodes at full size; any other type decodes scaled down to fit width x height.
     * Returns null when it cannot be loaded.
     */
    public static Bitmap getBitmapFromSDCache(String url, int type, int width, int height) {
        try {
            File file = new File(cacheDir(), new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))).toString(16));
            if (!file.isFile()) {
                download(url, file);
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            if (type != 0 && width > 0 && height > 0) {
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), opts);
                int sample = 1;
                while (opts.outWidth / (sample * 2) >= width || opts.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
                opts = new BitmapFactory.Options();
                opts.inSampleSize = sample;
            }
            return BitmapFactory.decodeFile(file.getPath(), opts);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static File cacheDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "download/cache_images");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = new File(System.getProperty("java.io.tmpdir"), "cache_images");
            dir.mkdirs();
        }
        return dir;
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        File part = new File(file.getPath() + ".part");
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(part);
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1;) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
        part.renameTo(file);
    }
}
