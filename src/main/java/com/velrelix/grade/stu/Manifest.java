/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.velrelix.grade.stu;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.velrelix.grade.stu.permission.JPUSH_MESSAGE";
  }
}
