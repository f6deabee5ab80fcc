/*
 * Serializable value holder for one tag: an int id, a title, a checked flag and three drawable
 * resource ids, read and written only through plain getters and setters with no checks.
 */
package com.bralario.activity.home.shop.widget;

import java.io.Serializable;

public class Tag implements Serializable {

    /**
     * Fixed stream id, so Tag objects serialized earlier still deserialize after fields are added;
     * changing it makes older serialized Tags fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2684657309332033242L;

    private int id;
    private String title;
    private boolean isChecked;
    /**
     * the background drawable resource id.
     */
    private int backgroundResId;
    /**
     * the left drawable resource id.
     */
    private int leftDrawableResId;
    /**
     * the right drawable resource id.
     */
    private int rightDrawableResId;

    /**
     * Leaves id and all three resource ids at 0, title null and isChecked false.
     */
    public Tag() {

    }

    /**
     * Only id and title are set; the checked flag stays false and the drawable ids stay 0 until
     * their setters are called.
     */
    public Tag(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getBackgroundResId() {
        return this.backgroundResId;
    }

    public int getId() {
        return this.id;
    }

    public int getLeftDrawableResId() {
        return this.leftDrawableResId;
    }

    public int getRightDrawableResId() {
        return this.rightDrawableResId;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeftDrawableResId(int leftDrawableResId) {
        this.leftDrawableResId = leftDrawableResId;
    }

    public void setRightDrawableResId(int rightDrawableResId) {
        this.rightDrawableResId = rightDrawableResId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
