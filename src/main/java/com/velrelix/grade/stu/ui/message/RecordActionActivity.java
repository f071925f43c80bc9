/*
 * Shows either notices or activities, chosen by the "mark" extra, as a paged pull-to-refresh list
 * under a title taken from the "titleStr" extra. onCreate reads both extras before calling
 * initView and setData: initView sets the title, and setData picks the endpoint path and function
 * name from mark. jsonData posts nowPage, parses the reply into an ActionBean and passes it to
 * setAdapterData, which replaces or extends listBean according to isRefresh. Tapping the left
 * title text finishes the activity.
 */
package com.velrelix.grade.stu.ui.message;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.adapter.ActionAdapter;
import com.velrelix.grade.stu.config.DzqcStu;
import com.velrelix.grade.stu.config.UserInfoKeeper;
import com.velrelix.grade.stu.http.HttpRequest;
import com.velrelix.grade.stu.http.Urls;
import com.velrelix.grade.stu.model.ActionBean;
import com.velrelix.grade.stu.ui.BaseActivity;
import com.velrelix.grade.stu.ui.view.CustomAlertDialogUtil;
import com.velrelix.grade.stu.ui.view.swipetoloadlayout.base.OnLoadMoreListener;
import com.velrelix.grade.stu.ui.view.swipetoloadlayout.base.OnRefreshListener;
import com.velrelix.grade.stu.ui.view.swipetoloadlayout.base.SwipeToLoadLayout;
import com.velrelix.grade.stu.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *              宣传
 */
public class RecordActionActivity extends BaseActivity implements OnRefreshListener,OnLoadMoreListener,View.OnClickListener {


    private LinearLayout li_Empty;
    private ActionAdapter actionAdapter;
    private ActionBean classBean;
    private Dialog dialog;
    private List<ActionBean.DataBean.RowsBean> listBean;
    private int nowPage = 1;
    private int pageSize = 10;
    private int total;
    private String titleStr;
    private String mark;
    /**
     * Endpoint path, set in setData before the first jsonData call reads it.
     */
    private String methd;
    /**
     * Function name passed to HttpRequest.HttpPost together with methd.
     */
    private String function;
    private SwipeToLoadLayout mRefresh;
    private ListView mListView;
    private TextView title_text;
    private TextView leftText;
    private boolean isRefresh=true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_fragment_view);
        titleStr = getIntent().getStringExtra("titleStr");
        mark = getIntent().getStringExtra("mark");
        initView();
        setData();

    }

    private void initView() {
        mRefresh = (SwipeToLoadLayout) findViewById(R.id.refresh);
        mListView = (ListView) findViewById(R.id.swipe_target);
        li_Empty = (LinearLayout) findViewById(R.id.li_Empty);
        title_text = (TextView) findViewById(R.id.title_text);
        leftText = (TextView) findViewById(R.id.leftText);
        leftText.setOnClickListener(this);
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setLoadMoreEnabled(true);
        title_text.setText(titleStr);

    }


    private void setData() {
        // Only "1" selects notices; any other value, including a missing extra (null), selects
        // activities.
        if ("1".equals(mark)) {
            methd = "/school_erp/Notice/getList";
            function = "noticeGetList";
        } else {
            methd = "/school_erp/Activity/getList";
            function = "activityGetList";
        }
        dialog = CustomAlertDialogUtil.createLoadingDialog(this, "数据加载...");
        dialog.show();
        // The first page is requested before the adapter exists; setAdapterData uses actionAdapter
        // once the reply arrives.
        jsonData();
        actionAdapter = new ActionAdapter(this);
        mListView.setAdapter(actionAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RecordActionActivity.this, ActionDetailsActivity.class);
                intent.putExtra("title", titleStr);
                intent.putExtra("id", listBean.get(position).getId());
                // The detail screen receives the same title and mark as this screen, plus the row
                // id.
                intent.putExtra("mark", mark);
                startActivity(intent);
            }
        });

    }

    private void setAdapterData() {
        if (classBean.getData()!=null&&classBean.getData().getRows()!=null){
            // The total arrives as a string; a non-numeric value throws NumberFormatException.
            total = Integer.parseInt(classBean.getData().getTotal());
            // A refresh replaces listBean with the reply's list, while a load-more appends the new
            // rows to it.
            if (isRefresh){
                listBean = classBean.getData().getRows();
                actionAdapter.refreshData(listBean);
                actionAdapter.notifyDataSetChanged();
                if (mRefresh.isRefreshing()){
                    mRefresh.setRefreshing(false);
                }
            }
            else {
                listBean.addAll(classBean.getData().getRows());
                actionAdapter.refreshData(listBean);
                actionAdapter.notifyDataSetChanged();
                if (mRefresh.isLoadingMore()){
                    mRefresh.setLoadingMore(false);
                }
            }
        }else {
            // With no rows, the list is hidden and the empty view is shown instead.
            mRefresh.setVisibility(View.GONE);
            li_Empty.setVisibility(View.VISIBLE);
        }
    }


    private void jsonData(){
        Map<String, String> maps = new HashMap<>();
        // Only the page number is posted; the chosen endpoint alone decides which kind of list
        // comes back.
        maps.put("nowPage", String.valueOf(nowPage));
        HttpRequest.HttpPost(this, Urls.ROOTURL, methd, 0, function, maps, new HttpRequest.HttpCallback() {

            @Override
            public void httpSuccess(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (DzqcStu.isDebug) {
                    Log.i("活动列表返回的结果", result);
                }
                Gson gson = new Gson();
                Type type = new TypeToken<ActionBean>() {
                }.getType();
                classBean = gson.fromJson(result, type);
                // A status of 1 carries a token, which is stored before the rows are shown.
                if (classBean.getStatus()==1){
                    UserInfoKeeper.updToken(classBean.getToken());
                }
                setAdapterData();
            }

            @Override
            public void httpFail(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Both indicators are cleared because either gesture could have started the
                // request.
                mRefresh.setRefreshing(false);
                mRefresh.setLoadingMore(false);
                // A failed load-more asks for the same page next time.
                if (!isRefresh){
                    nowPage--;
                }
            }

            @Override
            public void httpErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                mRefresh.setRefreshing(false);
                mRefresh.setLoadingMore(false);
                if (!isRefresh){
                    nowPage--;
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        isRefresh=false;
        nowPage++;
        // With a total of 30 and pageSize 10, the limit is 30/10+1 = 4, so load-more fetches pages
        // 2 to 4 and a later pull shows the toast.
        if (nowPage >  (total / pageSize+1)) {
            if (mRefresh.isLoadingMore()){
                mRefresh.setLoadingMore(false);
            }
            ToastUtils.showToast("没有更多记录");
        } else {
            jsonData();
        }
    }

    @Override
    public void onRefresh() {
        isRefresh=true;
        // A refresh always restarts from page 1.
        nowPage=1;
        jsonData();

    }

    @Override
    public void onClick(View v) {
        finish();

    }
}
