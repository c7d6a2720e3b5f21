/*
 * Base for dialogs whose content view a subclass builds in initView. onCreate calls initView and
 * then sets up the window from the constructor's style, animation, gravity and cancelable flag.
 * The window is stretched to the display width with a dim of 0.5, and canceling the dialog
 * dismisses it.
 */
package com.zennotec.sport.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zennotec.sport.R;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

	private int windowAnimation;
	protected Context context;
	private boolean cancelable = true;
	private int gravity;
	private LinearLayout rootLayout;

	protected abstract View initView();

	public BaseDialog(Context context, final int style, int windowAnimation,
			int gravity, boolean cancelable) {
		super(context, style);
		this.context = context;
		this.windowAnimation = windowAnimation;
		this.gravity = gravity;
		this.cancelable = cancelable;
	}

	/**
	 * The rootLayout id is optional; when the content has it, a click on it hides the soft
	 * keyboard.
	 */
	private void initRootLayout(View v) {
		rootLayout = (LinearLayout) v.findViewById(R.id.rootLayout);
		if (rootLayout != null) {
			rootLayout
					.setOnClickListener(new KeyboardHideClickListener(this));
		}
	}

	private void setupWindow(View v) {
		this.setContentView(v);
		initRootLayout(v);
		this.setCanceledOnTouchOutside(cancelable);
		this.setCancelable(cancelable);

		Window dialogWindow = getWindow();
		// A windowAnimation of -1 leaves the window's animation as the style set it.
		if (-1 != windowAnimation) {
			dialogWindow.setWindowAnimations(windowAnimation);
		}
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(gravity);
		lp.dimAmount = 0.5f;
		lp.width = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		dialogWindow.setAttributes(lp);
		this.setOnCancelListener(new DialogCancelListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = initView();
		setupWindow(view);
	}
}
