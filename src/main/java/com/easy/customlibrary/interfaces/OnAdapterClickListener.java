package com.easy.customlibrary.interfaces;

/**
 * Item click of an adapter row with its data and position.
 */
public interface OnAdapterClickListener<T> {
    /**
     * data is the item of the clicked row and position its index.
     */
    void setOnItemClick(T data, int position);
}
