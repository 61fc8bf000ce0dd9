/*
 * Deletes one file, returning false when File.delete does not delete it.
 */
package com.lorvovio.notabilitynote.util;

import java.io.File;

public class FileUtil {

    public static boolean deleteFile(File file) {
        return file.delete();
    }
}
