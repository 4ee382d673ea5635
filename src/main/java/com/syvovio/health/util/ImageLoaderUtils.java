/*
 * Wraps the Universal Image Loader singleton. init configures the loader with thread priority, an
 * MD5-named 50MB disk cache and LIFO task order, and must run before any display or load call.
 * displayImage and loadImage build from one shared static options builder that init seeds with
 * memory and disk caching, EXIF handling and RGB_565 decoding. displayImage overwrites that
 * builder's placeholders on each call, so loadImage inherits whichever placeholder was set last.
 * displayRounedImageView builds its own separate options with a rounded placeholder and displayer.
 */
package com.syvovio.health.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载帮助类<br>
 *
 */
public class ImageLoaderUtils {

    private static final String TAG = ImageLoaderUtils.class.getSimpleName();
    private static final ImageLoader imageLoader = ImageLoader.getInstance();

    // builder可重用，只要每一项参数配置没有不一样就可以
    private static final DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();

    public static void init(Context context) {

        // 初始化ImageLoader
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        // 设置线程优先级
        builder.threadPriority(Thread.NORM_PRIORITY - 2);
        // 内存中不缓存同一图片的多种尺寸
        builder.denyCacheImageMultipleSizesInMemory();
        // 硬盘缓存文件名生成器
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 设置硬盘缓存大小50MB
        builder.diskCacheSize(50 * 1024 * 1024);

        // With LIFO order, the most recently queued request runs first, so images for the views
        // asked for last are loaded first.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);

        DisplayImageOptions options = DisplayImageOptions.createSimple();
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888. This halves bitmap memory
        // but drops the alpha channel.
        options.getDecodingOptions().inPreferredConfig = Bitmap.Config.RGB_565;
        builder.defaultDisplayImageOptions(options);

        imageLoader.init(builder.build());

        // These settings stay on the shared builder and apply to every later build. Options built
        // before init runs lack them.
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.considerExifParams(true);
        optionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
        optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
    }

    public static void displayImage(ImageView imageView, String imageLink, int defaultImgId) {
        // The same resource id serves as the image while loading, for an empty link and on
        // failure.
        optionsBuilder.showImageOnLoading(defaultImgId);
        optionsBuilder.showImageForEmptyUri(defaultImgId);
        optionsBuilder.showImageOnFail(defaultImgId);
        imageLoader.displayImage(imageLink, imageView, optionsBuilder.build());
    }

    @SuppressWarnings("deprecation")
    public static void displayRounedImageView(ImageView imageView, String imageLink, int defaultImgId) {
        // The cast requires defaultImgId to be a bitmap drawable; any other drawable type throws
        // ClassCastException. The placeholder's corners are rounded with a 10px radius and no
        // margin, matching RoundedBitmapDisplayer(10) below.
        BitmapDrawable placeholder = (BitmapDrawable) imageView.getResources().getDrawable(defaultImgId);
        RoundedBitmapDisplayer.RoundedDrawable roundedPlaceholder = new RoundedBitmapDisplayer.RoundedDrawable( placeholder.getBitmap(), 10,0);

        // For a null or empty link, the rounded placeholder is set directly and the loader is not
        // called.
        if (TextUtils.isEmpty(imageLink)) {
            imageView.setImageDrawable(roundedPlaceholder);
        } else {
            // A fresh builder is used here so the rounded placeholder and displayer never reach
            // the shared builder. resetViewBeforeLoading clears any previous image from a reused
            // view before the new one loads.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnLoading(roundedPlaceholder).showImageForEmptyUri(roundedPlaceholder).showImageOnFail(roundedPlaceholder).cacheInMemory(true)
                    .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
                    .resetViewBeforeLoading(true)
                    .displayer(new RoundedBitmapDisplayer(10));
            imageLoader.displayImage(imageLink, imageView, builder.build());
        }
    }

    /**
     * 异步加载图片
     */
    public static void loadImage(String imageLink, ImageLoadingListener listener) {
        // The decoded bitmap goes to the listener instead of a view, and the request uses the
        // shared builder's current settings.
        imageLoader.loadImage(imageLink, optionsBuilder.build(), listener);
    }

}
