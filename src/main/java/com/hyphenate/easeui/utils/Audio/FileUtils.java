package com.hyphenate.easeui.utils.Audio;

import java.io.File;
import java.util.List;

/**
 * File housekeeping of the audio recorder.
 */
public class FileUtils {

    /** Deletes the files at the given paths; missing ones are skipped. */
    public static void clearFiles(List<String> filePaths) {
        for (String path : filePaths) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
