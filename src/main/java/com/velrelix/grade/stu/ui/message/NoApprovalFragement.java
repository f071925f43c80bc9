/*
 * Shows one tab of leave applications as a paged list that can be pulled down to reload and pulled
 * up to append. The "index" argument picks a state code, which setData stores in indexMark.
 * getLeaveData posts that code with nowPage, parses the JSON reply into a LeaveBean and hands it
 * to initData, which replaces or extends leaveList according to isRefresh. onRefresh and
 * onLoadMore set isRefresh and nowPage before each request, and the failure callbacks undo a
 * load-more step. A receiver registered in onCreateView and unregistered in onDestroy calls
 * onRefresh whenever the "action.refresh.leave.list" broadcast arrives.
 */
package com.velrelix.grade.stu.ui.message;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.adapter.LeaveListAdapter;
import com.velrelix.grade.stu.base.BaseFragment;
import com.velrelix.grade.stu.config.DzqcStu;
import com.velrelix.grade.stu.config.UserInfoKeeper;
import com.velrelix.grade.stu.http.HttpRequest;
import com.velrelix.grade.stu.http.Urls;
import com.velrelix.grade.stu.model.LeaveBean;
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
 *              no approval
 */
public class NoApprovalFragement extends BaseFragment implements OnRefreshListener,OnLoadMoreListener {
    private final String TAG = "NoApprovalFragement";
    private View view;
    /**
     * Read from the "index" argument in onCreateView; setData turns it into indexMark.
     */
    private int index=0;
    /**
     * State code posted as "state"; setData replaces it before the first request.
     */
    private String indexMark="10";
    private Context context;
    private ListView mListView;
    private SwipeToLoadLayout mRefresh;
    private LeaveListAdapter leaveListAdapter;
    /**
     * The item click listener looks rows up here by the clicked position, so this list must stay
     * in the same order as the adapter's data.
     */
    private  List<LeaveBean.DataBean.RowsBean> leaveList;
    private  LeaveBean leaveBean;
    private RefreshBroadCast broadCast;
    private LinearLayout li_Empty;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.leave_parent_list, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        // getArguments() must return a bundle here, which getIntance supplies; if the "index" key
        // is absent, getInt returns 0.
        index = getArguments().getInt("index");
        context = getActivity();
        registerBroadCast();
        return view;
    }

    @Override
    protected void initTitle() {

    }

    /**
     * Tells initData whether the reply replaces leaveList (true) or is appended to it (false).
     */
    private boolean isRefresh=true;
    private int nowPage=1;
    private int pageSize=10;
    /**
     * Row count from the last reply that had rows, used by onLoadMore to stop paging; it is 0
     * until such a reply arrives.
     */
    private int total;
    private Dialog dialog;
    @Override
    protected void setData() {
        // Index 0 maps to "10", 1 to "30", 2 to "20", and any other value to "40".
        if (index==0){
            indexMark="10";
        }else if (index==1){
            indexMark="30";
        }else if (index==2){
            indexMark="20";
        }else {
            indexMark="40";
        }
        // Whichever callback of getLeaveData runs dismisses this dialog.
        dialog = CustomAlertDialogUtil.createLoadingDialog(getActivity(), "数据加载...");
        dialog.show();
        onRefresh();
        leaveListAdapter = new LeaveListAdapter(context);
        mListView.setAdapter(leaveListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(context,LeaveDetialActivity.class);
                // The detail screen receives the clicked row's id and its state text.
                intent.putExtra("id",leaveList.get(position).getId());
                intent.putExtra("state_text",leaveList.get(position).getState_text());
                startActivity(intent);
            }
        });
    }

    /**
     * Posts "state" and "nowPage", so a load-more call asks for the next page.
     */
    private void getLeaveData() {
        Map<String,String> map =new HashMap<>();
        Log.i("xing","indexMark="+indexMark);
        map.put("state",indexMark);
        map.put("nowPage", String.valueOf(nowPage));
        // The 0 and "applyGetLis" are passed to HttpRequest.HttpPost unchanged, together with the
        // endpoint path.
        HttpRequest.HttpPost(getActivity(), Urls.ROOTURL, "/school_erp/Apply/getList",
                0, "applyGetLis", map, new HttpRequest.HttpCallback() {
                    @Override
                    public void httpSuccess(String result) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (DzqcStu.isDebug) {
                            Log.i(TAG, "response=" + result);
                        }
                        Gson gson=new Gson();
                        Type type=new TypeToken<LeaveBean>(){}.getType();
                         leaveBean=gson.fromJson(result,type);
                        // A status of 1 carries a token, which is stored before the rows are
                        // shown.
                        if (leaveBean.getStatus()==1){
                            UserInfoKeeper.updToken(leaveBean.getToken());
                        }
                        initData();
                    }

                    @Override
                    public void httpFail(String result) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Both indicators are cleared because the callback cannot tell which
                        // gesture started the request.
                        mRefresh.setRefreshing(false);
                        mRefresh.setLoadingMore(false);
                        // A failed load-more asks for the same page next time.
                        if (!isRefresh){
                            nowPage--;
                        }
                    }

                    @Override
                    public void httpErrorResponse(VolleyError volleyError) {
                        removeStatus();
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
    protected void initView() {
        mRefresh = (SwipeToLoadLayout) view.findViewById(R.id.refresh);
        mListView = (ListView) view.findViewById(R.id.swipe_target);
        li_Empty = (LinearLayout) view.findViewById(R.id.li_Empty);
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setLoadMoreEnabled(true);
    }

    private void initData() {
        if (leaveBean.getData()!=null&&leaveBean.getData().getRows()!=null){
            // The total arrives as a string; a non-numeric value throws NumberFormatException
            // here.
            total = Integer.parseInt(leaveBean.getData().getTotal());
            // An earlier answer without rows may have hidden the list; rows show it again.
            mRefresh.setVisibility(View.VISIBLE);
            li_Empty.setVisibility(View.GONE);
            // A refresh takes the reply's own list as leaveList, and a load-more appends to the
            // existing one. Either way the adapter is handed the whole list again.
            if (isRefresh){
                leaveList=leaveBean.getData().getRows();
                leaveListAdapter.refreshData(leaveList);
                if (mRefresh.isRefreshing()){
                    mRefresh.setRefreshing(false);
                }
            }else {
                leaveList.addAll(leaveBean.getData().getRows());
                leaveListAdapter.refreshData(leaveList);
                if (mRefresh.isLoadingMore()){
                    mRefresh.setLoadingMore(false);
                }
            }
            leaveListAdapter.notifyDataSetChanged();
        }else {
            mRefresh.setRefreshing(false);
            mRefresh.setLoadingMore(false);
            // Once the list is hidden, the swipe gestures on it are no longer reachable; only a
            // refresh broadcast that brings rows shows it again.
            mRefresh.setVisibility(View.GONE);
            li_Empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new fragment that carries the given bundle; the object this is called on plays no
     * part.
     */
    public NoApprovalFragement getIntance(Bundle bundle){
        NoApprovalFragement no=new NoApprovalFragement();
        no.setArguments(bundle);
        return no;
    }

    /**
     * 注册广播
     */
    private void registerBroadCast() {
        broadCast = new RefreshBroadCast();
        IntentFilter filter=new IntentFilter("action.refresh.leave.list");
        // Registered with the host activity's context, which is why onDestroy unregisters it
        // through getActivity().
        getActivity().registerReceiver(broadCast,filter);
    }

    @Override
    public void onLoadMore() {
        isRefresh=false;
        // nowPage is raised before the limit check. With a total of 25 and pageSize 10, the limit
        // is 25/10+1 = 3, so pages 2 and 3 are fetched and a fourth pull shows the "no more" toast
        // instead.
        nowPage++;
        if (nowPage >  (total / pageSize+1)) {
            mRefresh.setLoadingMore(false);
            ToastUtils.showToast("没有更多记录");
        } else {
            getLeaveData();
        }

    }

    @Override
    public void onRefresh() {
        isRefresh=true;
        // A refresh always restarts from page 1, whatever page load-more had reached.
        nowPage=1;
        getLeaveData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadCast);
    }

    /**
     * 刷新广播
     */
    private class RefreshBroadCast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("ladfkjsldjs","adsfkjasdf");
            // Any matching broadcast reloads page 1 with the current indexMark.
            onRefresh();


        }
    }
}
