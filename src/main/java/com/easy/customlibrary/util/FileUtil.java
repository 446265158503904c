/*
 * Reads and writes whole text files under a fixed folder on external storage, taking paths
 * relative to that folder. Both methods create missing parent folders first and print, rather than
 * throw, any I/O error.
 */
package com.easy.customlibrary.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * Computed once when the class loads; it is public and not final, so reassigning it moves
     * every later read and write.
     */
    public static String FilDir = Environment.getExternalStorageDirectory().getPath() + "/Library/";

    /**
     * 读取文件
     */
    public static String readFile(String path) {
        File file = new File(FilDir + path);
        if(!file.exists()) {
            LogUtil.log("--------->>", file.getAbsolutePath());
            // Only the parent folders are created; opening the still missing file then throws
            // FileNotFoundException and the method returns an empty string.
            file.getParentFile().mkdirs();
        }
        try (FileInputStream inputStream = new FileInputStream(file)) {
            byte[] buffer = new byte[2048];
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            int len;
            while ((len = inputStream.read(buffer))!=-1) {
                arrayOutputStream.write(buffer, 0, len);
            }
            // Bytes are decoded with the platform default charset, the same one writeFile encodes
            // with.
            return new String((arrayOutputStream.toByteArray()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 写入文件
     */
    public static void writeFile(String path,String data){
        File file = new File(FilDir + path);
        if(!file.exists()) {
            LogUtil.log("--------->>", file.getAbsolutePath()+"文件不存在");
            file.getParentFile().mkdirs();
        }
        // Opening the stream creates the file or truncates an existing one, so data replaces the
        // old content.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(data.getBytes());
            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
