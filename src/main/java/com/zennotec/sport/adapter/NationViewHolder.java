/*
 * Keeps the flag, name and code views of one NationListAdapter row as the row's tag, so rebinding
 * skips the view lookups.
 */
package com.zennotec.sport.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class NationViewHolder {
	  ImageView flagView;
	  TextView nameText;   
	  TextView codeText;
	  final NationListAdapter adapter;
	  
	  NationViewHolder(NationListAdapter adapter) {
			super();
			this.adapter = adapter;
	  }
}
