/*
 * Hosts SaveDialog in a support DialogFragment, passing the record_num argument (or -1 when there
 * are no arguments) and the activity as context.
 */
package com.m2c.studio.game;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public final class SaveDialogFragment extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int recordNum = -1;
		if (getArguments() != null) {
			recordNum = (Integer) getArguments().get("record_num");
		}
		return new SaveDialog(recordNum, getActivity());
	}
}
