/*
 * ProgressDialog that shows the dialog_loading layout, plays loading_animation on its image and
 * cannot be canceled. It consumes every touch event and restarts the animation on each show.
 */
package com.zennotec.sport.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zennotec.sport.R;

public class LoadingDialog extends ProgressDialog {
	private Context context;
	ImageView loadingImage;

	public LoadingDialog(Context context) {
		super(context);
		this.context = context;
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_loading);
		loadingImage = (ImageView) this.findViewById(R.id.loadingImageView);
		loadingImage.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.loading_animation));
		setCancelable(false);
	}

	// customize touch listener
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch the dialog receives.
		return true;
	}

	@Override
	public void show() {
		super.show();
		// super.show runs onCreate on the first show, so loadingImage is already set when it is
		// used here; later shows restart the animation from its beginning.
		loadingImage.clearAnimation();
		loadingImage.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.loading_animation));
	}

}
