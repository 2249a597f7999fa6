/*
 * Requests Android runtime permissions and reports each result through an RxJava Observable. The
 * constructor finds or adds a PermissionFragment, whose pendingRequests map is the state the two
 * classes share. request passes a trigger through requestWithTrigger and request0, which emit one
 * Permission per name in the given order, then buffers these into groups the size of the request
 * and turns each group into one combined Permission. Names that are neither granted nor revoked by
 * policy get a PublishSubject and go to the system in one requestPermissions call, and the
 * fragment completes those subjects when the results arrive.
 */
package com.m2c.studio.game;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableBuffer;
import io.reactivex.internal.operators.observable.ObservableConcatMap;
import io.reactivex.internal.operators.observable.ObservableEmpty;
import io.reactivex.internal.operators.observable.ObservableFromArray;
import io.reactivex.internal.operators.observable.ObservableFromUnsafeSource;
import io.reactivex.internal.util.ArrayListSupplier;
import io.reactivex.internal.util.ErrorMode;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.PublishSubject;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Requests runtime permissions through a retained headless fragment.
 */
public final class RxPermissions {
	PermissionFragment fragment;

	/**
	 * Reuses the fragment tagged "RxPermissions" if one exists. executePendingTransactions
	 * attaches a new fragment at once, so its activity is available to the first request.
	 */
	public RxPermissions( final Activity activity) {
		final FragmentManager fm = activity.getFragmentManager();
		PermissionFragment fragment = (PermissionFragment) fm
				.findFragmentByTag( "RxPermissions");
		final boolean isNewInstance = fragment == null;
		if( isNewInstance) {
			fragment = new PermissionFragment();
			fm.beginTransaction()
					.add( fragment, "RxPermissions")
					.commitAllowingStateLoss();
			fm.executePendingTransactions();
		}
		this.fragment = fragment;
	}

	static final Object LOCK = new Object();

