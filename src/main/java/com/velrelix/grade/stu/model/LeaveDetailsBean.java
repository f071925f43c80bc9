/*
 * Response for one leave request: applicant avatar, name and class, approval status and state,
 * leave type, start and end times, day count and reason, plus an int flag telling whether the
 * request can still be withdrawn. apply_info nests the approval steps as rows, each with teacher
 * name and avatar, time, status code and text, and reply. All values are read through getters
 * only, filled from the parsed response.
 */
package com.velrelix.grade.stu.model;

import java.util.List;

/**
 * 请假详情
 */
public class LeaveDetailsBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public class DataBean {
        private String id;
        private String avatar;
        private String realname;
        private String class_name;
        private String approver_status;
        private String state;
        private String leave_type;
        private String start_time;
        private String end_time;
        /**
         * The day count is a string, so any arithmetic needs parsing first.
         */
        private String leave_days;
        private String cause;
        private int is_delete;// 1:可撤销
        /**
         * Reading the steps takes two calls, getApply_info and then getRows; as with any reference
         * field left unset, either can be null.
         */
        private ApplyInfo apply_info;

        public String getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRealname() {
            return realname;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getApprover_status() {
            return approver_status;
        }

        public String getState() {
            return state;
        }

        public String getLeave_type() {
            return leave_type;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getLeave_days() {
            return leave_days;
        }

        public String getCause() {
            return cause;
        }

        public int getIs_delete() {
            return is_delete;
        }

        public ApplyInfo getApply_info() {
            return apply_info;
        }

        /**
         * 审批步骤
         */
        public class ApplyInfo {
            private List<Rows> rows;

            public List<Rows> getRows() {
                return rows;
            }

            /**
             * One approval step: status is a code string and status_text its display form.
             */
            public class Rows {
                private String teacher_name;
                private String teacher_avatar;
                private String addtime;
                private String status;
                private String status_text;
                private String reply;

                public String getTeacher_name() {
                    return teacher_name;
                }

                public String getTeacher_avatar() {
                    return teacher_avatar;
                }

                public String getAddtime() {
                    return addtime;
                }

                public String getStatus() {
                    return status;
                }

                public String getStatus_text() {
                    return status_text;
                }

                public String getReply() {
                    return reply;
                }
            }
        }
    }
}
