/*
 * Defines the app's fixed database location and its folder tree on external storage, and creates
 * that tree. When the class is first loaded, and again on each initSD call, it checks that
 * external storage is mounted. It then makes any missing folder with mkdir, one level at a time,
 * so each parent comes before its children.
 */
package com.lantavo.activity.url;

import android.os.Environment;

import java.io.File;

public class Params {

	public static String DB_PATH = Environment.getDataDirectory().getPath()+"/data/com.lantavo.activity"+"/databases/";
	public static String DB_NAME = "lantavo.db";
	
	/**
	 * The derived paths below are joined once, when the class loads, so assigning a new sd_path
	 * later leaves them unchanged.
	 */
	public static String sd_path = Environment.getExternalStorageDirectory().getPath()+"/lantavo/";
	public static String sd_path_images = sd_path+"images/";
	public static String sd_path_image = sd_path_images+"image";
	public static String sd_path_imageTmp = sd_path_images+"imageTmp/";
	public static String sd_path_tmp = sd_path+".tmp5.0/";//临时目录
	public static String sd_path_tmp_offline = sd_path_tmp+"offline/";//离线登机牌
	public static String sd_path_pic_download = sd_path+"picture/";//相册存储
	static{
		// Order matters here: mkdir creates a single level only, so lantavo/ must exist before
		// .tmp5.0/ or images/ can be made inside it.
		if(sdCardExist()){
			File file = new File(sd_path);
			if(!file.exists()){
				file.mkdir();
			}
			file = new File(sd_path_tmp);
			if(!file.exists()){
				file.mkdir();
			}
			file = new File(sd_path_tmp_offline);
			if(!file.exists()){
				file.mkdir();
			}
			file = new File(sd_path_images);
			if(!file.exists()){
				file.mkdir();
			}
			file = new File(sd_path_imageTmp);
			if(!file.exists()){
				file.mkdir();
			}
		}
	}
	
	public static void initSD(){
		if(sdCardExist()){
			File file = new File(sd_path);
			if(!file.exists()){
				file.mkdir();
			}
			file = new File(sd_path_tmp);
			if(!file.exists()){
				file.mkdir();
			}
			file = new File(sd_path_tmp_offline);
			if(!file.exists()){
				file.mkdir();
			}
			file = new File(sd_path_images);
			if(!file.exists()){
				file.mkdir();
			}
			file = new File(sd_path_imageTmp);
			if(!file.exists()){
				file.mkdir();
			}
		}
	}
	
	public static boolean sdCardExist(){
		boolean b = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		return b;
	}
}
