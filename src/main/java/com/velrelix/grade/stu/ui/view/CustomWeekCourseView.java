/*
 * Builds seven equal-width vertical columns once in the constructor, then refills them on every
 * setData call from the shared course list. Each course becomes a tinted cell with the course name
 * above the place. The column chosen by day gets a highlight background, and every other column
 * has its background cleared. The static helpers getCourses and newText are also used by
 * CustomDayCourseView. getCourses turns each day's typed rows into {name, teacher, place, start,
 * end} arrays, and newText builds sized, coloured TextViews.
 */
package com.velrelix.grade.stu.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.model.CourseRootMode;
import com.velrelix.grade.stu.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按周查看的课程表：七列（周一..周日，即 week_day_1..week_day_7），每列按顺序列出当天的课（课程名、地点），
 * setData 的 day（0 为周一）那一列底色为 GRB12。
 */
public class CustomWeekCourseView extends LinearLayout {

    /**
     * Ids in day order, index 0 being Monday; the length must match the 7 used in the constructor
     * and setData loops.
     */
    private static final int[] COLUMN_IDS = {R.id.weekPanel_1, R.id.weekPanel_2, R.id.weekPanel_3,
            R.id.weekPanel_4, R.id.weekPanel_5, R.id.weekPanel_6, R.id.weekPanel_7};

    /**
     * Kept so setData can refill each column directly without searching the child views.
     */
    private final LinearLayout[] mColumns = new LinearLayout[7];

    public CustomWeekCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(VERTICAL);
            column.setId(COLUMN_IDS[i]);
            // Width 0 with weight 1 splits the horizontal space evenly across the seven columns.
            addView(column, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mColumns[i] = column;
        }
    }

    /**
     * 显示一周的课，替换之前显示的内容
     * @param day 要标出的那一天，0 为周一 ... 6 为周日
     */
    public void setData(CourseRootMode.CourseList courseList, int day) {
        Context context = getContext();
        // 3dp spacing: cells get the full amount as padding, half of it as left and right margins,
        // and the full amount as top margin.
        int pad = DensityUtils.dp2Px(context, 3);
        for (int i = 0; i < 7; i++) {
            LinearLayout column = mColumns[i];
            // Each column is emptied before refilling, so repeated calls replace rather than stack
            // courses.
            column.removeAllViews();
            for (String[] course : getCourses(courseList, i)) {
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(VERTICAL);
                cell.setPadding(pad, pad, pad, pad);
                cell.setBackgroundColor(0xFFDCEBFA);
                cell.addView(newText(context, course[0], 13, 0xFF333333));
                // Only the name (index 0) and place (index 2) are shown here; teacher and times
                // appear only in the day view.
                cell.addView(newText(context, course[2], 11, 0xFF777777));
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(pad / 2, pad, pad / 2, 0);
                column.addView(cell, lp);
            }
            // A day outside 0..6 matches no column, so no column is highlighted.
            if (i == day) {
                column.setBackgroundColor(ContextCompat.getColor(context, R.color.GRB12));
            } else {
                // Resource 0 removes a highlight left on this column by an earlier call with a
                // different day.
                column.setBackgroundResource(0);
            }
        }
    }

    static TextView newText(Context context, String text, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        // The size is in sp, so text follows the user's font scale setting.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    /**
     * 某一天的课（0 为周一，即 week_day_1），每门课为 {课程名, 老师, 地点, 开始时间, 结束时间}
     */
    static List<String[]> getCourses(CourseRootMode.CourseList courseList, int day) {
        List<String[]> courses = new ArrayList<String[]>();
        CourseRootMode.CourseList.Rows rows = courseList.getRows();
        switch (day) {
        case 0:
            if (rows.getWeek_day_1() != null) {
                for (CourseRootMode.CourseList.Rows.Week_day1 c : rows.getWeek_day_1()) {
                    // Array positions 0 name, 1 teacher, 2 place, 3 start, 4 end are what both
                    // views index by.
                    courses.add(new String[]{c.getCourse(), c.getTeacher(), c.getPlace(), c.getStarttime(), c.getEndtime()});
                }
            }
            break;
        case 1:
            if (rows.getWeek_day_2() != null) {
                for (CourseRootMode.CourseList.Rows.Week_day2 c : rows.getWeek_day_2()) {
                    courses.add(new String[]{c.getCourse(), c.getTeacher(), c.getPlace(), c.getStarttime(), c.getEndtime()});
                }
            }
            break;
        case 2:
            if (rows.getWeek_day_3() != null) {
                for (CourseRootMode.CourseList.Rows.Week_day3 c : rows.getWeek_day_3()) {
                    courses.add(new String[]{c.getCourse(), c.getTeacher(), c.getPlace(), c.getStarttime(), c.getEndtime()});
                }
            }
            break;
        case 3:
            if (rows.getWeek_day_4() != null) {
                for (CourseRootMode.CourseList.Rows.Week_day4 c : rows.getWeek_day_4()) {
                    courses.add(new String[]{c.getCourse(), c.getTeacher(), c.getPlace(), c.getStarttime(), c.getEndtime()});
                }
            }
            break;
        case 4:
            if (rows.getWeek_day_5() != null) {
                for (CourseRootMode.CourseList.Rows.Week_day5 c : rows.getWeek_day_5()) {
                    courses.add(new String[]{c.getCourse(), c.getTeacher(), c.getPlace(), c.getStarttime(), c.getEndtime()});
                }
            }
            break;
        case 5:
            if (rows.getWeek_day_6() != null) {
                for (CourseRootMode.CourseList.Rows.Week_day6 c : rows.getWeek_day_6()) {
                    courses.add(new String[]{c.getCourse(), c.getTeacher(), c.getPlace(), c.getStarttime(), c.getEndtime()});
                }
            }
            break;
        case 6:
            if (rows.getWeek_day_7() != null) {
                for (CourseRootMode.CourseList.Rows.Week_day7 c : rows.getWeek_day_7()) {
                    courses.add(new String[]{c.getCourse(), c.getTeacher(), c.getPlace(), c.getStarttime(), c.getEndtime()});
                }
            }
            break;
        }
        return courses;
    }
}
