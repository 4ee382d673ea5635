/*
 * Installs a mall's map from the APK assets into internal storage once and lists the installed
 * floors. initMapFile checks getFolderData first, so an existing floor folder skips the copy;
 * otherwise copyAssets walks the asset tree recursively, creating folders as it writes each leaf
 * file. getFolderData sorts the folders by the level parsed from their names.
 */
package com.syvovio.indoornavi.filemanager;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A mall's map files: one folder per floor (map.svg, points.xml, paths.xml) under
 * &lt;filesDir&gt;/indoor/&lt;mallId&gt;/, copied there from the app's assets indoor/&lt;mallId&gt;/.
 */
public class MapFileManager
{
    private final Context context;
    private final String mallId;
    private final File mallDir;

    public MapFileManager(Context context, String mallId)
    {
        this.context = context;
        this.mallId = mallId;
        // Fixed at construction; both the copy and the listing use this directory.
        this.mallDir = new File(context.getFilesDir(), "indoor/" + mallId);
    }

    /**
     * "no need" when the floors are already there, "success" when they were copied, "fail" when the
     * mall has no map.
     */
    public String initMapFile()
    {
        // Any entry in the mall directory counts as installed; the files inside are not checked.
        if (getFolderData().length > 0)
        {
            return "no need";
        }
        AssetManager assets = this.context.getAssets();
        try
        {
            // An empty listing means the APK has no assets under this mall's path.
            if (assets.list("indoor/" + this.mallId).length == 0)
            {
                return "fail";
            }
            copyAssets(assets, "indoor/" + this.mallId, this.mallDir);
            return "success";
        } catch (IOException e)
        {
            // Errors from listing, opening or writing all end as "fail"; files already copied stay
            // in place.
            e.printStackTrace();
            return "fail";
        }
    }

    private static void copyAssets(AssetManager assets, String path, File target) throws IOException
    {
        // AssetManager.list gives no names for a file, so an empty listing marks a leaf to copy
        // and anything else a folder to descend into. Example: indoor/<mallId>/1/map.svg lists
        // nothing and is written to <mallDir>/1/map.svg.
        String[] names = assets.list(path);
        if (names == null || names.length == 0)
        {
            // Folders are made only when a file is written into them, so empty asset folders
            // produce nothing.
            target.getParentFile().mkdirs();
            copy(assets.open(path), target);
            return;
        }
        for (String name : names)
        {
            copyAssets(assets, path + "/" + name, new File(target, name));
        }
    }

    private static void copy(InputStream in, File target) throws IOException
    {
        OutputStream out = new FileOutputStream(target);
        try
        {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer))
            {
                out.write(buffer, 0, n);
            }
        } finally
        {
            in.close();
            out.close();
        }
    }

    /**
     * The floor folders, top floor first: "3", "2", "1", then "B1", "B2".
     */
    public File[] getFolderData()
    {
        // null when mallDir does not exist yet or is not a directory, which reads as no floors.
        File[] folders = this.mallDir.listFiles();
        if (folders == null)
        {
            return new File[0];
        }
        List<File> floors = new ArrayList<File>(Arrays.asList(folders));
        Collections.sort(floors, new Comparator<File>()
        {
            @Override
            public int compare(File a, File b)
            {
                // b before a gives descending levels. Example: names 1, B2, 3, B1 map to 1, -2, 3,
                // -1 and sort to 3, 1, B1, B2.
                return Integer.compare(level(b.getName()), level(a.getName()));
            }
        });
        return floors.toArray(new File[floors.size()]);
    }

    private static int level(String floor)
    {
        // A name that is neither a number nor B followed by a number makes parseInt throw
        // NumberFormatException, which leaves getFolderData and initMapFile.
        return floor.startsWith("B") ? -Integer.parseInt(floor.substring(1)) : Integer.parseInt(floor);
    }
}
