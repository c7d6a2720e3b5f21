/*
 * Holds the three looked-up views of one IconTextAdapter row, stored as the row's tag so recycled
 * rows skip the view lookups.
 */
package com.zennotec.sport.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class IconTextViewHolder {
	  public ImageView iconView;
	  public TextView numberText;   
	  public TextView contentText;
	  final IconTextAdapter adapter;
	  
	  public IconTextViewHolder(IconTextAdapter adapter) {
		super();
		this.adapter = adapter;
	  }
}
