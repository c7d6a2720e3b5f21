/*
 * Shows a full-screen, bottom-anchored popup with two WheelViews, one for the integer part and one
 * for the fractional part of a weight, and reports the confirmed weight through a Handler. setData
 * must be called before showPopup, which inflates the layout, fills both wheels and sets their
 * initial center items. A half-transparent black mask covers the Activity's decor view while the
 * popup is shown, and the dismiss listener removes it. Confirm sends a Message with what 0, arg1
 * set to the stored type and obj set to the joined weight string.
 */
package com.zennotec.sport.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zennotec.sport.R;

import java.util.List;

public class WeightPickerPopup extends PopupWindow implements View.OnClickListener {

	private List<String> integerItems;
	private List<String> fractionItems;
	LinearLayout cancelView;
	LinearLayout confirmView;
	WheelView integerWheel;
	WheelView fractionWheel;
	private Handler mHandler;
	private int type;
	private Context context;
	private String initialIntegerPart;
	private String initialFractionPart;
	private View maskView;

	public WeightPickerPopup(Context context, Handler handler) {
		super();
		this.context = context;
		this.mHandler = handler;
	}

	/**
	 * Alpha 1 removes the current mask. Any other value builds a new black mask sized like the
	 * decor view's first child, fades it in over 200 ms and adds it. The context must be an
	 * Activity.
	 */
	final void setMaskAlpha(float alpha) {
		ViewGroup root = (ViewGroup) (((Activity) context).getWindow()
				.getDecorView());
		if (alpha == 1.0F) {
			root.removeView(maskView);
		} else {
			maskView = new View(context);
			maskView.setLayoutParams(root.getChildAt(0).getLayoutParams());
			maskView.setBackgroundColor(Color.BLACK);
			maskView.setAlpha(alpha);
			AlphaAnimation anim = new AlphaAnimation(0F, 1F);
			anim.setDuration(200);
			maskView.startAnimation(anim);
			root.addView(maskView);
		}
	}

	private void bindClickListeners() {
		cancelView.setOnClickListener(this);
		confirmView.setOnClickListener(this);

	}

	private void initViews(View v) {
		cancelView = (LinearLayout) v.findViewById(R.id.popup_cancel);
		confirmView = (LinearLayout) v.findViewById(R.id.popup_confirm);
		integerWheel = (WheelView) v.findViewById(R.id.integer_wheel);
		integerWheel.setTextCenter(1);
		fractionWheel = (WheelView) v.findViewById(R.id.fraction_wheel);
		fractionWheel.setTextCenter(-1);
		for (String s : integerItems) {

			integerWheel.addItem(s);

		}
		for (String s : fractionItems) {

			fractionWheel.addItem(s);

		}
		// The initial parts are applied only after both wheels hold their items.
		integerWheel.setCenterItem(initialIntegerPart);
		fractionWheel.setCenterItem(initialFractionPart);
	}

	public void setData(int type, List<String> integerItems,
			List<String> fractionItems, String initialIntegerPart,
			String initialFractionPart) {

		this.integerItems = integerItems;
		this.fractionItems = fractionItems;
		this.initialIntegerPart = initialIntegerPart;
		this.initialFractionPart = initialFractionPart;
		this.type = type;
	}

	public void showPopup() {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.popup_view, null);

		this.setContentView(v);
		this.initViews(v);
		this.bindClickListeners();

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setMaskAlpha(0.5F);
		this.setOnDismissListener(new WeightPickerDismissListener(this));
		showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popup_cancel:
			dismiss();
			break;
		case R.id.popup_confirm:
			dismiss();
			Message msg = new Message();
			msg.what = 0;
			msg.arg1 = type;

			String integer = (String) integerWheel.getCenterItem();
			String fraction = (String) fractionWheel.getCenterItem();
			// Drops the last two characters of the integer item, so "65kg" becomes "65".
			String integerPart = integer.substring(0, integer.length() - 2);

			// For "0kg" the fraction wheel is ignored and obj is "0kg". Otherwise the fraction
			// item minus its first character is appended, so "65kg" with "0.5kg" gives "65.5kg".
			if (!integer.equals("0kg"))
				msg.obj = integerPart
						+ fraction.substring(1, fraction.length());
			else
				msg.obj = integerPart + "kg";

			mHandler.sendMessage(msg);
			break;

		}

	}

}
