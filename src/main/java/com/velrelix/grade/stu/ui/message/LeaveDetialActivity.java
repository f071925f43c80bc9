/*
 * Shows one leave request in detail and lets the user cancel it. onCreate reads the request id and
 * a title text from the launching Intent, shows a loading dialog and posts the id to the details
 * endpoint. Gson parses the reply into the leaveDetailsBean field, and setAdapter fills the header
 * views, up to three approver names and the approval list, but only when both data and apply_info
 * are present. Tapping the cancel text asks for confirmation, then posts the reply's id to the
 * delete endpoint; on success it broadcasts a refresh action and closes. Both requests share the
 * one loading dialog created in onCreate.
 */
package com.velrelix.grade.stu.ui.message;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.adapter.LeaveDetialAdapter;
import com.velrelix.grade.stu.config.DzqcStu;
import com.velrelix.grade.stu.config.UserInfoKeeper;
import com.velrelix.grade.stu.http.HttpImage;
import com.velrelix.grade.stu.http.HttpRequest;
import com.velrelix.grade.stu.http.Urls;
import com.velrelix.grade.stu.model.LeaveDetailsBean;
import com.velrelix.grade.stu.ui.BaseActivity;
import com.velrelix.grade.stu.ui.view.CircleImageView;
import com.velrelix.grade.stu.ui.view.CustomAlertDialogUtil;
import com.velrelix.grade.stu.ui.view.MyListView;
import com.velrelix.grade.stu.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请假详情
 */
