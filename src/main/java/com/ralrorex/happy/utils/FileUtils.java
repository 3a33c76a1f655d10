package com.ralrorex.happy.utils;

import java.io.File;
import java.io.IOException;

/**
 * File and directory helpers taking paths.
 */
public class FileUtils {

    /**
     * Deletes a single file. True when it is gone afterwards (including when it never existed);
     * false for a directory or when deletion fails.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        return file.isFile() && file.delete();
    }

    /**
     * Deletes a directory with everything in it. True when it is gone afterwards (including when
     * it never existed); false for a plain file or when something cannot be deleted.
     */
    public static boolean deleteDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            return true;
        }
        return dir.isDirectory() && deleteRecursively(dir);
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!deleteRecursively(child)) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * Creates an empty file at path, deleting an old file there first and creating missing parent
     * directories. True when the new file was created.
     */
    public static boolean createFileByDeleteOldFile(String path) {
        if (path == null) {
            return false;
        }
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
            e.printStackTrace();
            return false;
        }
    }
}
