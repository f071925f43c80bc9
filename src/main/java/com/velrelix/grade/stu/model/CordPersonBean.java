package com.velrelix.grade.stu.model;

/**
 * 班会记录人员
 */
public class CordPersonBean {
}
