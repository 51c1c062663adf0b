/*
 * Plain bean. cateTree stays null until set, and the getter returns the stored list itself, so
 * changes made through it show in this object.
 */
package com.sybetix.appandroid.vo;

import java.util.ArrayList;

/**
 * A category group and its subcategories, as parsed from "categoryInfo".
 */
public class CategoryPicture {
    private String name;
    private ArrayList<CategoryDetail> cateTree;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<CategoryDetail> getCateTree() {
        return cateTree;
    }

    public void setCateTree(ArrayList<CategoryDetail> cateTree) {
        this.cateTree = cateTree;
    }
}
