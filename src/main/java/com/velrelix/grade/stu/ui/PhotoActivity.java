/*
 * Shows one image full screen: the address comes from the launching intent's "url" extra,
 * HttpImage loads it into a zoomable view on a black background under a fixed title, and tapping
 * the header's left text closes the screen.
 */
package com.velrelix.grade.stu.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.http.HttpImage;
import com.velrelix.grade.stu.ui.view.ZoomImageView;
import com.velrelix.grade.stu.utils.AppManager;

public class PhotoActivity extends BaseActivity implements View.OnClickListener {
    String url = "";
    private TextView leftText, titleText;
    private ZoomImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        leftText = (TextView) findViewById(R.id.leftText);
        titleText = (TextView) findViewById(R.id.tvHeadInfo);
        leftText.setOnClickListener(this);
        img = (ZoomImageView) findViewById(R.id.zoom_imageview);
        titleText.setText("总课表");
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
        }
        img.setBackgroundColor(Color.BLACK);
        // The load starts only after url has been read from the intent, so it uses the passed
        // address.
        HttpImage.loadImage(img, url);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Only leftText is given this listener, so any click here closes the screen.
        finish();
    }
}
