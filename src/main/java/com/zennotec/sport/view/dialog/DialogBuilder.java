/*
 * Collects a title, a message or custom content view, and up to three buttons through chained
 * setters, then create builds a CustomDialog from the custom_dialog layout. The setters only store
 * values and nothing is inflated until create, so they must be called before it. The int overloads
 * resolve string resources through the context at the moment they are called.
 */
package com.zennotec.sport.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotec.sport.R;

public class DialogBuilder {
	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	private String neutralText;
	/**
	 * The context and the three listeners are package-visible so the button click-listener classes
	 * can read them.
	 */
	Context context;
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;
	DialogInterface.OnClickListener neutralListener;
	private View contentView;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Returns this for chaining; calling it again replaces the stored text and listener.
	 */
	public DialogBuilder negativeButton(String negativeText,
			android.content.DialogInterface.OnClickListener negativeListener) {
		this.negativeText = negativeText;
		this.negativeListener = negativeListener;
		return this;

	}

	public DialogBuilder neutralButton(String neutralText,
			android.content.DialogInterface.OnClickListener neutralListener) {
		this.neutralText = neutralText;
		this.neutralListener = neutralListener;
		return this;

	}

	public DialogBuilder positiveButton(String positiveText,
			android.content.DialogInterface.OnClickListener positiveListener) {
		this.positiveText = positiveText;
		this.positiveListener = positiveListener;
		return this;

	}

	/**
	 * Each call inflates a new layout and a new CustomDialog, and each click listener captures the
	 * builder's current listener, so one builder can create several dialogs.
	 */
	public CustomDialog create() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final CustomDialog dialog = new CustomDialog(context,
				R.style.CustomDialogTheme);
		View layout = inflater.inflate(R.layout.custom_dialog, null);

		dialog.addContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// The title view is made visible only when a title was set; otherwise its layout
		// visibility is left as it is.
		if (title != null) {
			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			layout.findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
		}

		// set button
		if (positiveText != null) {
			((Button) layout.findViewById(R.id.dialog_positiveBtn))
					.setText(positiveText);

			// The click listener keeps the positiveListener set when the dialog was created, so
			// a reused builder does not change this dialog's button.
			if (positiveListener != null) {
				((Button) layout.findViewById(R.id.dialog_positiveBtn))
						.setOnClickListener(new PositiveClickListener(this,
								dialog));

			}
		} else {
			// Without text the positive button is GONE; with text but a null listener it is shown
			// but has no click handler. The negative and neutral buttons follow the same rule.
			layout.findViewById(R.id.dialog_positiveBtn).setVisibility(
					View.GONE);
		}

		if (negativeText != null) {
			((Button) layout.findViewById(R.id.dialog_negativeBtn))
					.setText(negativeText);

			if (negativeListener != null) {
				((Button) layout.findViewById(R.id.dialog_negativeBtn))
						.setOnClickListener(new NegativeClickListener(this,
								dialog));

			}
		} else {
			layout.findViewById(R.id.dialog_negativeBtn).setVisibility(
					View.GONE);
		}

		if (neutralText != null) {
			((Button) layout.findViewById(R.id.dialog_neutralBtn))
					.setText(neutralText);
			if (neutralListener != null) {
				((Button) layout.findViewById(R.id.dialog_neutralBtn))
						.setOnClickListener(new NeutralClickListener(this,
								dialog));

			}
		} else {
			layout.findViewById(R.id.dialog_neutralBtn).setVisibility(
					View.GONE);
		}

		// The divider is hidden only when all three buttons are absent.
		if (positiveText == null && negativeText == null && neutralText == null) {
			layout.findViewById(R.id.custom_dialog_btn_divider).setVisibility(
					View.GONE);
		}

		// set content
		if (message != null)
			((TextView) layout.findViewById(R.id.content_text)).setText(message);

		else if (contentView != null) {
			((LinearLayout) layout.findViewById(R.id.content_view))
					.removeAllViews();
			((LinearLayout) layout.findViewById(R.id.content_view)).addView(
					contentView, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// By this point the content area holds either the message text or, only when no message
		// was set, the custom view, which replaced all earlier children of content_view.
		dialog.setContentView(layout);
		// Back and outside touches are both disabled, so a button listener has to dismiss the
		// dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * Used only when no message is set; create adds it to content_view after clearing that
	 * container.
	 */
	public DialogBuilder setContentView(View contentView) {

		this.contentView = contentView;
		return this;
	}

	public DialogBuilder setMessage(int msg) {
		this.message = (String) context.getText(msg);
		return this;
	}

	public DialogBuilder setMessage(String msg) {
		this.message = msg;
		return this;
	}

	/**
	 * Same as negativeButton, but resolves the text from a string resource id.
	 */
	public DialogBuilder setNegativeButton(int text,
			android.content.DialogInterface.OnClickListener listener) {
		this.negativeText = (String) context.getText(text);
		this.negativeListener = listener;
		return this;

	}

	public DialogBuilder setNeutralButton(int text,
			android.content.DialogInterface.OnClickListener listener) {
		this.neutralText = (String) context.getText(text);
		this.neutralListener = listener;
		return this;

	}

	public DialogBuilder setPositiveButton(int text,
			android.content.DialogInterface.OnClickListener listener) {
		this.positiveText = (String) context.getText(text);
		this.positiveListener = listener;
		return this;

	}

	public DialogBuilder setTitle(int title) {
		this.title = (String) context.getText(title);
		return this;
	}
	public DialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}
}
