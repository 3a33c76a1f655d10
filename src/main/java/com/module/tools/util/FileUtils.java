package com.module.tools.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

    /**
     * Deletes path and everything under it. A path that does not exist counts as deleted.
     */
    public static boolean deleteDir(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!delete(child)) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * The app's private files directory, where compressed uploads are kept under "sevenle".
     */
    public static String getAvaliableFilePathNew(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Same directory as getAvaliableFilePathNew.
     */
    public static String getAvaliableFilePath(Context context) {
        return getAvaliableFilePathNew(context);
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * The direct children of a directory; null when path is not a directory.
     */
    public static List<File> listFilesInDir(String path) {
        File[] files = new File(path).listFiles();
        return files == null ? null : new ArrayList<>(Arrays.asList(files));
    }

    /**
     * Removes any file at path, creates missing parent directories, then creates an empty file.
     */
    public static boolean createFileByDeleteOldFile(String path) {
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
