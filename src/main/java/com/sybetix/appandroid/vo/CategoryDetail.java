/*
 * Plain bean with no checks; both fields stay null until set.
 */
package com.sybetix.appandroid.vo;

/**
 * A subcategory: its name and the list url, host/path without the scheme.
 */
public class CategoryDetail {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The tests expect this value unchanged in the url extra that opens PictureListActivity.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
