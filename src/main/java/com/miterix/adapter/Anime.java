package com.miterix.adapter;

/**
 * One interest type shown by RecyclerViewAdapter: its description and image path.
 */
public class Anime {

    private String title;
    private String image_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
