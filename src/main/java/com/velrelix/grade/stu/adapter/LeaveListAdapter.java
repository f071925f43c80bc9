/*
 * Backs a list of leave requests. Its rows are replaced through refreshData, which also asks the
 * list to redraw. getCount reports zero until rows are set, and getView fills each row with the
 * name, a state icon, the state text and the time.
 */
package com.velrelix.grade.stu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.model.LeaveBean;

import java.util.List;

public class LeaveListAdapter extends BaseAdapter {

    private Context context;
    private List<LeaveBean.DataBean.RowsBean> rowsBean;

    public LeaveListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole row list. Passing null empties the list view, because getCount then
     * returns 0.
     */
    public void refreshData(List<LeaveBean.DataBean.RowsBean> rows) {
        rowsBean = rows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rowsBean == null ? 0 : rowsBean.size();
    }

    @Override
    public Object getItem(int position) {
        // Only valid for positions below getCount, so rows must have been set first.
        return rowsBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView viewholder;
        if (convertView == null) {
            viewholder = new HolderView();
            // Inflates without a parent, then stores the holder as a tag so recycled views skip
            // the lookups below.
            convertView = View.inflate(context, R.layout.listitem_agreefragment, null);
            viewholder.iv_approval = (ImageView) convertView.findViewById(R.id.iv_approval);
            viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewholder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewholder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewholder);
        } else {
            viewholder = (HolderView) convertView.getTag();
        }
        viewholder.tv_name.setText(rowsBean.get(position).getRealname());


        // State "10" picks the waiting icon and "20" the refused icon. Any other value, including
        // null, falls through to the agreed icon. Each branch sets the background, so a recycled
        // row never keeps an old icon.
        if ("10".equals(rowsBean.get(position).getState())) {
            viewholder.iv_approval.setBackgroundResource(R.drawable.approve_waitting);
        } else if ("20".equals(rowsBean.get(position).getState())) {
            viewholder.iv_approval.setBackgroundResource(R.drawable.approve_refuse);
        } else {
            viewholder.iv_approval.setBackgroundResource(R.drawable.approve_agree);
        }
        viewholder.tv_status.setText(rowsBean.get(position).getState_text());
        viewholder.tv_time.setText(rowsBean.get(position).getAddtime());

        return convertView;
    }

    /**
     * Caches a row's child views between getView calls.
     */
    public class HolderView {
        ImageView iv_approval;
        TextView tv_name;
        TextView tv_status;
        TextView tv_time;
    }


}
