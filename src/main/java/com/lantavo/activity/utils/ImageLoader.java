/*
 * Wraps the Universal Image Loader singleton with a shared configuration and per-instance display
 * options that cache images in memory and on disk. The configuration is built and passed to init
 * only while the static field is still null, using the first instance's context. Later instances
 * reuse it and differ only in their placeholder image.
 */
package com.lantavo.activity.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lantavo.activity.url.Params;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

public class ImageLoader {

	private Context mContext;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private static ImageLoaderConfiguration configuration;
	private DisplayImageOptions imageOptions;
	
	public ImageLoader(Context context){
		mContext=context;
		imageLoader=com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		initImageLoaderConfiguration();
		imageOptions=new DisplayImageOptions.Builder()
		.cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .build();
	}
	
	/**
	 * DefaultImage is a drawable resource id shown while the image loads, when the URI is empty or
	 * bad, and when loading or decoding fails.
	 */
	public ImageLoader(Context context,int DefaultImage){
		mContext=context;
		imageLoader=com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		initImageLoaderConfiguration();
		imageOptions=new DisplayImageOptions.Builder()
		.showImageOnLoading(DefaultImage)      // 设置图片下载期间显示的图片
		.showImageForEmptyUri(DefaultImage)  // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(DefaultImage)       // 设置图片加载或解码过程中发生错误显示的图片	
		.cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .build();
	}
	
	private void initImageLoaderConfiguration() { 
		if(configuration==null){
		// The memory cache is capped at 3 * 1024 * 1024 = 3,145,728 bytes, and disk cache files go
		// under Params.sd_path_image.
		configuration = new ImageLoaderConfiguration.Builder(mContext)    
        .threadPoolSize(8)
        .denyCacheImageMultipleSizesInMemory()
        .memoryCacheSize(3 * 1024 * 1024) // 3 Mb
        .diskCacheFileCount(1000)  
        .diskCache(new UnlimitedDiskCache(new File(Params.sd_path_image)))//自定义缓存路径  
        .defaultDisplayImageOptions(DisplayImageOptions.createSimple())  
        .imageDownloader(new BaseImageDownloader(mContext, 10 * 1000,60 * 1000)) // connectTimeout (10 s), readTimeout (60 s)超时时间  
        .writeDebugLogs() // Remove for release app  
        .build();
		imageLoader.init(configuration);  
		}
    }
	
	public void display(ImageView container,String url){
		imageLoader.displayImage(url, container,imageOptions);
	}
	
	/**
	 * loadImageSync blocks the calling thread until the image is taken from a cache or downloaded
	 * and decoded. Despite the method's name, it may therefore go to the network.
	 */
	public Bitmap getCache(String url){
		return imageLoader.loadImageSync(url);
	}
}
