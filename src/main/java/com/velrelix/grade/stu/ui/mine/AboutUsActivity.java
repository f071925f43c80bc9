/*
 * About screen: shows the title string and the app version name placed into the version_name
 * format, and closes through AppManager when the left title text is tapped.
 */
package com.velrelix.grade.stu.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.ui.BaseActivity;
import com.velrelix.grade.stu.utils.AppManager;
import com.velrelix.grade.stu.utils.Tool;

/**
 * 关于我们：应用名称和版本号，左上角返回。
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_info);
		// Registered with AppManager, which is also what finishes the screen in onClick.
		AppManager.getAppManager().addActivity(this);
		TextView leftText = (TextView) findViewById(R.id.leftText);
		leftText.setOnClickListener(this);
		((TextView) findViewById(R.id.titleText)).setText(R.string.mine_about_us);
		((TextView) findViewById(R.id.tvAppNo)).setText(
				getString(R.string.version_name, Tool.getAppVersionName(this)));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftText) {
			AppManager.getAppManager().finishActivity(this);
		}
	}
}
