/*
 * Process-wide settings map from int keys to objects, stored by Java serialization in
 * systemInfo.cfg under StoragePaths.dataDir. getInstance creates the single instance on first use,
 * which loads the file, and each put rewrites the whole file.
 */
package com.yuntongxun.ecsdk.core.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public final class SystemConfig {

	private String path;
	private static SystemConfig instance;

	@SuppressWarnings("unchecked")
	private SystemConfig(String path) {
		this.path = path;
		// A missing file is created and an empty one yields an empty map; any read or cast failure
		// also falls back to an empty map, dropping stored settings.
		try {
			File file = new File(this.path);
			if (!file.exists()) {
				file.createNewFile();
			}
			if (file.length() == 0) {
				values = new HashMap<Integer, Object>();
			} else {
				FileInputStream fis = new FileInputStream(file);
				ObjectInputStream ois = new ObjectInputStream(fis);
				values = (Map<Integer, Object>) ois.readObject();
				ois.close();
				fis.close();
			}
		} catch (Exception e) {
			values = new HashMap<Integer, Object>();
		}
	}

	/**
	 * Field initializers run before the constructor body, so this null is overwritten by the
	 * loaded map.
	 */
	private Map<Integer, Object> values = null;

	public static SystemConfig getInstance() {
		if (instance == null) {
			instance = new SystemConfig(StoragePaths.dataDir
					+ "systemInfo.cfg");
		}
		return instance;
	}

	public Object get(int key) {
		return values.get(key);
	}

	public Object getOrDefault(int key, String defValue) {
		Object obj = get(key);
		return obj != null ? obj : defValue;
	}

	/**
	 * The in-memory value stays even when writing fails; a non-Serializable value makes
	 * writeObject throw an IOException, which is ignored.
	 */
	public void put(int key, Object value) {
		values.put(key, value);
		try {
			FileOutputStream fos = new FileOutputStream(path);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(values);
			oos.close();
			fos.flush();
			fos.close();
		} catch (IOException ignored) {}
	}

}
