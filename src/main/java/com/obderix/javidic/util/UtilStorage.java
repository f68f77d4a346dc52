package com.obderix.javidic.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UtilStorage {

    /**
     * Returns the folder folderName under the first storage root with at least minFreeSpace bytes
     * usable: the external storage, then the app's external files folder, then its internal
     * files folder. With create the folder is made when missing. Returns null when no root
     * qualifies or the folder is not there.
     */
    public static File getStorageDirByMinFreeSpace(Context context, String folderName, long minFreeSpace, boolean create) {
        File[] roots = {Environment.getExternalStorageDirectory(), context.getExternalFilesDir(null), context.getFilesDir()};
        for (File root : roots) {
            if (root == null || root.getUsableSpace() < minFreeSpace) {
                continue;
            }
            File dir = new File(root, folderName);
            if (create) {
                dir.mkdirs();
            }
            if (dir.isDirectory()) {
                return dir;
            }
        }
        return null;
    }

    /**
     * Copies the asset file or folder at path (relative to the assets) to the same relative path
     * inside destFolder. A failure is printed and stops the copy.
     */
    public static void copyFileOrDir(AssetManager assetManager, Context context, String path, String destFolder) {
        try {
            String[] children = assetManager.list(path);
            File dest = new File(destFolder, path);
            if (children == null || children.length == 0) {
                dest.getParentFile().mkdirs();
                try (InputStream in = assetManager.open(path); OutputStream out = new FileOutputStream(dest)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            } else {
                dest.mkdirs();
                for (String child : children) {
                    copyFileOrDir(assetManager, context, path + "/" + child, destFolder);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
