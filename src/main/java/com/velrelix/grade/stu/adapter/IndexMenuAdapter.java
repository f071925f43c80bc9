/*
 * Fills the home menu grid from server menu rows: each cell shows the row's name and loads its
 * icon through HttpImage. A view holder kept in each cell's tag saves repeated view lookups when
 * the grid recycles cells.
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
import com.velrelix.grade.stu.model.BottomMenuListMode;

import java.util.List;

/**
 * 首页菜单宫格：图标和名称。图标地址为空或加载失败时显示占位图。
 */
public class IndexMenuAdapter extends BaseAdapter {

    private Context context;
    private List<BottomMenuListMode.DateList.Rows> list;

    public IndexMenuAdapter(Context context, List<BottomMenuListMode.DateList.Rows> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells before data arrives.
        return list == null ? 0 : list.size();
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
        HolderView holder;
        // New cells get a holder stored as the tag and recycled cells read it back, so the
        // holder's views must match the index_menu_item layout.
        if (convertView == null) {
            holder = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.index_menu_item, parent, false);
            holder.imgMenuOption = (ImageView) convertView.findViewById(R.id.imgMenuOption);
            holder.tvMenuName = (TextView) convertView.findViewById(R.id.tvMenuName);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        BottomMenuListMode.DateList.Rows row = list.get(position);
        holder.tvMenuName.setText(row.getName());
        // The same jiazai drawable is passed as both the loading and the error image, so an empty
        // or broken icon address leaves the placeholder showing.
        HttpImage.loadImage(holder.imgMenuOption, row.getIcon(), R.drawable.jiazai, R.drawable.jiazai);
        return convertView;
    }

    class HolderView {
        ImageView imgMenuOption;
        TextView tvMenuName;
    }
}
