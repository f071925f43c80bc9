/*
 * Callback contract with a single method that signals that setup has finished.
 */
package com.velrelix.grade.stu.ui.listener;

public interface IattachViewListener {
    
    /**
     * 设置完成回调 
     */
    public void onSettingComplete();

}
