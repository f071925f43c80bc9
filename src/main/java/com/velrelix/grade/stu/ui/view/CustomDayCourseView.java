/*
 * Builds a vertical list of one day's courses and replaces any earlier content on each setData
 * call. Each course becomes a tinted card showing name, teacher, place and a "start-end" time. A
 * day with no courses shows a single centred grey message instead. It reads course rows through
 * CustomWeekCourseView's package-level getCourses and newText, so both views share the same
 * five-field course arrays and text styling.
 */
package com.velrelix.grade.stu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.model.CourseRootMode;
import com.velrelix.grade.stu.utils.DensityUtils;

import java.util.List;

/**
 * 按天查看的课程表：某一天的课，每门课显示课程名、老师、地点和上课时间；没有课时显示“今天没有课”。
 */
public class CustomDayCourseView extends LinearLayout {

    public CustomDayCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 显示一天的课，替换之前显示的内容
     * @param day 0 为周一（week_day_1）... 6 为周日（week_day_7）
     */
    public void setData(CourseRootMode.CourseList courseList, int day) {
        // Clearing first makes repeated calls replace the cards rather than append to them.
        removeAllViews();
        Context context = getContext();
        // 12dp in pixels: cards use half of it vertically, and the empty message uses three times
        // it, e.g. 36px at density 3 gives 108px above and below.
        int pad = DensityUtils.dp2Px(context, 12);
        // Each array is {name, teacher, place, start, end}; a day outside 0..6 yields an empty
        // list and so the empty message.
        List<String[]> courses = CustomWeekCourseView.getCourses(courseList, day);
        if (courses.isEmpty()) {
            TextView empty = CustomWeekCourseView.newText(context, "今天没有课", 15, 0xFF999999);
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(pad, pad * 3, pad, pad * 3);
            addView(empty, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return;
        }
        for (String[] course : courses) {
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(VERTICAL);
            item.setPadding(pad, pad / 2, pad, pad / 2);
            item.setBackgroundColor(0xFFDCEBFA);
            item.addView(newText(context, R.id.tvCourseName_day, course[0], 16, 0xFF333333));
            item.addView(newText(context, R.id.tvCourseTeacher_day, course[1], 13, 0xFF666666));
            item.addView(newText(context, R.id.tvCourseAddress_day, course[2], 13, 0xFF666666));
            // Start and end are joined with a hyphen, e.g. "8:00" and "9:40" give "8:00-9:40".
            item.addView(newText(context, R.id.tv_time, course[3] + "-" + course[4], 13, 0xFF666666));
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(pad, pad / 2, pad, pad / 2);
            addView(item, lp);
        }
    }

    /**
     * Wraps the shared text helper and adds an id, so the card's text views can be found by id.
     */
    private static TextView newText(Context context, int id, String text, int sp, int color) {
        TextView tv = CustomWeekCourseView.newText(context, text, sp, color);
        tv.setId(id);
        return tv;
    }
}