	private static boolean isMarshmallorLater() {
		return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	/**
	 * Emits LOCK only when every name already has a pending subject; if any name is missing, it
	 * completes without emitting.
	 */
	Observable<?> getPendingRequestObservable( String... permissions) {
		for( String p : permissions) {
			if( !fragment.pendingRequests.containsKey( p)) {
				return RxJavaPlugins.onAssembly( ObservableEmpty.INSTANCE);
			}
		}
		return Observable.just( LOCK);
	}

	/**
	 * Example: request(CAMERA, SMS) with neither name pending runs request0 once, which emits two
	 * results, and the buffer of two becomes one combined Permission. If both names were already
	 * pending, the pending source also emits, so request0 runs twice and two combined results
	 * follow.
	 */
	public Observable<Permission> request( final String... permissions) {
		Observable trigger = Observable.just( LOCK);
		ObservableSource composed = ((ObservableTransformer) ObjectHelper.requireNonNull( new ObservableTransformer() {
			@Override public final ObservableSource apply( Observable upstream) {
				Observable requests = requestWithTrigger( upstream, permissions);
				int count = permissions.length;
				Callable bufferSupplier = ArrayListSupplier.asCallable();
				// A request with no permissions never reaches this check, because
				// requestWithTrigger has already thrown IllegalArgumentException.
				ObjectHelper.verifyPositive( count, "count");
				ObjectHelper.verifyPositive( count, "skip");
				ObjectHelper.requireNonNull( bufferSupplier, "bufferSupplier is null");
				return RxJavaPlugins.onAssembly( new ObservableBuffer( requests, count, count, bufferSupplier))
						.flatMap( new Function() {
							@Override public final Object apply( Object o) {
								List results = (List) o;
								// An empty group produces no output rather than a combined result
								// over nothing.
								if( results.isEmpty()) {
									return RxJavaPlugins.onAssembly( ObservableEmpty.INSTANCE);
								}
								return Observable.just( new Permission( results));
							}
						}, Integer.MAX_VALUE);
			}
		}, "composer is null")).apply( trigger);
		ObjectHelper.requireNonNull( composed, "source is null");
		if( composed instanceof Observable) {
			return RxJavaPlugins.onAssembly( (Observable) composed);
		}
		return RxJavaPlugins.onAssembly( new ObservableFromUnsafeSource( composed));
	}

	private Observable requestWithTrigger( Observable trigger, final String... permissions) {
		if( permissions == null || permissions.length == 0) {
			throw new IllegalArgumentException(
					"RxPermissions.request/requestEach requires at least one input permission");
		}
		Observable pending = getPendingRequestObservable( permissions);
		Observable source;
		// On the path through request the trigger is never null, because request passes
		// Observable.just(LOCK).
		if( trigger == null) {
			source = Observable.just( LOCK);
		} else {
			// merges the trigger with the pending requests
			ObjectHelper.requireNonNull( trigger, "source1 is null");
			ObjectHelper.requireNonNull( pending, "source2 is null");
			ObservableSource[] sources = { trigger, pending};
			ObjectHelper.requireNonNull( sources, "items is null");
			// flatMap with a concurrency of 2 subscribes to the trigger and the pending source
			// together, so each emission from either one starts a request0 run.
			source = RxJavaPlugins.onAssembly( new ObservableFromArray( sources)).flatMap( Functions.identity(), 2);
		}
		return source.flatMap( new Function() {
			@Override public final Object apply( Object o) {
				return request0( permissions);
			}
		}, Integer.MAX_VALUE);
	}

	/**
	 * Granted names emit granted=true at once, and policy-revoked names emit granted=false without
	 * asking. Every other name reuses its existing pending subject or gets a new one. Only the new
	 * ones are passed to requestPermissions, so a name that is already being asked for is not
	 * requested twice.
	 */
	private Observable<Permission> request0( String... permissions) {

		//Gets list of Observables according to requested permissions.
		final List<Observable<Permission>> list = new ArrayList<Observable<Permission>>( permissions.length);
		//List of non granted permissions
		final List<String> unrequestedPermissions = new ArrayList<String>();

		for( final String p : permissions) {
			if( isGranted( p)) {
				list.add( Observable.just( new Permission( p, true, false)));
				continue;
			}
			if( isMarshmallorLater() && fragment.getActivity().getPackageManager()
					.isPermissionRevokedByPolicy( p, fragment.getActivity().getPackageName())) {
				list.add( Observable.just( new Permission( p, false, false)));
				continue;
			}
			PublishSubject<Permission> subject = fragment.pendingRequests.get( p);
			if( subject == null) {
				unrequestedPermissions.add( p);
				subject = PublishSubject.create();
				fragment.pendingRequests.put( p, subject);
			}
			list.add( subject);
		}

		if( !unrequestedPermissions.isEmpty()) {
			final String[] unrequestedPermissionsArray = unrequestedPermissions
					.toArray( new String[unrequestedPermissions.size()]);
			fragment.requestPermissions( unrequestedPermissionsArray, PermissionFragment.PERMISSIONS_REQUEST_CODE);
		}

		// concatenates the per-permission observables in order
		Observable sources = Observable.fromIterable( list);
		int prefetch = Flowable.bufferSize();
		ObjectHelper.requireNonNull( sources, "sources is null");
		ObjectHelper.verifyPositive( prefetch, "prefetch");
		// concatMap subscribes to each observable in turn, so results come out in the requested
		// order and a pending subject holds back later names until its result arrives.
		return RxJavaPlugins.onAssembly( new ObservableConcatMap( sources, Functions.identity(), prefetch,
				ErrorMode.IMMEDIATE));
	}

	/**
	 * Before Android M every permission counts as granted, because permissions were accepted at
	 * install time.
	 */
	public boolean isGranted( String permission) {
		return !isMarshmallorLater()
				|| fragment.getActivity().checkSelfPermission( permission) == PackageManager.PERMISSION_GRANTED;
	}
}
