/*
 * Plain bean carried between screens. It is Serializable, so an ArrayList of them fits in an
 * Intent extra, as the list screen sends them to the detail screen.
 */
package com.sybetix.appandroid.vo;

import java.io.Serializable;

/**
 * One picture of a list page: pic and thumb are host/path without the scheme.
 */
public class PictureDetail implements Serializable {
    private String pic;
    private String title;
    private String thumb;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
