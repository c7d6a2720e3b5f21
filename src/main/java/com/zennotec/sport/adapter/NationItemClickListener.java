/*
 * Click handler for one NationListAdapter row: it marks the clicked item selected and the others
 * unselected, returns the item's icon, name and number as the activity result, and finishes the
 * activity through ActivityStack.
 */
package com.zennotec.sport.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennotec.sport.bean.NoticeItem;
import com.zennotec.sport.utils.ActivityStack;

class NationItemClickListener implements View.OnClickListener{

	private int position;
	final NationListAdapter adapter;
	
	NationItemClickListener(NationListAdapter adapter, int pos) {
		this.adapter = adapter;
		this.position = pos;
	}
	
	@Override
	public void onClick(View v) {
		NoticeItem clickedItem = adapter.list.get( position );
		Intent intent = new Intent();
		// Items whose content equals the clicked item's keep their selection flag and each
		// overwrites the extras, so with duplicate names the last one in list order supplies the
		// icon and code.
		for(NoticeItem item : adapter.list ) {
			if( clickedItem.getContent().equals( item.getContent() ) ) {
				adapter.list.get( position ).setSelected( true );
				intent.putExtra( "icon" , item.getIcon() );
				intent.putExtra( "national_name" , item.getContent() );
				intent.putExtra( "code" , item.getNumber() );
			} else {
				item.setSelected( false );
			}
		}
		adapter.notifyDataSetChanged();
		adapter.context.setResult( Activity.RESULT_OK , intent );
		ActivityStack.getInstance().finishActivity( adapter.context );
	}
}
