/*
 * Headless fragment that receives the system's permission results and completes the subjects that
 * RxPermissions stored in pendingRequests, keyed by permission name. setRetainInstance keeps this
 * instance, and with it the pending subjects, across configuration changes.
 */
package com.m2c.studio.game;

import io.reactivex.subjects.PublishSubject;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class PermissionFragment extends Fragment {
	static final int PERMISSIONS_REQUEST_CODE = 42;
	Map<String, PublishSubject<Permission>
			> pendingRequests = new HashMap<String, PublishSubject<Permission>>();

	public PermissionFragment() {
	}

	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		setRetainInstance( true);
	}

	@TargetApi( Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult( int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult( requestCode, permissions, grantResults);
		// Results for any other request code are ignored.
		if( requestCode != PERMISSIONS_REQUEST_CODE) {
			return;
		}
		// The rationale flags are read after the user's decision, so they reflect the dialog that
		// was just shown.
		boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];
		for( int i = 0; i < permissions.length; i++) {
			shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(
					permissions[i]);
		}
		// Stops at the first permission with no pending subject, so later entries in the same
		// result are not delivered. Each delivered subject is removed from the map, then emits one
		// Permission and completes.
		for( int i = 0, size = permissions.length; i < size; i++) {
			PublishSubject<Permission> subject = pendingRequests.get( permissions[i]);
			if( subject == null) {
				break;
			}
			pendingRequests.remove( permissions[i]);
			boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
			subject.onNext(
					new Permission( permissions[i], granted, shouldShowRequestPermissionRationale[i]));
			subject.onComplete();
		}
	}
}
