/*
 * Describes one image by id and two paths; isSelected starts false, and all fields are public.
 */
package com.lantavo.entity;

import java.io.Serializable;

/**
 * 本地图片实体类
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;
}
