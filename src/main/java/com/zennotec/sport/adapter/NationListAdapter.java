/*
 * List adapter that shows NoticeItem entries as rows of flag, name and number and lets the user
 * pick one. getView recycles rows through NationViewHolder, colours each row by its selected flag
 * and attaches a NationItemClickListener holding the row's position. That listener updates the
 * flags, sends the choice back as the hosting activity's result and finishes the activity, so
 * context must be the activity that should return it.
 */
package com.zennotec.sport.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotec.sport.R;
import com.zennotec.sport.bean.NoticeItem;

import java.util.List;

public class NationListAdapter extends BaseAdapter {
	/**
	 * Package-visible so NationItemClickListener can set the result on this activity and finish
	 * it.
	 */
	Activity context;
	/**
	 * Shared with NationItemClickListener, which changes the selected flags in place.
	 */
	List<NoticeItem> list;
	private LayoutInflater mInflater;

	public NationListAdapter(Activity context, List<NoticeItem> list) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NationViewHolder holder = null;
		if (convertView == null) {
			holder = new NationViewHolder(this);
			convertView = mInflater.inflate( R.layout.activity_national_icon_text, null );
			holder.flagView = (ImageView) convertView.findViewById(R.id.iv_national_flag);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_national_name);
			holder.codeText = (TextView) convertView.findViewById(R.id.tv_national_code);
			convertView.setTag(holder);
		} else {
			holder = (NationViewHolder) convertView.getTag();
		}
		
		NoticeItem item = list.get(position);
		holder.flagView.setImageResource(item.getIcon());
		holder.nameText.setText(item.getContent());
		holder.codeText.setText(item.getNumber());
		// Both branches set every colour because a recycled row may still carry the other state's
		// colours; selected rows get grey text on white, others white text on the dark background.
		if( item.isSelected() ) {
			holder.nameText.setTextColor( context.getResources().getColor( R.color.warm_grey ) );
			holder.codeText.setTextColor( context.getResources().getColor( R.color.warm_grey ) );
			convertView.setBackgroundColor( context.getResources().getColor( R.color.white ) );
		} else {
			holder.nameText.setTextColor( context.getResources().getColor( R.color.white ) );
			holder.codeText.setTextColor( context.getResources().getColor( R.color.white ) );
			convertView.setBackgroundColor( context.getResources().getColor( R.color.dark_bg ) );
		}
		// A new listener is set on each bind so a recycled row reports its current position, not
		// the one it was created for.
		convertView.setOnClickListener( new NationItemClickListener( this , position ) );
		return convertView;
	}
}
