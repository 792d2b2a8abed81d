/*
 * Resolves the app's cache directories and manages the files in them: temp files, bitmap saving,
 * asset copying, size reporting and cache clearing. Every directory helper builds on
 * getStorageDir, which prefers the external app cache and falls back to internal storage, and each
 * helper creates its subfolder on demand. Size reporting and clearing walk the same context
 * directories, but clearing only deletes files and leaves the folder tree in place. Background
 * work runs on ThreadUtils executors: bitmap writes on the cached pool, and cache clears on the
 * single-thread executor, so clears run one after another.
 */
package com.draretix.video.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.draretix.video.common.GlideApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Future;

public class FileUtils {

    private FileUtils() {

    }

    /**
     * Uses mkdir rather than mkdirs, so it relies on getAppCacheDir having produced an existing
     * base; the result of mkdir is not checked, and callers get the path either way.
     */
    public static File getVideoDir() {
        File cacheDir = getAppCacheDir();
        File videoDir = new File(cacheDir, "video");
        if (!videoDir.exists()) {
            videoDir.mkdir();
        }
        return videoDir;
    }

    /**
     * Same pattern as getVideoDir, with an "audio" subfolder under the app cache.
     */
    public static File getAudioDir() {
        File cacheDir = getAppCacheDir();
        File videoDir = new File(cacheDir, "audio");
        if (!videoDir.exists()) {
            videoDir.mkdir();
        }
        return videoDir;
    }

    /**
     * Same pattern as getVideoDir, with an "image" subfolder under the app cache.
     */
    public static File getImageDir() {
        File cacheDir = getAppCacheDir();
        File imgDir = new File(cacheDir, "image");
        if (!imgDir.exists()) {
            imgDir.mkdir();
        }
        return imgDir;
    }

    public static File getAppCacheDir() {
        return getStorageDir(true);
    }

    /**
     * Unlike the other subfolder helpers, this one uses mkdirs, so any missing parents of the
     * cache base are created as well.
     */
    public static File getPicDir() {
        String path = getAppCacheDir().getAbsolutePath() + "/pic/";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * @param preferExternal should use mounted external or not.
     * @return the directory of the file for storage
     */
    public static File getStorageDir(boolean preferExternal) {
        // Stays null if the call throws, which makes extReady false and sends the lookup to
        // internal storage.
        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            // getExternalStorageState may throw an NPE, let's protect it!
            LogUtils.logException(e);
        }

        Context context = Utils.getContext();
        // External storage is used only when the caller asks for it and the state is exactly
        // MEDIA_MOUNTED; for example, preferExternal=true with a "removed" state falls through to
        // context.getCacheDir().
        boolean extReady = preferExternal
                && Environment.MEDIA_MOUNTED.equals(state);
        File cacheBaseDir = null;
        if (extReady) {
            cacheBaseDir = getExternalAppCacheDir(context);
        }

        // Also covers the case where getExternalAppCacheDir returned null because its mkdirs
        // failed.
        if (cacheBaseDir == null) {
            cacheBaseDir = context.getCacheDir();
        }

        // Last resort when the context reports no cache dir: builds the internal cache path from
        // the package name and creates it.
        if (cacheBaseDir == null) {
            final String cacheDir = "/data/data/" + context.getPackageName()
                    + "/cache/";
            cacheBaseDir = new File(cacheDir);
            if (!cacheBaseDir.exists()) {
                cacheBaseDir.mkdirs();
            }
        }

        return cacheBaseDir;
    }



    /**
     * File.createTempFile inserts generated characters between prefix and suffix, so repeated
     * calls get distinct names; the method returns null on IOException.
     */
    public static File createTempFileInPicDir(String prefix, String suffix) {
        File result = null;
        try {
            result = File.createTempFile(prefix, suffix, getPicDir());
        } catch (IOException e) {
            LogUtils.logException(e);
        }
        return result;
    }


