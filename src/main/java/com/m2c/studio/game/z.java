package com.m2c.studio.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message dialog with a positive and an optional negative button, made by z.u2c7.
 */
public class z extends AlertDialog {

	z(Context context) {
		super(context);
	}

	public interface u2ca {
		void ˇ(z dialog);
	}

	public static final class u2c7 {
		private final Context context;
		private int message;
		private int positiveText;
		private boolean negative;
		private u2ca onPositive;
		private u2ca onNegative;

		public u2c7(Context context) {
			this.context = context;
		}

		public u2c7 ˇ(int message) {
			this.message = message;
			return this;
		}

		public u2c7 ˇˇ(int positiveText) {
			this.positiveText = positiveText;
			return this;
		}

		/**
		 * Adds a negative button with the platform's cancel text.
		 */
		public u2c7 ˇˇ() {
			negative = true;
			return this;
		}

		public u2c7 ˇ(u2ca onPositive) {
			this.onPositive = onPositive;
			return this;
		}

		public u2c7 ˇˇ(u2ca onNegative) {
			this.onNegative = onNegative;
			return this;
		}

		public z ˇˇˇ() {
			final z dialog = new z(context);
			dialog.setMessage(context.getString(message));
			dialog.setButton(BUTTON_POSITIVE, context.getString(positiveText), new OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					if (onPositive != null) {
						onPositive.ˇ(dialog);
					}
				}
			});
			if (negative) {
				dialog.setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (onNegative != null) {
							onNegative.ˇ(dialog);
						}
					}
				});
			}
			return dialog;
		}
	}
}
