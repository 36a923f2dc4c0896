/*
 * Resolves app storage locations and offers small file and system helpers. getDownloadPath picks a
 * download folder once, keeps it in the static storagePath field and in preferences, and
 * hasFreeSpace measures free space in that folder. getVideoCacheDir builds on getCacheDirectory,
 * which prefers an external cache folder and falls back to internal ones. The remaining methods
 * act on files or paths they are given, or read memory figures and package archive data.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.fenvenex.shadow.base.AdLog;
import com.fenvenex.shadow.base.DelegatingEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class StorageUtils {
    /**
     * Download folder path, set by the first successful getDownloadPath call and reused after
     * that.
     */
    private static String storagePath;

    public StorageUtils() {
    }

    /**
     * The folder is named, not created; callers must create it, for example with ensureDirectory.
     */
    public static File getVideoCacheDir(Context context) {
        File cacheDir = getCacheDirectory(context, true);
        File videoCacheDir = new File(cacheDir, "video-cache");
        return videoCacheDir;
    }

    /**
     * The result is computed once per process; later calls return the stored field unchanged.
     */
    public static String getDownloadPath() {
        if (!TextUtils.isEmpty(storagePath)) {
            return storagePath;
        } else {
            Context context = DelegatingEnvironment.getInstance().getContext();
            File baseDir;
            if (Build.VERSION.SDK_INT >= 23) {
                // The check result is compared with 0, the value of
                // PackageManager.PERMISSION_GRANTED, so without that grant the internal files
                // folder is used instead.
                if (DelegatingEnvironment.getInstance().indexOfKey(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    baseDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                } else {
                    baseDir = context.getFilesDir();
                }
            } else {
                baseDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            }

            // getExternalFilesDir can return null when external storage is unavailable, which
            // leads to the saved-preference branch below.
            if (baseDir != null) {
                storagePath = baseDir.getAbsolutePath() + File.separator + "xm_ad_downloaded";
                PrefsUtil.putString2(context, "app_storage_path", storagePath);
                return storagePath;
            } else {
                // Falls back to a path saved by an earlier run, or to a fixed external Downloads
                // path for this package; this value is not stored in storagePath, so the next call
                // tries again.
                return PrefsUtil.getString3(context, "app_storage_path", "/storage/emulated/0/Android/data/" + context.getPackageName() + "/files/Download");
            }
        }
    }

    /**
     * Updates the modification time of an existing file; a missing file is left alone.
     */
    public static void touchFile(File file) throws IOException {
        if (file.exists()) {
            long now = System.currentTimeMillis();
            // When setting the time directly fails, writing to the file updates the time as a side
            // effect of the write.
            if (!file.setLastModified(now)) {
                rewriteLastByte(file);
                if (file.lastModified() < now) {
                    AdLog.debug("Files", "Last modified date " + new Date(file.lastModified()) + " is not set for file " + file.getAbsolutePath());
                }
            }

        }
    }

    /**
     * Writes the file's last byte back to the same position, leaving the content unchanged.
     */
    private static void rewriteLastByte(File file) throws IOException {
        long length = file.length();
        // An empty file has no byte to rewrite, so it is deleted and created again instead.
        if (length == 0L) {
            recreateEmptyFile(file);
        } else {
            RandomAccessFile accessFile = null;

            try {
                // Mode "rwd" writes content changes to storage synchronously; read or write errors
                // are only printed, while an error from close is thrown to the caller.
                accessFile = new RandomAccessFile(file, "rwd");
                accessFile.seek(length - 1L);
                byte lastByte = accessFile.readByte();
                accessFile.seek(length - 1L);
                accessFile.write(lastByte);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (accessFile != null) {
                    accessFile.close();
                }

            }

        }
    }

    private static void recreateEmptyFile(File file) throws IOException {
        // Short-circuit: if delete fails, createNewFile is not attempted and the exception is
        // thrown.
        if (!file.delete() || !file.createNewFile()) {
            throw new IOException("Error recreate zero-size file " + file);
        }
    }

    /**
     * Succeeds if the directory exists or can be created with its parents; an existing plain file,
     * or a failed mkdirs, throws.
     */
    public static void ensureDirectory(File dir) throws IOException {
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                throw new IOException("File " + dir + " is not directory!");
            }
        } else if (!dir.mkdirs()) {
            throw new IOException(String.format("Directory %s can't be created", dir.getAbsolutePath()));
        }

    }

    /**
     * Returns the entries of the directory sorted oldest first by modification time, for example
     * times 300, 100, 200 become 100, 200, 300.
     */
    public static List<File> listFilesByAge(File dir) {
        LinkedList<File> emptyList = new LinkedList<>();
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, which gives
        // an empty result.
        if (files == null) {
            return emptyList;
        } else {
            // The list is a fixed-size view of the array, so callers cannot add or remove
            // elements.
            List<File> fileList = Arrays.asList(files);
            Collections.sort(fileList, new Comparator<File>() {
                public int compare(File first, File second) {
                    long firstModified = first.lastModified();
                    long secondModified = second.lastModified();

                    if (firstModified < secondModified) {
                        return -1;
                    } else {
                        return firstModified == secondModified ? 0 : 1;
                    }
                }
            });
            return fileList;
        }
    }

    /**
     * Returns the second whitespace-separated field of the first /proc/meminfo line that contains
     * the key anywhere, or null if no line matches or reading fails.
     */
    public static String readMemInfoValue(Context context, String key) {
        BufferedReader reader = null;

        String value;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 4096);

            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.contains(key)) {
                    // For a line "MemTotal:   2048000 kB" the parts are "MemTotal:", "2048000" and
                    // "kB", so "2048000" is returned without its unit.
                    String[] parts = line.split("\\s+");
                    AdLog.debug("ToolUtils", "getTotalMemory = " + parts[1]);
                    value = parts[1];
                    return value;
                }
            }

            return null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            value = null;
        } catch (IOException e) {
            e.printStackTrace();
            String result = null;
            return result;
        } finally {
            DelegatingEnvironment.getInstance().closeQuietly(reader);
        }

        return value;
    }

    /**
     * A missing folder is created first, since StatFs needs an existing path; the mkdirs result is
     * not checked.
     */
    public static boolean hasFreeSpace(long requiredBytes) {
        String path = getDownloadPath();
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            long availableBytes = getAvailableBytes(dir);
            return availableBytes >= requiredBytes;
        }
    }

    private static long getAvailableBytes(File dir) {
        StatFs statFs = new StatFs(dir.getPath());
        // Four blocks are held back as a margin; with 1004 available blocks of 4096 bytes this
        // gives 1000 × 4096 = 4,096,000 bytes. The cast to long before subtracting keeps the
        // product from overflowing int, and fewer than four blocks gives a negative value.
        long blocks = (long) statFs.getAvailableBlocks() - 4L;
        return blocks * (long) statFs.getBlockSize();
    }

    /**
     * Reads the package name from an APK file; null when the archive cannot be parsed or has no
     * application data.
     */
    public static String getArchivePackageName(Context context, String archivePath) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(archivePath, PackageManager.GET_ACTIVITIES);
        String packageName;
        if (packageInfo != null && packageInfo.applicationInfo != null) {
            packageName = packageInfo.packageName;
        } else {
            packageName = null;
        }

        return packageName;
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

    }

    /**
     * Prefers the external cache folder when asked and storage is mounted, then the internal
     * cache, then a fixed path under /data/data.
     */
    private static File getCacheDirectory(Context context, boolean preferExternal) {
        File cacheDir = null;
        String storageState = "";

        // A NullPointerException here leaves the state empty, so the external folder is skipped.
        try {
            storageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        }

        if (preferExternal && "mounted".equals(storageState)) {
            cacheDir = getExternalCacheDir(context);
        }

        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        if (cacheDir != null) {
            return cacheDir;
        } else {
            String fallbackPath = "/data/data/" + context.getPackageName() + "/cache/";
            AdLog.debug("StorageUtils", "Can't define system cache directory! '" + fallbackPath + "%s' will be used.");
            return new File(fallbackPath);
        }
    }

    /**
     * Builds Android/data/<package>/cache under external storage and creates it if needed; null on
     * failure lets the caller fall back to internal storage.
     */
    private static File getExternalCacheDir(Context context) {
        File androidDir = new File(Environment.getExternalStorageDirectory(), "Android");
        File dataDir = new File(androidDir, "data");
        File packageDir = new File(dataDir, context.getPackageName());
        File cacheDir = new File(packageDir, "cache");
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                AdLog.debug("StorageUtils", "Unable to create external cache directory");
                return null;
            }
        }

        return cacheDir;
    }
}
