/*
 * Static helpers used around symbol packaging: path and suffix rewriting, recursive file listing,
 * duration formatting, appending one file to another, and packing files into a flat zip archive.
 * Null arguments give back null, false or the input itself, and I/O failures are printed to the
 * console and turned into a false result.
 */
package com.tencent.bugly.symtabtool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Util {
	public final static String SPLIT_LINE = "------------------------------------------------------------------------------";

	public final static String ZIP_FILE_SUFFIX = ".zip";

	/**
	 * Chunk size shared by mergeFiles and zipFiles for their copy buffers.
	 */
	private static final int ZIP_BUFFER = 2048;

	// 将filePath中的路径替换为toPath, 如没有toPath路径则将该路径加到前面
	public static String changeFilePath(String filePath, String toPath) {
		if (null == filePath) {
			return filePath;
		}
		// If toPath is not an existing directory, the path is returned unchanged. Otherwise only
		// the name after the last platform separator is kept, so /a/b/x.so with /out becomes
		// /out/x.so.
		if (null == toPath || !new File(toPath).isDirectory()) {
			return filePath;
		}
		String toDirPath = toPath + File.separator;
		int fileNameIndex = filePath.lastIndexOf(File.separator) + 1;
		if (fileNameIndex < 0) { // 没有路径
			filePath = toPath + filePath;
		} else {
			filePath = toDirPath + filePath.substring(fileNameIndex);
		}
		return filePath;
	}

	// 将文件后缀替换suffix
	public static String changeFileSuffix(String filePath, String suffix) {
		if (null == filePath || filePath.isEmpty()) {
			return filePath;
		}
		int fileNameIndex = filePath.lastIndexOf(".");
		// A dot counts as a suffix only when at least one character sits between it and the last /
		// or \. So a/lib.so becomes a/lib.zip, while dir.v1/lib and a/.hidden just get the suffix
		// appended.
		int sepIndex = Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\'));
		if (fileNameIndex > sepIndex + 1) { // 有后缀
			filePath = filePath.substring(0, filePath.lastIndexOf("."));
		}
		return filePath + suffix;
	}

	public static Vector<File> getDirFileList(File dir) {
		return getDirFileList(dir, null);
	}

	// 获取dir下所有文件列表, suffix 指定列表的文件后缀, 若为null则输出所有文件
	public static Vector<File> getDirFileList(File dir, String suffix) {
		if (null == dir) {
			return null;
		}
		Vector<File> fileList = new Vector<File>();
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			// 判断是文件还是文件夹
			if (files[i].isFile()) {
				if (null == suffix || files[i].getPath().endsWith(suffix)) {
					fileList.add(files[i]);
				}
			}
			if (files[i].isDirectory()) {
				fileList.addAll(getDirFileList(files[i], suffix));
			}
		}
		return fileList;
	}

	// 从path中获取文件名
	public static String getFileNameFromPath(String path) {
		if (null == path) {
			return null;
		}
		String fileName = path;
		// A forward slash wins whenever one is present, so a\b/c gives c but a/b\c gives b\c.
		if (path.contains("/")) {
			fileName = path.substring(path.lastIndexOf("/") + 1);
		} else if (path.contains("\\")) {
			fileName = path.substring(path.lastIndexOf("\\") + 1);
		}
		return fileName;
	}

	// 从path中获取路径
	public static String getFilePath(String path) {
		if (null == path) {
			return null;
		}
		File file = new File(path);
		String filePath = file.getParent();
		// A bare name has no parent, so the current directory . is returned instead of null.
		if (null == filePath) {
			return ".";
		}
		return filePath;
	}

	/**
	 * 获取耗时字符串
	 */
	public static String getUsedTimeString(long time) {
		// The argument is taken as nanoseconds and divided by the largest unit it strictly
		// exceeds, with integer truncation. For example, 2,500,000 gives 2 milliseconds, while
		// exactly 1000 stays as 1000 nanoseconds.
		if (time > 1000 * 1000 * 1000) {
			return time / (1000 * 1000 * 1000) + "秒";
		}
		if (time > 1000 * 1000) {
			return time / (1000 * 1000) + "毫秒";
		}
		if (time > 1000) {
			return time / 1000 + "微秒";
		} else {
			return time + "纳秒";
		}
	}

	// 将合并fromFile文件到toFile文件末尾, 成功返回true
	// 目标文件toFile必须为可写文件
	public static boolean mergeFiles(File toFile, File fromFile) {
		if (null == toFile || null == fromFile) {
			return false;
		}
		boolean isSuccess = true;
		try {
			// Append mode keeps toFile's existing bytes and writes fromFile's after them; toFile
			// is created if it does not exist.
			BufferedOutputStream outStream = new BufferedOutputStream(
					new FileOutputStream(toFile, true));
			BufferedInputStream inStream = new BufferedInputStream(
					new FileInputStream(fromFile));
			byte[] buffer = new byte[ZIP_BUFFER];
			int len = -1;
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			outStream.close();
			inStream.close();
		} catch (Exception e) {
			// Any exception while opening, copying or closing makes the result false, though bytes
			// already appended stay in toFile.
			isSuccess = false;
			System.err.println("[Util]文件合并失败！");
			e.printStackTrace();
		}
		return isSuccess;
	}

	// 将files中的文件压缩到compressFilePath中
	// compressFilePath必须以.zip结尾
	public static boolean zipFiles(Vector<File> files, String compressFilePath) {
		if (null == files || null == compressFilePath) {
			return false;
		}
		if (!compressFilePath.endsWith(ZIP_FILE_SUFFIX)) {
			System.err.println("压缩失败：指定的压缩路径不正确：" + compressFilePath);
			return false;
		}
		byte[] buf = new byte[ZIP_BUFFER];
		try {
			System.out.println("[正在创建压缩文件]: " + compressFilePath);
			// 创建压缩包
			ZipOutputStream output = new ZipOutputStream(new FileOutputStream(
					compressFilePath));
			for (int i = 0; i < files.size(); i++) {
				File file = files.elementAt(i);
				// 创建条目，压缩到根目录
				ZipEntry entry = new ZipEntry(file.getName());
				// 这里设置时间是为了解压后，文件时间还是原来的时间
				entry.setSize(file.length());
				entry.setTime(file.lastModified());
				output.putNextEntry(entry);
				// 读取文件内容并且写入到zip包里面
				InputStream input = new BufferedInputStream(new FileInputStream(
						file));
				int len = 0;
				while ((len = input.read(buf, 0, ZIP_BUFFER)) != -1) {
					output.write(buf, 0, len);
				}
				input.close();
			}
			// Closing writes the archive's central directory; an exception before this point
			// returns false and can leave a partial file at compressFilePath.
			output.close();
			return true;
		} catch (Exception e) {
			System.out.println("[Util]压缩失败！");
			e.printStackTrace();
			return false;
		}
	}
}
