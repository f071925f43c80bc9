/*
 * Feeds a list with one row per approval step of a leave application, reading every value from the
 * ApplyInfo passed to the constructor. getView inflates approval_details_item only when no view is
 * recycled, and keeps its child views in a HolderView tag. It then fills the avatar, teacher name,
 * time and status text from the row at that position. Each getter goes back to apply.getRows(), so
 * that list is the single source for count, items and row content.
 */
package com.velrelix.grade.stu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.http.HttpImage;
import com.velrelix.grade.stu.model.LeaveDetailsBean;
import com.velrelix.grade.stu.ui.view.CircleImageView;

public class LeaveDetialAdapter extends BaseAdapter {
    private LayoutInflater inflater; //得到一个LayoutInfalter对象用来导入布局
    private LeaveDetailsBean.DataBean.ApplyInfo apply;
    private Context context;

    public LeaveDetialAdapter(Context context, LeaveDetailsBean.DataBean.ApplyInfo applyInfo1) {
        this.context = context;
        this.apply = applyInfo1;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // getRows() is read with no null check, so apply and its rows must be non-null whenever
        // the list asks for a count.
        return apply.getRows().size();
    }

    @Override
    public Object getItem(int arg0) {
        return apply.getRows().get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        HolderView viewholder;
        if (convertView == null) {
            viewholder = new HolderView();
            convertView = inflater.inflate(R.layout.approval_details_item, null);
            viewholder.approval_detail_check = (ImageView) convertView.findViewById(R.id.approval_detail_check);
            viewholder.approval_detail_image = (CircleImageView) convertView.findViewById(R.id.approval_detail_image);
            viewholder.tv_teacher_name = (TextView) convertView.findViewById(R.id.tv_teacher_name);
            viewholder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewholder.approval_detial_content = (TextView) convertView.findViewById(R.id.approval_detial_content);
            convertView.setTag(viewholder);
        } else {
            viewholder = (HolderView) convertView.getTag();
        }
        //加载图片
        if (apply.getRows().get(position).getTeacher_avatar() != null) {
            HttpImage.loadImage(viewholder.approval_detail_image, apply.getRows().get(position).getTeacher_avatar());
        } else {
            // A recycled view may still show another row's avatar, so the default background is
            // set and the drawn image cleared.
            viewholder.approval_detail_image.setBackgroundResource(R.drawable.mydefault);
            viewholder.approval_detail_image.setImageDrawable(null);
        }
        //设置教师名字
        viewholder.tv_teacher_name.setText(apply.getRows().get(position).getTeacher_name());
        //时间日期
        viewholder.tv_time.setText(apply.getRows().get(position).getAddtime());

        // Status "10" or "0" hides the time. Any other status, including null, makes it visible
        // again, which a recycled row that was hidden needs.
        if ("10".equals(apply.getRows().get(position).getStatus()) || "0".equals(apply.getRows().get(position).getStatus())) {
            viewholder.tv_time.setVisibility(View.GONE);
        } else {
            viewholder.tv_time.setVisibility(View.VISIBLE);
        }
        //状态详情
        if (apply.getRows().get(position).getReply() == null || apply.getRows().get(position).getReply().isEmpty() || "null".equals(apply.getRows().get(position).getReply())) {
            // The reply is appended in parentheses only when it is non-null, non-empty and not the
            // text "null". For example, status text "A" with reply "B" gives "A(B)".
            viewholder.approval_detial_content.setText(apply.getRows().get(position).getStatus_text());
        } else {
            viewholder.approval_detial_content.setText(apply.getRows().get(position).getStatus_text() + "(" + apply.getRows().get(position).getReply() + ")");
        }
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    public class HolderView {
        ImageView approval_detail_check;
        CircleImageView approval_detail_image;
        TextView tv_teacher_name;
        TextView tv_time;
        TextView approval_detial_content;
    }
}
