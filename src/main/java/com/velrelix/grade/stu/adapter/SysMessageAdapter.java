/*
 * Shows system messages, one row per entry of the list handed to the constructor, each with a
 * formatted date and a title. getView inflates sys_msg_list_item against the parent without
 * attaching it, and reuses the Holider stored in the view's tag. The holider field only ever holds
 * the holder of the row bound most recently.
 */
package com.velrelix.grade.stu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.model.SysMessageMode;
import com.velrelix.grade.stu.utils.AppTimeUtils;

import java.util.List;

public class SysMessageAdapter extends BaseAdapter {

    Holider holider;
    /**
     * getCount reads this list's size directly, so the constructor must receive a non-null list.
     */
    public List<SysMessageMode.MsgList.Rows> arrayList;
    Context c;

    public SysMessageAdapter(Context context, List<SysMessageMode.MsgList.Rows> listfile) {
        c = context;
        arrayList = listfile;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int index) {
        return arrayList.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Every item reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        if (view != null) {
            holider = (Holider) view.getTag();
        } else {
            holider = new Holider();
            // Passing the parent with attachToRoot false lets the row take layout params from the
            // parent while the ListView does the attaching.
            view = LayoutInflater.from(c).inflate(R.layout.sys_msg_list_item, parent, false);
            holider.tvMsgDate = (TextView) view.findViewById(R.id.tvMsgDate);
            holider.tvMsgContent = (TextView) view.findViewById(R.id.tvMsgContent);
            holider.tvMore = (TextView) view.findViewById(R.id.tvSeeMore);
            holider.li_msgAction = (LinearLayout) view.findViewById(R.id.li_msgAction);
            view.setTag(holider);
        }
        SysMessageMode.MsgList.Rows msgMode = arrayList.get(index);

        String time = msgMode.getAddtime();
        // A null or empty addtime clears the date text, so a recycled view shows no other row's date.
        if (time != null && !time.equals("")) {
            holider.tvMsgDate.setText(AppTimeUtils.millsToDateFormat(time));
        } else {
            holider.tvMsgDate.setText("");
        }

        holider.tvMsgContent.setText(msgMode.getTitle());

        return view;
    }

    /**
     * Holds the views looked up once per inflated row.
     */
    class Holider {
        TextView tvMore;
        LinearLayout li_msgAction;
        TextView tvMsgContent;
        TextView tvMsgDate;
    }


}
