/*
 * Names a group of image items; count is stored apart from imageList.
 */
package com.lantavo.entity;

import java.util.List;

/**
 * 本地图片的文件夹
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