public class LeaveDetialActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag for the raw details reply in getLeaveData.
     */
    public static String TAG = "LeaveDetialActivity";
    private String id;
    private ImageView return_back;
    private TextView title,tv_name,tv_class_id,tv_styles,tv_start_times,tv_end_times,tv_day,tv_causes,approval_first_teacher,approval_second_teacher,approval_third_teacher;
    private ImageView approval_state;
    private Dialog dialog;
    /**
     * Assigned only in the details success callback; setAdapter, initDataView, initShowTeacherNum
     * and cancalLeaveData all read it, so they depend on that reply having arrived first.
     */
    private LeaveDetailsBean leaveDetailsBean;
    private MyListView myListView;
    private CircleImageView approval_image;
    private ImageView approval_first_view,approval_second_view;
    private LeaveDetialAdapter leaveDetialAdapter;
    /**
     * state_text comes from the Intent and becomes the screen title in initDataView.
     */
    private String state_text,state;
    private TextView cancel_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_detial);
        // If the caller omits the "id" extra, id is null and goes into the details request map as
        // null.
        id = getIntent().getStringExtra("id");
        state_text = getIntent().getStringExtra("state_text");
        initView();
        // This dialog is created before any request, so the null checks in every callback pass;
        // cancalLeaveData calls show() on this same instance again.
        dialog = CustomAlertDialogUtil.createLoadingDialog(this,"数据加载...");
        dialog.show();
        getLeaveData();
    }

    private void initView() {
        cancel_text = (TextView)findViewById(R.id.cancel_text);
        title = (TextView)findViewById(R.id.text_title);
        return_back = (ImageView)findViewById(R.id.image_back);
        approval_image = (CircleImageView)findViewById(R.id.approval_image);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_class_id = (TextView)findViewById(R.id.tv_class_id);
        approval_state = (ImageView)findViewById(R.id.approval_state);
        tv_styles = (TextView)findViewById(R.id.tv_styles);
        tv_start_times = (TextView)findViewById(R.id.tv_start_times);
        tv_end_times = (TextView)findViewById(R.id.tv_end_times);
        tv_day = (TextView)findViewById(R.id.tv_day);
        tv_causes = (TextView)findViewById(R.id.tv_causes);
        approval_first_teacher = (TextView)findViewById(R.id.approval_first_teacher);
        approval_first_view = (ImageView)findViewById(R.id.approval_first_view);
        approval_second_teacher = (TextView)findViewById(R.id.approval_second_teacher);
        approval_second_view = (ImageView)findViewById(R.id.approval_second_view);
        approval_third_teacher = (TextView)findViewById(R.id.approval_third_teacher);
        myListView = (MyListView)findViewById(R.id.leave_detial_list);
        return_back.setOnClickListener(this);
        cancel_text.setOnClickListener(this);
    }
    //获取请假信息
    private void getLeaveData() {
        Map<String,String> map = new HashMap<String, String>();
        map.put("id",id);
        HttpRequest.HttpPost(this, Urls.ROOTURL, "/school_erp/Apply/getDetails", 0, "applyGetDetails", map, new HttpRequest.HttpCallback() {
            @Override
            public void httpSuccess(String response) {
                // The dialog is closed before parsing, so it is gone even if the reply cannot be
                // parsed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.i(TAG,"response="+response);
                Gson gson = new Gson();
                Type type = new TypeToken<LeaveDetailsBean>() {
                }.getType();
                leaveDetailsBean = gson.fromJson(response, type);
                // Only status 1 stores the returned token; setAdapter runs whatever the status and
                // relies on its own null checks.
                if(leaveDetailsBean.getStatus() == 1){
                    UserInfoKeeper.updToken(leaveDetailsBean.getToken());
                }
                setAdapter();
            }

            @Override
            public void httpFail(String response) {
                // The failure paths only close the dialog, so the views keep their inflated
                // defaults.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }

            @Override
            public void httpErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                if (DzqcStu.isDebug) {
                    Log.i("httpErrorResponse>>>>>", String.valueOf(error));
                }
            }
        });
    }

    private void setAdapter() {
        // Both data and apply_info must be non-null before any view is filled; otherwise the
        // screen stays as inflated and the cancel text keeps its layout visibility.
        if(leaveDetailsBean.getData() != null){
            if(leaveDetailsBean.getData().getApply_info() != null){
                initDataView();
                // The adapter receives the whole apply_info object, whose rows also feed
                // initShowTeacherNum.
                leaveDetialAdapter = new LeaveDetialAdapter(this,leaveDetailsBean.getData().getApply_info());
                myListView.setAdapter(leaveDetialAdapter);
            }
        }
    }

    private void initDataView(){
        // The title comes from the Intent, not from the reply.
        title.setText(state_text);
        initShowTeacherNum();
        HttpImage.loadImage(approval_image, leaveDetailsBean.getData().getAvatar());
        tv_name.setText(leaveDetailsBean.getData().getRealname());
        tv_class_id.setText(leaveDetailsBean.getData().getClass_name());
        Log.i("xing","xing="+leaveDetailsBean.getData().getApprover_status());
        // An is_delete of 1 reveals the cancel text, which is the only way into the cancel flow;
        // any other value hides it.
        if (1 == leaveDetailsBean.getData().getIs_delete()) {
            cancel_text.setVisibility(View.VISIBLE);
        } else {
            cancel_text.setVisibility(View.GONE);
        }

        // State is compared as a string: "10" picks the waiting sign, "20" the refuse sign, "30"
        // the agree sign, and any other value leaves approval_state unchanged.
        if("10".equals(leaveDetailsBean.getData().getState())){
            approval_state.setImageResource(R.drawable.approve_waitting_sign);
        }else if("20".equals(leaveDetailsBean.getData().getState())){
            approval_state.setBackgroundResource(R.drawable.approve_refuse_sign);
        }else if("30".equals(leaveDetailsBean.getData().getState())){
            approval_state.setBackgroundResource(R.drawable.approve_agree_sign);
        }
        tv_styles.setText(leaveDetailsBean.getData().getLeave_type());
        tv_start_times.setText(leaveDetailsBean.getData().getStart_time());
        tv_end_times.setText(leaveDetailsBean.getData().getEnd_time());
        // Appends the unit after a space, e.g. leave_days 2 shows "2 天".
        tv_day.setText(leaveDetailsBean.getData().getLeave_days()+" 天");
        tv_causes.setText(leaveDetailsBean.getData().getCause());
    }
    private void initShowTeacherNum(){
        // Only indexes 0 to 2 change anything; e.g. two rows show the first name,
        // approval_first_view and the second name, leaving the third slot hidden, and rows past
        // the third are ignored.
        for(int i = 0;i<leaveDetailsBean.getData().getApply_info().getRows().size();i++){
            if(i == 0){
                approval_first_teacher.setVisibility(View.VISIBLE);
                approval_first_teacher.setText(leaveDetailsBean.getData().getApply_info().getRows().get(i).getTeacher_name());
            }
            if(i == 1){
                approval_first_view.setVisibility(View.VISIBLE);
                approval_second_teacher.setVisibility(View.VISIBLE);
                approval_second_teacher.setText(leaveDetailsBean.getData().getApply_info().getRows().get(i).getTeacher_name());
            }
            if(i == 2){
                approval_second_view.setVisibility(View.VISIBLE);
                approval_third_teacher.setVisibility(View.VISIBLE);
                approval_third_teacher.setText(leaveDetailsBean.getData().getApply_info().getRows().get(i).getTeacher_name());
            }
        }
    }
    private void cancalLeaveData() {
        // Reuses the dialog created in onCreate.
        dialog.show();
        Map<String, String> map = new HashMap<String, String>();
        // Deletes using the id from the reply's data, not the id passed in the Intent.
        map.put("id",leaveDetailsBean.getData().getId());
        HttpRequest.HttpPost(this, Urls.ROOTURL, "/school_erp/Apply/delete", 0, "applyDelete", map, new HttpRequest.HttpCallback() {
            @Override
            public void httpSuccess(String response) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString turns a numeric status into text, so both 1 and "1" count as
                    // success; either way the server's info message is toasted.
                    if("1".equals(jsonObject.optString("status"))){
                        ToastUtils.showToast(jsonObject.optString("info"));
                        // Only on success does the screen broadcast a refresh and close; otherwise
                        // it stays open.
                        notifyOrderList();
                    }else{
                        ToastUtils.showToast(jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void httpFail(String response) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }

            @Override
            public void httpErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                if (DzqcStu.isDebug) {
                    Log.i("httpErrorResponse>>>>>", String.valueOf(error));
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_back:
                finish();
                break;
            case R.id.cancel_text:
                // This local builder shadows the dialog field. Because it is not cancelable, only
                // its two buttons can close it.
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("确定撤销请假?");
                dialog.setCancelable(false);
                dialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                dialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button starts the delete request.
                                cancalLeaveData();
                            }
                        });
                dialog.show();
                break;
        }
    }
    private void notifyOrderList() {
        // 刷新请假列表
        Intent intent = new Intent("action.refresh.leave.list");
        sendBroadcast(intent);
        // Closes this screen after the broadcast so the user returns to the list.
        finish();
    }
}
