package app.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class PayloadEncoder {

    public static String gzipToBase64(String str) {
        GZIPOutputStream gzipOut = null;
        ByteArrayOutputStream rstBao = new ByteArrayOutputStream();
        try {
            gzipOut = new GZIPOutputStream(rstBao);
            // getBytes() uses the platform default charset. A null str throws here and is caught,
            // so the result is an encoded empty gzip stream.
            gzipOut.write(str.getBytes());
        } catch (Exception e) {
            System.out.println("GzipImpl->zip压缩异常");
            e.printStackTrace();
        } finally {
            // Closing writes the gzip trailer, so it must happen before toByteArray() below.
            if (gzipOut != null) {
                try {
                    gzipOut.close();
                } catch (Exception e) {
                    System.out.println("GzipImpl->zip压缩异常");
                    e.printStackTrace();
                }
            }
        }
        // Flag 0 is Base64.DEFAULT, which inserts line breaks into long output.
        return Base64.encodeToString(rstBao.toByteArray(), 0);
    }
}
