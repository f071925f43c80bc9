/*
 * Holds the intent action string that opens the main screen.
 */
package com.velrelix.grade.stu.config;

public class AppAction {
	/*** 主页*/
	public final static String ACTION_MAIN = "com.velrelix.student.ui.MainActivity";

}
