/*
 * Converts between Bitmaps and Base64 text in memory through a ByteArrayOutputStream. Three
 * methods compress a Bitmap to JPEG at quality 100 and Base64-encode the bytes. They differ in the
 * final form: URL-encoded without line breaks, or a data URI with line-wrapped Base64.
 * base64ToBitmap decodes bare Base64 back into a Bitmap.
 */
package com.easy.customlibrary.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ImageUtil {


    /**
     * 功能:将绘图位图转换为URL编码的base64
     *
     * @param mBitmap 绘图位图
     */
    public static String convertIconToString(Bitmap mBitmap) {
        // The bitmap must be non-null. compress writes the whole JPEG into memory, so the output
        // grows with the image size.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 压缩的方式
        byte[] appicon = baos.toByteArray();
        String appIconString = Base64.encodeToString(appicon, Base64.NO_WRAP);
        try {
            // NO_WRAP keeps the Base64 on one line. URL encoding then turns '+', '/' and '=' into
            // %2B, %2F and %3D, so the text can travel as a form or query value.
            appIconString = URLEncoder.encode(appIconString, "UTF-8");
            return appIconString;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";

    }



    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        try {
            // Closing a ByteArrayOutputStream does not clear its buffer, so toByteArray below
            // still returns the compressed bytes.
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte[] bytes = bos.toByteArray();
        // Logs the JPEG byte count before encoding; the Base64 text is about four thirds of that
        // size.
        LogUtil.log("ImageUtil", "图片的大小：" + bytes.length);


        // Base64.DEFAULT inserts a newline every 76 output characters. The data:image/jpeg;base64,
        // prefix makes the result usable directly as a data URI.
        return "data:image/jpeg;base64," + Base64.encodeToString(bytes, 0, bytes.length,
                Base64.DEFAULT);
    }


    public static Bitmap base64ToBitmap(String base64Data) {
        if (base64Data == null || base64Data.equals("")){
            return  null;
        }
        // Expects bare Base64, so the data-URI prefix that bitmapToBase64 adds must be removed
        // first. Malformed Base64 makes decode throw IllegalArgumentException, and bytes that are
        // not an image make decodeByteArray return null.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }


    /**
     * 功能:将绘图位图转换为URL编码的base64
     *
     * @param bitmap 绘图位图
     */
    public static String bitmapToUrlEncode(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        String appIconString = Base64.encodeToString(bytes, Base64.NO_WRAP);
        try {
            return URLEncoder.encode(appIconString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

}
