/*
 * Maps wheel indexes to consecutive integers from minValue to maxValue inclusive, without storing
 * a list.
 */
package com.velrelix.grade.stu.ui.view.pickerview.adapter;

/**
 * 数字滚轮：minValue 到 maxValue（含）
 */
public class NumericWheelAdapter implements WheelAdapter<Integer> {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // e.g. 1..12 gives 12 items; getItem(0) is minValue, and indexOf is its inverse, with no
        // range check.
        return maxValue - minValue + 1;
    }

    @Override
    public Integer getItem(int index) {
        return minValue + index;
    }

    @Override
    public int indexOf(Integer o) {
        return o - minValue;
    }
}
