/*
 * Hosts two tab fragments in one container and switches between them by hiding one and showing, or
 * adding, the other in a single transaction. Each fragment is created at most once and kept in a
 * field, so its state lasts across tab switches. The two tab labels are recolored to mark the
 * current tab.
 */
package com.velrelix.grade.stu.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.ui.message.MessageFragment;
import com.velrelix.grade.stu.ui.mine.MineFragment;
import com.velrelix.grade.stu.utils.AppManager;

/**
 * 主界面：底部菜单两个标签，首页(MessageFragment)和我的(MineFragment)，首页先显示。
 * 我的页在第一次点到时才添加，之后两页只做显示和隐藏。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	private TextView itemMessage, itemMine;
	private MessageFragment messageFragment;
	private MineFragment mineFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Registered with AppManager so the activity can be tracked and finished through it.
		AppManager.getAppManager().addActivity(this);
		itemMessage = (TextView) findViewById(R.id.item_message);
		itemMine = (TextView) findViewById(R.id.item_mine);
		itemMessage.setOnClickListener(this);
		itemMine.setOnClickListener(this);
		// Opening on tab 0 creates and adds the home fragment before any click.
		selectTab(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_message:
			selectTab(0);
			break;
		case R.id.item_mine:
			selectTab(1);
			break;
		}
	}

	/**
	 * 0 首页，1 我的：隐藏另一页，显示（第一次则添加）这一页，并改标签颜色。
	 */
	private void selectTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (index == 0) {
			// The hide is skipped while the other page has never been created, which is the case
			// on the first selection.
			if (mineFragment != null) {
				ft.hide(mineFragment);
			}
			if (messageFragment == null) {
				messageFragment = new MessageFragment();
				ft.add(R.id.fragment_container, messageFragment);
			} else {
				ft.show(messageFragment);
			}
		} else {
			if (messageFragment != null) {
				ft.hide(messageFragment);
			}
			if (mineFragment == null) {
				mineFragment = new MineFragment();
				ft.add(R.id.fragment_container, mineFragment);
			} else {
				ft.show(mineFragment);
			}
		}
		ft.commit();
		// GRB17 marks the selected label and GRB2 the other; both are set every time, so the
		// previous selection is cleared.
		itemMessage.setTextColor(getResources().getColor(index == 0 ? R.color.GRB17 : R.color.GRB2));
		itemMine.setTextColor(getResources().getColor(index == 1 ? R.color.GRB17 : R.color.GRB2));
	}
}
