/*
 * A week entry with an id and the text that CourseTimeAdapter shows; unlike the response models it
 * has setters, so code can build entries itself.
 */
package com.velrelix.grade.stu.model;

/**
 * 周次
 */
public class CourseTime {

    private String id;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
