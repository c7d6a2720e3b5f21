/*
 * List adapter that shows each TipItem as a row of icon, description and content text, using the
 * activity_verification_icon_text layout. Rows are recycled through IconTextViewHolder: a new row
 * is inflated and its three views are looked up once, then stored as the row's tag so later calls
 * only rebind the texts and icon.
 */
package com.zennotec.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotec.sport.R;
import com.zennotec.sport.bean.TipItem;

import java.util.List;

public class IconTextAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<TipItem> list;
	
	public IconTextAdapter(Context context, List<TipItem> list) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself, not the TipItem at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IconTextViewHolder holder = null;
		if (convertView == null) {
			holder = new IconTextViewHolder(this);
			// Inflated without a parent, so the layout's root layout parameters are not applied
			// from the list.
			convertView = mInflater.inflate(R.layout.activity_verification_icon_text, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.numberText = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (IconTextViewHolder) convertView.getTag();
		}

		// Every call rebinds all three views, so a recycled row never keeps values from its
		// previous position.
		TipItem item = list.get(position);
		holder.iconView.setImageResource(item.getIcon());
		holder.contentText.setText(item.getContent());
		holder.numberText.setText(item.getDesc());
		return convertView;
	}
}
