/*
 * Response for one class meeting's details: title, millisecond publish time, place and run day
 * text, attendance rate and teacher notes as strings, and int fields for the section range and the
 * expected and actual student counts. The class has getters only, so values come from the parsed
 * response rather than from code.
 */
package com.velrelix.grade.stu.model;

/**
 * 班会详情
 */
public class ClassDetailBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public class DataBean {
        private String title;
        private String addtime;// 毫秒
        private String place_text;
        private String run_day;
        private String work_rate;
        private String teacher_record;
        /**
         * Start and end sections give the meeting's class period range as whole numbers; Java int
         * fields start at 0 if never assigned.
         */
        private int start_section;
        private int end_section;
        private int need_student_num;
        private int real_student_num;

        public String getTitle() {
            return title;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getPlace_text() {
            return place_text;
        }

        public String getRun_day() {
            return run_day;
        }

        public String getWork_rate() {
            return work_rate;
        }

        public String getTeacher_record() {
            return teacher_record;
        }

        public int getStart_section() {
            return start_section;
        }

        public int getEnd_section() {
            return end_section;
        }

        public int getNeed_student_num() {
            return need_student_num;
        }

        public int getReal_student_num() {
            return real_student_num;
        }
    }
}
