/*
 * Loads network images into ImageViews through one Universal Image Loader instance. The instance
 * is configured once, on first use, with a disk cache in an app-named folder. Each loadImage
 * overload builds its own display options per call and passes them to displayImage.
 */
package com.velrelix.grade.stu.http;

import android.content.Context;
import android.widget.ImageView;

import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.config.DzqcStu;
import com.velrelix.grade.stu.utils.CachePathUtil;
import com.velrelix.grade.stu.utils.DensityUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

public class HttpImage {

	/**
	 * Set on first use and reused by every overload.
	 */
	private static ImageLoader imageLoader = null;

	/**
	 * 初始化imageloader
	 **/
	@SuppressWarnings("deprecation")
	private static ImageLoader initImageLoader() {
		Context context = DzqcStu.getInstance();
		// The library singleton accepts its configuration here only once; later calls skip this
		// block.
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
			// The cache folder comes from CachePathUtil and the app name, and it is created if
			// missing.
			File cacheDir = new File(CachePathUtil.getImgCachePath(context, context.getResources().getString(R.string.app_name)));
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			// Three download threads and LIFO order, so the newest requests are served first.
			// Cache files are named by the MD5 of the URL. Connect timeout is 5 s and read timeout
			// is 30 s.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context)
					.threadPoolSize(3)
					.threadPriority(3)
					.denyCacheImageMultipleSizesInMemory()
					.memoryCache(
							new UsingFreqLimitedMemoryCache(2*1024*1024))
					.memoryCacheSize(5*1024*1024)
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.discCacheFileCount(200)
					.discCache(new UnlimitedDiskCache(cacheDir))
					.defaultDisplayImageOptions(
							DisplayImageOptions.createSimple())
					.imageDownloader(
							new BaseImageDownloader(context, 5 * 1000,
									30 * 1000)).build();
			imageLoader.init(config);
		}
		return imageLoader;
	}

	/**
	 * 加载网络图片
	 * 
	 * @param imageView
	 * @param url
	 */
	public static void loadImage(ImageView imageView, String url) {
		// Caches in memory and on disk and applies EXIF rotation. No loading or error image is
		// set.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		initImageLoader().displayImage(url, imageView, options);
	}

	/**
	 * 加载网络图片
	 * 
	 * @param imageView
	 * @param url
	 * @param default_image
	 * @param error_image
	 */
	public static void loadImage(ImageView imageView, String url,
			int default_image, int error_image) {
		// Shows default_image while loading and error_image for an empty URI or a failure. It
		// clears the view before loading and fades the result in over 100 ms.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(default_image)
				.showImageForEmptyUri(error_image)
				.showImageOnFail(error_image).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
		initImageLoader().displayImage(url, imageView, options);
	}

	/**
	 * 加载圆角网络图片
	 * 
	 * @param imageView
	 * @param url
	 * @param default_image
	 * @param error_image
	 * @param round
	 */
	public static void loadImage(ImageView imageView, String url,
			int default_image, int error_image, int round) {
		// round is given in dp and converted to pixels by DensityUtils for the corner radius.
		// Unlike the previous overload, this one sets no EXIF handling and no view reset.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(default_image)
				.showImageForEmptyUri(error_image)
				.showImageOnFail(error_image).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(100)).displayer(new RoundedBitmapDisplayer(DensityUtils.dp2Px(DzqcStu.getInstance(), round))).build();
		initImageLoader().displayImage(url, imageView, options);
	}

}
