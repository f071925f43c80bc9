/*
 * Lists class-meeting notices in a paged pull-to-refresh list, posting type "1" and the page
 * number to the Meeting getList endpoint. initView wires up the list, the adapter and the click
 * handler. setData shows a loading dialog and makes the first request. jsonData parses each reply
 * into an AbsenceClassBean, and setAdapterData then replaces or extends listBean according to
 * isRefresh. onRefresh and onLoadMore set isRefresh and nowPage before each request, and the
 * failure callbacks clear both swipe indicators and undo a load-more step.
 */
package com.velrelix.grade.stu.ui.message;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.adapter.RecordAdapter;
import com.velrelix.grade.stu.base.BaseFragment;
import com.velrelix.grade.stu.config.DzqcStu;
import com.velrelix.grade.stu.config.UserInfoKeeper;
import com.velrelix.grade.stu.http.HttpRequest;
import com.velrelix.grade.stu.http.Urls;
import com.velrelix.grade.stu.model.AbsenceClassBean;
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
 *              班会通知
 */
public class NoticeFragement extends BaseFragment implements OnRefreshListener,OnLoadMoreListener {

    private View rootView;
    private LinearLayout li_Empty;
    private RecordAdapter recordAdapter;
    private AbsenceClassBean classBean;
    private Dialog dialog;
    /**
     * Holds the same rows the adapter shows; the click listener reads from it by position, so it
     * is filled only after a reply with rows.
     */
    private List<AbsenceClassBean.ListBean.RowsBean> listBean;
   /**
    * Sent as "nowPage". onRefresh sets it back to 1 and onLoadMore raises it by 1; a failed
    * load-more lowers it again.
    */
   private int nowPage = 1;
   private int pageSize = 10;
   /**
    * Row count from the last reply that had rows; onLoadMore compares the page number against it.
    */
   private int total;
   /**
    * Posted as "type"; inside httpSuccess, the local variable named type hides this field.
    */
   private String type = "1";
   private RelativeLayout rlTitleBar;
    private SwipeToLoadLayout mRefresh;
    private ListView mListView;
    private boolean isRefresh=true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.record_fragment_view, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        rlTitleBar = (RelativeLayout) rootView.findViewById(R.id.rlTitleBar);
        li_Empty = (LinearLayout) rootView.findViewById(R.id.li_Empty);
        mRefresh = (SwipeToLoadLayout) rootView.findViewById(R.id.refresh);
        mListView = (ListView) rootView.findViewById(R.id.swipe_target);
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setLoadMoreEnabled(true);
        // The title bar that is part of the layout is hidden for this screen.
        rlTitleBar.setVisibility(View.GONE);
        recordAdapter = new RecordAdapter(getContext());
        mListView.setAdapter(recordAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ClassmeetingRecordDetailsActivity.class);
                // The detail screen gets a fixed title, mark "1" and the clicked row's id.
                intent.putExtra("title", "班会通知");
                intent.putExtra("mark","1");
                intent.putExtra("id", listBean.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setData() {
        dialog = CustomAlertDialogUtil.createLoadingDialog(getActivity(), "数据加载...");
        // Whichever of the three callbacks runs dismisses this dialog.
        dialog.show();
        jsonData();
    }

    private void setAdapterData() {
        // When rows are present, the total is parsed from its string. A refresh then takes the
        // reply's list as listBean and a load-more appends to it; in both cases the adapter gets
        // the whole list again.
        if (classBean.getList()!=null&&classBean.getList().getRows()!=null){
            total = Integer.parseInt(classBean.getList().getTotal());
            if (isRefresh){
                listBean=classBean.getList().getRows();
                recordAdapter.refreshData(listBean);
                if (mRefresh.isRefreshing()){
                    mRefresh.setRefreshing(false);
                }
            }else {
                listBean.addAll(classBean.getList().getRows());
                recordAdapter.refreshData(listBean);
                if (mRefresh.isLoadingMore()){
                    mRefresh.setLoadingMore(false);
                }
            }
        }else {
            // With no rows, the list is hidden and the empty view is shown; no code here makes the
            // list visible again.
            mRefresh.setVisibility(View.GONE);
            li_Empty.setVisibility(View.VISIBLE);
        }
    }

    private void jsonData(){
        Map<String, String> maps = new HashMap<>();
        maps.put("type", type);
        // The page number is sent as a decimal string.
        maps.put("nowPage", String.valueOf(nowPage));
        HttpRequest.HttpPost(getActivity(), Urls.ROOTURL, "/school_erp/Meeting/getList", 0, "meetingGetList", maps, new HttpRequest.HttpCallback() {

            @Override
            public void httpSuccess(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (DzqcStu.isDebug) {
                    Log.i("班会发布列表返回的结果", result);
                }
                Gson gson = new Gson();
                Type type = new TypeToken<AbsenceClassBean>() {
                }.getType();
                classBean = gson.fromJson(result, type);
                // A status of 1 carries a token, which is stored before the rows are used.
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
                // Both indicators are cleared because the callback cannot tell whether a refresh
                // or a load-more started the request.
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
        // With a total of 7 and pageSize 10, the limit is 7/10+1 = 1, so the first load-more
        // raises nowPage to 2 and only shows the toast.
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
}
