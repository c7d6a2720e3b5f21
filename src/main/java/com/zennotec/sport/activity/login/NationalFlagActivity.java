/*
 * Country-code picker. onCreate reads the "national_name" extra and finds the list view, then
 * loadCountries builds a fixed list of ten regions, each with a flag drawable, a localized name
 * and a dialing code. It marks the entry whose name matches the extra and hands the list to
 * NationListAdapter. The back icon finishes the screen.
 */
package com.zennotec.sport.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.adapter.NationListAdapter;
import com.zennotec.sport.bean.NoticeItem;
import com.zennotec.sport.utils.ActivityStack;

import java.util.ArrayList;
import java.util.List;

public class NationalFlagActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Filled by loadCountries, which onCreate calls once; each call appends all ten entries again.
	 */
	private List<NoticeItem> countryList = new ArrayList<NoticeItem>();
	// 国旗的ListView
	private ListView countryListView;

	private void loadCountries(String nationalName) {
		// The list shows entries in the order they are added below; the United States and Canada
		// share "+1", so the code alone does not identify the country.
		NoticeItem chinese = new NoticeItem(R.drawable.national_china, getResources().getString(R.string.main_nation), "+86",
				false);
		NoticeItem chinese_hong_kong = new NoticeItem(R.drawable.national_hongkong, getResources().getString(R.string.hongkong),
				"+852", false);
		NoticeItem chinese_macao = new NoticeItem(R.drawable.national_macao, getResources().getString(R.string.macao),
				"+853", false);
		NoticeItem Taiwan = new NoticeItem(R.drawable.national_taiwan, getResources().getString(R.string.taiwan), "+886",
				false);
		NoticeItem Indian = new NoticeItem(R.drawable.national_india, getResources().getString(R.string.india), "+91",
				false);
		NoticeItem America = new NoticeItem(R.drawable.national_usa, getResources().getString(R.string.usa), "+1",
				false);
		NoticeItem Canada = new NoticeItem(R.drawable.national_canada, getResources().getString(R.string.canada), "+1",
				false);
		NoticeItem British = new NoticeItem(R.drawable.national_uk, getResources().getString(R.string.english), "+44",
				false);
		NoticeItem Australia = new NoticeItem(R.drawable.national_australia, getResources().getString(R.string.australia),
				"+61", false);
		NoticeItem New_Zealand = new NoticeItem(R.drawable.national_newzealand,
				getResources().getString(R.string.newzealand), "+64", false);

		countryList.add(chinese);
		countryList.add(chinese_hong_kong);
		countryList.add(chinese_macao);
		countryList.add(Taiwan);
		countryList.add(Indian);
		countryList.add(America);
		countryList.add(Canada);
		countryList.add(British);
		countryList.add(Australia);
		countryList.add(New_Zealand);
		// Selection matches on the displayed name, the resource string the caller stored, so a
		// name from another language matches nothing; a null name also matches nothing and leaves
		// every entry unselected.
		for (NoticeItem flag : countryList) {
			if (flag.getContent().equals(nationalName)) {
				flag.setSelected(true);
			}
		}
		NationListAdapter adapter = new NationListAdapter(this, countryList);
		countryListView.setAdapter(adapter);

	}

	private void initView() {
		findViewById(R.id.iv_nav_oper).setOnClickListener(this);
		countryListView = (ListView) findViewById(R.id.nation_list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_nav_oper:
			ActivityStack.getInstance().finishActivity(this);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country);
		String nationalName = getIntent().getStringExtra(
				"national_name");
		// initView must run first, because loadCountries sets the adapter on the list view it
		// finds.
		initView();
		loadCountries(nationalName);
	}
}
