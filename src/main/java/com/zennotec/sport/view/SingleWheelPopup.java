/*
 * Shows a full-screen, bottom-anchored popup holding one WheelView of strings and reports the
 * confirmed choice through a Handler. Callers must call setData before showPopup, because
 * showPopup inflates the layout and fills the wheel from the stored items and initial value. While
 * the popup is shown, a half-transparent black view lies over the Activity's decor view, and the
 * dismiss listener removes it again. Confirm sends a Message whose what is 0, arg1 is the stored
 * type and obj is the wheel's center item.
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
import android.widget.TextView;

import com.zennotec.sport.R;

import java.util.List;

public class SingleWheelPopup extends PopupWindow implements View.OnClickListener {

	private List<String> items;
	LinearLayout cancelView;
	LinearLayout confirmView;
	WheelView wheel;
	private Handler mHandler;
	private int type;
	private Context context;
	private String initialValue;
	private View maskView;

	public SingleWheelPopup(Context context, Handler handler) {
		super();
		this.context = context;
		this.mHandler = handler;
	}

	/**
	 * Alpha 1 removes the current mask from the decor view. Any other alpha creates a new black
	 * mask sized like the decor's first child, fades it in over 200 ms and adds it. The context
	 * must be an Activity, or the cast fails.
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
		wheel = (WheelView) v.findViewById(R.id.my_wheel);
		// The items list must already be set by setData; a null list throws here.
		for (String s : items) {

			wheel.addItem(s);

		}
		wheel.setCenterItem(initialValue);
	}

	public void setData(int type, List<String> items, String initialValue) {
		this.items = items;
		this.initialValue = initialValue;
		this.type = type;
	}

	public void showPopup() {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.selection_popup, null);
		TextView unit = (TextView) v.findViewById(R.id.wheel_selection_unit);
		// Only for type 10 or 11 is the unit label set to the year string; other types keep the
		// layout's own text.
		if (type == 10 || type == 11) {
			unit.setText(context.getString(R.string.year));
		}
		this.setContentView(v);
		this.initViews(v);
		this.bindClickListeners();

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setMaskAlpha(0.5F);
		this.setOnDismissListener(new SingleWheelDismissListener(this));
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
			msg.obj = wheel.getCenterItem();
			mHandler.sendMessage(msg);
			break;

		}

	}

}
