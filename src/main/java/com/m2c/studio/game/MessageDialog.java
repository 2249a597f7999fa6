/*
 * Builder collects string resource ids and callbacks, and build turns them into the dialog. The
 * message and the positive text are read with getString, so both must be set to valid ids before
 * build is called. The negative button is added only when negativeButton was called.
 */
package com.m2c.studio.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message dialog with a positive and an optional negative button, made by its Builder.
 */
public class MessageDialog extends AlertDialog {

	/**
	 * Package-private, so code outside this package gets instances only through Builder.
	 */
	MessageDialog(Context context) {
		super(context);
	}

	public interface ButtonCallback {
		void onClick(MessageDialog dialog);
	}

	public static final class Builder {
		private final Context context;
		private int message;
		private int positiveText;
		private boolean negative;
		private ButtonCallback onPositive;
		private ButtonCallback onNegative;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder message(int message) {
			this.message = message;
			return this;
		}

		public Builder positiveText(int positiveText) {
			this.positiveText = positiveText;
			return this;
		}

		/**
		 * Adds a negative button with the platform's cancel text.
		 */
		public Builder negativeButton() {
			negative = true;
			return this;
		}

		public Builder onPositive(ButtonCallback onPositive) {
			this.onPositive = onPositive;
			return this;
		}

		public Builder onNegative(ButtonCallback onNegative) {
			this.onNegative = onNegative;
			return this;
		}

		public MessageDialog build() {
			final MessageDialog dialog = new MessageDialog(context);
			dialog.setMessage(context.getString(message));
			// Each listener passes the MessageDialog itself to the callback. It reads the
			// Builder's callback field at click time, so a callback set after build still takes
			// effect. A null callback leaves the button only closing the dialog, as AlertDialog
			// buttons do by default.
			dialog.setButton(BUTTON_POSITIVE, context.getString(positiveText), new OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					if (onPositive != null) {
						onPositive.onClick(dialog);
					}
				}
			});
			if (negative) {
				dialog.setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (onNegative != null) {
							onNegative.onClick(dialog);
						}
					}
				});
			}
			return dialog;
		}
	}
}
