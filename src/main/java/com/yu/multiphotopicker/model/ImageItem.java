/*
 * Serializable picture record that can travel in intent extras; isSelected carries the picker's
 * checkmark for this image.
 */
package com.yu.multiphotopicker.model;

import java.io.Serializable;

/**
 * 一张图片：原图路径和缩略图路径（本地路径或网址）
 */
public class ImageItem implements Serializable {

    public String imageId;
    public String sourcePath;
    public String thumbnailPath;
    public boolean isSelected = false;
}
