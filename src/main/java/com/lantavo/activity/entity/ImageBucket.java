/*
 * A named group of images; count is not tied to imageList's size.
 */
package com.lantavo.activity.entity;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
