/*
 * Exposes a wheel's items by position and maps an item back to its index.
 */
package com.velrelix.grade.stu.ui.view.pickerview.adapter;

public interface WheelAdapter<T> {

    // 获得项目的计数
    public int getItemsCount();

    // 返回项目索引的数据
    public T getItem(int index);

    // 返回项目索引
    public int indexOf(T o);

}
