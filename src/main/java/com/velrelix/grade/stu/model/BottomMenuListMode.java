/*
 * Response holding the home menu rows, each with a display name, an action string and an icon
 * address; IndexMenuAdapter shows only the name and the icon.
 */
package com.velrelix.grade.stu.model;

import java.util.List;

/**
 * 首页菜单列表
 */
public class BottomMenuListMode extends BaseBean {

    private DateList list;

    public DateList getList() {
        return list;
    }

    public class DateList {
        private List<Rows> rows;

        public List<Rows> getRows() {
            return rows;
        }

        public class Rows {
            private String name;
            /**
             * The action string is carried as received, and the menu adapter does not read it.
             */
            private String action;
            private String icon;

            public String getName() {
                return name;
            }

            public String getAction() {
                return action;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
