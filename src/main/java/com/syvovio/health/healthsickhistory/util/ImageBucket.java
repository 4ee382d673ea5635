/*
 * Groups a list of image items under a name, with a separate count.
 */
package com.syvovio.health.healthsickhistory.util;

import com.syvovio.health.healthsickhistory.db.ImageItem;

import java.util.List;

public class ImageBucket {
	/**
	 * Plain field set independently of images, so it need not equal images.size().
	 */
	public int count = 0;
	public List<ImageItem> images;
	public String name;
}
