/*
 * A serializable record of one image's id and paths, starting unselected.
 */
package com.lantavo.activity.entity;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
