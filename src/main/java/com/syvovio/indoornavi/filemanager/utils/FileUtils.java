/*
 * Static helper that maps each entry of a directory to its name; subfolders are included, and
 * names are unique within one directory, so no entry overwrites another.
 */
package com.syvovio.indoornavi.filemanager.utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class FileUtils
{
    private FileUtils()
    {
    }

    /**
     * The files directly inside dir, by name; empty when dir is no directory.
     */
    public static Map<String, File> getAllFilesList(File dir)
    {
        Map<String, File> files = new HashMap<String, File>();
        File[] list = dir.listFiles();
        if (list != null)
        {
            for (File file : list)
            {
                files.put(file.getName(), file);
            }
        }
        return files;
    }
}
