package com.syvefen.ui;

import android.widget.ImageView;

/**
 * An image cell of a form: the view that shows the picture and the path of the picture taken
 * for it. An empty path means no picture has been taken yet.
 */
public class ImageText {
    private ImageView imageView;
    private String path;

    public ImageText(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
