package com.bralario.view.stickyitemdecoration;

/**
 * One row of a list with sticky headers: the row's data, its view type (the header type is the one
 * given to {@link StickyItemDecoration}) and the name of the header the row belongs to.
 */
public class StickyHeadEntity<T> {
    private final T data;
    private final int itemType;
    private final String stickyHeadName;

    public StickyHeadEntity(T data, int itemType, String stickyHeadName) {
        this.data = data;
        this.itemType = itemType;
        this.stickyHeadName = stickyHeadName;
    }

    public T getData() {
        return data;
    }

    public int getItemType() {
        return itemType;
    }

    public String getStickyHeadName() {
        return stickyHeadName;
    }
}