    /**
     * 获取SD卡缓存目录
     *
     * @param context 上下文
     * @return 缓存目录
     */
    private static File getExternalAppCacheDir(Context context) {
        // Builds <external storage>/Android/data/<package>/cache by hand; returning null when it
        // cannot be created lets getStorageDir fall back to internal storage.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                return null;
            }
        }
        return appCacheDir;
    }

    /**
     * 根据uri获取文件路径
     *
     * @param uri 需要转换的uri
     * @return 返回文件路径
     */
    public static String getFilePathFromUri(Uri uri) {

        // 发出查询
        Cursor cursor = Utils.getContext().getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA},
                null, null, null);

        // 解析结果
        if (cursor != null) {
            String result = null;
            try {
                // Only the first row is read; getColumnIndexOrThrow throws
                // IllegalArgumentException if the provider has no DATA column.
                if (cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } finally {
                cursor.close();
            }
            return result;
        }

        // Reached when the resolver returns no cursor for the uri.
        return null;
    }

    /**
     * 异步执行将Bitmap保存到指定路径
     *
     * @param bitmap       图片
     * @param format       格式
     * @param quality      质量
     * @param toFile       保存路径
     * @return 异步任务执行对象
     */
    public static Future<File> saveBitmapAsync(final Bitmap bitmap, final Bitmap.CompressFormat format,
                                   final int quality, final File toFile) {
        // submit(Runnable, toFile) makes Future.get() return toFile once the task has finished,
        // whether or not compress succeeded, so callers must check the file itself.
        return ThreadUtils.getCachedThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {

                OutputStream outStream = null;
                try {
                    // Creates the missing parent folders so a target in a new subfolder can be
                    // opened.
                    toFile.getParentFile().mkdirs();
                    outStream = new FileOutputStream(toFile);
                    bitmap.compress(format, quality, outStream);
                    outStream.flush();
                } catch (Exception ex) {
                    // the failure is ignored; the stream is closed below
                } finally {
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (Exception ex) {
                            LogUtils.logInfo("Error attempting to close stream." + ex.getMessage());
                        }
                    }
                }
            }
        }, toFile);
    }

    /**
     * Writes under context.getCacheDir() directly, not getAppCacheDir, so these files stay in
     * internal storage even when external storage is mounted; a null suffix makes createTempFile
     * use ".tmp".
     */
    public static File createTempFileInCachePic(String suffix) {
        String prefix = "temp_" + System.currentTimeMillis() + "_";
        File picCache = new File(Utils.getContext().getCacheDir(), "/pic");
        if (!picCache.exists()) {
            picCache.mkdirs();
        }
        File tempFile = null;
        try {
            tempFile = File.createTempFile(prefix, suffix, picCache);
        } catch (IOException e) {
            LogUtils.logException(e);
        }
        return tempFile;
    }

    /**
     * 获取缓存大小B/M/G
     *
     * @return 缓存大小
     */
    public static String getCacheSizeText() {
        float cacheSize;
        // Sums the contents of the internal cache, code cache and files dirs and of every external
        // cache, media and files dir; each getter returns 0 for a missing or empty location.
        cacheSize = getFileSize(Utils.getContext().getExternalCacheDir())
                + getFilesSize(Utils.getContext().getExternalMediaDirs())
                + getFilesSize(Utils.getContext().getExternalFilesDirs(null))
                + getFileSize(Utils.getContext().getCacheDir())
                + getFileSize(Utils.getContext().getCodeCacheDir())
                + getFileSize(Utils.getContext().getFilesDir());
        String unit = "B";

        // Scales by 1000 while the value exceeds 900, e.g. 1,500,000 bytes becomes 1500 KB and
        // then 1.5 MB, while 950,000 bytes becomes 950 KB and then 0.95 MB.
        if (cacheSize > 900) {
            unit = "KB";
            cacheSize /= 1000;
        }
        if (cacheSize > 900) {
            unit = "MB";
            cacheSize /= 1000;
        }
        if (cacheSize > 900) {
            unit = "GB";
            cacheSize /= 1000;
        }
        // Byte counts and values of 100 or more print without decimals, others with two, e.g.
        // "500B", "1.50MB"; String.format uses the default locale, so the decimal separator may be
        // a comma.
        return String.format(cacheSize >= 100 || "B".equals(unit) ? "%.0f" : "%.2f", cacheSize) + unit;
    }

    /**
     * 清理缓存文件夹，包括内、外部缓存以及Glide缓存
     */
    public static void clearCache() {
        // The single-thread executor keeps clears in submission order and off the calling thread;
        // Glide's clearDiskCache must not run on the main thread.
        ThreadUtils.getSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                clearInternalCache();
                clearExternalCache();
                GlideApp.get(Utils.getContext()).clearDiskCache();
            }
        });
    }

    private static void clearInternalCache() {
        deleteRecursively(Utils.getContext().getCacheDir());
        deleteRecursively(Utils.getContext().getCodeCacheDir());
        deleteRecursively(Utils.getContext().getFilesDir());
    }

    private static void clearExternalCache() {
        // External directories are touched only when the state is MEDIA_MOUNTED; internal
        // directories are always cleared first.
        boolean hasExternalStorage = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (hasExternalStorage) {
            deleteFiles(Utils.getContext().getExternalCacheDirs());
            deleteFiles(Utils.getContext().getExternalMediaDirs());
            deleteFiles(Utils.getContext().getExternalFilesDirs(null));
        }
    }

    /**
     * 删除文件；文件夹只删除其中的文件，文件夹本身保留
     *
     * @param file 文件或文件夹
     */
    public static void deleteRecursively(File file) {
        // A null or missing file is a no-op, so callers can pass possibly absent directories.
        if (file == null || !file.exists()) {
            return;
        }

        if (file.isDirectory()) {
            // Recurses into subfolders but deletes only regular files, so every directory,
            // including the top one, stays in place.
            for (File subFile : file.listFiles()) {
                deleteRecursively(subFile);
            }
        } else {
            file.delete();
        }
    }

    /**
     * 删除文件数组
     *
     * @param files 文件数组
     */
    private static void deleteFiles(File[] files) {
        if (files == null || files.length == 0) {
            return;
        }

        for (File file : files) {
            deleteRecursively(file);
        }
    }

    /**
     * 根据文件或文件夹获取其所占存储空间
     *
     * @param file 文件或文件夹
     * @return byte
     */
    private static long getFileSize(File file) {
        long size = 0;
        try {
            // For a regular file listFiles returns null, so a single file reports 0 and only
            // directory contents are counted; a null argument throws inside the try and also
            // yields 0.
            File[] fileList = file.listFiles();
            if (fileList == null || fileList.length == 0) {
                return 0;
            }
            for (File list : fileList) {
                if (list.isDirectory()) {
                    size = size + getFileSize(list);
                } else {
                    size = size + list.length();
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        // Clamps the total so callers never see a negative size.
        return size >= 0 ? size : 0;
    }

    /**
     * 获取文件数组占存储空间大小
     *
     * @param files 文件数组
     * @return byte
     */
    private static long getFilesSize(File[] files) {
        if (files == null || files.length == 0) {
            return 0;
        }
        long size = 0;
        for (File file : files) {
            size = size + getFileSize(file);
        }
        return size;
    }


    /**
     * 将assets目录下的文件保存到指定路径，如果文件已存在则不重复保存
     *
     * @param context context
     * @param assetsFile assetsFile
     * @param localPath localPath
     */
    public static void copyAssetToFile(Context context, String assetsFile, String localPath) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            File toPath = new File(localPath);
            // The target is created before copying; if the copy then fails, the file is deleted so
            // a later call can copy again.
            if (toPath.exists()) {
                // Any existing file, whatever its size or content, counts as already copied.
                return;
            } else {
                toPath.createNewFile();
            }
            inputStream = context.getAssets().open(assetsFile);
            // Copies in 1 KB chunks and writes only the n bytes actually read, so the last partial
            // chunk is not padded.
            byte[] buffer = new byte[1024];
            outputStream = new FileOutputStream(toPath);
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
            }
        } catch (IOException e) {
            LogUtils.logException(e);
            new File(localPath).delete();
        } finally {
            try {
                // The output is flushed and closed before the input is closed.
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                LogUtils.logException(e);
            }
        }
    }
}
