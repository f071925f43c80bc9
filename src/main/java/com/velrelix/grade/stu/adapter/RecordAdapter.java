/*
 * Lists any TitleRow subtype as a title plus a publish time, with the time text made by
 * AppTimeUtils.millsToDate from the row's addtime string. Rows arrive only through refreshData,
 * which swaps in the new list and tells the view to redraw; until then the count is zero. Cells
 * reuse a holder kept in the view tag.
 */
package com.velrelix.grade.stu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.model.TitleRow;
import com.velrelix.grade.stu.utils.AppTimeUtils;

import java.util.List;

/**
 * 班会通知/记录列表(公告/活动列表同样, 见 ActionAdapter)：标题和发布时间。refreshData 之前没有行。
 */
public class RecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * The wildcard type lets one adapter take class meeting rows, announcement rows or any other
     * TitleRow list.
     */
    private List<? extends TitleRow> rowsBean;

    public RecordAdapter(Context context) {
        this.context = context;
    }

    public void refreshData(List<? extends TitleRow> rows) {
        // The list reference is kept as given, so later changes to that list show only after
        // another notifyDataSetChanged.
        rowsBean = rows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rowsBean == null ? 0 : rowsBean.size();
    }

    @Override
    public Object getItem(int position) {
        return rowsBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            holder = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classmeeting_record, parent, false);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.theme_class_meeting);
            holder.tvTime = (TextView) convertView.findViewById(R.id.time_class_meeting);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        TitleRow row = rowsBean.get(position);
        holder.tvTitle.setText(row.getTitle());
        // addtime is a millisecond string, and turning it into a date is left to AppTimeUtils.
        holder.tvTime.setText(AppTimeUtils.millsToDate(row.getAddtime()));
        return convertView;
    }

    class HolderView {
        TextView tvTitle;
        TextView tvTime;
    }
}
