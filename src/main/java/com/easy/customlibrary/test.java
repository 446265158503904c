/*
 * Writes a fixed string to history.txt through FileUtil, reads it back and logs the content
 * through LogUtil.
 */
package com.easy.customlibrary;

import com.easy.customlibrary.util.FileUtil;
import com.easy.customlibrary.util.LogUtil;

public class test {

    public static void main(String[] args) {
        FileUtil.writeFile("history.txt","context");
        String history = FileUtil.readFile("history.txt");
        LogUtil.log("-------->>",history);
    }

}
