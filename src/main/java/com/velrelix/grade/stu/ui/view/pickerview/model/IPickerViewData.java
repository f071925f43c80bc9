/*
 * Lets any model type supply its own display text for picker wheels.
 */
package com.velrelix.grade.stu.ui.view.pickerview.model;

public interface IPickerViewData {

    /**
     * 在滚轮上显示的字符串
     */
    String getPickerViewText();
}
