/*
 * Loads the class meeting records into a paged list with pull-to-refresh and pull-up loading.
 * onRefresh and onLoadMore set the shared isRefresh flag and nowPage counter, then call jsonData,
 * which posts the page request. On success the response is parsed into classBean and
 * setAdapterData either replaces or extends listBean and pushes it to the adapter. Tapping a row
 * opens ClassmeetingRecordDetailsActivity with that row's id. The loading dialog created in
 * setData is dismissed by whichever callback answers first.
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
 * 类说明 记录fragement
 */
public class RecordFragement extends BaseFragment implements OnRefreshListener,OnLoadMoreListener {

    private RelativeLayout rlTitleBar;//标题栏
    private SwipeToLoadLayout mRefresh;//刷新
    private ListView mListView;
    private LinearLayout li_Empty;
    private RecordAdapter recordAdapter;
    private AbsenceClassBean classBean;
    /**
     * Rows currently shown; the same list is handed to the adapter, so a clicked position indexes
     * straight into it.
     */
    private List<AbsenceClassBean.ListBean.RowsBean> listBean;
    private View rootView;
    /**
     * One-based page sent as nowPage; onRefresh resets it to 1, onLoadMore raises it, and a failed
     * load-more lowers it again.
     */
    private int nowPage=1;
    /**
     * Record count from the last successful response; it stays 0 until one arrives and bounds how
     * far onLoadMore may page.
     */
    private int total;
    private int pageSize=10;
    private String type="2";
    private boolean isRefresh=true;// 是否是刷新操作 true 刷新操作，false加载更多操作


    /**
     * 数据加载提示框
     */
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView reads every view from rootView, so this inflation must have run first.
        rootView = inflater.inflate(R.layout.record_fragment_view,container,false);
        return rootView;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {

        rlTitleBar = (RelativeLayout) rootView.findViewById(R.id.rlTitleBar);
        li_Empty = (LinearLayout)rootView.findViewById(R.id.li_Empty);
        mRefresh = (SwipeToLoadLayout) rootView.findViewById(R.id.refresh);
        mListView = (ListView)rootView.findViewById(R.id.swipe_target);

        rlTitleBar.setVisibility(View.GONE);

        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setLoadMoreEnabled(true);

        recordAdapter = new RecordAdapter(getContext());
        mListView.setAdapter(recordAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(getActivity(), ClassmeetingRecordDetailsActivity.class);
                intent.putExtra("title","班会记录");
                intent.putExtra("mark","2");
                // The click position maps to listBean only while the adapter holds that same list.
                intent.putExtra("id",listBean.get(arg2).getId());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void setData() {
        // Only this first load shows the dialog; later refreshes rely on the swipe layout's own
        // indicator.
        dialog = CustomAlertDialogUtil.createLoadingDialog(getActivity(), "数据加载...");
        dialog.show();
        jsonData();
    }


    private void setAdapterData() {
        // A missing list or rows hides the whole swipe layout and shows the empty view, and total
        // is left as it was.
        if (classBean.getList()==null||classBean.getList().getRows()==null ){
            mRefresh.setVisibility(View.GONE);
            li_Empty.setVisibility(View.VISIBLE);
        }else {
            // The server sends the total as a string, so it is parsed here before onLoadMore
            // compares pages against it.
            total = Integer.parseInt(classBean.getList().getTotal());
            if (isRefresh){
                // A refresh replaces the list outright, dropping rows from earlier pages.
                listBean=classBean.getList().getRows();
                recordAdapter.refreshData(listBean);
                if (mRefresh.isRefreshing()){
                    mRefresh.setRefreshing(false);
                }
            }else {
                // Load-more appends to the list from an earlier refresh, so it depends on listBean
                // already being set.
                listBean.addAll(classBean.getList().getRows());
                recordAdapter.refreshData(listBean);
                if (mRefresh.isLoadingMore()){
                    mRefresh.setLoadingMore(false);
                }
            }
        }
    }

    private void jsonData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type",type);
        map.put("nowPage", String.valueOf(nowPage));
        // The request carries only the record type and the page number; the page size is not sent.
        HttpRequest.HttpPost(getActivity(), Urls.ROOTURL, "/school_erp/Meeting/getList", 0,
                "meetingGetList", map, new HttpRequest.HttpCallback() {
                    @Override
                    public void httpSuccess(String response) {
                        if(dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }

                        if (DzqcStu.isDebug) {
                            Log.i("班会发布列表返回的结果", response);
                        }
                        Gson gson = new Gson();
                        Type type = new TypeToken<AbsenceClassBean>() {
                        }.getType();
                        classBean = gson.fromJson(response, type);

                        // Only a status of 1 refreshes the cached token, yet the rows are still
                        // applied for any status.
                        if (classBean.getStatus() == 1) {
                            UserInfoKeeper.updToken(classBean.getToken());//刷新缓存的token
                        }
                        setAdapterData();


                    }

                    @Override
                    public void httpFail(String response) {
                        if(dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        mRefresh.setRefreshing(false);
                        mRefresh.setLoadingMore(false);
                        // A failed load-more asks for the same page next time.
                        if (!isRefresh){
                            nowPage--;
                        }
                    }

                    @Override
                    public void httpErrorResponse(VolleyError error) {
                        if(dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        // Both indicators are cleared because the failure path does not track
                        // which gesture started the request.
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
        // 上拉加载
        isRefresh = false;
        ++nowPage;
        // With total 25 and pageSize 10 the limit is 25/10+1 = 3, so a request for page 4 is
        // refused with a toast.
        if (nowPage>total/pageSize+1){
            if (mRefresh.isLoadingMore()){
                mRefresh.setLoadingMore(false);
            }
            ToastUtils.showToast("没有更多记录");
        }else {
            jsonData();
        }
    }

    @Override
    public void onRefresh() {
        //下拉刷新
        isRefresh = true;
        // Resetting to page 1 makes the next success replace the list, since isRefresh is now
        // true.
        nowPage = 1;
        jsonData();
    }

}
