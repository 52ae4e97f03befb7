package com.valrerex.musicvideo.videoeditor;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Robolectric gives each test its own external storage, but the app fixes some folders once per
 * class load (UniversalService), so tests that touch files share one fixed, emptied folder.
 */
public class TestStorage {

    public static File use() {
        File root = new File("target/sdcard").getAbsoluteFile();
        // Files left by an earlier test in the same folder are removed so they cannot pass as
        // downloaded themes.
        delete(root);
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        return root;
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result is ignored; a root that does not exist yet is fine.
        file.delete();
    }
}
