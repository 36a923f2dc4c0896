/*
 * Static file helpers. They cover a two-flag state check, the MD5 of a file's content as lowercase
 * hex, lookup of app-specific external directories, a mounted-storage check and saving a bitmap as
 * a PNG to the gallery. The MD5, storage-state and gallery helpers catch errors and answer null or
 * false instead of throwing.
 */
package com.pelraria.lib.common.b;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 文件帮助类，用来解决各种文件操作
 */
public class FileUtils {
    /**
     * 检测文件的状态
     * @return [0]读写状态
     *          [1]存在状态
     */
    public static boolean[] checkFileState(File file) {
        // A null file counts as accessible but absent; only an exception from exists(), such as a
        // SecurityException, marks a file as not accessible.
        boolean[] states = new boolean[2];
        if (file == null) {
            //读写
            states[0] = true;
            //存在性
            states[1] = false;
        } else {
            try {
                //存在性
                states[1] = file.exists();
                //读写
                states[0] = true;
            } catch (Exception e) {
                states[0] = false;
                //存在性
                states[1] = false;
            }
        }
        return states;
    }

    /**
     * 计算文件MD5
     */
    public static String md5OfFile(File file) {
        String value = null;
        // Directories, missing files and read errors give null. The file is hashed in 1 KB chunks,
        // so it is never held in memory whole.
        if (file != null && file.isFile()) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                FileInputStream in = new FileInputStream(file);
                byte buffer[] = new byte[1024];
                int len;
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                in.close();
                value = bytesToHex(digest.digest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Each byte becomes two lowercase hex digits, padding single digits with 0 (0x0A gives 0a), so
     * a 16-byte MD5 yields 32 characters; null or empty input gives null.
     */
    private static String bytesToHex(byte[] md5Byte) {
        String messgage = "";
        StringBuilder md5StrBuff = new StringBuilder("");

        if (md5Byte != null && md5Byte.length > 0) {
            for (int i = 0; i < md5Byte.length; i++) {
                if (Integer.toHexString(0xFF & md5Byte[i]).length() == 1)
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & md5Byte[i]));
                else
                    md5StrBuff.append(Integer.toHexString(0xFF & md5Byte[i]));
            }
            messgage = md5StrBuff.toString();
        } else {
            return null;
        }
        return messgage;
    }


    /**
     * 获取外部存储空间中的文件
     */
    public static File getExternalFile(Context context,String rootDirName, String subDirName){
        // When the directory is unavailable this passes on null instead of building a child path.
        File dir = getExternalDir(context,rootDirName);
        return dir!=null?new File(dir, subDirName):dir;
    }

    /**
     * 获取外部存储空间中文件夹
     */
    public static File getExternalDir(Context context,String dirName){
        // Below API 19 the external files directory is requested only while external storage is
        // mounted; from API 19 it is requested directly and may itself be null.
        if(Build.VERSION.SDK_INT<19) {
            if (isExternalStorageMounted())
                return context.getExternalFilesDir(dirName);
            return null;
        }
        return context.getExternalFilesDir(dirName);
    }

    /**
     * 获取根文件夹路径
     */
    public static File getRootDirectory(){
        // Gives the system root directory, but only while external storage reports mounted.
        if(isExternalStorageMounted()){
            return Environment.getRootDirectory();
        }
        return null;
    }

    /**
     * 判断外部空间是否被挂载
     * @return 如果返回的是true，表示外部存储已挂载
     */
    public static boolean isExternalStorageMounted() {
        boolean result = false;
        try {
            // Any exception while reading the state is logged and treated as not mounted.
            result = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 保存图片到相册
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap,String filName) {
        // Every failure is logged and swallowed, and answers false.
        OutputStream fos = null;
        try {
            final ContentResolver resolver = context.getContentResolver();

            final ContentValues contentValues = new ContentValues();

            // From Android 10 the image is placed by display name and relative path, and
            // MediaStore picks the file. Earlier versions write to an absolute DCIM/Camera path,
            // first deleting any existing file and its media row there so no stale entry for that
            // path remains.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                //android 10+(29)适配
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera");
            }else{
                //小于android 10,该变量已过时
                String path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + filName;
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                    //从媒体库中删除
                    context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
                }
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            }

            final Uri insert = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            fos = resolver.openOutputStream(insert);

            // compress writes the PNG before the finally block flushes and closes the stream, and
            // its result is what the caller gets; the quality argument has no effect on PNG.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);

        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(fos!=null){
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
