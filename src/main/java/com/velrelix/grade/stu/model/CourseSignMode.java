/*
 * Course check-in response: student, course, teacher and place names, start and end times, run
 * day, avatar address, a Bluetooth MAC string, the sign time and a state label. Two int flags tell
 * whether check-in is open for the course and whether this student has already checked in.
 */
package com.velrelix.grade.stu.model;

/**
 * 课程签到
 */
public class CourseSignMode extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String student;
        private String course;
        private String teacher;
        private String place;
        private String starttime;
        private String endtime;
        private String run_day;
        private String avatar;
        /**
         * The MAC is kept as the raw text received, and nothing in this class checks its format.
         */
        private String blue_mac;
        private String sign_time;
        private String state_text;
        private int plan_state;// 1:课程已开启打卡
        private int record_state;// 1:已打卡

        public String getStudent() {
            return student;
        }

        public String getCourse() {
            return course;
        }

        public String getTeacher() {
            return teacher;
        }

        public String getPlace() {
            return place;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getRun_day() {
            return run_day;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBlue_mac() {
            return blue_mac;
        }

        public String getSign_time() {
            return sign_time;
        }

        public String getState_text() {
            return state_text;
        }

        public int getPlan_state() {
            return plan_state;
        }

        public int getRecord_state() {
            return record_state;
        }
    }
}
