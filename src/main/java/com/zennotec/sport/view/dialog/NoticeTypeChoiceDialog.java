/*
 * A two-option dialog that reuses the gender-choice layout with notice-type labels. initView
 * inflates the layout and wires both options to onClick. onCreate then colors the option that
 * matches the starting value, using the inherited context and initView from BaseDialog. A click
 * reports 0 or 1 to the listener and closes the dialog, and the keyboard is hidden both on each
 * click and in dismiss.
 */
package com.zennotec.sport.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zennotec.sport.R;
import com.zennotec.sport.utils.Logger;
import com.zennotec.sport.utils.RapidClickGuard;
import com.zennotec.sport.utils.SystemUtil;

/**
 * Same behavior as TwoChoiceDialog, but with the notice-type labels and an
 * OnChoiceSelectedListener.
 */
public class NoticeTypeChoiceDialog extends BaseDialog {
	private static final String TAG = NoticeTypeChoiceDialog.class.getSimpleName();
	/**
	 * Kept apart from the inherited context; only highlightOption reads it.
	 */
	private Context mContext;
	TextView firstOption;
	TextView secondOption;
	private OnChoiceSelectedListener listener;
	/**
	 * The starting choice as text, "0" or "1", parsed in onCreate; a non-numeric value makes
	 * onCreate throw.
	 */
	private String value;

	public NoticeTypeChoiceDialog(Context context, int style,
			int windowAnimation, int gravity, boolean cancelable, String value,
			OnChoiceSelectedListener listener) {
		super(context, style, windowAnimation, gravity, cancelable);
		this.listener = listener;
		mContext = context;
		this.value = value;
	}

	/**
	 * selected must parse as an int, or it throws NumberFormatException. 0 highlights the first
	 * option and 1 the second; other values leave the colors unchanged. Needs the option views
	 * from initView.
	 */
	public void highlightOption(String selected) {
		switch (Integer.parseInt(selected)) {
		case 0:
			// The chosen option takes c_f and the other takes c_black.
			firstOption.setTextColor(mContext.getResources().getColor(
					R.color.c_f));
			secondOption.setTextColor(mContext.getResources().getColor(
					R.color.c_black));
			break;
		case 1:
			firstOption.setTextColor(mContext.getResources().getColor(
					R.color.c_black));
			secondOption.setTextColor(mContext.getResources().getColor(
					R.color.c_f));
			break;

		default:
			break;
		}
	}

	@Override
	public void dismiss() {
		Logger.error(TAG, "dismissSelf");
		// Hides the keyboard while the focused view's window token is still valid.
		if (this.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		super.dismiss();

	}

	@Override
	protected View initView() {

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent, so the root is not attached here; the view is returned for
		// the caller of initView to place.
		View v = inflater.inflate(R.layout.dialog_gender_choice, null);
		firstOption = (TextView) v
				.findViewById(R.id.gender_choice_first_option);
		secondOption = (TextView) v
				.findViewById(R.id.gender_choice_second_option);
		firstOption.setText(context.getResources().getString(
				R.string.notice_type_prompt_or_clock));
		secondOption.setText(context.getResources().getString(
				R.string.notice_type_clock));
		// The dialog itself is the click listener, so both options arrive in onClick below.
		firstOption.setOnClickListener(this);
		secondOption.setOnClickListener(this);

		return v;
	}

	@Override
	public void onClick(View v) {
		SystemUtil.hideKeyboard(context, v);
		// The keyboard is hidden even when a rapid click is ignored.
		if (RapidClickGuard.isRapidClick()) {
			return;
		}
		// Chooses by view id; a click from any other view is ignored and the dialog stays open.
		if (v.getId() == R.id.gender_choice_first_option) {
			if (listener != null) {
				// The listener runs before dismiss, while the dialog is still showing.
				listener.onChoiceSelected(0);
			}
			// dismiss also hides the keyboard while a view still has focus.
			dismiss();
		} else if (v.getId() == R.id.gender_choice_second_option) {
			if (listener != null) {
				listener.onChoiceSelected(1);
			}
			dismiss();

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must follow super.onCreate, which calls initView to assign the option views.
		highlightOption(this.value);
	}

	@Override
	public void show() {
		Logger.error(TAG, "show");
		super.show();
	}
}
