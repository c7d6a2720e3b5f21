package com.zennotec.sport.activity.main;

import com.zennotec.sport.R;
import com.zennotec.sport.activity.body.BodyRecoveryActivity;
import com.zennotec.sport.activity.mall.MallActivity;
import com.zennotec.sport.activity.mine.PersonalCenterActivity;
import com.zennotec.sport.activity.train.TrainingActivity;

/**
 * 底部菜单配置
 */
class TabConfig {

	/**
	 * 底部菜单图标
	 */
	static int[] tabIcons = new int[] { R.drawable.main_tab_icon, R.drawable.garden_tab_icon, R.drawable.shangcheng, R.drawable.pub_tab_icon_my };

	/**
	 * 底部菜单标题
	 */
	static String[] tabTitles = new String[4];

	/**
	 * 底部菜单具体的Activity
	 */
	static Class<?>[] tabActivities = new Class<?>[] { TrainingActivity.class, BodyRecoveryActivity.class, MallActivity.class, PersonalCenterActivity.class };

}
