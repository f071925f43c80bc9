/*
 * Binds a list of CourseTime entries to a list view, one row per entry showing its time text;
 * getItem hands back the CourseTime itself and the item id is just the position.
 */
package com.velrelix.grade.stu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.model.CourseTime;

import java.util.List;

/**
 * 周次列表：每周一行，显示 getTime()。getItem 返回 CourseTime。
 */
public class CourseTimeAdapter extends BaseAdapter {

    private Context context;
    private List<CourseTime> list;

    public CourseTimeAdapter(Context context, List<CourseTime> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null here, because there is no null check before size().
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in; recycled rows are reused, so
        // the text below must be set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.course_time_item, parent, false);
        }
        TextView tvTime = (TextView) convertView.findViewById(R.id.tvCourseTime1);
        tvTime.setText(list.get(position).getTime());
        return convertView;
    }
}
