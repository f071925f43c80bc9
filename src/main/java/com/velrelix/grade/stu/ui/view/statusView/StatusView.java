/*
 * Vertical layout that inflates one child holding a no-data/error panel and a loading panel with
 * an animated GIF, and starts hidden. Every state method goes through NoDataOrLoading, which makes
 * the view visible and shows exactly one of the two panels. The error and no-data variants then
 * set the icon, the message and the button. removeAttachView detaches the view from its parent, so
 * a subclass can add it again somewhere else.
 */
package com.velrelix.grade.stu.ui.view.statusView;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.ui.view.GifView;

public class StatusView extends LinearLayout {

    private Context mContext;

    private View vLine;
    private LinearLayout llNoData;
    private ImageView ivEmotion;
    private TextView tvMessage;
    private Button btnConfirm;
    private LinearLayout llLoading;
    private GifView gifView;

    public StatusView(Context context) {
        this(context,null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    private void initView() {
        // With a null root the layout's own root params are dropped, which is why params are set
        // explicitly on the next line.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_attach,null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        view.setFocusable(true);

        vLine = view.findViewById(R.id.view_line);
        llNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
        ivEmotion = (ImageView) view.findViewById(R.id.iv_emotion);
        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        llLoading = (LinearLayout) view.findViewById(R.id.ll_loading);
        gifView = (GifView) view.findViewById(R.id.gif_view);

        // The loading animation is assigned once here; after this the loading panel is only shown
        // or hidden.
        gifView.setMovieResource(R.raw.loading);

        addView(view);

        // Stays hidden until a state method calls NoDataOrLoading.
        setVisibility(GONE);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The argument is treated as a color resource id, not an ARGB value; a raw color int fails
        // the resource lookup.
        super.setBackgroundColor(ContextCompat.getColor(mContext,color));
    }

    public void setLineColor(int color){
        // Also takes a resource id, applied as a background resource rather than as a color value.
        vLine.setBackgroundResource(color);
    }

    public void hintLineView() {
        vLine.setVisibility(GONE);
    }


    /** 网络异常 */
    public void NoNewWork(final View.OnClickListener listener){
        NoDataOrLoading(false);
        ivEmotion.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.error));
        tvMessage.setText("连接出错，请检查网络后重试");
        btnConfirm.setText("重新加载");
        btnConfirm.setVisibility(VISIBLE);
        btnConfirm.setOnClickListener(listener);
    }

    /** 无数据 */
    public void NoData(String message, String btnConfirmText, final View.OnClickListener listener){
        NoDataOrLoading(false);
        ivEmotion.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.empty));
        tvMessage.setText(message);
        // Without a listener the button is hidden and btnConfirmText is ignored, which is the form
        // the one-argument overload uses.
        if (listener != null) {
            btnConfirm.setText(btnConfirmText);
            btnConfirm.setVisibility(VISIBLE);
            btnConfirm.setOnClickListener(listener);
        } else {
            btnConfirm.setVisibility(GONE);
        }
    }

    /** 无数据 */
    public void NoData(String message){
        NoData(message, null, null);
    }

    /** 正在加载... */
    public void Loading(){
        NoDataOrLoading(true);
    }

    /** 切换显示无数据或正在加载 */
    protected void NoDataOrLoading(boolean isLoading){
        setVisibility(VISIBLE);
        if(isLoading){
            llNoData.setVisibility(GONE);
            llLoading.setVisibility(VISIBLE);
        }else {
            llNoData.setVisibility(VISIBLE);
            llLoading.setVisibility(GONE);
        }
    }

    /** 移出控件 */
    public void removeAttachView() {
        // Does nothing when detached; an attached view's parent is always a ViewGroup, so the cast
        // holds.
        if (getParent() != null) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.removeView(StatusView.this);
        }
    }
}
