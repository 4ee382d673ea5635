/*
 * Saves bitmaps as JPEG files in a fixed Photo_TTY folder on external storage, and offers helpers
 * to create, check and delete that folder and its files, and to report free space. Most helpers
 * take a name and resolve it against photoDir. saveBitmap relies on isFileExist and createSDDir to
 * make the folder before it writes.
 */
package com.syvovio.health.healthsickhistory.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SdCardUtils {
    /**
     * Built once when the class loads; every name argument below is appended to it, so "" means
     * the folder itself.
     */
    public static String photoDir = Environment.getExternalStorageDirectory() + "/Photo_TTY/";
	public static void saveBitmap(Bitmap bitmap,String bitName) {

			try {
				// Creates the folder first; opening the output file fails if its folder is
				// missing.
				if (!isFileExist("")) {
					createSDDir("");
				}
				File file = new File(photoDir + bitName + ".jpg");
				// Deleting the old file means a save under an existing name replaces it.
				if (file.exists()) {
					file.delete();
				}
				FileOutputStream out;
					out = new FileOutputStream(file);
					// JPEG quality 75 on the 0–100 scale.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
					out.flush();
					out.close();
			

			} catch (FileNotFoundException e) {
				// Failures are only printed, and the caller gets no signal that the save did not
				// happen.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}


    public static File createSDDir(String dirName) throws IOException {
       
    	File dir=new File(photoDir+ dirName );
        // The folder is made only while storage is mounted, and the File is returned either way;
        // mkdir creates only the last path level.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))  {
            System.out.println("createSDDir:" + dir.getAbsolutePath());
            System.out.println("createSDDir:" + dir.mkdir());
        }

        return dir;
    }

	/**
	 * Returns true for a file or a folder of that name.
	 */
	public static boolean isFileExist(String fileName){
		File file = new File(photoDir + fileName);
		file.isFile();
		return file.exists();
	}

	/**
	 * Deletes only a regular file; a folder with that name is left alone.
	 */
	public static  void delFile(String fileName)
	{
		File file = new File(photoDir + fileName);
		if (file.isFile())
		{
			file.delete();
		}
		file.exists();
	}

	
    /**
     * Children go first because File.delete removes a folder only when it is empty.
     */
    public static void deleteDir() {
    	File   dir=new File(photoDir);
        if (!dir.exists() || !dir.isDirectory())
            return;
        
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory()) 
            	deleteSubDir(file);
        }
        dir.delete();
    }

    // Removes a nested folder together with everything inside it.
    private static void deleteSubDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile())
                    file.delete();
                else if (file.isDirectory())
                    deleteSubDir(file);
            }
        }
        dir.delete();
    }
    
	/**
	 * Takes a full path, unlike the helpers that resolve names against photoDir.
	 */
	public static boolean fileIsExists(String path) {
		try {
			File f = new File(path);
			if (!f.exists()) {
				return false;
			}

		} catch (Exception e) {
			return false;
		}
		return true;
	}

    
    /**
     * Creates the folder without checking mounted state, unlike createSDDir.
     */
    public static File mkSdpath() {
    	File path=new File(photoDir);
        if (!path.exists()) {
            path.mkdir();
        }
        return path;
    }

    public static long getAvailableExternalMemorySize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSizeLong();
		long availableBlocks = stat.getAvailableBlocksLong();
		// Free bytes are free blocks times block size; for example, 1000 blocks of 4096 bytes give
		// 4,096,000.
		return availableBlocks * blockSize;
    }

}
